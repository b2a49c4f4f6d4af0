/*
 * Batch-changes the status of selected items across two tabs and opens item details in a web page.
 * onCreate builds the header first and then two fragments bound to the radio group. The tab
 * listener rewrites the header's right-hand text, and that text later decides which fragment's
 * list is read and which request is sent. A click joins the ids of entries with share == 1, posts
 * them, and on success refreshes only the fragment it acted on. getDetail fetches a URL and
 * launches WebView_Test.
 */
package com.evdalin.ecuntao.activity3;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evdalin.ecuntao.MyApp;
import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.activity.WebView_Test;
import com.evdalin.ecuntao.activity2.PersonCenterActivity;
import com.evdalin.ecuntao.bean.Bean_Jiao;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseGouDetail;
import com.evdalin.ecuntao.bean.ResponseObject;
import com.evdalin.ecuntao.fragment2.FragmentTabAdapter;
import com.evdalin.ecuntao.fragment2.ZHadGouFragment;
import com.evdalin.ecuntao.fragment2.ZWeiGouFragment;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.UIHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ZJiGouActivity extends FragmentActivity {

	public static final String TAG = "ZShopinActivity";

	private RadioGroup rg_select;
	private LinearLayout left_back;
	private TextView title_right_tvt;
	private ImageView bg_left_select, bg_right_select;
	private ZWeiGouFragment mZWeiGouFragment = null;
	private ZHadGouFragment mZHadGouFragment = null;
	private FragmentTabAdapter tabAdapter;
	private FragmentActivity mActivity;
	public List<Fragment> fragments = new ArrayList<Fragment>();
	private String jpushString = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopin_zx);
		mActivity = this;
		// The shared MyApp list is replaced with an empty one on each creation and set back to
		// null in onDestroy, so it holds a list only while this activity lives.
		MyApp.instance.mList_dai = new ArrayList<>();
		init();
	}

	/**
	 * setHead must run first: updateUi hands rg_select to the adapter, and its listener writes to
	 * header views that would still be null otherwise.
	 */
	private void init() {
		setHead();
		updateUi();
	}

	private void setHead() {
		rg_select = (RadioGroup) findViewById(R.id.rg_select);
		left_back = (LinearLayout) findViewById(R.id.left_back);

		title_right_tvt = (TextView) findViewById(R.id.title_right_tvt);
		bg_left_select = (ImageView) findViewById(R.id.bg_left_select);
		bg_right_select = (ImageView) findViewById(R.id.bg_right_select);
		title_right_tvt.setText("放入");

		left_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ZJiGouActivity.this.finish();
			}
		});

		title_right_tvt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The visible label is the only mode flag: "放入" acts on the first tab's list, and
				// any other text acts on the second tab's list.
				String function = title_right_tvt.getText().toString();
				if (function.equals("放入")) {
					// A fragment whose list is still null gets the no-data toast instead of a
					// request.
					if (mZWeiGouFragment != null
							&& mZWeiGouFragment.mList_shopin != null) {
						String ids = getPids(mZWeiGouFragment.mList_shopin);
						changeStatus(ids, function);
					} else {
						Toast.makeText(mActivity, "没有可选数据", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					if (mZHadGouFragment != null
							&& mZHadGouFragment.mList_shopin != null) {
						String ids = getPids(mZHadGouFragment.mList_shopin);
						changeStatus(ids, function);
					} else {
						Toast.makeText(mActivity, "没有可选数据",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	private void updateUi() {
		mZWeiGouFragment = new ZWeiGouFragment();
		mZHadGouFragment = new ZHadGouFragment();
		fragments.add(mZWeiGouFragment);
		fragments.add(mZHadGouFragment);

		tabAdapter = new FragmentTabAdapter(mActivity, fragments,
				R.id.tab_content, rg_select);
		tabAdapter
				.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
					@Override
					public void OnRgsExtraCheckedChanged(
							RadioGroup radioGroup, int checkedId, int index) {
						// Index 0 is the first fragment added above and index 1 the second; each
						// case also swaps the two header background images.
						switch (index) {
						case 0:
							title_right_tvt.setText("放入");
							bg_left_select.setImageResource(R.drawable.rb_wei_off);
							bg_right_select.setImageResource(R.drawable.rb_had_on);
							break;
						case 1:
							title_right_tvt.setText("删除");
							bg_left_select.setImageResource(R.drawable.rb_wei_on);
							bg_right_select.setImageResource(R.drawable.rb_had_off);
							break;
						default:
							break;
						}
					}
				});
	}

	// Comma-separated ids of the selected items
	private String getPids(List<Bean_Jiao> listt) {
		// Only entries with share == 1 count, and the empty check keeps a comma off the front. For
		// example, ids 3, 5 and 9 with share 1, 0 and 1 give "3,9"; no selected entry gives "".
		String pids = "";
		for (int i = 0; i < listt.size(); i++) {
			if (listt.get(i).share == 1) {
				if (TextUtils.isEmpty(pids)) {
					pids = pids + listt.get(i).id;
				} else {
					pids = pids + "," + listt.get(i).id;
				}
			}
		}
		return pids;
	}

	private void changeStatus(String ids, final String type) {
		// An empty id string stops here with a prompt, so no request goes out when nothing is
		// selected.
		if (TextUtils.isEmpty(ids)) {
			Toast.makeText(mActivity, "请先选择项目", Toast.LENGTH_SHORT).show();
		} else {
			RequestBean req = new RequestBean();
			req.value0 = ids;
			if (type.equals("放入")) {
				req.requestDaiS();
			} else {
				req.requestDeleteDaiS();
			}
			requestData(req, type);
		}
	}

	/**
	 * This overload handles the batch change. The type is the header label captured at click time,
	 * so the toast and the refreshed fragment match the request even if the tab switches before
	 * the reply arrives.
	 */
	private void requestData(final RequestBean request, final String type) {
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.setProgressShow(true);
		requestObj.load(request, new ICallback() {
			@Override
			public void callback(String result) {
				ResponseObject res = ResponseObject.parse(result);
				if (res.isOk()) {
					if (type.equals("放入")) {
						UIHelper.showToast(mActivity, "放入成功");
					} else {
						UIHelper.showToast(mActivity, "删除成功");
					}
					// Only the fragment whose entries changed is refreshed; the other tab keeps
					// its current list.
					if (type.equals("放入")) {
						mZWeiGouFragment.refreshData();
					} else {
						mZHadGouFragment.refreshData();
					}
				} else {
					if (type.equals("放入")) {
						UIHelper.showToast(mActivity, "放入失败");
					} else {
						UIHelper.showToast(mActivity, "删除失败");
					}
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The start and end calls are paired across onResume and onPause, so the analytics page
		// span covers the time the activity is in front.
		MobclickAgent.onPageStart("MainScreen");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApp.instance.mList_dai = null;
	}

	/**
	 * Posts the id as a detail request; the one-argument requestData then opens the returned URL.
	 */
	public void getDetail(String id) {
		RequestBean req = new RequestBean();
		req.value0 = id;
		req.requestGouDetail();
		requestData(req);
	}

	private void requestData(final RequestBean request) {
		Request requestObj = new Request(ZJiGouActivity.this);
		requestObj.setHttpMethod("post");
		requestObj.setProgressShow(true);
		requestObj.load(request, new ICallback() {
			@Override
			public void callback(String result) {
				ResponseGouDetail res = (ResponseGouDetail) ResponseGouDetail.parse(result);
				if (res.isOk()) {
					Intent intent = new Intent(ZJiGouActivity.this,
							WebView_Test.class);
					// The URL is read from a static field on ResponseGouDetail, not from the
					// parsed res instance.
					intent.putExtra("web_url", ResponseGouDetail.Url);
					intent.putExtra("title", "");
					startActivity(intent);
				} else {
					// On failure, the server's msg is shown unchanged.
					UIHelper.showToast(ZJiGouActivity.this, res.msg);
				}
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checking for repeat count 0 reacts to the first back press only and ignores the
		// auto-repeat events of a held key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// When the launch intent has a non-empty "push" extra, PersonCenterActivity is started
			// before this activity finishes.
			if (!TextUtils.isEmpty(getIntent().getStringExtra("push"))) {
				Intent intent = new Intent(mActivity, PersonCenterActivity.class);
				startActivity(intent);
			}
			this.finish();
			// Returning true consumes the event, so the default back handling does not also run.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
