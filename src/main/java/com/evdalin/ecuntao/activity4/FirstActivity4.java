/*
 * Shows a home feed of posts with an optional auto-scrolling banner header and five category
 * buttons, loaded page by page from the server. Startup and pull-to-refresh first request the
 * banner. Its callback either builds the header through the handler (what 3) or attaches the
 * adapter directly, and both paths then request page 1 of the list. Each list response goes to the
 * handler with the loadType captured when the request was sent, which decides whether the page
 * replaces or extends the adapter's data. The person button routes to the person centre or to
 * login.
 */
package com.evdalin.ecuntao.activity4;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evdalin.ecuntao.MyApp;
import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.activity.LoginActivity2;
import com.evdalin.ecuntao.activity2.PersonCenterActivity;
import com.evdalin.ecuntao.adapter3.TieziAdapter;
import com.evdalin.ecuntao.bean.Bean_Doc;
import com.evdalin.ecuntao.bean.Bean_User;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseObject;
import com.evdalin.ecuntao.bean2.BeanTiezi;
import com.evdalin.ecuntao.bean2.FirstBanner;
import com.evdalin.ecuntao.common.Constant;
import com.evdalin.ecuntao.db.UserManager;
import com.evdalin.ecuntao.helper.RefreshLayout;
import com.evdalin.ecuntao.net.GsonParser;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.PageUtils;
import com.evdalin.ecuntao.util.StringUtils;
import com.evdalin.ecuntao.util.UIHelper;
import com.widget.recycle.banner.AutoScrollViewPager;
import com.widget.recycle.banner.DisplayUtil;
import com.widget.recycle.banner.EventClick;
import com.widget.recycle.banner.ImagePagerAdapter;
import com.widget.recycle.banner.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the click listener for the five category buttons in the header view.
 */
