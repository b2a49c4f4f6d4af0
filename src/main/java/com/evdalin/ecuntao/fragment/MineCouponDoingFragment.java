/*
 * Lists in-progress coupons for the hosting MineCouponListActivity, six per page, in an
 * RTPullListView with pull-to-refresh and a load-more footer. reqData picks the page and builds a
 * RequestBean with the activity's couponIdString, and requestData posts it. mAction records
 * whether the call is a refresh or a load-more, and setAdapter uses it to replace or append rows
 * and to decide whether the footer stays. mRequestSeq numbers the requests so a reply to an older
 * one only stops its spinner. The first load is a refresh started from onCreateView, and the host
 * must be MineCouponListActivity because its fields are read through a cast.
 */
package com.evdalin.ecuntao.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.evdalin.ecuntao.MyApp;
import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.activity2.MineCouponListActivity;
import com.evdalin.ecuntao.adapter.CouponDoingItemAdapter;
import com.evdalin.ecuntao.adapter.MyDan_finish_ItemAdapter;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean2.BeanCouponDoing;
import com.evdalin.ecuntao.bean2.ResponseCouponDoing;
import com.evdalin.ecuntao.helper.RTPullListView;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.PageUtils;
import com.evdalin.ecuntao.util.UIHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/***
 * 进行中的优惠券fragment
 *
 */
@SuppressLint("NewApi")
public class MineCouponDoingFragment extends Fragment implements IRefresh {
    public static final String TAG = "MineDanFragment";
    private View fragView;
    private Activity mActivity;
    private RTPullListView mListView_dan;
    /**
     * Page size; it is also sent as the literal "6" in reqData, and a returned page whose row
     * count is a multiple of it is taken to mean more rows may follow.
     */
    private static final int ROWS_PER_PAGE = 6;
    /**
     * Footer view holding the load-more text and the loading animation; it is added to and removed
     * from the list as mHasMore changes.
     */
    private View mMoreView;
    private TextView mTextView_LoadMore_Footer;
    private TextView mTextView_Loading_Footer;
    private AnimationDrawable animationDrawable_footer;
    private ImageView loading_pic;
    private List<BeanCouponDoing.DataEntity> mList_dan;
    /**
     * Chooses which adapter type canLoadMore expects: "1" means MyDan_finish_ItemAdapter, anything
     * else CouponDoingItemAdapter.
     */
    private String type = "0";
    private static final int ACTION_LOAD = 1;
    private static final int ACTION_REFRESH = 2;
    private static final int ACTION_SEARCH = 3;


