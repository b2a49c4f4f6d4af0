/*
 * Shows the current doctor's list of paid service items and lets the user add, edit, preview or
 * delete them. The list is reloaded from the server on every resume. The fetched list lives in the
 * activity field mList, and the inner adapter reads that field directly, so rows refresh when
 * mList is replaced and a new adapter is set or notifyDataSetChanged is called. Adding and editing
 * open FeeEditActivity with the doctor product id as pid, and the title bar's right text opens
 * DetailDocActivity with the same id as bid. Deletion goes through the Request helper and removes
 * the row locally once the server reports success.
 */
package com.evdalin.ecuntao.activity2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evdalin.ecuntao.MyApp;
import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.activity.DetailDocActivity;
import com.evdalin.ecuntao.bean.Bean_Fee;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseFeeList;
import com.evdalin.ecuntao.bean.ResponseObject;
import com.evdalin.ecuntao.helper.MyProgressDialog;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.evdalin.ecuntao.net.FinalHttpUtil;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.UIHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务费用设定
 */
@SuppressLint("NewApi")
public class FeeSetActivity extends Activity {
	private Activity		mActivity;
	private ListView		mLv_fee;
	private ImageView		img_add_fee;

	private FeeItemAdapter	mAdapter;
	/**
	 * Holds the rows from the last successful load and is null until then; the adapter and the
	 * delete callback both index into it by row position.
	 */
	private List<Bean_Fee>	mList;
	private TitlebarHelper	titleHelper;
	/**
	 * Placeholder image shown instead of rows when the server returns an empty list.
	 */
	private ImageView		img_null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_fee_set);
		mActivity = this;
		init();
	}

	/**
	 * Only wires views and the title bar; loading is left to onResume, so the list is fetched on
	 * first show and again after returning from the edit or preview screens.
	 */
	private void init() {
		findView();
		setHead();
	}

	private void findView() {
		mLv_fee = (ListView) findViewById(R.id.listview_item_fee);
		img_add_fee = (ImageView) findViewById(R.id.img_add_fee);
		img_null = (ImageView) findViewById(R.id.img_null);
		img_add_fee.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, FeeEditActivity.class);
				// The add screen receives only pid, while the edit button passes both pid and
				// service_id.
				intent.putExtra("pid", MyApp.instance.mUser.doc.doctorProductId);
				mActivity.startActivity(intent);
			}
		});
	}

	private void setHead() {
		titleHelper = new TitlebarHelper(mActivity);
		titleHelper.setTitle_LR("收费设置", "预览");
		titleHelper.setBack();
		titleHelper.setRightTvtOnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, DetailDocActivity.class);
				intent.putExtra("bid", MyApp.instance.mUser.doc.doctorProductId);
				mActivity.startActivity(intent);
			}
		});

	}

	/**
	 * 获取收费项列表
	 */
	private void reqFeeList() {
		RequestBean req = new RequestBean();
		req.requestFeeList();
		requestData();
	}

	/**
	 * Posts the app tag, the version code and the user's stored value as sid, and shows a progress
	 * dialog that both callbacks dismiss. Without a network connection it only shows a toast and
	 * leaves the current list as it is.
	 */
	public void requestData() {
		if (!MyApp.instance.isNetworkConnected()) {
			UIHelper.showToast(this.mActivity, "当前网络不可用");
		} else {
			final MyProgressDialog mMyProgressDialog = new MyProgressDialog(mActivity);
			mMyProgressDialog.show();
			AjaxParams ajaxParams = new AjaxParams();
			ajaxParams.put("app", "android");
			ajaxParams.put("versionCode", String.valueOf(MyApp.getVersionCode()));
			ajaxParams.put("sid", MyApp.instance.mUser.userPassword);

			FinalHttpUtil.post("https://backend.example/api/list/serviceinfo", ajaxParams, new AjaxCallBack<Object>() {
				@Override
				public void onSuccess(Object o) {
					super.onSuccess(o);
					mMyProgressDialog.dismiss();
					// Any exception in this block, including a body that is not JSON or a missing
					// list, ends in the same retry toast, and the dialog is already dismissed by
					// then.
					try {
						// 校验返回内容是否为合法 JSON
						JSONObject json = new JSONObject(o.toString());
						Log.e("请求收费项的结果onSuccess-----:", o.toString());
						@SuppressWarnings("unchecked")
						ResponseFeeList res = (ResponseFeeList) ResponseFeeList.parse(o.toString());
						if (res.isOk()) {
							// The rows are read from a static field of ResponseFeeList, not from
							// res, so mList points at whatever the last parse stored there.
							mList = ResponseFeeList.list_fee;
							// With two items the placeholder is hidden and a fresh adapter is
							// built; with zero items only the placeholder is shown and the adapter
							// already set is left in place.
							if (mList.size() > 0) {
								img_null.setVisibility(View.GONE);
								setAdapter();
							} else {
								img_null.setVisibility(View.VISIBLE);
							}
						} else {
							UIHelper.showToast(mActivity, res.msg);
						}
					} catch (JSONException e) {
						UIHelper.showToast(mActivity, "数据加载失败，请重试");
					} catch (Exception e) {
						UIHelper.showToast(mActivity, "数据加载失败，请重试");
					}

				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					mMyProgressDialog.dismiss();
					// The toast shows the library's failure message as given.
					UIHelper.showToast(mActivity, strMsg);
				}
			});

		}
	}

	private void setAdapter() {
		// A new adapter is created on each non-empty load; it keeps no copy of the data and reads
		// mList through the outer instance.
		mAdapter = new FeeItemAdapter(mActivity);
		mLv_fee.setAdapter(mAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking starts here and ends in onPause, so the two calls must stay paired under
		// the same page name.
		MobclickAgent.onPageStart("SplashScreen"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
		// Reloading here refreshes the list after FeeEditActivity or DetailDocActivity returns.
		reqFeeList();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}

	public class FeeItemAdapter extends BaseAdapter {
		private Context			mContext;
		private LayoutInflater	mInflater;

		public FeeItemAdapter(Context context) {
			mContext = context;
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are inflated once and their child views are cached in a ViewHolder kept as the
			// view's tag; recycled rows reuse that holder.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_list_fee, null);

				holder.fee_type = (TextView) convertView.findViewById(R.id.fee_type);
				holder.fee_time = (TextView) convertView.findViewById(R.id.fee_time);
				holder.hospital_keshi = (TextView) convertView.findViewById(R.id.hospital_keshi);
				holder.fee_times = (TextView) convertView.findViewById(R.id.fee_times);
				holder.fee_price = (TextView) convertView.findViewById(R.id.fee_price);
				holder.fee_delete = (ImageView) convertView.findViewById(R.id.fee_delete);
				holder.fee_edit = (TextView) convertView.findViewById(R.id.fee_edit);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.bean = mList.get(position);

			holder.fee_type.setText(holder.bean.serviceName);
			holder.fee_time.setText(holder.bean.serviceTimeLimit);

			holder.hospital_keshi.setText(holder.bean.subType);
			holder.fee_times.setText("服务次数：" + holder.bean.saleCounts);
			holder.fee_price.setText("￥" + holder.bean.price);
			// Tags are rewritten on every bind because a recycled row may now show a different
			// item; the click handlers read the tags at click time rather than a captured value.
			holder.fee_delete.setTag(position);
			holder.fee_edit.setTag(holder.bean.serviceProductId);

			holder.fee_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tag holds the row index, which is parsed back from its string form; for
					// example, row 2 deletes mList.get(2) and passes 2 on so that row can be
					// removed after success.
					int position = Integer.valueOf(v.getTag().toString());
					deleteFee(mList.get(position).serviceProductId, position);
				}
			});
			holder.fee_edit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity, FeeEditActivity.class);
					// service_id is the item's serviceProductId, taken from the tag set during
					// binding.
					intent.putExtra("service_id", v.getTag().toString());
					intent.putExtra("pid", MyApp.instance.mUser.doc.doctorProductId);
					mActivity.startActivity(intent);
				}
			});

			return convertView;
		}

		private class ViewHolder {
			Bean_Fee	bean;
			TextView	fee_type;
			TextView	fee_time;
			TextView	hospital_keshi;
			TextView	fee_times;
			TextView	fee_price;
			ImageView	fee_delete;
			TextView	fee_edit;

		}
	}

	/**
	 * 删除收费项
	 * 
	 * @param id id
	 * @param position
	 */
	private void deleteFee(String id, final int position) {
		RequestBean req = new RequestBean();
		// The item's service product id is carried in value0 of the request bean.
		req.value0 = id;
		req.requestDeleteFee();
		requestData(req, position);
	}

	/**
	 * Sends the delete as a POST through the Request helper with its progress dialog. On success
	 * it removes the row at the captured position and refreshes the adapter, and on either outcome
	 * it toasts the server's message.
	 */
	private void requestData(final RequestBean request, final int position) {
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.setProgressShow(true);
		requestObj.load(request, new ICallback() {
			@Override
			public void callback(String result) {
				ResponseObject res = ResponseObject.parse(result);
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
