/*
 * Shows the user's used coupons for the coupon chosen in MineCouponListActivity as a paged
 * pull-to-refresh list. Each load posts page number, page size and couponIdString, then either
 * replaces the list (first load, pull-to-refresh) or appends a page (scrolling to the end, or
 * tapping the footer). mAction records which of these the next request is, and mRequestSeq lets
 * only the newest request's response change the list. setAdapter decides from the page size
 * whether the "load more" footer stays, and canLoadMore gates further page requests on that footer
 * state.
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
import com.evdalin.ecuntao.adapter.CouponDoneItemAdapter;
import com.evdalin.ecuntao.adapter.MyDan_finish_ItemAdapter;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean2.BeanCouponDone;
import com.evdalin.ecuntao.bean2.ResponseCouponDone;
import com.evdalin.ecuntao.helper.RTPullListView;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.PageUtils;
import com.evdalin.ecuntao.util.UIHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 已完成单
 * 
 */
@SuppressLint("NewApi")
public class MineCouponDoneFragment extends Fragment implements IRefresh {
	public static final String TAG = "MineDanFragment";
	/**
	 * Holds only the last page returned by the server, not the whole list shown; the adapter keeps
	 * the accumulated rows.
	 */
	private List<BeanCouponDone.DataEntity> mList_dan;

	private View fragView;
	private View mMoreView;
	private TextView mTextView_LoadMore_Footer;
	private TextView mTextView_Loading_Footer;
	private ImageView loading_pic;
	private RTPullListView mListView_dan;
	private AnimationDrawable animationDrawable_footer; // 播放动画
	private Activity mActivity;
	private String type ="0";

	/**
	 * Cleared when a page comes back short or empty, which stops further load-more requests until
	 * a refresh with a full page sets it again.
	 */
	private boolean mHasMore = true;
	private int mAction = ACTION_LOAD;
	private static final int ROWS_PER_PAGE = 6;
	private int page = 0;
	/**
	 * Incremented for every request sent; a response whose captured number no longer matches
	 * belongs to a superseded request.
	 */
	private int mRequestSeq = 0;
	private static final int ACTION_LOAD = 1;
	private static final int ACTION_REFRESH = 2;
	private static final int ACTION_SEARCH = 3;