public class FirstActivity4 extends Activity implements
        View.OnClickListener {

    /**
     * Page number, starting at 1, sent as value4 of the list request; reset to 1 on category
     * change or refresh and advanced by load-more.
     */
    private int currentpage = 1;

    /**
     * Banner position that a banner click opens; kept in step with the selected page by
     * MyOnPageChangeListener and reset to 0 when the header is rebuilt.
     */
    private int index;

    private LinearLayout left_person;
    private TextView title_right_tvt;
    /**
     * One map per banner with keys title, id, logo and url, read by the pager adapter, the dots
     * and the click handler.
     */
    private ArrayList<HashMap<String, String>> arrayList = new ArrayList();
    private List<FirstBanner.DataBean> bannerlist;

    RefreshLayout refreshLayout;
    ListView mListView;
    private LinearLayout btn_zixun;
    private LinearLayout btn_yian;
    private LinearLayout btn_xueyuan;
    private LinearLayout btn_zhuanrang;
    private LinearLayout btn_shenghuo;
    private AutoScrollViewPager viewPager;
    private LinearLayout mainLayout;
    private int oldPosition;
    private TieziAdapter adapter;
    private List<BeanTiezi.DataBean.TieBean> mList = new ArrayList<>();
    private View HeadView;
    /**
     * Category filter sent as value0; empty means no filter, as set by the first button and by
     * refresh.
     */
    private String mSubType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first2);
        init();
    }

    private void init() {
        // Copies the current user's userPassword into the stored value "user_sid" only when a user
        // exists and the value is non-empty.
        if (MyApp.instance.mUser != null && !TextUtils.isEmpty(MyApp.instance.mUser.userPassword)) {
            MyApp.instance.save("user_sid", MyApp.instance.mUser.userPassword);
        }


        findView();
        initEvent();
        // The adapter is created here but attached to the list only once the banner response
        // arrives, either in addHeader or directly when there are no banners.
        adapter = new TieziAdapter(FirstActivity4.this, 0);
        getBannerData();
    }

    private void findView() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refresh_layout);
        mListView = (ListView) findViewById(R.id.list_view);
        // The banner pager and category buttons live in this inflated header, not in the activity
        // layout, so they are looked up on HeadView.
        HeadView = View.inflate(this, R.layout.viewpage, null);
        viewPager = (AutoScrollViewPager) HeadView.findViewById(R.id.viewPager);
        left_person = (LinearLayout) findViewById(R.id.left_person);
        title_right_tvt = (TextView) findViewById(R.id.title_right_tvt);
        btn_zixun = (LinearLayout) HeadView.findViewById(R.id.btn_zixun);
        btn_yian = (LinearLayout) HeadView.findViewById(R.id.btn_yian);
        btn_xueyuan = (LinearLayout) HeadView.findViewById(R.id.btn_xueyuan);
        btn_zhuanrang = (LinearLayout) HeadView.findViewById(R.id.btn_zhuanrang);
        btn_shenghuo = (LinearLayout) HeadView.findViewById(R.id.btn_shenghuo);

        btn_zixun.setOnClickListener(this);
        btn_yian.setOnClickListener(this);
        btn_xueyuan.setOnClickListener(this);
        btn_zhuanrang.setOnClickListener(this);
        btn_shenghuo.setOnClickListener(this);

        left_person.setOnClickListener(this);

        title_right_tvt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 跳转新的activity
                Intent intent = new Intent(FirstActivity4.this, SelectTieActivity.class);
                startActivity(intent);
            }
        });
        // This listener replaces the one set to this activity above, so taps on left_person run
        // here and never reach onClick(View).
        left_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Not logged in or no doc leads to autoLogin; logged in with authType from 2 to
                // 100 inclusive resets doc to a new Bean_Doc and opens the person centre; any
                // other authType also leads to autoLogin.
                if (!MyApp.hasLogined() || MyApp.instance.mUser.doc == null) {
                    autoLogin();
                } else if (MyApp.instance.mUser.authType >= 2 && MyApp.instance.mUser.authType <= 100) {
                    MyApp.instance.mUser.doc = new Bean_Doc();
                    // 跳转新的activity
                    Intent intent = new Intent(FirstActivity4.this, PersonCenterActivity.class);
                    startActivity(intent);
                } else {
                    autoLogin();
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The chosen button sets the category, then the list reloads from page 1 with loadType 1
        // so the result replaces the adapter's data.
        switch (v.getId()) {
            case R.id.btn_zixun:
                mSubType = "";
                break;
            case R.id.btn_yian:
                mSubType = "记录";
                break;
            case R.id.btn_xueyuan:
                mSubType = "科技";
                break;
            case R.id.btn_zhuanrang:
                mSubType = "共赢";
                break;
            case R.id.btn_shenghuo:
                mSubType = "生活";
                break;
        }
        loadType = 1;
        currentpage = 1;
        getListData();
        refreshLayout.setRefreshing(false);
    }

    private void initEvent() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //模拟刷新请求
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mListView.removeHeaderView(HeadView);
                        mSubType = "";
                        loadType = 1;
                        currentpage = 1;
                        getBannerData();
                        refreshLayout.setRefreshing(false);
                    }
                }, 1500);
            }
        });
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                //模拟加载更多请求
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // loadType 2 makes the next list response append to the adapter.
                        loadType = 2;
                        if (null != adapter) {
                            // The page to continue from is computed by PageUtils.getPage from the
                            // adapter and 10, then incremented by one.
                            currentpage = PageUtils.getPage(adapter, 10);
                        }
                        currentpage = currentpage + 1;
                        getListData();
                        refreshLayout.setLoading(false);
                    }
                }, 1500);
            }
        });

    }

    private void getListData() {
        RequestBean req = new RequestBean();
        req.value0 = mSubType;
        req.value1 = "";
        // The page number goes as a string; value1 is always sent empty.
        req.value4 = currentpage + "";
        req.requestTies();
        requestData(req, "list");
    }

    private void getBannerData() {
        RequestBean req = new RequestBean();
        req.requestBanner();
        requestData(req, "banner");
    }

    private void requestData(RequestBean request, final String flag) {
        Request requestObj = new Request(this);
        requestObj.setHttpMethod("post");
        requestObj.setProgressShow(false);
        // loadType is read when the request is sent, so a later change of loadType does not alter
        // how this response is applied.
        final int type = loadType;
        requestObj.load(request, new ICallback() {
            @Override
            public void callback(String result) {
                Log.e("FirstActivity：Result>>", result);
                ResponseObject res = ResponseObject.parse(result);
                // On a failed response the server message is shown as a toast and the list and
                // header stay as they were.
                if (res.isOk()) {
                    if (flag.equals("banner")) {
                        FirstBanner banner = GsonParser.get(result, FirstBanner.class);
                        bannerlist = banner.getData();
                        // With banners, building the header and loading the list are posted to the
                        // handler as what 3; with none, the adapter is attached without a header
                        // and the list is requested directly.
                        if (bannerlist != null && bannerlist.size() > 0) {
                            handler.sendEmptyMessage(3);
                        } else {
                            mListView.setAdapter(adapter);
                            getListData();
                        }
                    } else {
                        BeanTiezi tiezi = GsonParser.get(result, BeanTiezi.class);
                        // Holds only the page just received. It is passed to the handler in
                        // msg.obj with the loadType taken when the request was sent.
                        mList = tiezi.getData().getData();
                        handler.obtainMessage(type, mList).sendToTarget();
                    }
                } else {
                    UIHelper.showToast(FirstActivity4.this, res.msg);
                }
            }
        });
    }

    /**
     * Starts at 0, so a list load before any button, refresh or load-more is handled by case 0 and
     * appended.
     */
    private int loadType = 0;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            @SuppressWarnings("unchecked")
            List<BeanTiezi.DataBean.TieBean> list = (List<BeanTiezi.DataBean.TieBean>) msg.obj;
            // For list pages msg.what is the loadType: 0 and 2 append the page, 1 replaces the
            // data with it; 3 carries no list and builds the banner header.
            switch (msg.what) {
                case 0:
                    adapter.appendToList(list);
                    break;
                case 1:
                    adapter.updateData(list);
                    break;
                case 2:
                    adapter.appendToList(list);
                    break;
                case 3:
                    addHeader();
                    break;
            }
        }
    };

    private void addHeader() {
        // A new list is built each time, dropping the maps of an earlier header; title is always
        // empty and id is the product id as text.
        arrayList = new ArrayList();
        if (bannerlist != null && bannerlist.size() > 0) {
            for (int i = 0; i < bannerlist.size(); i++) {
                HashMap<String, String> hashMap1 = new HashMap<String, String>();
                hashMap1.put("title", "");
                hashMap1.put("id", bannerlist.get(i).getProductId() + "");
                hashMap1.put("logo", bannerlist.get(i).getImg());
                Log.e("Imag::", bannerlist.get(i).getImg());
                hashMap1.put("url", bannerlist.get(i).getUrl());
                arrayList.add(hashMap1);
            }
        }
        mainLayout = (LinearLayout) HeadView.findViewById(R.id.mainlayout);
        // Highlight and click target restart at the first banner, matching setCurrentItem(0)
        // below.
        oldPosition = 0;
        index = 0;
        initDots();
        viewPager.setAdapter(new ImagePagerAdapter(this, arrayList, new EventClick() {
            @Override
            public void eventClick() {
                // Opens the banner at index, the page last selected; an empty id or "0" makes the
                // click do nothing.
                String id = arrayList.get(index).get("id");
                String url = arrayList.get(index).get("url");

                if (!TextUtils.isEmpty(id) && !id.equals("0")) {
                    Intent intent = new Intent(FirstActivity4.this, DetailJiao4Activity.class);
                    intent.putExtra("jiao_id", id);
                    intent.putExtra("jiao_url", url);
                    startActivity(intent);
                }
            }
        }).setInfiniteLoop(true));
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // Pages advance every 5000 ms; infinite looping lets positions run past the banner count,
        // which onPageSelected folds back with a modulo.
        viewPager.setInterval(5000);
        viewPager.startAutoScroll();
        viewPager.setCurrentItem(0);


        // The header is added before setAdapter, the order older ListView versions require, and
        // only then is the list requested so its first page lands under the header.
        mListView.addHeaderView(HeadView);
        mListView.setAdapter(adapter);
        getListData();
    }

    private void initDots() {
        // Refresh rebuilds the header, so old dots are cleared before one dot per banner is added,
        // the first drawn with heiquan and the rest with dot_normal.
        if (mainLayout.getChildCount() > 0) {
            Log.e("FirstAcvitity", "111");
            mainLayout.removeAllViews();
        }
        Log.e("FirstAcvitity", "222" + arrayList.size());
        for (int i = 0; i < arrayList.size(); i++) {
            if (i == 0) {
                mainLayout.addView(setDaoHangText(R.drawable.heiquan));
            } else {
                mainLayout.addView(setDaoHangText(R.drawable.dot_normal));
            }
        }
    }

    private View setDaoHangText(int id) {
        View text = new View(this);
        // Each dot is an 8 dp square; the margins of 5 are raw pixels, not dp.
        LinearLayout.LayoutParams Viewpar = new LinearLayout.LayoutParams(DisplayUtil.dip2px(this, 8),
                DisplayUtil.dip2px(this, 8));
        Viewpar.setMargins(5, 5, 5, 5);
        text.setLayoutParams(Viewpar);
        text.setBackgroundResource(id);
        return text;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Auto-scroll stops while the activity is not in front and restarts in onResume.
        viewPager.stopAutoScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        viewPager.startAutoScroll();
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Example with 3 banners: position 7 gives 7 % 3 = 1, so the old dot returns to
            // dot_normal and dot 1 gets dot_focused.
            mainLayout.getChildAt(oldPosition).setBackgroundResource(R.drawable.dot_normal);
            mainLayout.getChildAt(position % ListUtils.getSize(arrayList)).setBackgroundResource(R.drawable.dot_focused);
            oldPosition = (position % ListUtils.getSize(arrayList));
            // banner clicks open the item currently shown
            index = oldPosition;

        }
    }

    private void autoLogin() {
        // Defaults treat the app as first opened, so without preferences the login screen opens.
        Boolean isFirstOpen = true;
        Boolean isLoginOut = false;
        // Preferences are read only when they exist and the key constant is non-empty; the
        // logged-out flag uses the literal key "isLoginOut".
        if (MyApp.instance.mPreference != null && !StringUtils.isEmpty(Constant.KAY_ISFIRST_OPEN)) {
            isFirstOpen = MyApp.instance.mPreference.getBoolean(Constant.KAY_ISFIRST_OPEN, true);
            isLoginOut = MyApp.instance.mPreference.getBoolean("isLoginOut", false);
        }

        if (isFirstOpen || isLoginOut) {
            Intent intent = new Intent(this, LoginActivity2.class);
            startActivityForResult(intent, 9);
        } else {
            UserManager manager = UserManager.getUserManager(this);
            List<Bean_User> mList = manager.selectAllUser();
            System.out.println("-----mList-----" + mList.size());
            // With one or two stored users the first is taken, with three or more the last, e.g. 4
            // users gives index 3; no users falls back to login with request code 9.
            if (mList.size() > 0) {
                if (mList.size() <= 2) {
                    MyApp.instance.mUser = mList.get(0);
                } else {
                    MyApp.instance.mUser = mList.get(mList.size() - 1);
                }

                Intent intent2 = new Intent(this, PersonCenterActivity.class);
                startActivity(intent2);
            } else {
                Intent intent = new Intent(this, LoginActivity2.class);
                startActivityForResult(intent, 9);
            }

        }
    }
}
