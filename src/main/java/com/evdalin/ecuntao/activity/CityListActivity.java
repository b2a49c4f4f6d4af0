/*
 * A picker that hands a city back to the activity that started it for a result, instead of moving
 * on to another screen. It loads the city list with the same post request as the first-launch
 * picker. Either a grid entry or the GPS city row puts the chosen name into the "city" extra of
 * the launching intent, sets RESULT_OK and finishes. If the list request fails, the screen closes
 * without setting a result, so the caller receives the default cancelled result.
 */
package com.evdalin.ecuntao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.evdalin.ecuntao.MyApp;
import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.adapter.CityItemAdapter;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseCity;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CityListActivity extends Activity{
	private Activity mActivity;
	private TitlebarHelper titleHelper;
	private TextView mTvt_city;
	private GridView gridview_city;
	private LinearLayout lin_city;
	
	/** {@inheritDoc} */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//在使用SDK各组件之前初始化context信息，传入ApplicationContext
		SDKInitializer.initialize(getApplicationContext());	
		
		setContentView(R.layout.activity_map);
		mActivity = this;
		init();
	}
	
	/**
	 * 初始化各项变量
	 */
	private void init() {
		findView();
		setHead();
		reqCity();
	}
	
	/**
	 * 查找空间
	 */
	private void findView() {
		
		mTvt_city = (TextView)findViewById(R.id.tvt_city);
		gridview_city = (GridView)findViewById(R.id.gridview_city);
		lin_city = (LinearLayout)findViewById(R.id.lin_city);
		// Unlike the first-launch picker, this screen never hides the GPS row, and its click
		// returns whatever city_Gps holds.
		mTvt_city.setText(MyApp.instance.city_Gps);
		lin_city.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reusing getIntent() as the result intent keeps any extras the caller sent,
				// alongside the added "city".
				Intent intent = mActivity.getIntent();
				intent.putExtra("city", MyApp.instance.city_Gps);
				mActivity.setResult(RESULT_OK, intent);
				mActivity.finish();
			}
		});
	}
	
	/**
	 * 设置head bar
	 */
	private void setHead() {
		titleHelper = new TitlebarHelper(mActivity);
		titleHelper.setTitle_Left("选择销售区域");
		titleHelper.setBack();
	}
	
	/**
	 * 请求城市列表
	 */
	private void reqCity() {
		RequestBean req = new RequestBean();
		req.requestCity();
		requestHttp(req);
	}
	private void requestHttp(RequestBean req) {
		Request request = new Request(mActivity);
		request.setHttpMethod("post");
		request.setProgressShow(true);
		request.setProgressDialogText("提交后台", "正在提交数据");
		request.load(req, new ICallback() {
			
			@Override
			public void callback(String result) {
				ResponseCity res = (ResponseCity)ResponseCity.parse(result);
				if (res.isOk()) {
					setAdapter(ResponseCity.mCity_list);
				}else {
					Toast.makeText(mActivity, "城市列表获取失败："+res.msg, Toast.LENGTH_SHORT).show();
					// Finishing here means the caller is not left on a picker with an empty grid.
					mActivity.finish();
				}				
			}
		});
	}
	private void setAdapter(final List<String> list) {
		// Inserting at index 0 puts the nationwide option first and shifts every city by one:
		// position 0 returns "全国", and position n returns the city that was at index n-1 of the
		// original list.
		list.add(0, "全国");
		CityItemAdapter adapter = new CityItemAdapter(mActivity,list);
		gridview_city.setAdapter(adapter);
		
		
		gridview_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = mActivity.getIntent();
				// The label at the clicked position is returned as is, so callers can receive "全国"
				// as the city value.
				intent.putExtra("city", list.get(position));
				mActivity.setResult(RESULT_OK, intent);
				mActivity.finish();
			}
			
		});
	}
	
	public void onResume() {
		super.onResume();
		/**
		 * 设置统计Activity的启动时间
		 */
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		/**
		 * 设置统计Activity的结束时间
		 */
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}	
}
