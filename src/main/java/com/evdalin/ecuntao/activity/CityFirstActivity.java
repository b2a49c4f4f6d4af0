/*
 * Lets the user pick the working city. onCreate initialises the map SDK, inflates the layout and
 * runs init, which finds the views, sets the title and posts the city-list request. The list
 * arrives later in the request callback and fills the grid. Choosing a grid entry or the
 * GPS-detected city stores it under the "city_handle" key through MyApp.instance.save, starts
 * FirstActivity4 and finishes this screen, so back does not return here.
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
import com.evdalin.ecuntao.activity4.FirstActivity4;
import com.evdalin.ecuntao.adapter.CityItemAdapter;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseCity;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CityFirstActivity extends Activity {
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
		mTvt_city.setText(MyApp.instance.city_Gps);
		// With no GPS city the row is hidden, so the user can only pick from the grid.
		if(StringUtils.isEmpty(MyApp.instance.city_Gps)) lin_city.setVisibility(View.GONE);
		lin_city.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Repeats the emptiness check so that an empty GPS city is never saved as the
				// choice.
				if(StringUtils.isEmpty(MyApp.instance.city_Gps)) return;
				MyApp.instance.save("city_handle", MyApp.instance.city_Gps);
				Intent intent=new Intent(mActivity,FirstActivity4.class);
				mActivity.startActivity(intent); 
				mActivity.finish();
			}
		});
	}
	
	/**
	 * 设置head bar
	 */
	private void setHead() {
		titleHelper = new TitlebarHelper(mActivity);
		titleHelper.setOnlyTitle("城市选择");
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
				// On success the cities are read from the static ResponseCity.mCity_list rather
				// than from the parsed instance. On failure the grid stays empty and the server
				// message is shown.
				ResponseCity res = (ResponseCity)ResponseCity.parse(result);
				if (res.isOk()) {
					setAdapter(ResponseCity.mCity_list);
				}else {
					Toast.makeText(mActivity, "城市列表获取失败："+res.msg, Toast.LENGTH_SHORT).show();
				}				
			}
		});
	}
	private void setAdapter(final List<String> list) {
		// The nationwide entry is appended last, so list.get(position) in the click handler
		// resolves it like any city; for example, three cities put "全国" at position 3.
		list.add("全国");
		CityItemAdapter adapter = new CityItemAdapter(mActivity,list);
		gridview_city.setAdapter(adapter);
		gridview_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MyApp.instance.save("city_handle", list.get(position));				
				Intent intent=new Intent(mActivity,FirstActivity4.class);
				mActivity.startActivity(intent); 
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
