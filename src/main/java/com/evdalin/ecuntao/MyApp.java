/*
 * Application subclass that holds process-wide state, reached elsewhere through the static
 * instance field. onCreate publishes instance first, then starts push, loads default preferences,
 * records screen size and version code, initializes the map SDK, starts a location client,
 * configures the image loader and parses a default selector from a string resource. The location
 * listener then overwrites city, address and coordinates whenever a fix arrives. The static
 * helpers read through instance, so they work only after onCreate has run.
 */
package com.evdalin.ecuntao;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.evdalin.ecuntao.bean.Bean_Addr;
import com.evdalin.ecuntao.bean.Bean_CartShopin;
import com.evdalin.ecuntao.bean.Bean_ShopHu;
import com.evdalin.ecuntao.bean.Bean_User;
import com.evdalin.ecuntao.bean2.BeanSelector;
import com.evdalin.ecuntao.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyApp extends Application {
	/**
	 * Set in onCreate and never cleared; static accessors such as getVersionCode and hasLogined
	 * dereference it, so calling them before onCreate throws NullPointerException.
	 */
	public static MyApp instance;
	public static final String MESSAGE_RECEIVED_ACTION = "com.evdalin.ecuntao.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	/**
	 * The listener replaces these four fields on each non-null fix; until the first one, city
	 * keeps its default, address is empty and lat and lng are 0.
	 */
	public String city_Gps = "苏州";//市
	public String address = "";//地址
	public double lat = 0;//lat，lng
	public double lng = 0;
	public BeanSelector MySelector = null;
	public SharedPreferences mPreference;
	public float scale;// 屏幕密度比例
	public int mDv_width;// 宽度
	public int mDv_height;// 高度

	public int versionCode;
	private Bean_Addr mAddr;
	public Bean_ShopHu mShopHu;

	public List<String> mList_dai;
	public List<String> mList_share;
	public Bean_User mUser;
	private List<Bean_CartShopin> mList_shopin_toPay;
	@Override
	public void onCreate() {
		super.onCreate();
		// Must come first: getWidth, getHeight and getVersionCode below reach the app through
		// instance and would otherwise throw.
		instance = this;
	
		// 设置开启debug
		JPushInterface.setDebugMode(true);

		JPushInterface.init(this);
		mPreference = PreferenceManager.getDefaultSharedPreferences(this);
		mDv_width = this.getWidth();
		mDv_height = this.getHeight();
		versionCode = getVersionCode();
		
		
		
		/***
		 * 初始化定位sdk，建议在Application中创建
		 */
		SDKInitializer.initialize(getApplicationContext());
		
		// The map SDK is initialized just above, before this client is created; myListener is
		// already non-null because field initializers run at construction, before onCreate.
		mLocationClient = new LocationClient( getApplicationContext());     //声明LocationClient类
	    mLocationClient.registerLocationListener( myListener );    //注册监听函数
		// Options are applied before start so the first fix already carries the address details
		// the listener reads.
		setLocationOption();
		mLocationClient.start();
		initImageLoader(this);
		
		Gson gson = new Gson();
		// Parses the bundled JSON string resource into the starting selector; a malformed resource
		// makes Gson throw here and aborts startup.
		instance.MySelector = gson.fromJson(getResources().getString(R.string.moren_selector),
				new TypeToken<BeanSelector>() {
		}.getType());
		
	}
	

	/**
	 * Sets up the global ImageLoader singleton, which must be initialized before any
	 * ImageLoader.getInstance() display call. LIFO loads the most recently queued image first,
	 * disk cache files are named by the MD5 of the image URI, and worker threads run at priority 3
	 * (5 minus 2).
	 */
	public void initImageLoader(Context context) {
		// This configuration tuning is custom. You can tune every option, you may tune some of them,
		// or you can create default configuration by
		//  ImageLoaderConfiguration.createDefault(this);
		// method.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
			.threadPriority(Thread.NORM_PRIORITY - 2)
			.denyCacheImageMultipleSizesInMemory()
			.discCacheFileNameGenerator(new Md5FileNameGenerator())
			.tasksProcessingOrder(QueueProcessingType.LIFO)
			.writeDebugLogs() // Remove for release app
			.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}
	
	private void setLocationOption(){
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// "all" requests address details with each fix, which the listener's getCity and
		// getAddrStr calls rely on.
		option.setAddrType("all");//返回的定位结果includestreetnumber  includeRoad
		mLocationClient.setLocOption(option);
	}
	
	public BDLocationListener myListener = new MyLocationListener();
	public LocationClient mLocationClient = null;

	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				city_Gps = location.getCity();
				if(!StringUtils.isEmpty(city_Gps)){
					// Drops the last character of the city name, e.g. 苏州市 becomes 苏州, the same
					// form as the default; the isEmpty guard avoids substring on an empty string.
					city_Gps = city_Gps.substring(0, city_Gps.length() -1);
				}
				address = location.getAddrStr();
				lat = location.getLatitude();
				lng = location.getLongitude();
				StringUtils.isEmpty(location.getStreet());
			} 
		}
	}

	/**
	 * Returns the default display width in raw pixels; getHeight does the same for height. Both go
	 * through getContext, so instance must already be set.
	 */
	public int getWidth() {
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int w = display.getWidth();

		float density = getResources().getDisplayMetrics().density;
		return w;
	}

	public int getHeight() {
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int h = display.getHeight();

		float density = getResources().getDisplayMetrics().density;
		return h;
	}

	public static MyApp getContext() {
		return instance;
	}

	/**
	 * Each save overload writes one key through its own editor and commits synchronously, so the
	 * value is stored when the call returns.
	 */
	public void save(final String key, final String value) {
		SharedPreferences.Editor edit = mPreference.edit();
		edit.putString(key, value);
		edit.commit();

	}

	public void save(final String key, final boolean value) {
		SharedPreferences.Editor edit = mPreference.edit();
		edit.putBoolean(key, value);
		edit.commit();
	}

	public void save(final String key, final int value) {
		SharedPreferences.Editor edit = mPreference.edit();
		edit.putInt(key, value);
		edit.commit();

	}

	
	
	/**
	 * Keeps the caller's list reference, not a copy, so later changes to that list show through
	 * getPayList; it is null until set.
	 */
	public void setPayList(List<Bean_CartShopin> list ) {

		mList_shopin_toPay = list;
	}
	
	public List<Bean_CartShopin> getPayList() {

		return mList_shopin_toPay;
	}
	
	/**
	 * Returns 0 if the package lookup fails; getVersionName below falls back to its initial value
	 * the same way.
	 */
	public static int getVersionCode() {
		int versionCode = 0;
		try {
			// 获取软件版本号，对应AndroidManifest.xml下android:versionCode
			versionCode = instance.getPackageManager().getPackageInfo(
					instance.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	public static String getVersionName() {
		String versionName = "";
		try {
			// 获取软件版本名，对应AndroidManifest.xml下android:versionName
			versionName = instance.getPackageManager().getPackageInfo(
					instance.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * False when the service is missing, when there is no active network, or when the active one
	 * reports it is not available.
	 */
	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo ni = cm.getActiveNetworkInfo();
			return ni != null && ni.isAvailable();
		}
		return false;
	}

	public String getDate() {
		// hh is the 12-hour hour field, e.g. 14:05:09 prints as 02:05:09; a new formatter per call
		// means no SimpleDateFormat is shared between threads.
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd  hh:mm:ss");
		return sDateFormat.format(new Date());
	}

	public static boolean hasLogined() {

		// Logged in means a user object is present and its password is non-empty; a user with an
		// empty password counts as logged out.
		return instance.mUser != null
				&& !StringUtils.isEmpty(instance.mUser.userPassword);
	}

	public static boolean hasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(
				Environment.getExternalStorageState()); // 判断sd卡
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
	}
}
