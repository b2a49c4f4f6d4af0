/*
 * Lists rental history in pages of 10, adding each page after the rows already shown. reqHis sends
 * the page size and pageNum. The callback merges the returned data.data array into jsonArray,
 * creates the adapter on the first non-empty page, and refreshes it with the whole merged array.
 * Reaching the list end calls onLoadMore, which advances pageNum and requests again. This repeats
 * until an empty page, or a merged total under 10, marks the list complete.
 */
package com.evdalin.ecuntao.activity2;

import android.os.Bundle;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.activity.BaseActivity;
import com.evdalin.ecuntao.adapter.HistoryAdapter;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.helper.SHListView;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.CommonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryActivity extends BaseActivity implements SHListView.OnLoadMoreListener {

	private SHListView mLvHistory;
	private int pageNum = 1;
	private JSONArray jsonArray;
	HistoryAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);
		titleHelper = new TitlebarHelper(this);
		titleHelper.setTitle_Left("租赁记录");
		findViews();
		reqHis();
	}

	private void findViews() {
		mLvHistory = (SHListView) findViewById(R.id.lv_history);
		mLvHistory.setOnLoadMoreListener(this);
	}

	private void reqHis() {
		RequestBean req = new RequestBean();
		req.value0 = "10";
		req.value1 = String.valueOf(pageNum);
		req.requestHistory();
		requestHistory(req);
	}

	private void requestHistory(RequestBean request) {
		Request requestObj = new Request(this);
		requestObj.setHttpMethod("post");
		requestObj.setProgressShow(true);
		requestObj.load(request, new ICallback() {
			@Override
			public void callback(String result) {
				// Clears the loading state first, so it resets whatever the response holds.
				mLvHistory.isLoading(false);// 停止加载更多
				try {
					JSONObject json = new JSONObject(result);
					int status = json.optInt("result");
					if (status == 0) {
						if (json.getJSONObject("data").getJSONArray("data")
								.length() == 0) {
							mLvHistory.setIsAll(); // 加载数据全部完毕
						} else {
							jsonArray = CommonUtil.combineArray(jsonArray, json
									.getJSONObject("data").getJSONArray("data"));
							if (adapter == null) {
								adapter = new HistoryAdapter(HistoryActivity.this);
								mLvHistory.setAdapter(adapter);
							}
							adapter.setJsonArray(jsonArray);
							// The check uses the merged total, not the latest page. A first page
							// of 7 rows ends paging, but after pages of 10 and 3 rows the total of
							// 13 does not.
							if (jsonArray.length() < 10) {
								mLvHistory.setIsAll();
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onLoadMore() {
		// pageNum starts at 1 and goes up by one for each load-more event.
		pageNum++;
		reqHis();
	}
}
