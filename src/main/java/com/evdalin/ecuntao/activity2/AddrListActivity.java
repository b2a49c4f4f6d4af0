/*
 * Lists the user's saved delivery addresses and lets them add, edit or delete an address, or mark
 * one as checked. Each change goes through a post request via Request, and its callback updates
 * mList_addr and the list view. mList_addr is the state shared by these callbacks and by the three
 * item actions in mItemClick, which receive the row position as a string and index into that list.
 * Add and edit open EdtAddrActivity with request code 0, and a RESULT_OK return reloads the whole
 * list from the server. Both the title's left button and the back key finish with RESULT_OK and
 * the starting intent.
 */
package com.evdalin.ecuntao.activity2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.activity.EdtAddrActivity;
import com.evdalin.ecuntao.adapter.AddrItemAdapter;
import com.evdalin.ecuntao.bean.Bean_Addr;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseAddrList;
import com.evdalin.ecuntao.bean.ResponseObject;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.UIHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AddrListActivity extends Activity {

	private Activity mActivity;
	private TitlebarHelper titleHelper;

	private ListView mLv_addr;
	private AddrItemAdapter adapter;

	private List<Bean_Addr> mList_addr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addr_list);

		mActivity = this;
		init();
	}

	private void init() {
		// Created before the request so the item actions have a list even before the first
		// response.
		mList_addr = new ArrayList<Bean_Addr>();
		findView();
		setHead();
		reqAddrList();
	}

	private void findView() {
		mLv_addr = (ListView) findViewById(R.id.list_addr);

	}

	private void setHead() {
		titleHelper = new TitlebarHelper(mActivity);
		titleHelper.setTitle_LR("收货地址", "添加");
		// Returns RESULT_OK with the original intent, the same result the back-key handler in
		// onKeyDown gives.
		titleHelper.setLeftImgOnClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.setResult(Activity.RESULT_OK, getIntent());
				mActivity.finish();
			}
		});
		titleHelper.setRightTvtOnClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, EdtAddrActivity.class);
				// Request code 0 is what onActivityResult matches to reload the list after an add.
				mActivity.startActivityForResult(intent, 0);
			}
		});
	}

	private void reqAddrList() {
		RequestBean req = new RequestBean();
		req.requestAddrList();
		requestData(req);
	}

	private void requestData(RequestBean request) {
		Request task_http = new Request(mActivity);
		task_http.setHttpMethod("post");
		task_http.setProgressShow(true);
		task_http.load(request, new ICallback() {

			@Override
			public void callback(String result) {
				ResponseAddrList res = (ResponseAddrList) ResponseAddrList
						.parse(result);
				if (res.isOk()) {
					// With no saved address the edit screen opens straight away; no adapter is
					// set, and the list is fetched again once the edit screen returns RESULT_OK.
					if(ResponseAddrList.list_addr.size()<1){
						Intent intent = new Intent(mActivity, EdtAddrActivity.class);
						mActivity.startActivityForResult(intent, 0);
					}else{
						// Takes the static list from ResponseAddrList rather than a list held by
						// res, and builds a fresh adapter around it.
						mList_addr = ResponseAddrList.list_addr;
						setAdapter();						
					}
					// The server's message is shown on success as well as on failure.
					UIHelper.showToast(mActivity,res.msg);
				} else {
					UIHelper.showToast(mActivity,res.msg);
				}
			}
		});
	}

	private void setAdapter() {
adapter = new AddrItemAdapter(mActivity, mList_addr,mItemClick);
	mLv_addr.setAdapter(adapter);
	}
	
	AddrItemAdapter.ClickAddrItem mItemClick=new AddrItemAdapter.ClickAddrItem() {
		
		@Override
		public void clickUpdate(String position) {
			
			// The adapter reports positions as strings and Integer.valueOf parses them back; for
			// example "2" selects the third address.
			Bean_Addr bean=mList_addr.get(Integer.valueOf(position));
			Intent intent = new Intent(mActivity, EdtAddrActivity.class);
			// Passes every field of the chosen address, with its id, so EdtAddrActivity receives
			// the current values.
			intent.putExtra("id", bean.id);
			intent.putExtra("city", bean.city);
			intent.putExtra("zipcode", bean.zipcode);
			intent.putExtra("street", bean.street);
			intent.putExtra("userName", bean.userName);
			intent.putExtra("phoneNum", bean.phoneNum);
			intent.putExtra("addrStatus", bean.addrStatus);
			mActivity.startActivityForResult(intent, 0);
		}
		
		@Override
		public void clickDelete(String position) {
			reqDelete(position);
		}
		
		@Override
		public void clickCheck(String position) {
			reqCheck(position);
		}
	};

	private void reqCheck(String position) {
		Bean_Addr bean = mList_addr.get(Integer.valueOf(position));
		RequestBean req = new RequestBean();
		req.value5 = String.valueOf(bean.id);
		req.value4 = bean.street;
		req.value1 = bean.phoneNum;
		req.value2 = bean.zipcode;
		req.value3 = bean.city;
		req.value0 = bean.userName;
		// Every other value slot is filled from the stored address and value6 is set to "1", so
		// the update request resends the address as it is apart from that flag.
		req.value6 = "1";
		req.requestUpdataAddr();
		requestCheck(req,Integer.valueOf(position));
		
	}
	private void requestCheck(RequestBean request,final int position) {
		Request task_http = new Request(mActivity);
		task_http.setHttpMethod("post");
		task_http.setProgressShow(true);
		task_http.load(request, new ICallback() {

			@Override
			public void callback(String result) {
				ResponseObject res = ResponseObject.parse(result);
				if (res.isOk()) {
					// On success the local list changes without a reload: every address is set to
					// 0 and the chosen one to 1, so at most one row shows as checked. Checking
					// position 1 of three addresses leaves statuses 0, 1, 0.
					for (int i = 0; i < mList_addr.size(); i++) {
						mList_addr.get(i).addrStatus=0;
					}					
					mList_addr.get(position).addrStatus=1;
					// Reads the adapter back from the list view rather than from the field,
					// because requestDelete installs a new adapter without storing it in the
					// field.
					AddrItemAdapter adapter=(AddrItemAdapter) mLv_addr.getAdapter();
					adapter.notifyDataSetChanged();
					return;
					
				} else {
					UIHelper.showToast(mActivity,res.msg);
				}
			}
		});
		
	}
	/*
	 * 删除地址
	 */
	private void reqDelete(String position) {
		RequestBean req = new RequestBean();
		
		// Only the address id is sent, as a string in value0.
		req.value0=String.valueOf(mList_addr.get(Integer.valueOf(position)).id);
		req.requestDeleteAddr();
		requestDelete(req,position);
	}
	
	private void requestDelete(RequestBean request, final String position) {
		Request task_http = new Request(mActivity);
		task_http.setHttpMethod("post");
		task_http.setProgressShow(true);
		task_http.load(request, new ICallback() {

			@Override
			public void callback(String result) {
				ResponseObject res =  ResponseObject.parse(result);
				if (res.isOk()) {
					UIHelper.showToast(mActivity,res.msg);
					mList_addr.remove(Integer.valueOf(position));
					// Rebuilds the list without the row at the given index, so deleting position
					// "1" from A, B, C leaves A, C. A new adapter is then installed over it, so
					// positions reported by later clicks match the shorter list.
					List<Bean_Addr> list=new ArrayList<Bean_Addr>();
					for (int i = 0; i < mList_addr.size(); i++) {
						if(i!=Integer.valueOf(position)){
							list.add(mList_addr.get(i));
						}
					}
					mList_addr=list;
					AddrItemAdapter adapter=new AddrItemAdapter(mActivity, mList_addr,mItemClick);
					mLv_addr.setAdapter(adapter);
				} else {
					UIHelper.showToast(mActivity,res.msg);
				}
			}
		});
	}

	/*
	 * 返回数据接收
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result other than RESULT_OK leaves the list as it was.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 0:// 地址编辑返回
				reqAddrList();
				break;
			default:
				break;
			}
		}
	}
	/*
	 * 监听返回健
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		// Only the first back-key event is handled here; repeats from a held key go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			mActivity.setResult(Activity.RESULT_OK, getIntent());
			mActivity.finish();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;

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
