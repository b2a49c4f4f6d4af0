/*
 * Lets the user pick a province and then a city, and returns the hospital chosen for that city to
 * the caller. CityUtils loads region lists and delivers them to hand with what 1, 2 or 3. Each
 * list replaces both regions and the adapter rows, and current records whether taps pick a
 * province or a city. Picking a city opens HospitalListActivity with the city name, and a
 * non-empty hospital it returns is passed back as this activity's result.
 */
package com.evdalin.ecuntao.cityselect;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.activity.HospitalListActivity;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.evdalin.ecuntao.util.StringUtils;

import java.util.ArrayList;

public class CitySelect2Activity extends Activity implements
        OnClickListener {

    private Activity mActivity;

    private TitlebarHelper titleHelper;

    /**
     * Index 0 is the province tab and 1 the city tab, filled from ids in the same order; the tab
     * with the lightgray2 background marks the level being picked.
     */
    private TextView[] tvs = new TextView[2];// 省 市 区 按钮 //已选择地区，省份，地市，区
    private City city;// 当前点击的地区选择地区

    private CityUtils util;
    private ArrayList<MyRegion> regions;// 查询的结果集

    /**
     * current starts at 0, PROVINCE, so taps count as province picks until a province is chosen.
     */
    private static int PROVINCE = 0, CITY = 1, DISTRICT = 2;
    int current, last;
    private int[] ids = new int[]{R.id.rb_province,
            R.id.rb_city};

    private ListView lv_city;

    @SuppressLint("HandlerLeak")
    Handler hand = new Handler() {
        // Each case swaps regions and the adapter contents together, so a tapped position in
        // onItemClick indexes the same region shown on screen.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:// 返回省份列表
                    System.out.println("省份列表what======" + msg.what);
                    regions = (ArrayList) msg.obj;
                    adapter.clear();
                    adapter.addAll(regions);
                    adapter.update();
                    break;
                case 2:// 返回城市列表
                    System.out.println("城市列表what======" + msg.what);
                    regions = (ArrayList) msg.obj;
                    adapter.clear();
                    adapter.addAll(regions);
                    adapter.update();

                    // Assumes the city list has at least one entry; its first city becomes the
                    // default selection.
                    String newCity = regions.get(0).getName();
                    /**
                     * 在选择省份后，给city赋默认值
                     */
                    if (!newCity.equals(city.getCity())) {
                        city.setCity(newCity);
                        tvs[1].setText(regions.get(0).getName());
                        city.setRegionId(regions.get(0).getId());
                        city.setCityCode(regions.get(0).getId());
                        city.setDistrictCode("");
                    }
                    /**
                     * 如果是一级城市直接选中，并查询区县 id not 为空
                     */
                    if (city.getCity().equals("北京市")
                            || city.getCity().equals("天津市")
                            || city.getCity().equals("上海市")
                            || city.getCity().equals("重庆市")) {
                        util.initDistricts(city.getCityCode());
                        current = CITY;
                        System.out.println("--------city-------------"
                                + city.getCity());
                    }

                    break;
                case 3:// 返回区县列表
                    regions = (ArrayList) msg.obj;
                    adapter.clear();
                    adapter.addAll(regions);
                    adapter.update();
                    break;

            }

        }

        ;
    };

    private CityAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_city_select);
        mActivity = this;

        viewInit();
        setHead();
    }

    // 设置顶部内容
    private void setHead() {
        titleHelper = new TitlebarHelper(mActivity);
        titleHelper.setTitle_Left("城市选择");
        titleHelper.setBack();

    }// title 设置结束

    @SuppressWarnings("deprecation")
    private void viewInit() {
        city = new City();

        // Null when the caller sent no city extra; that case is handled below.
        city = getIntent().getParcelableExtra("city");
        for (int i = 0; i < tvs.length; i++) {
            tvs[i] = (TextView) findViewById(ids[i]);
            tvs[i].setOnClickListener(this);
        }

        if (city == null) {// 如果上级页面没有传递城市，设置默认值
            city = new City();// 默认为空字符串
            city.setProvince("");
            city.setCity("");
            city.setDistrict("");

        } else {
            // 根据传入的城市给省份 地市赋显示值
            if (city.getProvince() != null&& !city.getProvince().equals("")) {
                tvs[0].setText(city.getProvince());
            }
            if (city.getCity() != null&& !city.getCity().equals("")) {
                tvs[1].setText(city.getCity());
            }
        }

        findViewById(R.id.scrollview).setVisibility(View.GONE);
        // Lists arrive later through hand; a message queued to hand is handled only after onCreate
        // returns, by which time adapter below exists.
        util = new CityUtils(CitySelect2Activity.this, hand);
        util.initProvince();
        tvs[1].setBackgroundColor(getResources().getColor(R.color.white));
        tvs[0].setBackgroundColor(getResources().getColor(R.color.lightgray2));
        lv_city = (ListView) findViewById(R.id.lv_city);
        regions = new ArrayList<MyRegion>();
        adapter = new CityAdapter(this);
        lv_city.setAdapter(adapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 设置点击监听 对listView进行
        lv_city.setOnItemClickListener(onItemClickListener);
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                long arg3) {
            // The tapped position indexes regions, which holds the same list as the adapter. The
            // province fields are reset and the city tab shows the 市 placeholder only when the
            // province changed; re-picking the same one keeps the earlier city. Either way the
            // city list for the province code is requested.
            if (current == PROVINCE) {// 返回的是省份
                // 判断上一个省份与当前的省份的值，如果相同，不改变地市区县，
                // 然后去市选择界面,查询市,更新地市选择边框

                String newProvince = regions.get(arg2).getName();

                /**
                 * 在选择省份后，给city赋默认值
                 */
                if (!newProvince.equals(city.getProvince())) {
                    city.setProvince(newProvince);
                    tvs[0].setText(regions.get(arg2).getName());
                    city.setRegionId(regions.get(arg2).getId());
                    city.setProvinceCode(regions.get(arg2).getId());
                    city.setCityCode("");
                    city.setDistrictCode("");
                    tvs[1].setText("市");
                }

                // Taps on the city list that arrives next go to the CITY branch.
                current = CITY;// 市 查询

                util.initCities(city.getProvinceCode());

                tvs[0].setBackgroundColor(getResources()
                        .getColor(R.color.white));
                tvs[1].setBackgroundColor(getResources().getColor(
                        R.color.lightgray2));

            } else if (current == CITY) {// 市返回监听

                // As with provinces, the city fields change only when a different city is tapped,
                // and the district code is then cleared.
                String newCity = regions.get(arg2).getName();
                if (!newCity.equals(city.getCity())) {
                    city.setCity(newCity);
                    tvs[1].setText(regions.get(arg2).getName());
                    city.setRegionId(regions.get(arg2).getId());
                    city.setCityCode(regions.get(arg2).getId());
                    city.setDistrictCode("");
                }
                // Only the city name goes to HospitalListActivity; onActivityResult matches
                // request code 1.
                Intent in = new Intent(CitySelect2Activity.this,
                        HospitalListActivity.class);
                in.putExtra("city", city.getCity());
                startActivityForResult(in, 1);

                System.out.println("-------结果-----------" + city.getProvince()
                        + city.getCity());

            }

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to RESULT_OK for request 1; a cancelled or empty result leaves the picker
        // open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    String hos = data.getStringExtra("hospital");
                    if (!StringUtils.isEmpty(hos)) {
                        // The hospital is added to the intent that launched this activity and
                        // returned as its result.
                        Intent intent = getIntent();
                        intent.putExtra("hospital", hos);
                        setResult(RESULT_OK, intent);
                        mActivity.finish();
                    }

                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the province tab has a case; a tap on the city tab does nothing.
        switch (v.getId()) {
            case R.id.rb_province:// 省份菜单
                // Reloads the province list and switches taps back to province picks.
                util.initProvince();
                current = PROVINCE;
                tvs[1].setBackgroundColor(getResources().getColor(R.color.white));
                tvs[0].setBackgroundColor(getResources().getColor(
                        R.color.lightgray2));
                break;
        }
    }

    class CityAdapter extends ArrayAdapter<MyRegion> {

        LayoutInflater inflater;

        public CityAdapter(Context con) {
            // Resource id 0 is passed because getView inflates its own row layout.
            super(con, 0);
            inflater = LayoutInflater.from(CitySelect2Activity.this);

        }

        @Override
        public View getView(int arg0, View v, ViewGroup arg2) {
            // Inflates a fresh item_city row on every call and shows only the region name.
            View view = inflater.inflate(R.layout.item_city, null);
            TextView tv_city = (TextView) view.findViewById(R.id.tv_city);
            tv_city.setText(getItem(arg0).getName());
            return view;
        }

        public void update() {
            notifyDataSetChanged();
        }
    }

}
