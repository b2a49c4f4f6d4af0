/*
 * Loads the user's payout accounts from the server and shows them in a list, with one row per
 * account. The list is requested again on every resume. Each row lets the user mark the default
 * account or delete the account. Tapping the body of a row sends the account's fields back to the
 * caller and closes the screen. The title bar's right button opens the add screen, and the reload
 * on return brings a newly added account into the list. The inner adapter reads the outer mList
 * directly, so replacing or changing that list is enough to change what the adapter shows.
 */
package com.evdalin.ecuntao.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.bean.Bean_Account;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseAccountList;
import com.evdalin.ecuntao.bean.ResponseObject;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.StringUtils;
import com.evdalin.ecuntao.util.UIHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AccountListActivity extends Activity {
	private TitlebarHelper titleHelper;
	private Activity mActivity;
	private ListView mLv_com;
	/**
	 * Replaced as a whole by each successful list load. The default toggle and a successful delete
	 * change it in place.
	 */
	private List<Bean_Account> mList = new ArrayList<Bean_Account>();
	/**
	 * Stays null until the first successful list response. The default-change and delete callbacks
	 * call notifyDataSetChanged on it.
	 */
	private AccountitemAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstancedeState) {
		super.onCreate(savedInstancedeState);
		setContentView(R.layout.activity_com_list);
		mActivity = this;
		init();
	}

	private void init() {
		findView();
		setHead();
	}

	private void findView() {
		mLv_com = (ListView) findViewById(R.id.list_com);
	}

	private void setHead() {
		titleHelper = new TitlebarHelper(mActivity);
		titleHelper.setTitle_LR("账户列表", "添加");
		titleHelper.setBack();
		titleHelper.setRightTvtOnClick(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, AccountAddActivity2.class);
				mActivity.startActivity(intent);
			}
		});
	}

	/**
	 * The request kind is set by requestAccount. The call is then posted with a progress
	 * indicator.
	 */
	private void reqAccountsList() {
		RequestBean req = new RequestBean();
		req.requestAccount();
		requestAccounts(req);
	}

	private void requestAccounts(RequestBean request) {
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.setProgressShow(true);
		// On success, the accounts are read from ResponseAccountList's class-level list_account
		// field and a new adapter is bound. On failure, the screen closes and the server message
		// is shown as a toast.
		requestObj.load(request, new ICallback() {
			@Override
			public void callback(String result) {
				ResponseAccountList res = (ResponseAccountList) ResponseAccountList
						.parse(result);
				if (res.isOk()) {
					mList = ResponseAccountList.list_account;
					setComAdapter();
				} else {
					mActivity.finish();
					UIHelper.showToast(mActivity, res.msg);
				}
			}
		});
	}

	private void setComAdapter() {
		mAdapter = new AccountitemAdapter(mActivity);
		mLv_com.setAdapter(mAdapter);
	}

	/**
	 * The account id is sent as text in value0. The click handler has already changed the local
	 * defaultStat flags before this is called.
	 */
	private void changeMorenAccount(int id) {
		RequestBean req = new RequestBean();
		req.value0=""+id;
		req.requestChangeMorenAccount();
		requestMData(req);
	}

	private void requestMData(RequestBean request) {
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.setProgressShow(true);
		// On success, the rows are redrawn from the flags the click handler already set. On
		// failure, the whole list is reloaded, so the server's state replaces the local flags.
		requestObj.load(request, new ICallback() {
			@Override
			public void callback(String result) {
				ResponseObject res = ResponseObject
						.parse(result);
				if (res.isOk()) {
					mAdapter.notifyDataSetChanged();
				} else {
					UIHelper.showToast(mActivity, res.msg);
					reqAccountsList();
				}
			}
		});
	}

	/**
	 * init sends no request, so this is where the first load happens after onCreate. The load also
	 * repeats each time the user comes back to this screen.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
		reqAccountsList();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}
	
	/**
	 * getItemId returns the row position, not the account id.
	 */
	public class AccountitemAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater;

		public AccountitemAdapter(Context context) {
			this.mContext = context;
			this.mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Each row view is inflated once and its children are cached in a ViewHolder stored as
			// the tag. Recycled views skip the findViewById lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater
						.inflate(R.layout.item_list_account, null);
				holder.img_moren_select = (ImageView) convertView
						.findViewById(R.id.img_moren_select);
				holder.item_acc_name = (TextView) convertView
						.findViewById(R.id.item_acc_name);
				holder.item_acc_num = (TextView) convertView
						.findViewById(R.id.item_acc_num);
				holder.item_acc_phone = (TextView) convertView
						.findViewById(R.id.item_acc_phone);
				holder.btn_acc_write = (TextView) convertView
						.findViewById(R.id.btn_acc_write);
				holder.btn_acc_delete = (TextView) convertView
						.findViewById(R.id.btn_acc_delete);
				holder.btn_moren_select = (LinearLayout) convertView
						.findViewById(R.id.btn_moren_select);
				holder.rel_content = (RelativeLayout) convertView
						.findViewById(R.id.rel_content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.bean = mList.get(position);
			holder.item_acc_name.setText(holder.bean.realName);
			// Builds the label prefix. ALI and WEIXIN get a fixed label. BANK uses
			// accountBelongAddr plus a colon only when that field is not empty. Any other type
			// gets no prefix. Example: a BANK account with accountBelongAddr "X" and accountName
			// "6222" shows "X:6222".
			String type="";
			if(holder.bean.accountType.equals("ALI")){
				type = "支付宝帐号：";
			}else if(holder.bean.accountType.equals("WEIXIN")){
				type = "微信帐号：";
			}else if(holder.bean.accountType.equals("BANK")){
				if(!StringUtils.isEmpty(holder.bean.accountBelongAddr)){
					type = holder.bean.accountBelongAddr+":";
				}
			}
			holder.item_acc_num.setText(type+holder.bean.accountName);
			// Row views are recycled, so each listener finds its row through this tag and not
			// through a captured index.
			holder.btn_moren_select.setTag(position);
			holder.btn_acc_delete.setTag(position);
			holder.btn_acc_write.setTag(position);
			holder.rel_content.setTag(position);
			// A defaultStat of "1" shows the selected icon, and any other value shows the
			// unselected one.
			if (holder.bean.defaultStat.equals("1")) {
				holder.img_moren_select.setImageDrawable(getResources()
						.getDrawable(R.drawable.xuanze));
			} else {
				holder.img_moren_select.setImageDrawable(getResources()
						.getDrawable(R.drawable.weixuan));
			}
			// Clears the flag on every account, sets it on the tapped row, then sends the change
			// to the server. Nothing is redrawn until the response arrives.
			holder.btn_moren_select.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					for (int i = 0; i < mList.size(); i++) {
						mList.get(i).defaultStat = "0";
					}
					System.out.println("----------->."+v.getTag().toString());
					mList.get(Integer.valueOf(v.getTag().toString())).defaultStat = "1";
					changeMorenAccount(mList.get(Integer.valueOf(v.getTag().toString())).id);
				}
			});
			if(true){
				holder.btn_acc_write.setVisibility(View.GONE);
			}
			// The account id is sent as text. The position is kept so the row can be removed after
			// the server confirms.
			holder.btn_acc_delete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int position=Integer.valueOf(v.getTag().toString());
					String id=mList.get(position).id+"";
					deleteAccount(id,position);
				}
			});
			// Puts the account's fields into the Intent that started this activity and returns it
			// with RESULT_OK. The caller receives them in onActivityResult.
			holder.rel_content.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int position=Integer.valueOf(v.getTag().toString());
					
					Intent in=getIntent();
					in.putExtra("id", mList.get(position).id);
					in.putExtra("realName", mList.get(position).realName);
					in.putExtra("accountName", mList.get(position).accountName);
					in.putExtra("accountType", mList.get(position).accountType);
					in.putExtra("accountBelongAddr", mList.get(position).accountBelongAddr);
					mActivity.setResult(RESULT_OK, in);
					mActivity.finish();
				}
			});
			return convertView;
		}

		private class ViewHolder {
			Bean_Account bean;
			ImageView img_moren_select;// 默认
			TextView item_acc_name;// 名字
			TextView item_acc_num;// 账号
			TextView item_acc_phone;// 手机号
			TextView btn_acc_write;// 修改
			TextView btn_acc_delete;// 删除
			LinearLayout btn_moren_select;// 选默认
			RelativeLayout rel_content;
		}
		
		private void deleteAccount(String id,int position) {
			RequestBean req = new RequestBean();
			req.value0=id;
			req.requestDeleteAccount();
			requestData(req,position);
		}

		/**
		 * On success, the row at the position captured at click time is removed and the list is
		 * refreshed. The server message is shown as a toast in both outcomes.
		 */
		private void requestData(RequestBean request,final int position) {
			Request requestObj = new Request(mActivity);
			requestObj.setHttpMethod("post");
			requestObj.setProgressShow(true);
			requestObj.load(request, new ICallback() {
				@Override
				public void callback(String result) {
					ResponseObject res = ResponseObject
							.parse(result);
					if (res.isOk()) {
						mList.remove(position);
						mAdapter.notifyDataSetChanged();
						UIHelper.showToast(mActivity, res.msg);
					} else {
						UIHelper.showToast(mActivity, res.msg);
					}
				}
			});
		}
	}
}
