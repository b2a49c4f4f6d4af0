/*
 * Hosts two fragment tabs, GShopinDaiFragment at index 0 and GShopinZiFragment at index 1, which a
 * RadioGroup switches through FragmentTabAdapter. Each fragment holds an active flag, and the tab
 * listener sets it so only the shown tab's flag is true. The header action button reads these
 * flags to forward deleteProduct to that tab, and its caption changes with the tab. Helpers also
 * join the selected ids stored on the application object into a comma list and post a delete
 * request, whose server message is shown as a toast.
 */
package com.evdalin.ecuntao.activity2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evdalin.ecuntao.MyApp;
import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseObject;
import com.evdalin.ecuntao.fragment2.FragmentTabAdapter;
import com.evdalin.ecuntao.fragment2.GShopinDaiFragment;
import com.evdalin.ecuntao.fragment2.GShopinZiFragment;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class GShopinActivity extends FragmentActivity {

	private RadioGroup rgs;
	private RadioButton mRbLeft;
	private LinearLayout left_back;
	private RadioButton mRbRight;
	private TextView tvt_delete;
	/**
	 * Order matters: positions 0 and 1 here are the indices the tab listener switches on.
	 */
	public List<Fragment> fragments = new ArrayList<Fragment>();
	private GShopinDaiFragment mGShopinDaiFragment;
	private GShopinZiFragment mGShopinZiFragment;
	private Activity mActivity;
	private static final String TAG = "GShopinActivity";
	private static final int MSG_SET_ALIAS = 1001;
	private FragmentTabAdapter tabAdapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopin_guan);
		mActivity = this;
		rgs = (RadioGroup) findViewById(R.id.tabs_rg);
		mRbLeft = (RadioButton) findViewById(R.id.tab_rb_left);
		mRbRight = (RadioButton) findViewById(R.id.tab_rb_right);
		tvt_delete = (TextView)findViewById(R.id.tvt_delete);
		left_back = (LinearLayout)findViewById(R.id.left_back);
		left_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v ) {
				finish();
			}
		});
		
		tvt_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the fragment marked active gets the delete action. updateUI must have run
				// first so both fragment fields are set.
				if(mGShopinDaiFragment.getActived()) {
					mGShopinDaiFragment.deleteProduct();
				}else if(mGShopinZiFragment.getActived()) {
					mGShopinZiFragment.deleteProduct();
				}
			}
		});
		
		updateUI();
	}
	
	/**
	 * 选中的pid
	 */
	private String getPids() {
		// Joins MyApp.instance.mList_dai into a comma list with no trailing comma, e.g.
		// ["12","15"] gives "12,15". An empty list gives an empty string.
		String pids = "";
		List<String> list = MyApp.instance.mList_dai;
		for (int i = 0; i < list.size(); i++) {
			if(i == 0) {
				pids += list.get(i);
			}else {
				pids += "," + list.get(i);
			}
		}
		return pids;
	}
	
	private void reqDeleteDai(String pids) {
		RequestBean req = new RequestBean();
		// The comma-joined ids go in value0, and the bean is posted through requestObj.
		req.value0 = pids;
		req.requestDeleteDaiS();
		requestObj(req);
	}
	private void requestObj(RequestBean request) {
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.setProgressShow(true);
		requestObj.load(request, new ICallback() {
			@Override
			public void callback(String result) {
				ResponseObject res = ResponseObject.parse(result);
				// Success and failure alike show the server's msg text as a toast.
				if(res.isOk()) {
					UIHelper.showToast(mActivity, res.msg);
				}else {
					UIHelper.showToast(mActivity, res.msg);
				}
			}
		});
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored Intent so later getIntent calls see the newest one rather than the
		// launching one.
		setIntent(intent);
	}

	/**
	 * Builds both fragments and sets the starting state to tab 0: left button blue, right button
	 * white, caption 取消代理. It then hands the list to FragmentTabAdapter.
	 */
	private void updateUI() {
		mGShopinDaiFragment = new GShopinDaiFragment();
		mGShopinZiFragment = new GShopinZiFragment();
		
		mRbRight.setTextColor(getResources().getColor(R.color.white));
		mRbLeft.setTextColor(getResources().getColor(R.color.blue));
		mGShopinDaiFragment.setActived(true);
		mGShopinZiFragment.setActived(false);
		
		tvt_delete.setText("取消代理");
		
		fragments.add(mGShopinDaiFragment);
		fragments.add(mGShopinZiFragment);
		tabAdapter = new FragmentTabAdapter(this ,fragments,
				R.id.tab_content, rgs);

		tabAdapter.setOnRgsExtraCheckedChangedListener( new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {

			@Override
			public void OnRgsExtraCheckedChanged(RadioGroup radioGroup,
					int checkedId, int index) {

				// index is the tab position in fragments. Each case recolors both buttons, flips
				// the active flags and relabels the header action to match that tab's delete
				// behaviour.
				switch (index) {
				case 0:
					mRbRight.setTextColor(getResources().getColor(R.color.white));
					mRbLeft.setTextColor(getResources().getColor(R.color.blue));
					mGShopinDaiFragment.setActived(true);
					mGShopinZiFragment.setActived(false);
					tvt_delete.setText("取消代理");
					break;

				case 1:
					mRbRight.setTextColor(getResources().getColor(R.color.blue));
					mRbLeft.setTextColor(getResources().getColor(R.color.white));
					mGShopinDaiFragment.setActived(false);
					mGShopinZiFragment.setActived(true);
					tvt_delete.setText("下架");
					break;
				default:
					break;
				}
			}
		});

	}

}
