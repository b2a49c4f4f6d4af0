/*
 * Runs the same two-tab batch flow as ZJiGouActivity, over lists of Bean_Shopin. The header's
 * right-hand text, set by the tab listener, picks which fragment's list is read and whether a
 * put-in or a delete request is posted. Selected entries are those with log_share == 1; their ids
 * are joined with commas and sent as value0. A successful reply refreshes only the fragment acted
 * on. The shared MyApp list is reset on create and cleared on destroy.
 */
package com.evdalin.ecuntao.activity3;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evdalin.ecuntao.MyApp;
import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.bean.Bean_Shopin;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseObject;
import com.evdalin.ecuntao.fragment2.FragmentTabAdapter;
import com.evdalin.ecuntao.fragment2.ZHadShopinFragment;
import com.evdalin.ecuntao.fragment2.ZWeiShopinFragment;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.UIHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ZShopinActivity extends FragmentActivity {

	public static final String TAG = "ZShopinActivity";

	private RadioGroup rg_select;
	private LinearLayout left_back;
	private TextView title_right_tvt;
    private ImageView bg_left_select, bg_right_select;
	private ZWeiShopinFragment mZWeiShopinFragment = null;
	private ZHadShopinFragment mZHadShopinFragment = null;
	private FragmentTabAdapter tabAdapter;
	private FragmentActivity mActivity;
	public List<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopin_zx);
		mActivity = this;
		// A new empty list is made on every creation, and onDestroy sets it to null;
		// ZJiGouActivity writes the same field in the same way.
		MyApp.instance.mList_dai = new ArrayList<String>();
		init();
	}

	/**
	 * Order matters: updateUi passes rg_select to the adapter, and its listener writes header
	 * views that setHead looks up.
	 */
	private void init() {
		setHead();
		updateUi();
	}

	private void setHead() {
		rg_select = (RadioGroup) findViewById(R.id.rg_select);
		left_back = (LinearLayout)findViewById(R.id.left_back);
		
		title_right_tvt = (TextView) findViewById(R.id.title_right_tvt);
		bg_left_select = (ImageView) findViewById(R.id.bg_left_select);
		bg_right_select = (ImageView) findViewById(R.id.bg_right_select);
		title_right_tvt.setText("放入");
		
		left_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ZShopinActivity.this.finish();
			}
		});
		
		title_right_tvt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label doubles as the mode: "放入" reads the first tab's list, and anything
				// else reads the second.
				String function = title_right_tvt.getText().toString();
				if (function.equals("放入")) {
					if (mZWeiShopinFragment != null
							&& mZWeiShopinFragment.mList_shopin != null) {
						String ids = getPids(mZWeiShopinFragment.mList_shopin);
						changeStatus(ids, function);
					} else {
						Toast.makeText(mActivity, "没有可选数据",
								Toast.LENGTH_SHORT).show();
					}
				}else {
					if (mZHadShopinFragment != null
							&& mZHadShopinFragment.mList_shopin != null) {
						String ids = getPids(mZHadShopinFragment.mList_shopin);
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
		mZWeiShopinFragment = new ZWeiShopinFragment();
		mZHadShopinFragment = new ZHadShopinFragment();
		fragments.add(mZWeiShopinFragment);
		fragments.add(mZHadShopinFragment);

		tabAdapter = new FragmentTabAdapter(mActivity, fragments,
				R.id.tab_content, rg_select);
		tabAdapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
			@Override
			public void OnRgsExtraCheckedChanged(RadioGroup radioGroup,
					int checkedId, int index) {
				// The index follows the order in which fragments were added in updateUi; both
				// cases flip the two background images along with the label.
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
	private String getPids(List<Bean_Shopin> listt) {
		// This method tests log_share rather than share. For example, ids 4 and 8 with log_share 1
		// and 1 give "4,8"; an empty list or no selection gives "", which changeStatus turns into
		// a prompt.
		String pids = "";
		for (int i = 0; i < listt.size(); i++) {
			if (listt.get(i).log_share == 1) {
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
		// With nothing selected, the user sees a prompt and no network call is made.
		if (TextUtils.isEmpty(ids)) {
			Toast.makeText(mActivity, "请先选择项目", Toast.LENGTH_SHORT).show();
		} else {
			RequestBean req = new RequestBean();
			req.value0 = ids;
			if (type.equals("放入")) {
				req.requestDaiS();
			}else {
				req.requestDeleteDaiS();
			}
			requestData(req, type);
		}
	}

	/**
	 * The type is fixed when the request is built, so the toast and the refresh follow the
	 * request, not the tab showing when the reply lands.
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
					}else {
						UIHelper.showToast(mActivity, "删除成功");
					}
					// Only the tab whose entries changed reloads.
					if (type.equals("放入")) {
						mZWeiShopinFragment.refreshData();
					}else {
						mZHadShopinFragment.refreshData();
					}
				} else {
					if (type.equals("放入")) {
						UIHelper.showToast(mActivity, "放入失败");
					}else {
						UIHelper.showToast(mActivity, "删除失败");
					}
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page start and end are paired with onPause so the analytics span matches the time in
		// front; ZJiGouActivity uses the same "MainScreen" name.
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
}