    /**
     * Set to false once a page comes back short or empty; canLoadMore then blocks further loads
     * until a refresh with a full page sets it again.
     */
    private boolean mHasMore = true;
    /**
     * Kind of the request in flight. requestData and setAdapter read it, and it is set back to
     * ACTION_LOAD after each current reply, so only a refresh or search has to set it before
     * calling reqData.
     */
    private int mAction = ACTION_LOAD;
    private int page = 0;
    /**
     * Number of the latest request sent; a reply whose captured number differs from it is
     * outdated.
     */
    private int mRequestSeq = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters from the root element are not applied.
        fragView = inflater.inflate(R.layout.fragment_mine_coupon_doing, null);
        init();
        return fragView;
    }

    private void init() {
        mActivity = getActivity();
        mList_dan = new ArrayList<BeanCouponDoing.DataEntity>();
        findView();
        // The first fetch is a refresh, so page 1 is asked for and setAdapter builds a new
        // adapter.
        mAction = ACTION_REFRESH;
        System.out.println("-----MineCouponDoingFragment---:");
        reqData();
    }

    private void findView() {
        mListView_dan = (RTPullListView) fragView.findViewById(R.id.list_dan);
        // The footer is inflated here but only attached in setAdapter when a page comes back full.
        mMoreView = mActivity.getLayoutInflater().inflate(R.layout.listview_load_more, null);
        mTextView_LoadMore_Footer = (TextView) mMoreView.findViewById(R.id.load_text);
        mTextView_Loading_Footer = (TextView) mMoreView.findViewById(R.id.loading_text);
        loading_pic = (ImageView) mMoreView.findViewById(R.id.load_progress);
        // The loading image's background must be an AnimationDrawable, or this cast fails.
        animationDrawable_footer = (AnimationDrawable) loading_pic.getBackground();

        mListView_dan.setSuperListViewListener(mListViewListener);

        // A tap on the footer text and the list's own loadMore callback both end here, so
        // canLoadMore guards both.
        mTextView_LoadMore_Footer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (canLoadMore()) {
                    reqData();
                }
            }
        });
        // Pulling down always asks for page 1 again and replaces the adapter.
        mListView_dan.setonRefreshListener(new RTPullListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                mAction = ACTION_REFRESH;
                reqData();
            }
        });
    }

    private RTPullListView.SuperListViewListener mListViewListener = new RTPullListView.SuperListViewListener() {

        @Override
        public void upScroll() {

        }

        @Override
        public void downScroll() {

        }

        @Override
        public void loadMore() {
            // Reuses the footer's click path so loads started by scrolling go through the same
            // checks.
            mTextView_LoadMore_Footer.performClick();

        }
    };


    /**
     * True only when the list is not mid-refresh, an adapter is set, mHasMore holds and
     * PageUtils.hasMore agrees for the data adapter, which is reached by casting the list's
     * adapter to HeaderViewListAdapter and unwrapping it.
     */
    private boolean canLoadMore() {
        boolean flog = false;
        ListAdapter adapter = mListView_dan.getAdapter();
        if (!mListView_dan.isForRefresh()) {
            if (type.equals("1")) {
                if (adapter != null) {
                    MyDan_finish_ItemAdapter Jadapter = (MyDan_finish_ItemAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter();
                    if (mHasMore && PageUtils.hasMore(Jadapter, ROWS_PER_PAGE)) {
                        flog = true;
                    }
                }
            } else {
                if (adapter != null) {
                    CouponDoingItemAdapter Jadapter = (CouponDoingItemAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter();
                    if (mHasMore && PageUtils.hasMore(Jadapter, ROWS_PER_PAGE)) {
                        flog = true;
                    }
                }

            }
        }
        return flog;
    }

    /**
     * Swaps the footer's load-more text for the animated loading state; onLoadComplete undoes it.
     */
    private void onLoadStart() {
        mTextView_LoadMore_Footer.setVisibility(View.GONE);
        animationDrawable_footer.start();
        loading_pic.setVisibility(View.VISIBLE);
        mTextView_Loading_Footer.setVisibility(View.VISIBLE);

    }

    private void onLoadComplete() {
        mTextView_LoadMore_Footer.setVisibility(View.VISIBLE);
        if (animationDrawable_footer.isRunning()) {
            animationDrawable_footer.stop();
        }
        loading_pic.setVisibility(View.GONE);
        mTextView_Loading_Footer.setVisibility(View.GONE);
    }

    /**
     * A refresh always asks for page 1. A load-more asks for the page after the one
     * PageUtils.getPage gives for the rows already in the adapter, and shows the footer spinner.
     */
    private void reqData() {
        ListAdapter adapter = mListView_dan.getAdapter();
        int pageIndex = 0;

        if (mAction == ACTION_LOAD && adapter != null) {
            CouponDoingItemAdapter Jadapter = (CouponDoingItemAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            pageIndex = PageUtils.getPage(Jadapter, ROWS_PER_PAGE);
            UIHelper.printLog("--------" + Jadapter.getCount() + "**" + pageIndex);
            onLoadStart();
        }
        pageIndex++;
        page = pageIndex;

        RequestBean req = new RequestBean();
        // Here value0 is the page and value1 the page size, with the coupon id string from the
        // hosting activity in value2.
        req.value0 = page + "";
        req.value1 = "6";

        req.value2 =  ((MineCouponListActivity) getActivity()).couponIdString;
        req.requestNouseCupons();
        System.out.println("-----MineCouponDoingFragment---:");
        requestData(req);
    }

    private void requestData(RequestBean request) {
        Request requestObj = new Request(mActivity);
        requestObj.setHttpMethod("post");
        requestObj.setProgressShow(true);
        // Action and sequence number are captured now, because mAction and mRequestSeq can change
        // before the reply arrives.
        final int action = mAction;
        final int seq = ++mRequestSeq;
        requestObj.load(request, new ICallback() {
            @Override
            public void callback(String result) {
                System.out.print("-----MineCouponDoingFragment---:" + result);
                // A reply to an older request only stops the indicator for the action it was sent
                // with and leaves the list alone. Example: a load-more is sent as seq 4 and then a
                // refresh as seq 5; when reply 4 arrives mRequestSeq is 5, so only the footer
                // spinner is stopped.
                if (seq != mRequestSeq) {
                    if (action == ACTION_LOAD) {
                        onLoadComplete();
                    } else {
                        mListView_dan.onRefreshComplete();
                    }
                    return;
                }
                // The rows are read from the static bean field of ResponseCouponDoing, not from
                // res.
                ResponseCouponDoing res = (ResponseCouponDoing) ResponseCouponDoing.parse(result);
                if (res.isOk()) {
                    mList_dan = ResponseCouponDoing.bean.getData();
                    if (mList_dan.size() > 0) {
                        mListView_dan.setVisibility(View.VISIBLE);
                        setAdapter();
                    } else {
                        // An empty first page hides the list; an empty later page only removes the
                        // footer and stops further loads.
                        if (mAction != ACTION_LOAD) {
                            mListView_dan.setVisibility(View.GONE);
                        } else {
                            mListView_dan.removeFooterView(mMoreView);
                            mHasMore = false;
                        }
                    }
                } else {
                    UIHelper.showToast(mActivity, res.msg);
                }
                // The indicator for the current action is stopped even when the server reported an
                // error.
                if (mAction == ACTION_REFRESH || mAction == ACTION_SEARCH) {
                    mListView_dan.onRefreshComplete();
                } else if (mAction == ACTION_LOAD) {
                    onLoadComplete();
                }
                // Any later request counts as a load-more unless a refresh sets mAction first.
                mAction = ACTION_LOAD;
            }
        });
    }

    /**
     * Sizes the list to the window content height, then builds a new adapter for a refresh or
     * search, or appends to the existing one for a load-more, keeping the footer only while the
     * last page was full.
     */
    private void setAdapter() {
        View view_content = mActivity.getWindow().findViewById(android.R.id.content);
        final int height = view_content.getHeight();// 获取内容中view的高
        ViewGroup.LayoutParams p = mListView_dan.getLayoutParams();
        p.height = height;
        mListView_dan.setLayoutParams(p);
        if (mList_dan == null || mList_dan.size() == 0) {
            mListView_dan.removeFooterView(mMoreView);
            mHasMore = false;
        } else {
            if (mAction == ACTION_REFRESH || mAction == ACTION_SEARCH) {
                mListView_dan.removeFooterView(mMoreView);
                // 因为是下拉刷新第一页从服务器取回来，判断是否有更多
                if (mList_dan.size() % ROWS_PER_PAGE == 0) {
                    // 添 加底部 footer
                    mListView_dan.addFooterView(mMoreView);
                    // Example: 6 returned rows give 6 % 6 == 0, so more may follow, while 4 rows
                    // mean the list is complete. A last page of exactly 6 still shows the footer,
                    // and the next, empty load-more removes it.
                    mHasMore = true;
                } else {
                    mHasMore = false;
                }

                CouponDoingItemAdapter Jadapter = new CouponDoingItemAdapter(mActivity, mList_dan, ((MineCouponListActivity) getActivity()).couponName);
                mListView_dan.setAdapter(Jadapter);

            } else if (mAction == ACTION_LOAD) {
                ListAdapter adapter = mListView_dan.getAdapter();
                // The same full-page rule as for a refresh, applied to the page just loaded.
                if (mList_dan.size() % ROWS_PER_PAGE == 0) {
                    // When an adapter is already set, the footer is left as it is.
                    if (adapter == null) {
                        // 添加底部 footer
                        mListView_dan.addFooterView(mMoreView);
                    }
                    mHasMore = true;
                } else {
                    if (adapter != null) {
                        mListView_dan.removeFooterView(mMoreView);
                    }
                    mHasMore = false;
                }
                if (adapter != null) {
                    CouponDoingItemAdapter Jadapter = (CouponDoingItemAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter();
                    if (mAction == ACTION_LOAD) {
                        // A load-more appends the new page to the rows the adapter already holds.
                        Jadapter.addAll(mList_dan);
                    } else {
                        Jadapter.setList(mList_dan);
                    }
                    Jadapter.notifyDataSetChanged();

                } else {
                    CouponDoingItemAdapter Tadapter = new CouponDoingItemAdapter(mActivity, mList_dan, ((MineCouponListActivity) getActivity()).couponName);
                    mListView_dan.setAdapter(Tadapter);
                }

            }
            ListAdapter adapter = mListView_dan.getAdapter();
            // Stores the list's current row count, as counted by the list's adapter, under
            // "sum_Item".
            MyApp.instance.save("sum_Item", adapter.getCount());
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void refresh() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page timing starts here and ends in onPause under the same page name.
        MobclickAgent.onPageStart("MainScreen");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }
}
