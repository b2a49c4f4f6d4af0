/*
 * Works the same way as MyShopinsFragment but sends "xj" as value5 and builds its TieziAdapter
 * with mode 1. Swipe-down reloads page 1, and pull-up asks for the page after the one PageUtils
 * computes. Every successful response goes through handler, which replaces the rows when loadType
 * is 1 and appends them when it is 0 or 2. currentpage, loadType and mSubType are shared between
 * the listeners and getListData, which reads them when it builds each request.
 */
package com.evdalin.ecuntao.fragment2;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.adapter3.TieziAdapter;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseObject;
import com.evdalin.ecuntao.bean2.BeanTiezi;
import com.evdalin.ecuntao.helper.RefreshLayout;
import com.evdalin.ecuntao.net.GsonParser;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.PageUtils;
import com.evdalin.ecuntao.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class MyTiesFragment extends Fragment {

    public static final String TAG = "MyTiesFragment";
    private Activity mActivity;
    private View rootView;

    /** 页数从1开始，每页10个 */
    private int currentpage = 1;

    /**
     * Replaced by each response's page; the adapter, not this field, holds all the rows shown.
     */
    private List<BeanTiezi.DataBean.TieBean> mList = new ArrayList<>();

    /**
     * Always the empty string in the shown code; it travels as value0 and is reset by pull-down.
     */
    private String mSubType = "";

    /** 当前操作的类型：0 加载  1 刷新  2加载更多 */
    private int loadType = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView is kept so findView can look up the refresh layout and list after inflation.
        rootView = inflater.inflate(R.layout.fragment_ties, null);
        mActivity = getActivity();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Setup happens here so the adapter exists before onResume calls refreshData and the
        // handler receives its first page.
        init();
    }

    private void init() {
        findView();
        initIndicator();

        // Mode 1 is what separates this list's rows from MyShopinsFragment's, which passes 2.
        adapter = new TieziAdapter(mActivity,1);
        mListView.setAdapter(adapter);
    }

    /**
     * Sets page 1 and replace mode; unlike MyShopinsFragment, this does not clear the refresh
     * spinner itself.
     */
    public void refreshData() {
        loadType = 1;
        currentpage = 1;
        getListData();
    }

    RefreshLayout refreshLayout;
    ListView mListView;

    private void findView() {
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refresh_layout);
        mListView = (ListView) rootView.findViewById(R.id.list_view);
    }

    private void initIndicator() {

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After 1500 ms the filter is cleared and page 1 is requested in replace mode,
                // then the spinner is stopped.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 下拉刷新事件回调
                        mSubType = "";
                        loadType = 1;
                        currentpage = 1;
                        getListData();
                        refreshLayout.setRefreshing(false);
                    }
                }, 1500);
            }
        });

        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Pull-up waits 1500 ms too and switches to append mode before computing the next
                // page.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 上拉加载更多回调
                        loadType = 2;
                        if (adapter != null) {
                            // With a page size of 10, a return value of 3 leads to page 4 being
                            // requested after the increment below.
                            currentpage = PageUtils.getPage(adapter, 10);
                        }
                        // Without an adapter the previous currentpage is reused as the base, so
                        // paging still moves forward by one.
                        currentpage++;
                        getListData();
                        // The footer is cleared as soon as the request is sent, before the rows
                        // arrive.
                        refreshLayout.setLoading(false);
                    }
                }, 1500);
            }
        });
    }

    private TieziAdapter adapter;

    /**
     * msg.what is loadType. 1 replaces the adapter contents, while 0 and 2 append the response
     * carried in msg.obj.
     */
    private Handler handler = new Handler() {
        // The handler belongs to the looper of the thread that constructed the fragment, so
        // adapter updates run there.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The cast matches what requestData puts in obj; unknown what values fall to default
            // and change nothing.
            @SuppressWarnings("unchecked")
            List<BeanTiezi.DataBean.TieBean> list = (List<BeanTiezi.DataBean.TieBean>) msg.obj;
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
                default:
                    break;
            }
        }
    };

    /*** 获取JiaoListView数据*/
    private void getListData() {
        // value4 carries the one-based page as text, value5 the fixed "xj", and value1 is always
        // empty.
        RequestBean req = new RequestBean();
        req.value0 = mSubType;
        req.value1 = "";
        req.value4 = currentpage + "";
        req.value5 = "xj";
        req.requestTiesMy();
        requestData(req, "list");
    }

    /*** 发送请求 */
    private void requestData(RequestBean request, String flag) {
        // Uses getActivity() at call time, while the toast below uses the mActivity stored in
        // onCreateView.
        Request requestObj = new Request(getActivity());
        requestObj.setHttpMethod("post");
        requestObj.setProgressShow(false);
        final int type = loadType;
        requestObj.load(request, new ICallback() {
            @Override
            public void callback(String result) {
                Log.e("FirstActivity：Result>>", result);
                // The status envelope is parsed first; only a successful reply is parsed again
                // into BeanTiezi.
                ResponseObject res = ResponseObject.parse(result);
                if (res.isOk()) {
                    BeanTiezi responseJiao = GsonParser.get(result, BeanTiezi.class);
                    mList = responseJiao.getData().getData();
                    // loadType is captured when the request is sent, so an action started meanwhile
                    // does not change replace versus append.
                    handler.obtainMessage(type, mList).sendToTarget();
                } else {
                    // On failure the server message is shown and the list is left as it was.
                    UIHelper.showToast(mActivity, res.msg);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads page 1, so any rows added by pull-up paging are replaced.
        refreshData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
