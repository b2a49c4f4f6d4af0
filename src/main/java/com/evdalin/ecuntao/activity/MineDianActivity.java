/*
 * Shows a paged list of shop entries in a pull-to-refresh list, with tab-style filter popups above
 * it. Every fetch goes through reqData, which works out the next page number, and requestData,
 * whose callback hands the rows to setAdapter and then resets the footer or refresh header. The
 * field mAction is shared by all three steps: it picks append versus replace, whether a progress
 * dialog shows, and which loading indicator is closed. It is set back to ACTION_LOAD after every
 * response. The footer view and mHasMore decide whether scrolling to the end may start another
 * fetch.
 */
package com.evdalin.ecuntao.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evdalin.ecuntao.MyApp;
import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.adapter.FirstItemAdapter;
import com.evdalin.ecuntao.adapter.StringAdapter;
import com.evdalin.ecuntao.bean.Bean_Shopin;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseShopin;
import com.evdalin.ecuntao.helper.RTPullListView;
import com.evdalin.ecuntao.helper.RTPullListView.OnRefreshListener;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.PageUtils;
import com.evdalin.ecuntao.util.UIHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MineDianActivity extends Activity implements
        OnClickListener {

    /**
     * Page size sent to the server and used to guess whether more rows exist: a page that comes
     * back with a multiple of six rows keeps the footer shown.
     */
    private static final int ROWS_PER_PAGE = 6;

    /**
     * Values for mAction. LOAD appends a page, REFRESH reloads from page one after a pull gesture,
     * and SEARCH reloads from page one after a filter choice with a progress dialog.
     */
    private static final int ACTION_LOAD = 1;
    private static final int ACTION_REFRESH = 2;
    private static final int ACTION_SEARCH = 3;

    public static final String TAG = "MineDianFragment";

    private Activity mActivity;
    private RTPullListView mListView;
    private View mMoreView;
    private ImageView loading_pic;
    /**
     * Frame animation taken from the footer's progress image; it runs only while a load-more
     * request is pending.
     */
    private AnimationDrawable animationDrawable_footer; // 加载更多的旋转

    private TitlebarHelper title;

    private TextView mTextView_LoadMore_Footer;
    private TextView mTextView_Loading_Footer;
    private PopupWindow mPopupWindow_meth;
    private PopupWindow mPopupWindow_price;
    private ListView mListView_sub;
    private ListView mListView_subStation;
    private TextView mTxt_Type, mTxt_Price, mTxt_Distance, gray_color;

    /**
     * Reused buffer for getLocationInWindow, filled with x then y before each popup is placed.
     */
    private int[] location = new int[2]; // 保存view的位置
    private List<Bean_Shopin> mList_shopin;

    /**
     * Cleared when a response holds fewer rows than a full page or none at all; canLoadMore also
     * requires it.
     */
    private boolean mHasMore = true;
    /**
     * Starts as ACTION_LOAD, so the first reqData from init runs as a load with no adapter yet.
     */
    private int mAction = 1;// default
    /**
     * Last page number requested, one-based.
     */
    private int page = 0;
    private String mType = "";
    /**
     * Indicator views under the tabs; the popup dismiss listeners hide them.
     */
    private TextView mTxt_lin1, mTxt_lin2, mTxt_lin3;
    private String mPrice1 = "", mPrice2 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_mine_dian);

        mActivity = this;
        init();
    }

    private void init() {
        // Set again here as well as in onCreate, so init works the same whichever path calls it.
        mActivity = this;

        mList_shopin = new ArrayList<Bean_Shopin>();

        title = new TitlebarHelper(mActivity);
        title.setTitle_LR("专享", "我要分享");
        title.setBack();
        findView();

        setListen();

        // The first request runs as ACTION_LOAD with no adapter, so it asks for page 1 and builds
        // the adapter in setAdapter.
        reqData();
    }

    private void findView() {
        mListView = (RTPullListView) findViewById(R.id.list_first);

        mTxt_Type = (TextView) findViewById(R.id.sub_lin);
        mTxt_Price = (TextView) findViewById(R.id.zujin);
        mTxt_Distance = (TextView) findViewById(R.id.meth);

        mTxt_lin1 = (TextView) findViewById(R.id.selector_lin1);
        mTxt_lin2 = (TextView) findViewById(R.id.selector_lin2);
        mTxt_lin3 = (TextView) findViewById(R.id.selector_lin3);

        // --------------FootView--------------
        mMoreView = mActivity.getLayoutInflater().inflate(
                R.layout.listview_load_more, null);
        mTextView_LoadMore_Footer = (TextView) mMoreView
                .findViewById(R.id.load_text);
        mTextView_Loading_Footer = (TextView) mMoreView
                .findViewById(R.id.loading_text);
        loading_pic = (ImageView) mMoreView.findViewById(R.id.load_progress);
        // The cast requires the load_progress image's background in the layout to be an
        // animation-list drawable.
        animationDrawable_footer = (AnimationDrawable) loading_pic
                .getBackground();

        // All three tabs start with the downward arrow; setRightPicSha swaps in the upward one
        // while a tab's popup is open.
        setRightPicXia(mTxt_Type);
        setRightPicXia(mTxt_Price);
        setRightPicXia(mTxt_Distance);
    }

    private void setListen() {
        mTxt_Type.setOnClickListener(this);
        mTxt_Price.setOnClickListener(this);
        mTxt_Distance.setOnClickListener(this);

        mListView.setSuperListViewListener(mListViewListener);
        // Tapping the footer and the list's loadMore callback both go through this listener, so
        // both share the canLoadMore guard against duplicate or pointless fetches.
        mTextView_LoadMore_Footer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (canLoadMore()) {
                    reqData();
                }
            }
        });
        mListView.setonRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Set before reqData so that it restarts from page 1 and setAdapter replaces the
                // adapter instead of appending.
                mAction = ACTION_REFRESH;
                reqData();
            }
        });
    }

    /**
     * Allows a fetch only when no pull-refresh is running, an adapter exists, the last page was
     * full and PageUtils.hasMore agrees with the current row count.
     */
    private boolean canLoadMore() {
        boolean ret = false;
        ListAdapter adapter = mListView.getAdapter();
        if (!mListView.isForRefresh() && adapter != null) {

            // The cast relies on ListView having wrapped the adapter in a HeaderViewListAdapter,
            // which it does once the list has a header or footer view.
            FirstItemAdapter Jadapter = (FirstItemAdapter) ((HeaderViewListAdapter) adapter)
                    .getWrappedAdapter();

            if ((mHasMore && PageUtils.hasMore(Jadapter, ROWS_PER_PAGE))) {
                ret = true;
            }
        }
        return ret;
    }

    private RTPullListView.SuperListViewListener mListViewListener = new RTPullListView.SuperListViewListener() {

        @Override
        public void upScroll() {

        }

        @Override
        public void loadMore() {
            // Simulates a footer tap so the scroll-triggered load reuses the same guard and
            // request path.
            mTextView_LoadMore_Footer.performClick();
        }

        @Override
        public void downScroll() {

        }
    };

    /**
     * Swaps the "load more" label for a spinning image and a loading label while a page is
     * fetched.
     */
    private void onLoadStart() {
        // footview

        mTextView_LoadMore_Footer.setVisibility(View.GONE);

        animationDrawable_footer.start();
        loading_pic.setVisibility(View.VISIBLE);
        mTextView_Loading_Footer.setVisibility(View.VISIBLE);
    }

    private void onLoadComplete() {
        mTextView_LoadMore_Footer.setVisibility(View.VISIBLE);
        // Guarded so that a completion with no matching onLoadStart, such as the very first load,
        // does not stop an animation that never started.
        if (animationDrawable_footer.isRunning()) {
            animationDrawable_footer.stop();
        }

        loading_pic.setVisibility(View.GONE);
        mTextView_Loading_Footer.setVisibility(View.GONE);
    }

    /**
     * Puts the arrow drawable to the right of the text. setBounds is needed because
     * setCompoundDrawables draws nothing without bounds; 30x5 dp is roughly 45x8 px at density
     * 1.5.
     */
    private void setRightPicXia(TextView view) {
        Drawable d = getResources().getDrawable(R.drawable.xia);
        d.setBounds(0, 0, dip2px(mActivity, 30), dip2px(mActivity, 5));
        view.setCompoundDrawables(null, null, d, null);
    }

    private void setRightPicSha(TextView view) {
        Drawable d = getResources().getDrawable(R.drawable.shang);
        d.setBounds(0, 0, dip2px(mActivity, 30), dip2px(mActivity, 5));
        view.setCompoundDrawables(null, null, d, null);
    }

    /**
     * Builds the request for the next page. Refresh, search and the first load leave pageFrom at 0
     * and ask for page 1; a later load takes the page count from PageUtils and adds one.
     */
    private void reqData() {
        ListAdapter adapter = mListView.getAdapter();

        int pageFrom = 0;

        if (mAction == ACTION_LOAD && adapter != null) {
            // 应该计算当前数据
            FirstItemAdapter Jadapter = (FirstItemAdapter) ((HeaderViewListAdapter) adapter)
                    .getWrappedAdapter();

            pageFrom = PageUtils.getPage(Jadapter, ROWS_PER_PAGE);
            // The footer spinner only starts for appends onto an existing list, because only then
            // is the footer attached.
            onLoadStart();
        }

        page = ++pageFrom;

        RequestBean req = new RequestBean();
        // Fields are sent as strings: a fixed "2", the one-based page number and the page size;
        // requestMyShopin fills in the rest of the request.
        req.value0 = ("2");
        req.value1 = page + "";
        req.value2 = ROWS_PER_PAGE + "";
        req.requestMyShopin();

        requestData(req);
    }

    private void requestData(RequestBean request) {
        Request req = new Request(mActivity);
        req.setHttpMethod("post");
        req.setProgressShow(false);
        // Only a filter search shows a blocking progress dialog; pull-refresh and load-more use
        // their own list indicators.
        if (mAction == ACTION_SEARCH) {
            req.setProgressShow(true);
        }
        req.load(request, new ICallback() {

            @Override
            public void callback(String msg) {
                // Rows are read from the static ResponseShopin.list_shopin after parse, not from
                // the returned object, so this assignment must come before any other parse
                // overwrites that field.
                ResponseShopin res = (ResponseShopin) ResponseShopin.parse(msg);
                if (res.isOk()) {
                    mList_shopin = ResponseShopin.list_shopin;
                    setAdapter();
                } else {
                    UIHelper.showToast(mActivity, res.msg);
                }

                // Closes whichever indicator this action opened. This must run before mAction is
                // reset below, or a refresh would never clear its header.
                if (mAction == ACTION_REFRESH || mAction == ACTION_SEARCH) {
                    mListView.onRefreshComplete();
                } else if (mAction == ACTION_LOAD) {
                    onLoadComplete();
                }
                // Every later fetch counts as a load-more unless a refresh or filter choice sets
                // mAction again first.
                mAction = ACTION_LOAD;

            }
        });
    }

    /**
     * Applies one response to the list according to mAction, then updates the footer and mHasMore.
     * Example: the first load returns 6 rows, 6 % 6 == 0, so the footer is added and mHasMore is
     * true. A later page of 4 rows gives 4 % 6 != 0, so the footer is removed and loading stops.
     */
    private void setAdapter() {

        View view_content = mActivity.getWindow().findViewById(
                android.R.id.content);
        // The list height is set to the content area's height minus a fixed 200 px, on every
        // response.
        int height = view_content.getHeight() - 200;
        ViewGroup.LayoutParams p = mListView.getLayoutParams();
        p.height = height;
        mListView.setLayoutParams(p);

        if (mList_shopin != null && mList_shopin.size() != 0) {
            // ------------------------------------------
            if (mAction == ACTION_REFRESH || mAction == ACTION_SEARCH) {
                /* 刷新或搜索 先把脚去掉，然后设置adapter ，同时判断是否需要加载脚 */
                mListView.removeFooterView(mMoreView);

                // The footer is removed first and only re-added for a full page. This way a reload
                // never leaves two footers or a stale footer under a short result.
                if (mList_shopin.size() % ROWS_PER_PAGE == 0) {
                    // 可能还有更多
                    mListView.addFooterView(mMoreView);
                    mHasMore = true;
                } else {
                    mHasMore = false;
                }

                FirstItemAdapter Jadapter = new FirstItemAdapter(mActivity,
                        mList_shopin);
                mListView.setAdapter(Jadapter);// 设置好adapter

            } else if (mAction == ACTION_LOAD) {

                ListAdapter adapter = mListView.getAdapter();

                if (mList_shopin.size() % ROWS_PER_PAGE == 0) {
                    // 可能还有更多
                    if (adapter == null) {
                        // first add footner
                        mListView.addFooterView(mMoreView);
                    }
                    mHasMore = true;
                } else {
                    // no more
                    if (adapter != null) {
                        mListView.removeFooterView(mMoreView);
                    }
                    mHasMore = false;
                }

                // With an adapter already present, the new page is appended to the rows already
                // shown and the list is told to redraw. Otherwise this first page builds the
                // adapter.
                if (adapter != null) {
                    FirstItemAdapter Jadapter = (FirstItemAdapter) ((HeaderViewListAdapter) adapter)
                            .getWrappedAdapter();

                    if (mAction == ACTION_LOAD) {
                        Jadapter.addAll(mList_shopin);
                    } else {
                        Jadapter.setList(mList_shopin);
                    }
                    Jadapter.notifyDataSetChanged();// 数据进行更改，就notify一下

                } else {
                    FirstItemAdapter Jadapter = new FirstItemAdapter(mActivity,
                            mList_shopin);
                    mListView.setAdapter(Jadapter);
                }
            }

            ListAdapter adapter1 = mListView.getAdapter();

            // The stored count comes from the wrapping adapter, so it includes any header and
            // footer views as well as the rows.
            MyApp.instance.save("sum_Item", adapter1.getCount());
        } else {
            // An empty or missing page ends paging: the footer goes away, and a refresh or search
            // clears the list so old results do not remain.
            mListView.removeFooterView(mMoreView);
            if (mAction == ACTION_REFRESH || mAction == ACTION_SEARCH) {
                mListView.setAdapter(new FirstItemAdapter(mActivity,
                        new ArrayList<Bean_Shopin>()));
            }
            mHasMore = false;// 所有的都没数据
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab marks itself selected and clears the other two, then opens its popup. The
        // distance tab only changes selection and its arrow.
        switch (v.getId()) {
        case R.id.sub_lin:
            mTxt_Type.setSelected(true);
            mTxt_Price.setSelected(false);
            mTxt_Distance.setSelected(false);
            // Without a network the type tab keeps its down arrow and shows a toast, but its popup
            // still opens.
            if (MyApp.instance.isNetworkConnected()) {
                setRightPicSha(mTxt_Type);
            }else{
                Toast.makeText(mActivity, "请检查您的网络！", Toast.LENGTH_SHORT).show();
            }
            setMethodPopView();

            break;
        case R.id.zujin:
            setRightPicSha(mTxt_Price);
            mTxt_Type.setSelected(false);
            mTxt_Price.setSelected(true);
            mTxt_Distance.setSelected(false);
            setPricePopView();

            break;
        case R.id.meth:
            setRightPicSha(mTxt_Distance);
            mTxt_Type.setSelected(false);
            mTxt_Price.setSelected(false);
            mTxt_Distance.setSelected(true);

            break;
        }
    }

    /**
     * Builds the type popup once, then reuses it. Each call shows it just below the type tab and
     * resets the dismiss listener.
     */
    public void setMethodPopView() {
        if (null == mPopupWindow_meth) {

            View view_content = mActivity.getWindow().findViewById(android.R.id.content);
            // The popup fills the content area minus twice the tab height, across the width stored
            // in MyApp.
            int height = view_content.getHeight() - mTxt_Type.getHeight() * 2;
            View contentView = LayoutInflater.from(mActivity).inflate(
                    R.layout.sub_select_search, null);
            mPopupWindow_meth = new PopupWindow(contentView,
                    MyApp.instance.mDv_width, height);
            mPopupWindow_meth.setTouchable(true);

            mPopupWindow_meth.setOutsideTouchable(false);
            // A non-null background lets the focusable popup close on the back key.
            mPopupWindow_meth.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow_meth.setFocusable(true);

            // These views are stored in fields that the price popup also writes, so after both
            // popups are built they point at whichever was built last.
            mListView_sub = (ListView) contentView.findViewById(R.id.sub_lin);
            gray_color = (TextView) contentView.findViewById(R.id.gray_color);

            gray_color.getBackground().setAlpha(100);

            mListView_subStation = (ListView) contentView
                    .findViewById(R.id.sub_station);
            mListView_subStation.setVisibility(View.GONE);

            final List<String> sub_list = new ArrayList<String>();
            sub_list.add("LEZI");
            sub_list.add("BANGBANG");
            sub_list.add("全部");

            StringAdapter adapter = new StringAdapter(mActivity, sub_list);

            mListView_sub.setAdapter(adapter);

            mListView_sub
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                View view, int position, long id) {
                            mTxt_Type.setText(sub_list.get(position));

                            mPopupWindow_meth.dismiss();
                            mType = sub_list.get(position);
                            // Position 2 is the "all" entry, which clears the type filter instead
                            // of storing its label.
                            if(position == 2){
                                mType = "";
                            }
                            // Selecting an entry restarts from page 1 as a search, with a progress
                            // dialog, replacing the current rows.
                            mAction = ACTION_SEARCH ;
                            reqData();
                        }

                    });
            mPopupWindow_meth.update();
            // Taps on the popup's own background, outside the list rows, close it.
            contentView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mPopupWindow_meth.isShowing()) {
                        mPopupWindow_meth.dismiss();
                    }
                }
            });
        }

        // The tab's position in the window is read on every show, so the popup follows the tab if
        // the layout has moved.
        mTxt_Type.getLocationInWindow(location); // 必须要设置 否则 不会正确显示popwindow
        mPopupWindow_meth.setAnimationStyle(R.style.TypeSelAnimationFade);

        mPopupWindow_meth.showAtLocation(mActivity.getWindow().getDecorView(),
                Gravity.NO_GRAVITY, location[0], location[1]
                        + mTxt_Type.getHeight());
        mPopupWindow_meth
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    // Closing the popup in any way puts the type tab back to unselected, with a
                    // down arrow and a hidden indicator.
                    @Override
                    public void onDismiss() {
                        mTxt_Type.setSelected(false);
                        mTxt_lin1.setVisibility(View.INVISIBLE);
                        setRightPicXia(mTxt_Type);

                    }
                });
    }

    /**
     * Builds the price-range popup the same way as the type popup, sharing the same layout and
     * field references. It is placed under the type tab, not under the price tab.
     */
    public void setPricePopView() {
        if (null == mPopupWindow_price) {

            View view_content = mActivity.getWindow().findViewById(
                    android.R.id.content);
            int height = view_content.getHeight() - mTxt_Type.getHeight() * 2;
            View contentView = LayoutInflater.from(mActivity).inflate(
                    R.layout.sub_select_search, null);
            mPopupWindow_price = new PopupWindow(contentView,
                    MyApp.instance.mDv_width, height);
            mPopupWindow_price.setTouchable(true);

            mPopupWindow_price.setOutsideTouchable(false);
            mPopupWindow_price.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow_price.setFocusable(true);

            mListView_sub = (ListView) contentView.findViewById(R.id.sub_lin);
            gray_color = (TextView) contentView.findViewById(R.id.gray_color);

            gray_color.getBackground().setAlpha(100);

            mListView_subStation = (ListView) contentView
                    .findViewById(R.id.sub_station);
            mListView_subStation.setVisibility(View.GONE);

            final List<String> sub_list = new ArrayList<String>();
            sub_list.add("0 - 100");
            sub_list.add("100 - 300");
            sub_list.add("300 - 800");
            sub_list.add("800以上");

            StringAdapter adapter = new StringAdapter(mActivity, sub_list);

            mListView_sub.setAdapter(adapter);

            mListView_sub
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                View view, int position, long id) {
                            mTxt_Price.setText(sub_list.get(position));

                            mPopupWindow_price.dismiss();
                            // Each entry maps to a lower and upper price string. The last entry,
                            // "800以上", uses 100000 as its upper bound.
                            if (position == 0) {
                                mPrice1 = "0";
                                mPrice2 = "100";
                            }
                            if (position == 1) {
                                mPrice1 = "100";
                                mPrice2 = "300";
                            }
                            if (position == 2) {
                                mPrice1 = "300";
                                mPrice2 = "800";
                            }
                            if (position == 3) {
                                mPrice1 = "800";
                                mPrice2 = "100000";
                            }
                            // Like the type filter, a price choice reloads from page 1 as a
                            // search.
                            mAction = ACTION_SEARCH;
                            reqData();
                        }

                    });
            mPopupWindow_price.update();
            contentView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mPopupWindow_price.isShowing()) {
                        mPopupWindow_price.dismiss();
                    }
                }
            });
        }

        mTxt_Type.getLocationInWindow(location); // 必须要设置 否则 不会正确显示popwindow
        mPopupWindow_price.setAnimationStyle(R.style.TypeSelAnimationFade);

        mPopupWindow_price.showAtLocation(mActivity.getWindow().getDecorView(),
                Gravity.NO_GRAVITY, location[0], location[1]
                        + mTxt_Type.getHeight());
        mPopupWindow_price
                .setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {

                        // On dismiss, only the price tab's selection, indicator and arrow are
                        // reset.
                        mTxt_Price.setSelected(false);
                        mTxt_lin2.setVisibility(View.INVISIBLE);
                        setRightPicXia(mTxt_Price);

                    }
                });
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dip2px(Context context, float dpValue) {
        // Rounds to the nearest pixel by adding 0.5 before truncating; for example, 5 dp at
        // density 1.5 gives 7.5 + 0.5, which becomes 8 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        // Inverse of dip2px with the same rounding; 45 px at density 1.5 gives 30 + 0.5, which
        // becomes 30 dp.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and session resume are paired with the page end and pause in onPause, so the
        // time spent on this screen is counted under "SplashScreen".
        MobclickAgent.onPageStart("SplashScreen"); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        // Must match the page name given in onResume for the time on this page to be recorded.
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
    }

}
