/*
 * Shows the user's own shop items in a paged pull-to-refresh list, with tabs that open type and
 * price filter popups and a confirm-then-delete action on each row. reqData works out the page
 * number, requestData posts it, and the callback hands the parsed rows to setAdapter. setAdapter
 * either replaces the list or appends a page, and decides whether the load-more footer stays. The
 * shared mAction field decides which of these happens. Refresh, search and delete set it just
 * before reqData, and every finished request sets it back to ACTION_LOAD, so later scroll loads
 * append.
 */
package com.evdalin.ecuntao.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.evdalin.ecuntao.MyApp;
import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.adapter.MineItemGuanAdapter;
import com.evdalin.ecuntao.adapter.StringAdapter;
import com.evdalin.ecuntao.bean.Bean_Shopin;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseObject;
import com.evdalin.ecuntao.bean.ResponseShopin;
import com.evdalin.ecuntao.helper.RTPullListView;
import com.evdalin.ecuntao.helper.RTPullListView.OnRefreshListener;
import com.evdalin.ecuntao.helper.RTPullListView.SuperListViewListener;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.PageUtils;
import com.evdalin.ecuntao.util.UIHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MineShopinActivity extends Activity implements OnClickListener {

	public static final String TAG = "MineShopinFragment";

	/**
	 * Page size used for paging decisions: a response whose row count is a multiple of this keeps
	 * the load-more footer. It has to match the literal "6" sent as value2 in reqData.
	 */
	private static final int ROWS_PER_PAGE = 6;

	/**
	 * Modes held in mAction. LOAD fetches the next page and runs the footer spinner. REFRESH and
	 * SEARCH fetch page 1, replace the adapter and end the pull-refresh header. SEARCH also shows
	 * the request's progress dialog.
	 */
	private static final int ACTION_LOAD = 1;
	private static final int ACTION_REFRESH = 2;
	private static final int ACTION_SEARCH = 3;

	private Activity mActivity;

	private ListView mListView_subStation;

	private RTPullListView mListView;
	private ListView mListView_sub;
	private ImageView loading_pic;
	private TextView gray_color;
	private TextView mTxt_Type;
	private TextView mTxt_Price;
	private TextView mTxt_Distance;
	private TextView mTextView_Loading_Footer;
	private TextView mTextView_LoadMore_Footer;
	private TextView mTxt_lin1, mTxt_lin2, mTxt_lin3;
	private TextView tvt_min;
	private AnimationDrawable animationDrawable_footer;
	private View mMoreView;

	private List<Bean_Shopin> mList_shopin;

	/**
	 * Reused buffer filled by getLocationInWindow, so the popups can be placed just below the type
	 * tab.
	 */
	private int[] location = new int[2];

	/**
	 * Turns false once an empty or short page arrives, which stops canLoadMore until a refresh or
	 * search brings back a full page.
	 */
	private boolean mHasMore = true;
	private int mAction = ACTION_LOAD;
	/**
	 * One-based page number of the last request: the page index from PageUtils plus one.
	 */
	private int page = 0;

	/**
	 * Filter values set by the popups. Choosing "全部" clears mType, and the price bounds stay empty
	 * until a range is picked.
	 */
	private String mType = "";
	private String mPrice1 = "";
	private String mPrice2 = "";

	/**
	 * Holds one popup at a time for both the type tab and the price tab. onClick nulls it before
	 * each show, so the popup is rebuilt with the tapped tab's options.
	 */
	private PopupWindow mPopupWindow_meth;

	private TitlebarHelper title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_mine_dian);
		mActivity = this;
		init();
	}

	/**
	 * Views must be found before setListen attaches listeners to them. reqData runs last, with
	 * mAction still LOAD and no adapter yet, so the first request asks for page 1.
	 */
	private void init() {
		mList_shopin = new ArrayList<Bean_Shopin>();
		title = new TitlebarHelper(mActivity);
		title.setTitle_LR("商品管理", "");
		title.setBack();

		findView();
		setListen();
		reqData();

	}

	// 找到对象
	private void findView() {
		mListView = (RTPullListView) findViewById(R.id.list_first);
		mTxt_Type = (TextView) findViewById(R.id.sub_lin);
		mTxt_Price = (TextView) findViewById(R.id.zujin);
		mTxt_Distance = (TextView) findViewById(R.id.meth);
		mTxt_lin1 = (TextView) findViewById(R.id.selector_lin1);
		mTxt_lin2 = (TextView) findViewById(R.id.selector_lin2);
		mTxt_lin3 = (TextView) findViewById(R.id.selector_lin3);

		// 设置底部加载的view
		mMoreView = mActivity.getLayoutInflater().inflate(
				R.layout.listview_load_more, null);
		mTextView_LoadMore_Footer = (TextView) mMoreView
				.findViewById(R.id.load_text);
		mTextView_Loading_Footer = (TextView) mMoreView
				.findViewById(R.id.loading_text);
		loading_pic = (ImageView) mMoreView.findViewById(R.id.load_progress);
		// The cast requires the load_progress image to have an AnimationDrawable background, which
		// the footer spinner starts and stops.
		animationDrawable_footer = (AnimationDrawable) loading_pic
				.getBackground();
		setRightPicXia(mTxt_Type);
		setRightPicXia(mTxt_Price);
		setRightPicXia(mTxt_Distance);
	}

	private void setListen() {
		mTxt_Type.setOnClickListener(this);
		mTxt_Price.setOnClickListener(this);
		mTxt_Distance.setOnClickListener(this);

		// The pull list's loadMore callback clicks the footer, so scroll-triggered loads and
		// footer taps go through the same canLoadMore check.
		mListView.setSuperListViewListener(mListViewListener);
		mTextView_LoadMore_Footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (canLoadMore()) {
					reqData();
				}
			}
		});

		// 下拉刷新的监听
		mListView.setonRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// REFRESH makes reqData skip the adapter-based page lookup, so it asks for page 1.
				mAction = ACTION_REFRESH;
				reqData();
			}
		});
	}

	private SuperListViewListener mListViewListener = new SuperListViewListener() {
		@Override
		public void upScroll() {

		}

		@Override
		public void downScroll() {

		}

		@Override
		public void loadMore() {

			mTextView_LoadMore_Footer.performClick();
		}

	};

	/**
	 * Allows a next-page load only when no pull refresh is running, an adapter exists, mHasMore is
	 * still true and PageUtils.hasMore agrees for this adapter and page size. The cast assumes the
	 * adapter is wrapped in HeaderViewListAdapter, which happens because setAdapter adds the
	 * footer before the first setAdapter call.
	 */
	private boolean canLoadMore() {
		boolean canLoadMore = false;
		ListAdapter adapter = mListView.getAdapter();
		if (!mListView.isForRefresh() && adapter != null) {
			MineItemGuanAdapter Jadapter = (MineItemGuanAdapter) ((HeaderViewListAdapter) adapter)
					.getWrappedAdapter();
			if (mHasMore && PageUtils.hasMore(Jadapter, ROWS_PER_PAGE)) {
				canLoadMore = true;
			}
		}
		return canLoadMore;
	}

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
	 * Shows the down arrow at 30 by 5 dp beside the tab text. setRightPicSha below does the same
	 * with the up arrow while a popup is open.
	 */
	private void setRightPicXia(TextView v){
		Drawable d = getResources().getDrawable(R.drawable.xia);
		d.setBounds(0, 0, dip2px(mActivity, 30), dip2px(mActivity, 5));
		v.setCompoundDrawables(null, null, d, null);
	}
	
	private void setRightPicSha(TextView v){
		Drawable d = getResources().getDrawable(
				R.drawable.shang);
		d.setBounds(0, 0, dip2px(mActivity, 30), dip2px(mActivity, 5));
		v.setCompoundDrawables(null, null, d, null);
	}
	/**
	 * Only a LOAD with an existing adapter reads the page index from PageUtils and starts the
	 * footer spinner. Every other case uses index 0. For example, the first load and every refresh
	 * or search give page = 0 + 1 = 1. value1 carries the page number as text and value2 the page
	 * size.
	 */
	private void reqData() {

		ListAdapter adapter = mListView.getAdapter();
		int pageIndex = 0;
		if (mAction == ACTION_LOAD && adapter != null) {
			MineItemGuanAdapter JAdapter = (MineItemGuanAdapter) ((HeaderViewListAdapter) adapter)
					.getWrappedAdapter();
			pageIndex = PageUtils.getPage(JAdapter, ROWS_PER_PAGE);
			onLoadStart();
		}
		page = pageIndex + 1;
		RequestBean req = new RequestBean();
		req.value0 = "2";
		req.value1 = new StringBuilder(String.valueOf(page)).toString();
		req.value2 = "6";
		req.requestMyShopin();

		requestData(req);
	}

	/**
	 * The progress dialog appears only for searches. Refresh shows the pull header instead, and
	 * paging shows the footer spinner.
	 */
	private void requestData(RequestBean request) {
		Request req = new Request(mActivity);
		req.setHttpMethod("post");
		req.setProgressShow(false);
		if(mAction == ACTION_SEARCH) req.setProgressShow(true);
		req.load(request, new ICallback() {
			@Override
			public void callback(String json) {
				ResponseShopin res = (ResponseShopin) ResponseShopin
						.parse(json);
				if (res.isOk()) {
					// The rows are read from the static list_shopin field of ResponseShopin after
					// parse, not from the returned res object.
					mList_shopin = ResponseShopin.list_shopin;
					if (mList_shopin.size() > 0) {
						mListView.setVisibility(View.VISIBLE);
						setAdapter();
					} else {
						// An empty result hides the list when it came from a refresh or search. On
						// a paging load it only drops the footer and stops further loads, so the
						// rows already shown stay.
						if (mAction != ACTION_LOAD) {
							mListView.setVisibility(View.GONE);
						} else {
							mListView.removeFooterView(mMoreView);
							mHasMore = false;
						}
					}
				} else {
					UIHelper.showToast(mActivity, res.msg);
				}
				// Ends whichever indicator this mode uses. This runs on success and on failure, so
				// the header or footer never stays spinning.
				if (mAction == ACTION_REFRESH || mAction == ACTION_SEARCH) {
					mListView.onRefreshComplete();
				} else if (mAction == ACTION_LOAD) {
					onLoadComplete();
				}

				// Resetting to LOAD here means a later scroll or footer tap appends the next page
				// instead of replacing the list.
				mAction = ACTION_LOAD;
			}
		});
	}

	private void setAdapter() {

		// 设置listview高度
		View view_content = mActivity.getWindow().findViewById(
				android.R.id.content);
		// Sizes the list to the content area minus the title bar height, read at the moment the
		// data arrives.
		int height = view_content.getHeight() - title.getTitleHight();
		ViewGroup.LayoutParams p = mListView.getLayoutParams();
		p.height = height;
		mListView.setLayoutParams(p);

		if (mList_shopin == null || mList_shopin.size() == 0) {
			mListView.removeFooterView(mMoreView);
			mHasMore = false;
		} else {
			// Refresh and search rebuild from scratch: remove the footer, re-add it only for a
			// full page, then set a new adapter. For example, 6 rows keep the footer and mHasMore,
			// while 4 rows leave no footer.
			if (mAction == ACTION_REFRESH || mAction == ACTION_SEARCH) {
				mListView.removeFooterView(mMoreView);
				if (mList_shopin.size() % ROWS_PER_PAGE == 0) {
					mListView.addFooterView(mMoreView);
					mHasMore = true;
				} else {
					mHasMore = false;
				}
				MineItemGuanAdapter Jadapter = new MineItemGuanAdapter(
						mActivity, mList_shopin, itemClick);
				mListView.setAdapter(Jadapter);
			} else if (mAction == ACTION_LOAD) {

				// For a paging load, a null adapter means this is the first page. In that case the
				// footer is added before setAdapter so the list wraps the adapter with the footer.
				// For example, page 2 returning 6 rows keeps the footer, while 3 rows remove it
				// and set mHasMore to false.
				ListAdapter adapter = mListView.getAdapter();
				if (mList_shopin.size() % ROWS_PER_PAGE == 0) {
					if (adapter == null) {

						mListView.addFooterView(mMoreView);
					}
					mHasMore = true;
				} else {
					if (adapter != null) {
						mListView.removeFooterView(mMoreView);
					}
					mHasMore = false;
				}
				// With an adapter already in place, the new page is added to the wrapped adapter
				// and the list is notified instead of building a new adapter.
				if (adapter != null) {
					MineItemGuanAdapter Jadapter = (MineItemGuanAdapter) ((HeaderViewListAdapter) adapter)
							.getWrappedAdapter();
					if (mAction == ACTION_LOAD) {
						Jadapter.addAll(mList_shopin);
					} else {
						Jadapter.setList(mList_shopin);
					}
					Jadapter.notifyDataSetChanged();
				} else {
					MineItemGuanAdapter Jadapter = new MineItemGuanAdapter(
							mActivity, mList_shopin, itemClick);
					mListView.setAdapter(Jadapter);
				}
			}
			ListAdapter adapter = mListView.getAdapter();
		     // Saves the adapter's count under "sum_Item". When the list wraps the adapter in
		     // HeaderViewListAdapter, that count also includes the header and footer views.
		     MyApp.instance.save("sum_Item", adapter.getCount());
		}
	}

	// 删除商品
	MineItemGuanAdapter.clickItem itemClick = new MineItemGuanAdapter.clickItem() {

		@Override
		public void edt() {

		}

		@Override
		public void delete(final int id) {

			UIHelper.printLog("--------idid------" + id);

			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
			builder.setTitle("温馨提示");
			builder.setMessage("确认删除商品？");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							collectDeleteFlat(id);
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			builder.create().show();

		}
	};

	/**
	 * Sends the item id as text in value0 of a delete request, then posts it through requestHttpD.
	 */
	private void collectDeleteFlat(int id) {
		RequestBean req = new RequestBean();
		req.value0 = new StringBuilder(String.valueOf(id)).toString();
		req.requestDeleteShopin();
		requestHttpD(req, id);
	}

	/**
	 * Posts the delete with a progress dialog. On success it shows a toast with the server message
	 * and reloads through setChange. On failure it only shows the failure toast with the message.
	 */
	private void requestHttpD(RequestBean req, final int id) {

		Request request = new Request(mActivity);
		request.setHttpMethod("post");
		request.setProgressDialogText("提交后台", "正在提交数据");
		request.load(req, new ICallback() {
			@Override
			public void callback(String json) {
				ResponseObject res = ResponseObject.parse(json);
				if (res.isOk()) {
					Toast.makeText(mActivity, "成功下架！" + res.msg,
							Toast.LENGTH_SHORT).show();
					setChange(id);

				} else {
					Toast.makeText(mActivity, "下架失败！" + res.msg,
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Reloads as a REFRESH, so the list is fetched again from page 1 and replaced, and paging
	 * starts over without the deleted item.
	 */
	private void setChange(int id) {
		mAction = ACTION_REFRESH;
		reqData();
	}

	/**
	 * Each tab marks itself selected, clears the other two and flips its arrow up. The type tab
	 * flips its arrow only when the network is connected, but opens its popup either way. The type
	 * and price tabs null the shared popup so it is rebuilt. The distance tab opens no popup, so
	 * nothing resets its arrow or selection.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.sub_lin:
			mTxt_Type.setSelected(true);
			mTxt_Price.setSelected(false);
			mTxt_Distance.setSelected(false);
			if (MyApp.instance.isNetworkConnected()) {
				setRightPicSha(mTxt_Type);
			} else {
				Toast.makeText(mActivity, "请检查您的网络！", Toast.LENGTH_SHORT).show();
			}
			mPopupWindow_meth = null;
			setMethodPopView();
			break;

		case R.id.zujin:
			setRightPicSha(mTxt_Price);
			mTxt_Type.setSelected(false);
			mTxt_Price.setSelected(true);
			mTxt_Distance.setSelected(false);
			mPopupWindow_meth = null;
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

	public void setMethodPopView() {

		// The popup is built when the field is empty. Each tab clears it first because both popups share it.
		if (mPopupWindow_meth == null) {

			// 计算弹窗的高度
			View view_content = mActivity.getWindow().findViewById(
					android.R.id.content);
			// Popup height is the content area minus twice the type tab's height, and its width
			// comes from MyApp.mDv_width.
			int height = view_content.getHeight() - mTxt_Type.getHeight() * 2;

			View contentView = LayoutInflater.from(mActivity).inflate(
					R.layout.sub_select_search, null);

			mPopupWindow_meth = new PopupWindow(contentView,
					MyApp.instance.mDv_width, height);

			mPopupWindow_meth.setTouchable(true);
			mPopupWindow_meth.setOutsideTouchable(false);
			mPopupWindow_meth.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindow_meth.setFocusable(true);

			mListView_sub = (ListView) contentView.findViewById(R.id.sub_lin);
			gray_color = (TextView) contentView.findViewById(R.id.gray_color);
			// Sets the dimming overlay's alpha to 100 out of 255, so the list behind stays partly
			// visible.
			gray_color.getBackground().setAlpha(100);
			mListView_subStation = (ListView) contentView
					.findViewById(R.id.sub_station);
			// This layout has a second list that the type filter doesn't use, so it is hidden.
			mListView_subStation.setVisibility(View.GONE);

			final List<String> sub_list = new ArrayList<String>();
			sub_list.add("LEZI");
			sub_list.add("BANGBANG");
			sub_list.add("全部");
			StringAdapter adapter = new StringAdapter(mActivity, sub_list);
			mListView_sub.setAdapter(adapter);
			mListView_sub.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					mTxt_Type.setText((sub_list.get(position)));
					mPopupWindow_meth.dismiss();

					// 第 2 项为全部，类型置空
					mType = sub_list.get(position);
					if (position == 2) {
						mType = "";
					}

					// Choosing a type starts a SEARCH, which fetches page 1 with the progress
					// dialog and replaces the list.
					mAction = ACTION_SEARCH;
					reqData();

				}
			});
			mPopupWindow_meth.update();

			// A tap on the popup outside its list closes the popup.
			contentView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					if (mPopupWindow_meth.isShowing()) {
						mPopupWindow_meth.dismiss();
					}
				}
			});
		}
		// Places the popup at the type tab's x position, directly below the tab. The dismiss
		// listener is set again on each show and returns the tab to unselected with a down arrow.
		mTxt_Type.getLocationInWindow(location);
		mPopupWindow_meth.setAnimationStyle(R.style.TypeSelAnimationFade);

		mPopupWindow_meth.showAtLocation(mActivity.getWindow().getDecorView(),
				Gravity.NO_GRAVITY, location[0], location[1]
						+ mTxt_Type.getHeight());
		mPopupWindow_meth.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				mTxt_Type.setSelected(false);
				mTxt_lin1.setVisibility(View.INVISIBLE);
				setRightPicXia(mTxt_Type);
			}
		});
	}

	/**
	 * Builds the price popup with the same layout and sizing as the type popup, and also places it
	 * under the type tab. Each row sets a pair of bounds, for example "100 - 300" gives mPrice1
	 * "100" and mPrice2 "300". The last row uses "100000" as its upper bound. A choice then starts
	 * a SEARCH reload.
	 */
	public void setPricePopView() {

		if (mPopupWindow_meth == null) {

			// 计算弹窗的高度
			View view_content = mActivity.getWindow().findViewById(
					android.R.id.content);
			int height = view_content.getHeight() - mTxt_Type.getHeight() * 2;

			View contentView = LayoutInflater.from(mActivity).inflate(
					R.layout.sub_select_search, null);

			mPopupWindow_meth = new PopupWindow(contentView,
					MyApp.instance.mDv_width, height);

			mPopupWindow_meth.setTouchable(true);
			mPopupWindow_meth.setOutsideTouchable(false);
			mPopupWindow_meth.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindow_meth.setFocusable(true);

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
			mListView_sub.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					mTxt_Price.setText((sub_list.get(position)));
					mPopupWindow_meth.dismiss();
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
					mAction = ACTION_SEARCH;
					reqData();
				}
			});
			mPopupWindow_meth.update();

			contentView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					if (mPopupWindow_meth.isShowing()) {
						mPopupWindow_meth.dismiss();
					}
				}
			});
		}
		mTxt_Type.getLocationInWindow(location);
		mPopupWindow_meth.setAnimationStyle(R.style.TypeSelAnimationFade);

		mPopupWindow_meth.showAtLocation(mActivity.getWindow().getDecorView(),
				Gravity.NO_GRAVITY, location[0], location[1]
						+ mTxt_Type.getHeight());
		mPopupWindow_meth.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				mTxt_Price.setSelected(false);
				mTxt_lin2.setVisibility(View.INVISIBLE);
				setRightPicXia(mTxt_Price);
			}
		});
	}

	/**
	 * Converts dp to pixels with rounding to the nearest value. For example, 5 dp at density 1.5
	 * gives 7.5 + 0.5 = 8 px.
	 */
	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Does the reverse conversion. For example, 45 px at density 1.5 gives 30 + 0.5, which
	 * truncates to 30 dp.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	@Override
	public void onResume() {
		super.onResume();
		// onPageStart here pairs with onPageEnd in onPause under the same page name "MainScreen".
		MobclickAgent.onPageStart("MainScreen"); 

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");

	}

}
