/*
 * Shows a paged list of calls fetched from the server, five rows per page, with pull-to-refresh
 * for page one and load-more for the pages after it. Pull-to-refresh, load-more and each resume
 * all go through reqCallList, which packs the page into a RequestBean and hands it to requestCall
 * for the HTTP post. Replies are merged into the shared jsonArray and pushed into one CallAdapter,
 * created the first time a page has rows. pageNum is stepped back when there is no network, the
 * post fails or the result code is not zero, so the same page is asked for again.
 */
package com.evdalin.ecuntao.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdalin.ecuntao.MyApp;
import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.adapter.CallAdapter;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.helper.MyProgressDialog;
import com.evdalin.ecuntao.helper.SHListView;
import com.evdalin.ecuntao.net.FinalHttpUtil;
import com.evdalin.ecuntao.util.CommonUtil;
import com.evdalin.ecuntao.util.UIHelper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallListFragment extends Fragment implements SHListView.OnLoadMoreListener {


    private SHListView mLvCall;

    /**
     * Rows of every page loaded since the last reset to page one; it is replaced by a new empty
     * array before each page-one request and grown by merging in each new page.
     */
    private JSONArray jsonArray;
    private CallAdapter adapter;
    /**
     * 1-based page to ask for next; onLoadMore raises it and a failed request lowers it again,
     * never below 1.
     */
    private int pageNum = 1;
    private SwipeRefreshLayout mRefresh;

    public CallListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_call_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mLvCall = (SHListView) view.findViewById(R.id.lv_call);

        //------------------下拉刷新 -----------------------------
        mRefresh = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        mRefresh.setColorScheme(
                android.R.color.holo_blue_dark,
                android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_green_light);
        // Pull-to-refresh starts again from page one: clearing the all-loaded mark lets load-more
        // fire again, and the fresh array keeps old rows from being merged with the new first
        // page.
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {

                pageNum = 1;
                mLvCall.setNOAll();
                jsonArray = new JSONArray();
                reqCallList();
            }
        });
        // The fragment itself answers the list's load-more requests, see onLoadMore.
        mLvCall.setOnLoadMoreListener(this);
    }


    /**
     * Page size goes in value0 and page number in value1; requestCall reads them back in that
     * order as pagesize and pagenum.
     */
    private void reqCallList() {
        RequestBean req = new RequestBean();
        req.value0 = "5";
        req.value1 = pageNum + "";
        req.requestCallList();
        requestCall(req);
    }

    public void requestCall(RequestBean req) {

        // With no network nothing is sent: both loading indicators are stopped and a page raised
        // by onLoadMore is taken back. Example: pageNum 3 becomes 2, and the next onLoadMore makes
        // it 3 again.
        if (!MyApp.instance.isNetworkConnected()) {
            mRefresh.setRefreshing(false);
            mLvCall.isLoading(false);
            if (pageNum > 1) pageNum--;
            UIHelper.showToast(getActivity(), "当前网络不可用");
            return;
        }

        // The dialog is dismissed in both onSuccess and onFailure.
        final MyProgressDialog mMyProgressDialog = new MyProgressDialog(getActivity());
        mMyProgressDialog.show();

        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("app", "android");
        ajaxParams.put("versionCode", MyApp.getVersionCode() + "");
        ajaxParams.put("sid", MyApp.instance.mUser.userPassword);

        ajaxParams.put("pagenum", req.value1);
        ajaxParams.put("pagesize", req.value0);

        FinalHttpUtil.post("http://service.example/app/apage/docgetcall", ajaxParams, new AjaxCallBack<Object>() {

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                mMyProgressDialog.dismiss();

                try {
                    final JSONObject json = new JSONObject(t.toString());
                    mRefresh.setRefreshing(false);
                    mLvCall.isLoading(false);
                    // A result of 0 is success; any other value is treated as a failure and undoes
                    // the page step.
                    if (json.optInt("result") == 0) {


                        // An empty page only marks the list as fully loaded and leaves the rows
                        // already shown.
                        if (json.getJSONObject("data").getJSONArray("data").length() == 0) {
                            mLvCall.setIsAll();
                        } else {
                            jsonArray = CommonUtil.combineArray(jsonArray, json.getJSONObject("data").getJSONArray("data"));
                            // The adapter is made once, on the first page with rows, and after
                            // that is only given the merged array.
                            if (adapter == null) {
                                adapter = new CallAdapter(getActivity());
                                mLvCall.setAdapter(adapter);
                            }
                            adapter.setJsonArray(jsonArray);
                            adapter.notifyDataSetChanged();
                        }
                        // A page shorter than the page size of 5 is the last one: with 3 rows they
                        // are shown and load-more is turned off.
                        if (json.getJSONObject("data").getJSONArray("data").length() < 5) {
                            mLvCall.setIsAll();
                        }
                    } else {
                        if (pageNum > 1) pageNum--;
                        UIHelper.showToast(getActivity(), "数据加载失败，请重试");
                    }

                } catch (JSONException e) {
                    UIHelper.showToast(getActivity(), "数据加载失败，请重试");
                } catch (Exception e) {
                    UIHelper.showToast(getActivity(), "数据加载失败，请重试");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                mMyProgressDialog.dismiss();
                mRefresh.setRefreshing(false);
                mLvCall.isLoading(false);
                // Same roll-back as with no network; the error text from the HTTP library is shown
                // as it is.
                if (pageNum > 1) pageNum--;
                UIHelper.showToast(getActivity(), strMsg);
            }

        });


    }



    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from page one with a cleared array and a cleared all-loaded mark,
        // dropping any later pages loaded before.
        pageNum = 1;
        jsonArray = new JSONArray();
        mLvCall.setNOAll();
        reqCallList();

    }

    @Override
    public void onLoadMore() {
        // Steps to the next page before the request; requestCall takes the step back if the
        // request fails.
        pageNum++;
        reqCallList();
    }


}
