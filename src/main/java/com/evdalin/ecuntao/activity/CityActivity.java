/*
 * Lets the user pick a city and stores it under "city_handle" before finishing with RESULT_OK. The
 * city is either the GPS-detected one in MyApp.instance.city_Gps or one from a grid loaded from
 * the server. init wires the views, sets up the title bar and starts the city request. requestHttp
 * fills the grid on success or finishes on failure, and an extra "全国" entry is appended after the
 * server cities.
 */
package com.evdalin.ecuntao.activity;

import android.app.Activity;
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
import com.evdalin.ecuntao.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CityActivity extends Activity
{
    private Activity         mActivity;

    private TitlebarHelper   titleHelper;

    private GridView         gridview_city;
    private LinearLayout     lin_city;
    private TextView         mTvt_city;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Initializes the Baidu map SDK with the application context before setContentView
        // inflates the layout.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_map);
        mActivity = this;
        init();
    }

    private void init()
    {
        findView();
        setHead();
        reqCity();
    }

    private void findView()
    {
        mTvt_city = (TextView) findViewById(R.id.tvt_city);
        gridview_city = (GridView) findViewById(R.id.gridview_city);
        lin_city = (LinearLayout) findViewById(R.id.lin_city);
        mTvt_city.setText(MyApp.instance.city_Gps);
        // With no GPS city the row is hidden; the click check below still guards against an empty
        // value.
        if (StringUtils.isEmpty(MyApp.instance.city_Gps)) lin_city.setVisibility(View.GONE);
        lin_city.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                if (!StringUtils.isEmpty(MyApp.instance.city_Gps))
                {
                    // Like a grid choice, this path returns RESULT_OK after "city_handle" is saved.
                    MyApp.instance.save("city_handle", MyApp.instance.city_Gps);
                    mActivity.setResult(RESULT_OK, getIntent());
                    mActivity.finish();
                }
            }
        });
    }

    private void setHead()
    {
        titleHelper = new TitlebarHelper(mActivity);
        titleHelper.setTitle_Left("城市选择");
        titleHelper.setBack();
    }

    // ---------------data_service-----------------
    private void reqCity()
    {
        RequestBean req = new RequestBean();
        req.requestCity();
        requestHttp(req);
    }

    private void requestHttp(RequestBean req)
    {
        Request request = new Request(mActivity);
        request.setHttpMethod("post");
        request.setProgressShow(true);
        // Title and message of the progress dialog shown while the request runs.
        request.setProgressDialogText("提交后台", "正在提交数据");
        request.load(req, new ICallback()
        {
            public void callback(String result)
            {
                ResponseCity res = (ResponseCity) ResponseCity.parse(result);
                if (res.isOk())
                {
                    // The grid is filled from the static list that ResponseCity.parse populated.
                    setAdapter(ResponseCity.mCity_list);
                }
                else
                {
                    Toast.makeText(mActivity, "城市列表获取失败：" + res.msg, Toast.LENGTH_SHORT).show();
                    // Finishes without setResult, so the caller receives RESULT_CANCELED and no
                    // city is saved.
                    mActivity.finish();
                }
            }
        });
    }

    // ------------------------gridview-----------------
    private void setAdapter(final List<String> list)
    {
        // Appends to the passed list itself, so the server's static list also gains "全国" as its
        // last entry.
        list.add("全国");
        CityItemAdapter adapter = new CityItemAdapter(mActivity, list);
        gridview_city.setAdapter(adapter);
        gridview_city.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id)
            {
                // Saves the tapped entry by its grid position; for example, tapping the last cell
                // saves "全国".
                MyApp.instance.save("city_handle", list.get(position));
                mActivity.setResult(RESULT_OK, getIntent());
                mActivity.finish();
            }
        });
    }

    public void onResume()
    {
        super.onResume();
        // Umeng page and session tracking, paired with the calls in onPause.
        MobclickAgent.onPageStart("SplashScreen");
        MobclickAgent.onResume(this);
    }

    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
    }

}
