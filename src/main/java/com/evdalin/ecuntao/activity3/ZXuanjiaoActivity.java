/*
 * Shows two tabs, a ZWeiJiaoFragment and a ZHadJiaoFragment, switched by a radio group through
 * FragmentTabAdapter. The right title text is both a button and the record of which tab is
 * showing. Tapping it gathers the ids of the marked items in that tab's list and posts either an
 * add request or a delete request. On success, only the fragment that was acted on reloads its
 * data. The shared MyApp.instance.mList_dai is given a new empty list when the screen is created
 * and set to null when it is destroyed.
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
import com.evdalin.ecuntao.bean.Bean_Jiao;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseObject;
import com.evdalin.ecuntao.fragment2.FragmentTabAdapter;
import com.evdalin.ecuntao.fragment2.ZHadJiaoFragment;
import com.evdalin.ecuntao.fragment2.ZWeiJiaoFragment;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.UIHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ZXuanjiaoActivity extends FragmentActivity{

	public static final String TAG = "ZShopinActivity";
	
	private FragmentActivity mActivity;

	private RadioGroup rg_select;
	private LinearLayout left_back;
	private TextView title_right_tvt;
	private ImageView bg_left_select,bg_right_select;
	
	
	private ZWeiJiaoFragment mZWeiJiaoFragment = null;
	private ZHadJiaoFragment mZHadJiaoFragment = null;
	public List<Fragment> fragments = new ArrayList<Fragment>();
	private FragmentTabAdapter tabAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		setContentView(R.layout.activity_shopin_zx);
		// Kept so the anonymous listeners and the Request can use the activity as a Context
		// without writing the outer-class form.
		mActivity = this;
		
		// Each opening of the screen starts from an empty list, whatever an earlier instance left
		// behind.
		MyApp.instance.mList_dai = new ArrayList<String>();
		
		// setHead must run before updateUi, because the tab listener and the adapter use the views
		// that setHead looks up.
		init();
	}

	private void init(){
		setHead();
		updateUi();
	}
	
	private void setHead(){
		
		rg_select = (RadioGroup) findViewById(R.id.rg_select);
		left_back = (LinearLayout) findViewById(R.id.left_back);
		title_right_tvt = (TextView) findViewById(R.id.title_right_tvt);
		bg_left_select = (ImageView) findViewById(R.id.bg_left_select);
		bg_right_select = (ImageView) findViewById(R.id.bg_right_select);
		
		// Starts in the "放入" mode to match tab 0. The click handler chooses its action by
		// comparing against this exact text.
		title_right_tvt.setText("放入");
		
		left_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				ZXuanjiaoActivity.this.finish();
			}
		});
		
		title_right_tvt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The text is changed only by the tab listener in updateUi. Any other change to it
				// would switch the click to the delete branch.
				String function=title_right_tvt.getText().toString();
				if(function.equals("放入")){
					// An empty list passes this check but yields an empty id string, so
					// changeStatus then shows its own prompt.
					if(mZWeiJiaoFragment != null && mZWeiJiaoFragment.mList_shopin != null){
						String ids = getPids(mZWeiJiaoFragment.mList_shopin );
						changeStatus(ids,function);
					}else{
						Toast.makeText(mActivity, "没有可选数据", Toast.LENGTH_SHORT).show();
					}
					
				}else{
					if(mZHadJiaoFragment != null && mZHadJiaoFragment.mList_shopin != null){
						String ids = getPids(mZHadJiaoFragment.mList_shopin );
						changeStatus(ids,function);
					}else{
						Toast.makeText(mActivity, "没有可选数据", Toast.LENGTH_SHORT).show();
					}
					
				}
				
			}
		});
	}
	
	private void updateUi(){
		
		mZWeiJiaoFragment = new ZWeiJiaoFragment();
		mZHadJiaoFragment = new ZHadJiaoFragment();
		
		fragments.add(mZWeiJiaoFragment);
		fragments.add(mZHadJiaoFragment);
		
		// The fragment list order sets the tab indexes: 0 is mZWeiJiaoFragment and 1 is
		// mZHadJiaoFragment. The switch below relies on this order.
		tabAdapter = new FragmentTabAdapter(mActivity, fragments, R.id.tab_content , rg_select);
		tabAdapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
			
			@Override
			public void OnRgsExtraCheckedChanged(RadioGroup radioGroup,
					int checkedId, int index) {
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
	
	
	// Joins the ids of the selected items (share == 1) with commas
	private String getPids(List<Bean_Jiao> mList_shopin){
		// For items with ids 5, 6 and 7 and share values 1, 0 and 1, the result is "5,7". It stays
		// empty if no item has share equal to 1.
		String ids = "";
		for(int i = 0; i <mList_shopin.size();i++){
			if(mList_shopin.get(i).share == 1){
				if(TextUtils.isEmpty(ids)){
					ids += mList_shopin.get(i).id;
				}else{
					ids += ","+mList_shopin.get(i).id;
				}
			}
		}
		return ids;
	}
	
	
	private void changeStatus(String value0,final String type){
		
		// An empty id string means nothing was selected, so no request is sent.
		if(TextUtils.isEmpty(value0)){
			Toast.makeText(mActivity, "请先选择项目", Toast.LENGTH_SHORT).show();
		}else{
			RequestBean req = new RequestBean();
			// value0 carries the comma-joined ids and is set before the request variant is chosen.
			req.value0 = value0;
			if(type.equals("放入")){
				req.requestDaiS();
			}else{
				req.requestDeleteDaiS();
			}
				
			// type is passed on so the callback knows which message to show and which fragment to
			// refresh.
			requestData(req, type);
		}
		
	}
	
	private void requestData(RequestBean request,final String type){
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.setProgressShow(true);
		requestObj.load(request, new ICallback() {

			@Override
			public void callback(String result) {
				ResponseObject res = ResponseObject.parse(result);
				// On failure, neither fragment is refreshed, so both lists keep what they showed
				// before.
				if(res.isOk()){
					if(type.equals("放入")){
						UIHelper.showToast(mActivity, "放入成功");
					}else{
						UIHelper.showToast(mActivity, "删除成功");
					}
					if(type.equals("放入")){
						mZWeiJiaoFragment.refreshData();
					}else{
						mZHadJiaoFragment.refreshData();
					}
				}else{
					if(type.equals("放入")){
						UIHelper.showToast(mActivity, "放入失败");
					}else{
						UIHelper.showToast(mActivity, "删除失败");
					}
				}
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause, so the analytics page timing covers only the time the
		// screen is in the foreground.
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
		// Clears the list that onCreate set up, so nothing outside this screen keeps using it
		// after the screen is gone.
		MyApp.instance.mList_dai = null;
	}
	
}
