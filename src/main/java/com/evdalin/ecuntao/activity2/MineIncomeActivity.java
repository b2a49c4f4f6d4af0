/*
 * Shows the user's income totals and a paged list of trades, with pull-to-refresh and load-more.
 * On each resume it fetches the totals through a direct form post and the trades through the
 * Request helper. The totals fill three text views and keep the withdrawable amount, which the
 * title bar's right button passes on to TiXianActivity2. The mAction field is set before each
 * reqTrade call and decides whether the trade result is appended (load) or replaces the list and
 * rebuilds the adapter (refresh). Both responses are read from static fields of their response
 * classes after parse, and the Back key returns to PersonCenterActivity.
 */
package com.evdalin.ecuntao.activity2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.evdalin.ecuntao.MyApp;
import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.activity.TiXianActivity2;
import com.evdalin.ecuntao.adapter.TradeItemAdapter;
import com.evdalin.ecuntao.bean.Bean_Trade;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseIncome;
import com.evdalin.ecuntao.bean.ResponseTradeList;
import com.evdalin.ecuntao.helper.MyProgressDialog;
import com.evdalin.ecuntao.helper.SHListView;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.evdalin.ecuntao.net.FinalHttpUtil;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.PageUtils;
import com.evdalin.ecuntao.util.UIHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class MineIncomeActivity extends Activity implements
        View.OnClickListener, SHListView.OnLoadMoreListener {

    public static final String TAG = "MineIncomeFragment";


    private Activity mActivity;

    private TextView mTvt_all_money;// 总收入

    private TextView mTvt_coming_money;// 提现中

    private TextView mTvt_over_money;// 可提现
    /**
     * Withdrawable amount from the last successful income response; it stays 0 until that response
     * arrives.
     */
    private double mCanprice;

    List<Bean_Trade> mList_trad;

    TradeItemAdapter adapter;
    private SHListView lv_trades;

    private TitlebarHelper title;

    private SwipeRefreshLayout mRefresh;

    /**
     * Chooses how the next trade response is merged: ACTION_LOAD appends and ACTION_REFRESH
     * replaces. ACTION_REFRESH shares the value 2 with ACTION_SEARCH, so a check against either
     * matches both.
     */
    private int mAction = 1;
    private static final int ACTION_LOAD = 1;
    private static final int ACTION_SEARCH = 2;
    private static final int ACTION_REFRESH = 2;

    /**
     * reqTrade recomputes this on every call from mAction and the adapter.
     */
    private int pageNum = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_mine_income);
        init();
    }

    private void init() {
        mActivity = this;

        // Starts empty so a load-more append in setAdapter has a list to add to.
        mList_trad = new ArrayList<Bean_Trade>();

        findView();

        setHead();
    }

    private void setHead() {
        title = new TitlebarHelper(mActivity);
        title.setTitle_LR("我的收入", "提现");
        title.setBack();
        title.setRightTvtOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mActivity, TiXianActivity2.class);
                // The withdrawal screen receives this as a double under "ketixian"; before the
                // income response it is 0.
                intent.putExtra("ketixian", mCanprice);

                mActivity.startActivity(intent);

            }
        });
    }

    private void findView() {
        mTvt_all_money = (TextView) findViewById(R.id.all_money);

        mTvt_coming_money = (TextView) findViewById(R.id.coming_money);

        mTvt_over_money = (TextView) findViewById(R.id.over_money);
        lv_trades = (SHListView) findViewById(R.id.lv_trades);

        mRefresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
        mRefresh.setColorScheme(android.R.color.holo_blue_dark,
                android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_green_light);

        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Refresh resets paging and clears the list's all-loaded flag, so load-more works
                // again after an earlier end of data.
                mAction = ACTION_REFRESH;
                pageNum = 1;
                lv_trades.setNOAll();
                reqTrade();
            }
        });

        lv_trades.setOnLoadMoreListener(this);

    }

    private void reqData() {
        RequestBean req = new RequestBean();
        req.requestIncomeData();

        requestData();
    }

    private void requestData() {

        // Without a connection it only toasts and returns, so no dialog appears and the labels
        // keep their previous text.
        if (!MyApp.instance.isNetworkConnected()) {
            UIHelper.showToast(mActivity, "当前网络不可用");
            return;
        }
        final MyProgressDialog mMyProgressDialog = new MyProgressDialog(
                mActivity);
        mMyProgressDialog.show();

        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("app", "android");
        ajaxParams.put("versionCode",
                MyApp.getVersionCode() + "");
        // The sid sent to the server comes from the stored user's userPassword field, so mUser
        // must be set before this screen resumes.
        ajaxParams.put("sid", MyApp.instance.mUser.userPassword);

        FinalHttpUtil.post("https://www.shop.example/app/query/busiwithdrawal/info",
                ajaxParams, new AjaxCallBack<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);

                        try {
                            // The JSONObject constructor throws JSONException on malformed text,
                            // which skips parsing and shows the failure toast.
                            new JSONObject(o.toString());// 校验返回数据是否为合法json

                            Log.e("请求个人收入的结果onSuccess-----:", o.toString());

                            ResponseIncome res = (ResponseIncome) ResponseIncome.parse(o
                                    .toString());
                            if (res.isOk()) {
                                // noprice is a static field filled by parse, not a field of res.
                                mCanprice = ResponseIncome.noprice;
                                setText(res);
                            } else {
                                UIHelper.showToast(mActivity, "数据加载失败，请重试");
                                // A failure reported by the server closes the screen after the
                                // toast.
                                finish();
                            }

                        } catch (JSONException e) {
                            UIHelper.showToast(mActivity, "数据加载失败，请重试");

                        } catch (Exception e) {
                            UIHelper.showToast(mActivity, "数据加载失败，请重试");
                        }
                        // This is reached on every success path, including caught exceptions, so
                        // the dialog closes in all of them.
                        mMyProgressDialog.dismiss();

                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        super.onFailure(t, errorNo, strMsg);

                        mMyProgressDialog.dismiss();
                        UIHelper.showToast(mActivity, strMsg);

                    }


                }
        );
    }

    private void reqTrade() {

        // On refresh pageIndex stays 0, so page 1 is requested. On load it comes from PageUtils
        // applied to the adapter with page size 10; for example, a result of 2 gives pageNum 3.
        int pageIndex = 0;
        if (mAction == ACTION_LOAD) {
            if (adapter != null) {
                pageIndex = PageUtils.getPage(adapter, 10);
            }
        }
        pageNum = pageIndex + 1;

        RequestBean req = new RequestBean();
        req.value0 = pageNum + "";
        // The page size of 10 matches the value passed to PageUtils.
        req.value1 = 10 + "";
        req.requestTrades();

        requestTrade(req);
    }

    private void requestTrade(RequestBean request) {
        Request requestObj = new Request(mActivity);
        requestObj.setHttpMethod("post");
        // No dialog is shown here; the swipe spinner and the list's loading flag show progress
        // instead.
        requestObj.setProgressShow(false);

        requestObj.load(request, new ICallback() {

            @Override
            public void callback(String result) {

                // The spinner and the loading flag are cleared before the result is checked, so a
                // failed response still allows further refresh and load-more.
                mRefresh.setRefreshing(false);

                ResponseTradeList res = (ResponseTradeList) ResponseTradeList.parse(result);
                lv_trades.isLoading(false);
                if (res.isOk()) {

                    // Null and empty lists are handled alike: the list is marked fully loaded. On
                    // refresh an empty list is shown so old rows disappear; on load the existing
                    // rows stay.
                    if (ResponseTradeList.list_trad == null) {
                        lv_trades.setIsAll();
                        if (mAction == ACTION_REFRESH) {
                            setAdapter(new ArrayList<Bean_Trade>());
                        }
                    } else if (ResponseTradeList.list_trad.size() == 0) {
                        lv_trades.setIsAll();
                        if (mAction == ACTION_REFRESH) {
                            setAdapter(new ArrayList<Bean_Trade>());
                        }
                    } else {
                        setAdapter(ResponseTradeList.list_trad);
                    }

                }
            }
        });
    }

    private void setAdapter(List<Bean_Trade> list) {
        // Load appends into the existing list, while refresh replaces the reference with the
        // response list itself.
        if (mAction == ACTION_LOAD) {
            mList_trad.addAll(list);

        } else {
            mList_trad = list;
        }

        if (adapter == null) {
            adapter = new TradeItemAdapter(mActivity, mList_trad);
            lv_trades.setAdapter(adapter);

        }

        // Refresh builds a new adapter on the replaced list, because one created earlier was
        // constructed with the previous list object.
        if (mAction == ACTION_REFRESH) {
            adapter = new TradeItemAdapter(mActivity, mList_trad);
            lv_trades.setAdapter(adapter);
        }

        adapter.notifyDataSetChanged();

    }

    private void setText(ResponseIncome res) {
        mTvt_all_money.setText(ResponseIncome.allprice + "元");
        mTvt_coming_money.setText(ResponseIncome.ingprice + "元");
        mTvt_over_money.setText(ResponseIncome.noprice + "元");
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the totals and restarts trades from page 1. mAction must be set
        // before reqTrade, since reqTrade reads it.
        reqData();
        mAction = ACTION_REFRESH;
        reqTrade();
        MobclickAgent.onPageStart("MainScreen");

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;

        // Only the first Back press is handled, not auto-repeats. CLEAR_TOP reuses an existing
        // PersonCenterActivity in the task and drops the activities above it, and then this
        // activity finishes.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            Intent intent = new Intent(mActivity, PersonCenterActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            startActivity(intent);

            finish();
            result = true;
        } else {

            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    @Override
    public void onLoadMore() {
        mAction = ACTION_LOAD;
        // This increment is replaced when reqTrade recomputes pageNum from the adapter.
        pageNum++;
        reqTrade();
    }
}
