/*
 * Lets the user rate a product in whole stars, write a comment, and post both to the server. The
 * product id and an "id" value come from the launching intent in getBundle. The submit button in
 * the title bar runs condition() and then reqCom, which packs the values into a RequestBean and
 * sends it through requestCom. On a successful reply the screen returns RESULT_OK and closes.
 */
package com.evdalin.ecuntao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.navisdk.util.common.StringUtils;
import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseObject;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.UIHelper;
import com.umeng.analytics.MobclickAgent;

public class EdtCommentActivity extends Activity {
	private Activity mActivity;
	private TitlebarHelper titleHelper;
	private EditText com_content;
	private RatingBar ratingBar;
	private TextView com_grade;
	private String product_id;
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edt_comment);
		mActivity = this;
		init();
	}

	private void init() {
		getBundle();
		setHead();
		findView();
	}

	private void getBundle() {
		Intent intent = this.getIntent();
		// Either extra is null if the caller did not supply it; the values are sent as they are.
		product_id = intent.getStringExtra("product_id");
		id = intent.getStringExtra("id");
	}

	/**
	 * setHead
	 */
	private void setHead() {
		titleHelper = new TitlebarHelper(mActivity);
		titleHelper.setTitle_LR("我要评价", "提交");
		titleHelper.setBack();
		titleHelper.setRightTvtOnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (condition()) {
					reqCom();
				}

			}
		});
	}

	private void findView() {
		com_content = (EditText) findViewById(R.id.com_content);
		com_grade = (TextView) findViewById(R.id.com_grade);
		ratingBar = (RatingBar) findViewById(R.id.comment_rating);
		// Starts at full marks, so the rating check passes unless the user lowers it to zero.
		ratingBar.setRating(5);
		ratingBar
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						// Snaps any partial rating to a whole star: 3.5 rounds to 4, the bar is
						// reset to 4 and the label reads "4". The reset fires this listener again
						// with 4, which rounds to itself, so the chain stops there.
						int rat = Math.round(rating);
						ratingBar.setRating(rat);
						com_grade.setText(rat + "");
					}
				});

	}

	private Boolean condition() {
		float rating = ratingBar.getRating();
		String content = com_content.getText().toString();
		// A zero rating is rejected before the text is checked, so only one toast appears.
		if (rating == 0) {
			UIHelper.showToast(mActivity, "给我们的商品评个分吧");
			return false;
		}
		if (StringUtils.isEmpty(content)) {
			UIHelper.showToast(mActivity, "写点您对商品的评价吧");
			return false;
		}
		return true;
	}

	private void reqCom() {
		String com = com_content.getText().toString();
		float rating = ratingBar.getRating();
		// Plain truncation gives the same value as rounding here, because the listener keeps the
		// rating whole.
		int rat = (int) rating;

		RequestBean req = new RequestBean();
		// Positions: value0 is the product id, value1 the comment text, value2 the stars and
		// value3 the id extra.
		req.value0 = product_id;
		req.value1 = com;
		req.value2 = String.valueOf(rat);
		req.value3 = id;
		req.requestComment();
		requestCom(req);
	}

	/**
	 * requestCom
	 */
	private void requestCom(RequestBean request) {
		// Sent by POST without turning on a progress indicator; on failure the server's message is
		// shown and the screen stays open.
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.load(request, new ICallback() {
			@Override
			public void callback(String result) {
				ResponseObject res = ResponseObject.parse(result);
				if (res.isOk()) {
					UIHelper.showToast(mActivity, res.msg);
					mActivity.setResult(RESULT_OK, getIntent());
					mActivity.finish();
				} else {
					UIHelper.showToast(mActivity, res.msg);
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen"); // onPageEnd 在 onPause 之前调用
		MobclickAgent.onPause(this);
	}
}
