/*
 * Presents a server-supplied list of strings as a picker and returns the tapped one to the caller
 * under the type extra with RESULT_OK. The list shows empty at first while the request runs. The
 * callback then points the activity's mList at the parsed list and notifies the adapter, which
 * reads that field through the outer instance. A failed response toasts the server's message and
 * closes the screen without a result.
 */
package com.evdalin.ecuntao.activity2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseFeeTypeList;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FeeTypeListActivity extends Activity {
	private Activity		mActivity;
	private ListView		list_type;
	/**
	 * Also assigned by StringAdapter's constructor and read by its getCount and getView, so
	 * replacing it and notifying the adapter is what updates the rows.
	 */
	private List<String>	mList;
	private StringAdapter	mAdapter;
	private TitlebarHelper	titleHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_com_list);
		mActivity = this;
		init();
	}

	private void init() {
		findView();
		setHead();
		reqFeeType();
	}

	private void findView() {
		list_type = (ListView) findViewById(R.id.list_com);
		mList = new ArrayList<String>();
		mAdapter = new StringAdapter(mActivity, mList);
		list_type.setAdapter(mAdapter);
		list_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The chosen value goes back on the launching intent; for example, tapping row 1
				// returns mList.get(1) as type.
				Intent in = getIntent();
				in.putExtra("type", mList.get(position));
				setResult(RESULT_OK, in);
				mActivity.finish();
			}

		});

	}

	private void setHead() {
		titleHelper = new TitlebarHelper(mActivity);
		titleHelper.setTitle_Left("所属医院");
		titleHelper.setBack();
	}

	/**
	 * Marks a RequestBean for the type list and passes it to requestHttp.
	 */
	private void reqFeeType() {
		RequestBean req = new RequestBean();
		req.requestFeeType();
		requestHttp(req);
	}

	private void requestHttp(RequestBean req) {
		Request request = new Request(mActivity);
		request.setHttpMethod("post");
		request.setProgressShow(true);
		request.setProgressDialogText("提交后台", "正在提交数据");
		request.load(req, new ICallback() {
			@SuppressWarnings("unchecked")
			@Override
			public void callback(String result) {
				ResponseFeeTypeList res = (ResponseFeeTypeList) ResponseFeeTypeList.parse(result);
				if (res.isOk()) {
					// The list is taken from the static field of ResponseFeeTypeList, which
					// FeeTimeListActivity also fills and reads.
					mList = ResponseFeeTypeList.list;
					System.out.println("------mList.size()--------" + mList.size());
					mAdapter.notifyDataSetChanged();
				} else {
					Toast.makeText(mActivity, "城市列表获取失败：" + res.msg, Toast.LENGTH_SHORT).show();
					// Closing here without setResult leaves RESULT_CANCELED for the caller, with
					// no type extra.
					mActivity.finish();
				}
			}
		});

	}

	public class StringAdapter extends BaseAdapter {

		private Context			mContext;
		private LayoutInflater	mInflater;

		/**
		 * Stores into the activity's mList, not an adapter field, and swaps null for an empty list
		 * so the first getCount has a list to read.
		 */
		public StringAdapter(Context context, List<String> list) {
			mContext = context;
			mList = list;
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (mList == null) {
				mList = new ArrayList<String>();
			}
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

			// Each row is inflated once and its TextView is kept in a ViewHolder tag for reuse
			// when the row is recycled.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_list_string_select, null);
				holder.tv = (TextView) convertView.findViewById(R.id.sub_value);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String bean = mList.get(position);

			holder.tv.setText(bean);

			return convertView;
		}

		private class ViewHolder {
			TextView	tv;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking begins here and is closed in onPause, so both calls must keep the same
		// page name.
		MobclickAgent.onPageStart("SplashScreen"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}
}
