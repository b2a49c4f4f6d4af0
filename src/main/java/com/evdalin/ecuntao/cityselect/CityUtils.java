/*
 * Each init call starts a new thread that reads and parses the whole raw city file, then walks the
 * provinces. It collects one of three results: every province, the cities of the province whose
 * code matches, or the districts of the city whose code matches. Results reach the caller only
 * through the handler, on the handler's thread. Calls are independent, so replies from several
 * loads may arrive in any order.
 */
package com.evdalin.ecuntao.cityselect;

import android.content.Context;
import android.os.Handler;

import com.evdalin.ecuntao.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 从 res/raw/city.json 读省市区，在后台线程里读，结果（ArrayList&lt;MyRegion&gt;）发给 handler：
 * what 1 省份，2 某省的城市，3 某市的区县。
 * city.json：省份数组 [{code, name, cities:[{code, name, districts:[{code, name}]}]}]，
 * 每个省至少一个城市。
 */
public class CityUtils {

	private static final int PROVINCE = 1, CITY = 2, DISTRICT = 3;

	private Context mContext;
	private Handler mHandler;

	public CityUtils(Context context, Handler handler) {
		// The application context is kept so that the background threads do not hold on to an
		// activity.
		mContext = context.getApplicationContext();
		mHandler = handler;
	}

	public void initProvince() {
		load(PROVINCE, null);
	}

	public void initCities(String provinceCode) {
		load(CITY, provinceCode);
	}

	public void initDistricts(String cityCode) {
		load(DISTRICT, cityCode);
	}

	private void load(final int what, final String parentCode) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ArrayList<MyRegion> list = new ArrayList<MyRegion>();
				try {
					JSONArray provinces = new JSONArray(readCityJson());
					for (int i = 0; i < provinces.length(); i++) {
						JSONObject p = provinces.getJSONObject(i);
						if (what == PROVINCE) {
							add(list, p);
							// In province mode no city data is read.
							continue;
						}
						JSONArray cities = p.getJSONArray("cities");
						for (int j = 0; j < cities.length(); j++) {
							JSONObject c = cities.getJSONObject(j);
							// In city mode only the matching province's cities are added. In
							// district mode every city of every province is checked; for example,
							// when cityCode equals a city's code, all of that city's districts are
							// added.
							if (what == CITY && p.getString("code").equals(parentCode)) {
								add(list, c);
							} else if (what == DISTRICT && c.getString("code").equals(parentCode)) {
								JSONArray districts = c.getJSONArray("districts");
								for (int k = 0; k < districts.length(); k++) {
									add(list, districts.getJSONObject(k));
								}
							}
						}
					}
				} catch (Exception e) {
					// A read or parse error is only logged. The list keeps whatever was collected
					// before the error and is still sent, unless it is an empty city list.
					e.printStackTrace();
				}
				// 城市列表不能为空（调用方直接取第 0 个）
				if (what == CITY && list.isEmpty()) {
					return;
				}
				// what doubles as the message code, so the handler tells replies apart by 1, 2 or
				// 3, with the list as obj.
				mHandler.obtainMessage(what, list).sendToTarget();
			}
		}).start();
	}

	private static void add(ArrayList<MyRegion> list, JSONObject json) throws Exception {
		// A missing code or name throws and ends the whole load at that point.
		list.add(new MyRegion(json.getString("code"), json.getString("name")));
	}

	private String readCityJson() throws Exception {
		InputStream in = mContext.getResources().openRawResource(R.raw.city);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			// The bytes are decoded only after all of them are read, so multibyte characters split
			// across 4096-byte buffers stay intact.
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