	private RTPullListView.SuperListViewListener mListViewListener = new RTPullListView.SuperListViewListener() {

		@Override
		public void upScroll() {
		}

		@Override
		public void loadMore() {
			// Routing scroll-to-end through the footer's click handler means both paths pass the
			// same canLoadMore check.
			mTextView_LoadMore_Footer.performClick();
		}

		@Override
		public void downScroll() {
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragView = inflater.inflate(R.layout.fragment_mine_coupon_doing, null);
		init();
		return fragView;
	}

	private void init() {
		mActivity = getActivity();
		mList_dan = new ArrayList<BeanCouponDone.DataEntity>();
		findView();
		// The first request is treated as a refresh so that page 1 builds a new adapter instead of
		// appending to none.
		mAction = ACTION_REFRESH;
		reqData();
	}

	private void findView() {
		mListView_dan = (RTPullListView) fragView.findViewById(R.id.list_dan);
		mMoreView = mActivity.getLayoutInflater().inflate(R.layout.listview_load_more, null);
		mTextView_LoadMore_Footer = (TextView) mMoreView.findViewById(R.id.load_text);
		mTextView_Loading_Footer = (TextView) mMoreView.findViewById(R.id.loading_text);
		loading_pic = (ImageView) mMoreView.findViewById(R.id.load_progress);
		animationDrawable_footer = (AnimationDrawable) loading_pic.getBackground();

		mListView_dan.setSuperListViewListener(mListViewListener);
		mTextView_LoadMore_Footer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (canLoadMore()) {
					reqData();
				}

			}
		});
		mListView_dan.setonRefreshListener(new RTPullListView.OnRefreshListener() {
			public void onRefresh() {
				 mAction = ACTION_REFRESH;
				 reqData();
			}
		});
	}

	/**
	 * True only when no pull-to-refresh is running, the list already has an adapter, the last page
	 * was full and PageUtils agrees more rows exist.
	 */
	private boolean canLoadMore() {
		boolean result = false;
		ListAdapter adapter = mListView_dan.getAdapter();
		if (!mListView_dan.isForRefresh() ) {
			if (type.equals("1")) {
				if (adapter != null) {
					// The wrapped adapter type is picked from type, so the cast must match what
					// setAdapter installed for that type.
					MyDan_finish_ItemAdapter dan_finish = (MyDan_finish_ItemAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter();
					if (mHasMore && PageUtils.hasMore(dan_finish, ROWS_PER_PAGE)) {
						result = true;
					}
				}
			} else {
				if (adapter != null) {
					CouponDoneItemAdapter dan = (CouponDoneItemAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter();
					if (mHasMore && PageUtils.hasMore(dan, ROWS_PER_PAGE)) {
						result = true;
					}

				}
			}

		}

		return result;
	}

	/**
	 * Swaps the footer's "load more" text for the animated loading indicator; onLoadComplete
	 * undoes exactly these steps.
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
	 * Builds the request for the next page: on a load the page index comes from the current
	 * adapter's row count, otherwise it stays 0, so a refresh always asks for page 1.
	 */
	private void reqData() {
		ListAdapter adapter = mListView_dan.getAdapter();
		int pageIndex = 0;
		if (mAction == ACTION_LOAD) {
			if (adapter != null) {
				// the list always holds a CouponDoneItemAdapter (see setAdapter)
				CouponDoneItemAdapter Jadapter = (CouponDoneItemAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter();
				pageIndex = PageUtils.getPage(Jadapter, ROWS_PER_PAGE);
				UIHelper.printLog("--------" + Jadapter.getCount() + "**" + pageIndex);
				onLoadStart();
			}
		}
		// Server pages are counted from 1, so page index 0 is sent as page "1".
		page = pageIndex + 1;
		RequestBean req = new RequestBean();

		req.value0 = page + "";
		req.value1 = ROWS_PER_PAGE + "";
		// Casting getActivity() means this fragment only works inside MineCouponListActivity.
		req.value2 = ((MineCouponListActivity)getActivity()).couponIdString;
		req.requestUsedCupons();	
		System.out.println("---MineCouponDone---req.value0-" + req.value0);
		System.out.println("---MineCouponDone---req.value1-" + req.value1);
		System.out.println("---MineCouponDone---req.value2-" + req.value2);
		requestData(req);
	}

	private void requestData(RequestBean request) {
		Request req = new Request(mActivity);
		req.setHttpMethod("post");
		req.setProgressShow(true);
		// Captured now because mAction can change again before the response arrives.
		final int action = mAction;
		final int seq = ++mRequestSeq;
		req.load(request, new ICallback() {

			@Override
			public void callback(String result) {
				System.out.print("-----MineCouponDoineFragment---:" + result);
				// A stale response only ends the spinner or footer animation it started and is
				// otherwise discarded, e.g. a load-more answered after a newer refresh was sent.
				if (seq != mRequestSeq) {
					if (action == ACTION_LOAD) {
						onLoadComplete();
					} else {
						mListView_dan.onRefreshComplete();
					}
					return;
				}
				ResponseCouponDone res = (ResponseCouponDone) ResponseCouponDone.parse(result);

				if (res.isOk()) {
					mList_dan = res.bean.getData();
					if (mList_dan.size() > 0) {
						mListView_dan.setVisibility(View.VISIBLE);
						setAdapter();
					} else {
						// An empty page on refresh hides the list; on load-more it just means the
						// end was reached, so the footer is removed.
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

				if (mAction == ACTION_REFRESH || mAction == ACTION_SEARCH) {
					mListView_dan.onRefreshComplete();
				} else if (mAction == ACTION_LOAD) {
					onLoadComplete();
				}
				// After the latest request's response, the next request defaults to appending a
				// page. Only pull-to-refresh switches back to replacing the list.
				mAction = ACTION_LOAD;
			}
		});
	}

	/**
	 * Stretches the list to the height of the window's content view, then installs or extends the
	 * adapter and adjusts the footer.
	 */
	private void setAdapter() {
		View view_content = mActivity.getWindow().findViewById(android.R.id.content);
		int height = view_content.getHeight();
		ViewGroup.LayoutParams p = mListView_dan.getLayoutParams();
		p.height =height;
		mListView_dan.setLayoutParams(p);
		if (mList_dan != null && mList_dan.size() != 0) {
			if (mAction == ACTION_REFRESH || mAction == ACTION_SEARCH) {
				mListView_dan.removeFooterView(mMoreView);
				// A page that is exactly full may have a successor: 6 rows gives 6 % 6 == 0,
				// footer kept and mHasMore true; 4 rows gives false and no footer.
				if (mList_dan.size() % ROWS_PER_PAGE == 0) {
					mListView_dan.addFooterView(mMoreView);
					mHasMore = true;
				} else {
					mHasMore = false;
				}
				CouponDoneItemAdapter Jadapter = new CouponDoneItemAdapter(mActivity, mList_dan,((MineCouponListActivity)getActivity()).couponName);
				mListView_dan.setAdapter(Jadapter);
			} else if (mAction == ACTION_LOAD) {
				ListAdapter adapter = mListView_dan.getAdapter();
				// Same full-page rule as on refresh, but the footer is only added when no adapter
				// exists yet and only removed when one does.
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
					CouponDoneItemAdapter Jadapter = (CouponDoneItemAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter();
					if (mAction == ACTION_LOAD) {
						Jadapter.addAll(mList_dan);
					} else {
						Jadapter.setList(mList_dan);
					}
					Jadapter.notifyDataSetChanged();
				} else {
					CouponDoneItemAdapter Jadapter = new CouponDoneItemAdapter(mActivity, mList_dan,((MineCouponListActivity)getActivity()).couponName);
					mListView_dan.setAdapter(Jadapter);
				}
			}
			ListAdapter adapter = mListView_dan.getAdapter();
			// Stores the list adapter's count under "sum_Item" in the application instance after
			// every non-empty page.
			MyApp.instance.save("sum_Item", adapter.getCount());
		} else {
			mListView_dan.removeFooterView(mMoreView);
			mHasMore = false;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void refresh() {

	}

	/**
	 * Page start here and page end in onPause are paired so the analytics page timing spans each
	 * visible period.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainScreen");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}
}
