/*
 * Shows the app-wide GPS city and address held in MyApp.instance. Tapping the titlebar's right
 * button returns the address and coordinates to the caller with RESULT_OK.
 */
package com.evdalin.ecuntao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdalin.ecuntao.MyApp;
import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.helper.TitlebarHelper;

/**
 * 服务地址：显示当前定位，确定后返回 "address"、"lat"、"lng"
 */
public class LocationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_poi_search);
		((TextView) findViewById(R.id.location_city)).setText(MyApp.instance.city_Gps);
		((TextView) findViewById(R.id.location_detail)).setText(MyApp.instance.address);
		TitlebarHelper title = new TitlebarHelper(this);
		title.setTitle_LR("当前位置", "确定");
		title.setRightTvtOnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// lat and lng are turned into strings by adding an empty string, so the caller
				// must read them with getStringExtra.
				Intent data = new Intent();
				data.putExtra("address", MyApp.instance.address);
				data.putExtra("lat", MyApp.instance.lat + "");
				data.putExtra("lng", MyApp.instance.lng + "");
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}
}
