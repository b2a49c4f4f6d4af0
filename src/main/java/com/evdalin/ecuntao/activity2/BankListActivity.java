/*
 * Offers a fixed list of bank names and returns the tapped one to the caller. init reads an id
 * extra, sets up the list view and title bar, then builds the names in reqCommentList and binds
 * them through setComAdapter. A tap puts the name into the starting intent under "bank" and
 * finishes with RESULT_OK.
 */
package com.evdalin.ecuntao.activity2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.adapter.String2_left_Adapter;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BankListActivity extends Activity {
	private Activity mActivity;
	private TitlebarHelper titleHelper;
	private int productId;

	private ListView mLv_com;

	private ImageView no_comment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_com_list);

		mActivity = this;
		init();
	}

	private void init() {
		productId = getIntent().getIntExtra("ciy_id", 0);

		findView();
		setHead();
		reqCommentList();
	}

	private void findView() {
		mLv_com = (ListView) findViewById(R.id.list_com);
		no_comment = (ImageView) findViewById(R.id.no_comment);
	}

	private void setHead() {
		titleHelper = new TitlebarHelper(mActivity);
		titleHelper.setTitle_LR("选择银行", "");
		titleHelper.setBack();
	}

	private void reqCommentList() {
		// The order of these adds is the order shown, and a tap's position indexes this same list,
		// so reordering changes which name each row returns.
		List<String> list=new ArrayList<String>();
		list.add("中国工商银行");
		list.add("中国建设银行");
		list.add("中国银行");
		list.add("中国交通银行");
		list.add("中国农业银行");
		list.add("招商银行");
		list.add("中信银行");
		list.add("北京银行");
		list.add("民生银行");
		list.add("上海浦发银行");
		list.add("盛京银行");
		list.add("平安银行");
		list.add("中国邮政储蓄银行");
		list.add("中国光大银行");
		list.add("中国农商银行");
		setComAdapter(list);
	}

	private void setComAdapter(final List<String> list) {
		// An empty list shows the no_comment image instead of binding an adapter.
		if (list.size() > 0) {
			String2_left_Adapter adapter = new String2_left_Adapter(mActivity,
					list);
			mLv_com.setAdapter(adapter);
		} else {
			no_comment.setVisibility(View.VISIBLE);
		}
		mLv_com.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent in = getIntent();
				// The listener captures the final list parameter, so the returned name comes from
				// the same list the adapter shows.
				in.putExtra("bank", list.get(position));
				setResult(Activity.RESULT_OK, in);
				finish();
			}
		});

	}

	public void onResume() {
		super.onResume();
		// These calls must stay paired with onPageEnd and onPause below so the analytics timing
		// for this screen opens and closes each time.
		MobclickAgent.onPageStart("SplashScreen"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长

	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}

}
