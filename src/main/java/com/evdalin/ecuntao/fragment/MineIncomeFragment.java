/*
 * Shows the user's income totals and a list of coin trades, and opens the withdrawal screen with
 * the amount currently withdrawable. onCreateView inflates the layout, and init looks up the views
 * and builds a title bar with a back button and a right-hand withdraw action. Nothing loads until
 * refresh runs, which sends the income request and the trade-list request as separate POSTs
 * without a progress display. Each callback updates its part of the screen only when its response
 * is OK. The withdraw action reads the withdrawable amount, which the income callback sets.
 */
package com.evdalin.ecuntao.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.activity.TixianActivity;
import com.evdalin.ecuntao.adapter.TradeItemAdapter;
import com.evdalin.ecuntao.bean.Bean_Trade;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseIncome;
import com.evdalin.ecuntao.bean.ResponseTradeList;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MineIncomeFragment extends Fragment implements IRefresh, View.OnClickListener {

	public static final String TAG = "MineIncomeFragment";
	private View fragView;
	private Activity mActivity;
	private TitlebarHelper title;

	private TextView mTvt_all_money;
	private TextView mTvt_coming_money;
	private TextView mTvt_over_money;

	private ListView lv_trades;
	
	/**
	 * Stays 0 until an income reply succeeds, so tapping withdraw earlier passes 0 as the ketixian
	 * extra.
	 */
	private double mCanprice; // 可提现金额

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragView = inflater.inflate(R.layout.fragment_mine_income, null);
		init();
		return fragView;
	}

	private void init() {
		// Must be set before the title bar and requests, which all take this activity.
		mActivity = getActivity();
		findView();
		setHead();
		setListen();
	}

	private void setHead() {
		title = new TitlebarHelper(mActivity, fragView);
		title.setTitle_LR("我的收入", "提现");
		title.setBack();
		title.setRightTvtOnClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, TixianActivity.class);
				intent.putExtra("ketixian", mCanprice);
				mActivity.startActivity(intent);
			}
		});
	}

	private void findView() {
		mTvt_all_money = (TextView) fragView.findViewById(R.id.all_money);
		mTvt_coming_money = (TextView) fragView.findViewById(R.id.coming_money);
		mTvt_over_money = (TextView) fragView.findViewById(R.id.over_money);
		
		lv_trades = (ListView) fragView.findViewById(R.id.lv_trades);
	}

	private void setListen() {

	}

	// 数据请求
	private void reqData() {
		RequestBean req = new RequestBean();
		req.requestIncomeData();

		requestData(req);
	}

	private void requestData(RequestBean request) {
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.setProgressShow(false);
		requestObj.load(request, new ICallback() {
			@Override
			public void callback(String result) {
				ResponseIncome res = (ResponseIncome) ResponseIncome.parse(result);
				if (res.isOk()) {
					// Parsed values are read from ResponseIncome's static fields, the same ones
					// setText reads, so the stored amount matches the shown "over" total.
					mCanprice = ResponseIncome.noprice; // 最大可提现额
					setText(res);
				}
			}
		});
	}
	
	// 乐币动态数据请求
	private void reqTrade() {
		RequestBean req = new RequestBean();
		req.requestTrades();

		requestTrade(req);
	}

	private void requestTrade(RequestBean request) {
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.setProgressShow(false);
		requestObj.load(request, new ICallback() {
			@Override
			public void callback(String result) {
				ResponseTradeList res = (ResponseTradeList)ResponseTradeList.parse(result);
				if(res.isOk()){
					// Every OK reply builds a new adapter over the parsed list, replacing the rows
					// shown before.
					setAdapter(ResponseTradeList.list_trad);
				}				
			}
		});
	}

	private void setAdapter(List<Bean_Trade> list_trad) {
		TradeItemAdapter adapter = new TradeItemAdapter(mActivity, list_trad);
		lv_trades.setAdapter(adapter);
	}

	private void setText(ResponseIncome res) {
		// Each total shows as the number followed by 元, so 12.5 shows as "12.5元".
		mTvt_all_money.setText(ResponseIncome.allprice + "元");
		mTvt_coming_money.setText(ResponseIncome.ingprice + "元");
		mTvt_over_money.setText(ResponseIncome.noprice + "元");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void refresh() {
		// The two requests update separate views, so their replies can arrive in either order.
		reqData();
		reqTrade();
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start here and page end in onPause bracket each visible period for analytics.
		MobclickAgent.onPageStart("MainScreen"); //手动统计页面("MainScreen"为页面名称，可自定义)
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen"); 
	}
}
