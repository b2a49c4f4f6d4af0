/*
 * Shows a paged list of Bean_Dan records in two tabs, where `type` "0" or "1" picks both the
 * server query and the adapter class. Every fetch goes through reqData, which builds the page
 * number and sends a post request. The callback fills the list through setAdapter or
 * setAdapter_finish. The shared field mAction tells the callback whether the reply replaces the
 * list or is appended to it. The callback then resets mAction to ACTION_LOAD, so any later footer
 * click or scroll-triggered load asks for the next page unless a caller sets ACTION_REFRESH first.
 */
package com.evdalin.ecuntao.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.evdalin.ecuntao.MyApp;
import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.adapter.MyDan2ItemAdapter;
import com.evdalin.ecuntao.adapter.MyDanItemAdapter;
import com.evdalin.ecuntao.adapter.MyDan_finish_ItemAdapter;
import com.evdalin.ecuntao.bean.Bean_Dan;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseDan;
import com.evdalin.ecuntao.bean.ResponseObject;
import com.evdalin.ecuntao.helper.RTPullListView;
import com.evdalin.ecuntao.helper.RTPullListView.OnRefreshListener;
import com.evdalin.ecuntao.helper.RTPullListView.SuperListViewListener;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.PageUtils;
import com.evdalin.ecuntao.util.UIHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */
@SuppressLint("NewApi")
public class MineDanFragment extends Fragment implements OnClickListener,
		IRefresh {
	public static final String TAG = "MineDanFragment";
	private Activity mActivity;

	private TextView mBtn_page_undo, mBtn_page_done;
	private RTPullListView mListView_dan;
	private List<Bean_Dan> mList_dan;
	private TextView mTextView_LoadMore_Footer;
	private TextView mTextView_Loading_Footer;
	private AnimationDrawable animationDrawable_footer;
	private ImageView loading_pic;
	/**
	 * Tab selector sent to the server as value0: "1" uses MyDan_finish_ItemAdapter, and any other
	 * value uses MyDanItemAdapter.
	 */
	private String type = "0";

	/**
	 * Cleared when a page comes back shorter than ROWS_PER_PAGE or empty, and set again when a
	 * page is exactly full; canLoadMore refuses to fetch while it is false.
	 */
	private boolean mHasMore = true;

	private static final int ACTION_LOAD = 1;
	private static final int ACTION_REFRESH = 2;
	private static final int ACTION_SEARCH = 3;

	private static final int ROWS_PER_PAGE = 6;

	/**
	 * Read by the request callback to choose between replacing and appending, then reset to
	 * ACTION_LOAD once the reply has been handled.
	 */
	private int mAction = ACTION_LOAD;

	/**
	 * Last page number requested; reqData uses its own local variable of the same name to build
	 * the request.
	 */
	private int page = 0;

	private View fragView;

	private LinearLayout mLin_left_back;
	private ImageView img_back;

	/**
	 * Footer row holding the "load more" text and the loading animation; it is attached only while
	 * the last page received was full.
	 */
	private View mMoreView;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		fragView = inflater.inflate(R.layout.fragment_mine_dan, null);

		init();

		return fragView;

	}

	/**
	 * Views are looked up in fragView, so init must run after the inflate in onCreateView; the
	 * first fetch is sent as a refresh, which requests page 1.
	 */
	private void init() {
		mActivity = getActivity();
		mList_dan = new ArrayList<Bean_Dan>();

		findView();
		setListen();
		mAction = ACTION_REFRESH;
		reqData();

	}

	private void findView() {
		mBtn_page_undo = (TextView) fragView.findViewById(R.id.page_undo);
		mBtn_page_done = (TextView) fragView.findViewById(R.id.page_done);
		mListView_dan = (RTPullListView) fragView.findViewById(R.id.list_dan);
		img_back = (ImageView) fragView.findViewById(R.id.img_back);
		mLin_left_back = (LinearLayout) fragView.findViewById(R.id.left_back);

		// The footer is inflated separately from the fragment layout, because it is added to and
		// removed from the list at runtime.
		mMoreView = mActivity.getLayoutInflater().inflate(
				R.layout.listview_load_more, null);

		mTextView_LoadMore_Footer = (TextView) mMoreView
				.findViewById(R.id.load_text);

		mTextView_Loading_Footer = (TextView) mMoreView
				.findViewById(R.id.loading_text);

		loading_pic = (ImageView) mMoreView.findViewById(R.id.load_progress);

		animationDrawable_footer = (AnimationDrawable) loading_pic
				.getBackground();

		mListView_dan.setSuperListViewListener(mListViewListener);

		mTextView_LoadMore_Footer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (canLoadMore()) {
					reqData();
				}

			}
		});

		mListView_dan.setonRefreshListener(new OnRefreshListener() {
			public void onRefresh() {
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
			// Scroll-triggered loading goes through the footer's click handler, so it passes the
			// same canLoadMore check as a tap.
			mTextView_LoadMore_Footer.performClick();
		}

	};

	/**
	 * Returns true only when no pull-to-refresh is in progress, mHasMore is set, the wrapped
	 * adapter matches the current tab's class, and PageUtils.hasMore agrees for 6 rows per page.
	 */
	private boolean canLoadMore() {
		boolean result = false;

		ListAdapter adapter = mListView_dan.getAdapter();
		// The instanceof check keeps a stale adapter from the other tab from being used before
		// that tab's first reply arrives.
		if (!mListView_dan.isForRefresh()) {
			if (type.equals("1")) {
				if (adapter != null
						&& ((HeaderViewListAdapter) adapter).getWrappedAdapter() instanceof MyDan_finish_ItemAdapter) {
					MyDan_finish_ItemAdapter Jadapter = (MyDan_finish_ItemAdapter) ((HeaderViewListAdapter) adapter)
							.getWrappedAdapter();
					result = mHasMore
							&& PageUtils.hasMore(Jadapter, ROWS_PER_PAGE);
				}

			} else {

				if (adapter != null
						&& ((HeaderViewListAdapter) adapter).getWrappedAdapter() instanceof MyDanItemAdapter) {
					MyDanItemAdapter Jadapter = (MyDanItemAdapter) ((HeaderViewListAdapter) adapter)
							.getWrappedAdapter();
					result = mHasMore
							&& PageUtils.hasMore(Jadapter, ROWS_PER_PAGE);
				}

			}
		}
		return result;
	}

	/**
	 * Replaces the footer's "load more" text with the running animation while a next-page request
	 * is pending; onLoadComplete undoes this.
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

	private void setListen() {
		mBtn_page_undo.setOnClickListener(this);
		mBtn_page_done.setOnClickListener(this);
		mLin_left_back.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Switching tabs swaps the two button backgrounds and refetches from page 1 with the new
		// type.
		switch (v.getId()) {
		case R.id.left_back:
			mActivity.finish();
			break;
		case R.id.page_undo:
			mBtn_page_undo.setBackground(mActivity.getResources().getDrawable(
					R.drawable.btn_weichuli_white));
			mBtn_page_done.setBackground(mActivity.getResources().getDrawable(
					R.drawable.btn_finished_blue));
			type = "0";
			mAction = ACTION_REFRESH;
			reqData();
			break;
		case R.id.page_done:
			mBtn_page_done.setBackground(mActivity.getResources().getDrawable(
					R.drawable.btn_finished_white));
			mBtn_page_undo.setBackground(mActivity.getResources().getDrawable(
					R.drawable.btn_weichuli_blue));
			type = "1";
			mAction = ACTION_REFRESH;
			reqData();
			break;

		default:

			break;
		}
	}

	private void reqData() {

		// Starts at 0, so a refresh or tab switch always asks for page 1. A load asks for the page
		// after PageUtils.getPage; for example, a result of 2 sends page 3.
		int page = 0;
		RequestBean req = new RequestBean();
		ListAdapter adapter = mListView_dan.getAdapter();

		if (type.equals("1")) {

			// The loading footer is started only for a next-page load on an existing adapter,
			// which matches the onLoadComplete call in the callback.
			if (mAction == ACTION_LOAD) {
				if (adapter != null) {
					MyDan_finish_ItemAdapter Jadapter = (MyDan_finish_ItemAdapter) ((HeaderViewListAdapter) adapter)
							.getWrappedAdapter();
					page = PageUtils.getPage(Jadapter, ROWS_PER_PAGE);
					UIHelper.printLog("--------" + Jadapter.getCount() + "**"
							+ page);
					onLoadStart();
				}

			}
			page = page + 1;
			this.page = page;

		} else {
			if (mAction == ACTION_LOAD) {
				if (adapter != null) {
					MyDanItemAdapter Jadapter = (MyDanItemAdapter) ((HeaderViewListAdapter) adapter)
							.getWrappedAdapter();
					page = PageUtils.getPage(Jadapter, ROWS_PER_PAGE);
					UIHelper.printLog("--------" + Jadapter.getCount() + "**"
							+ page);
					onLoadStart();
				}

			}
			page = page + 1;
			this.page = page;
		}

		req.value0 = type;
		req.value1 = page + "";
		req.value2 = ROWS_PER_PAGE + "";
		req.requestDan();
		requestData(req);
	}

	private void requestData(RequestBean request) {
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.setProgressShow(true);
		requestObj.load(request, new ICallback() {

			@Override
			public void callback(String result) {
				// The page arrives in the static ResponseDan.list_dan, which then replaces
				// mList_dan.
				ResponseDan res = (ResponseDan) ResponseDan.parse(result);
				if (res.isOk()) {
					mList_dan = ResponseDan.list_dan;
					if (mList_dan.size() > 0) {
						mListView_dan.setVisibility(View.VISIBLE);
						if (type.equals("1")) {
							setAdapter_finish();
						} else {
							setAdapter();
						}

					} else {// nodata
						// An empty reply hides the whole list on a refresh, but on a next-page
						// load it only drops the footer and stops further loading.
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
				// Ends whichever indicator was started: the pull header for a refresh or search,
				// or the footer animation for a load.
				if (mAction == ACTION_REFRESH || mAction == ACTION_SEARCH) {
					mListView_dan.onRefreshComplete();
				} else if (mAction == ACTION_LOAD) {
					onLoadComplete();
				}
				mAction = ACTION_LOAD;
			}
		});

	}

	private void setAdapter() {
		// 设置listview高度为屏幕高度-actionbar
		View view_content = mActivity.getWindow().findViewById(
				android.R.id.content);
		// Sizes the list to the content area minus the height of the back bar.
		int height = view_content.getHeight() - mLin_left_back.getHeight();
		ViewGroup.LayoutParams p = mListView_dan.getLayoutParams();
		p.height = height;
		mListView_dan.setLayoutParams(p);

		if (mList_dan == null || mList_dan.size() == 0) {
			mListView_dan.removeFooterView(mMoreView);
			mHasMore = false;
		} else {
			// A refresh builds a new adapter. The footer is removed first so it is never attached
			// twice, then added back only when the page is full. For example, 6 rows gives 6 % 6
			// == 0, so the footer stays and mHasMore is true; 4 rows removes the footer and sets
			// mHasMore to false.
			if (mAction == ACTION_REFRESH || mAction == ACTION_SEARCH) {
				mListView_dan.removeFooterView(mMoreView);
				if (mList_dan.size() % ROWS_PER_PAGE == 0) {
					// The footer is attached before setAdapter, so the list wraps the new adapter
					// in the HeaderViewListAdapter that canLoadMore and reqData cast to.
					mListView_dan.addFooterView(mMoreView);
					mHasMore = true;
				} else
					mHasMore = false;

				MyDanItemAdapter Jadapter = new MyDanItemAdapter(mActivity,
						mList_dan, mClick);

				mListView_dan.setAdapter(Jadapter);

			} else if (mAction == ACTION_LOAD) {

				// A load appends the new page to the existing wrapped adapter with addAll. A short
				// page drops the footer, so the list shows the end.
				ListAdapter adapter = mListView_dan.getAdapter();
				if (mList_dan.size() % ROWS_PER_PAGE == 0) {
					if (adapter == null) {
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
					MyDanItemAdapter Jadapter = (MyDanItemAdapter) ((HeaderViewListAdapter) adapter)
							.getWrappedAdapter();
					if (mAction == ACTION_LOAD) {
						Jadapter.addAll(mList_dan);
					} else {
						Jadapter.setList(mList_dan);
					}
					Jadapter.notifyDataSetChanged();
				} else {
					MyDanItemAdapter Jadapter = new MyDanItemAdapter(mActivity,
							mList_dan, mClick);
					mListView_dan.setAdapter(Jadapter);
				}

			}

			ListAdapter adapter = mListView_dan.getAdapter();
			// 得到这个listview一共有多少条数据
			int sum_Item = adapter.getCount();
			MyApp.instance.save("sum_Item", sum_Item);
		}
	}

	/**
	 * Same steps as setAdapter, but for the type "1" tab, using MyDan_finish_ItemAdapter, which
	 * takes no click callback.
	 */
	private void setAdapter_finish() {
		// 设置listview高度为屏幕高度-actionbar
		View view_content = mActivity.getWindow().findViewById(
				android.R.id.content);
		int height = view_content.getHeight() - mLin_left_back.getHeight();
		ViewGroup.LayoutParams p = mListView_dan.getLayoutParams();
		p.height = height;
		mListView_dan.setLayoutParams(p);

		if (mList_dan == null || mList_dan.size() == 0) {
			mListView_dan.removeFooterView(mMoreView);
			mHasMore = false;
		} else {
			if (mAction == ACTION_REFRESH || mAction == ACTION_SEARCH) {
				mListView_dan.removeFooterView(mMoreView);
				if (mList_dan.size() % ROWS_PER_PAGE == 0) {
					mListView_dan.addFooterView(mMoreView);
					mHasMore = true;
				} else
					mHasMore = false;

				MyDan_finish_ItemAdapter Jadapter = new MyDan_finish_ItemAdapter(
						mActivity, mList_dan);

				mListView_dan.setAdapter(Jadapter);

			} else if (mAction == ACTION_LOAD) {

				ListAdapter adapter = mListView_dan.getAdapter();
				if (mList_dan.size() % ROWS_PER_PAGE == 0) {
					if (adapter == null) {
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
					MyDan_finish_ItemAdapter Jadapter = (MyDan_finish_ItemAdapter) ((HeaderViewListAdapter) adapter)
							.getWrappedAdapter();
					if (mAction == ACTION_LOAD) {
						Jadapter.addAll(mList_dan);
					} else {
						Jadapter.setList(mList_dan);
					}
					Jadapter.notifyDataSetChanged();
				} else {
					MyDan_finish_ItemAdapter Jadapter = new MyDan_finish_ItemAdapter(
							mActivity, mList_dan);
					mListView_dan.setAdapter(Jadapter);
				}

			}

			ListAdapter adapter = mListView_dan.getAdapter();
			// 得到这个listview一共有多少条数据
			int sum_Item = adapter.getCount();
			MyApp.instance.save("sum_Item", sum_Item);
		}
	}

	/**
	 * Passed only to MyDanItemAdapter; it forwards each clickFahuo id and message to reqFahuo.
	 */
	MyDan2ItemAdapter.clickDan2Item mClick = new MyDan2ItemAdapter.clickDan2Item() {

		@Override
		public void clickFahuo(int id, String msg) {
			reqFahuo(id, msg);

		}
	};

	private void reqFahuo(int id, String msg) {
		RequestBean req = new RequestBean();
		req.value0 = id + "";
		req.value1 = msg;
		req.requestFahuo();
		requestFahuo(req);

	}

	/**
	 * Unlike requestData, this request turns on no progress display. On success it reloads the
	 * current tab from page 1 so the list reflects the change, and the server message is shown
	 * whether or not the call succeeded.
	 */
	private void requestFahuo(RequestBean request) {
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.load(request, new ICallback() {

			@Override
			public void callback(String result) {
				ResponseObject res = ResponseObject.parse(result);
				if (res.isOk()) {
					mAction = ACTION_REFRESH;
					reqData();

					UIHelper.showToast(mActivity, res.msg);

				} else {
					UIHelper.showToast(mActivity, res.msg);
				}

			}
		});

	}

	@Override
	public void refresh() {

	}

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause, so the analytics page time covers only the span while
		// the fragment is resumed.
		MobclickAgent.onPageStart("MainScreen");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

}
