/*
 * Shows a list of strings fetched from the server and hands the tapped one back to the screen that
 * started it. onCreate builds the list view and its adapter over an empty list, sets the title
 * bar, then posts a request. On success the callback swaps in the parsed list and refreshes the
 * view; on failure it shows a toast and closes the screen. A tap puts the chosen string into the
 * launching intent under "zhicheng" and finishes with RESULT_OK, so the caller reads it in
 * onActivityResult.
 */
package com.evdalin.ecuntao.activity;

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
import com.evdalin.ecuntao.bean.ResponseKeShiList;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ZhiChengListActivity extends Activity {

	private Activity mActivity;
	private ListView list_zhicheng;
	private List<String> mList;

	private StringAdapter mAdapter;
	private TitlebarHelper titleHelper;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Initializes the Baidu map SDK with the application context before the layout is
		// inflated.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_com_list);
		mActivity = this;

		init();
	}

	private void init() {

		findView();
		setHead();
		reqZhiCheng();
	}

	private void findView() {
		list_zhicheng = (ListView) findViewById(R.id.list_com);
		// Starts empty so the adapter has something to count before the response arrives; getCount
		// returns 0 until then.
		mList = new ArrayList<String>();
		mAdapter = new StringAdapter(mActivity, mList);
		list_zhicheng.setAdapter(mAdapter);
		list_zhicheng.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reuses the intent that started this screen as the result, so any extras the
				// caller sent come back along with the choice.
				Intent in = getIntent();
				in.putExtra("zhicheng", mList.get(position));
				setResult(Activity.RESULT_OK, in);
				mActivity.finish();
			}
		});
	}

	private void setHead() {
		titleHelper = new TitlebarHelper(mActivity);
		titleHelper.setTitle_Left("所属医院");
		titleHelper.setBack();
	}

	private void reqZhiCheng() {

		RequestBean req = new RequestBean();
		req.requestZhiCheng();
		requestHttp(req);
	}

	// 请求
	private void requestHttp(RequestBean req) {
		Request task_http = new Request(mActivity);
		task_http.setHttpMethod("post");
		task_http.setProgressShow(true);
		task_http.setProgressDialogText("提交后台", "正在提交数据");
		task_http.load(req, new ICallback() {

			@Override
			public void callback(String result) {
				// The cast depends on parse returning a ResponseKeShiList; the rows are then read
				// from the static field ResponseKeShiList.list rather than from res.
				ResponseKeShiList res = (ResponseKeShiList) ResponseKeShiList
						.parse(result);
				if (res.isOk()) {
					// StringAdapter has no list field of its own; its mList is this activity's
					// field, so replacing the reference here and calling notifyDataSetChanged is
					// enough for the view to show the new rows.
					mList = ResponseKeShiList.list;
					System.out.println("------mList.size()--------"
							+ mList.size());
					mAdapter.notifyDataSetChanged();
				} else {
					Toast.makeText(mActivity,
							"城市列表获取失败：" + res.msg, Toast.LENGTH_SHORT)
							.show();
					// Closing on failure sets no result here, so the caller gets no "zhicheng"
					// extra.
					mActivity.finish();
				}
			}

		});
	}

	// 适配器：填充数据
	public class StringAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private Context mContext;

		public StringAdapter(Context c, List<String> list) {
			mContext = c;
			// Writes the outer activity's mList; a null argument is replaced by an empty list, so
			// getCount and getItem start from a non-null list.
			mList = list;
			mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (mList == null)
				mList = new ArrayList<String>();
		}

		public int getCount() {
			return mList.size();
		}

		public Object getItem(int position) {
			return mList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// Inflates a row only when the list view offers no recycled row; recycled rows carry
			// their ViewHolder in the tag, which saves a findViewById on each call.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.item_list_string_select, null);
				holder.tv = (TextView) convertView.findViewById(R.id.sub_value);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			String item = mList.get(position);
			holder.tv.setText(item);
			return convertView;
		}

		private class ViewHolder {
			TextView tv;
		}

	}

	public void onResume() {
		super.onResume();
		// onPageStart and onResume here must stay paired with onPageEnd and onPause below, so the
		// analytics timing opens and closes each time this screen comes to the front.
		MobclickAgent.onPageStart("SplashScreen"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长

	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}

}
