/*
 * Shows the signed-in user's product list as a paged, pull-to-refresh list with a tap or
 * scroll-to-end footer for more, plus tabs that open filter popups and a delete flow per item.
 * Control runs from init through reqData and requestData to a network callback, which calls
 * setAdapter to rebuild or extend the list. mAction is the shared mode flag: click handlers set it
 * before reqData, and the callback reads it to pick the paging and footer behaviour, then resets
 * it to load. The two popup builders share one PopupWindow field, and each must find it null to
 * build its own content.
 */
package com.evdalin.ecuntao.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.evdalin.ecuntao.adapter.MineItemGuanAdapter;
import com.evdalin.ecuntao.adapter.StringAdapter;
import com.evdalin.ecuntao.bean.Bean_Shopin;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseObject;
import com.evdalin.ecuntao.bean.ResponseShopin;
import com.evdalin.ecuntao.helper.RTPullListView;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.PageUtils;
import com.evdalin.ecuntao.util.UIHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MineShopinFragment extends Fragment implements IRefresh, View.OnClickListener {
	public static final String TAG = "MineShopinFragment";

	private Activity mActivity;
	private View fragView;

	private TextView mTxt_Type;
	private TextView mTxt_lin1;

	private PopupWindow mPopupWindow_meth;
	/**
	 * Reused buffer for getLocationInWindow, filled just before each popup is shown so the popup
	 * sits under the type tab.
	 */
	private int[] location = new int[2];

	private ListView mListView_subStation;
	private ListView mListView_sub;
	private TextView gray_color;

	private RTPullListView mListView;
	/**
	 * True while the last page received was full, a multiple of ROWS_PER_PAGE; together with the
	 * footer it gates canLoadMore.
	 */
	private boolean mHasMore = true;
	private View mMoreView;
	private TextView mTextView_LoadMore_Footer;
	private TextView mTextView_Loading_Footer;
	private ImageView loading_pic;
	private AnimationDrawable animationDrawable_footer;

	private static final int ACTION_LOAD = 1;
	private static final int ACTION_REFRESH = 2;
	private static final int ACTION_SEARCH = 3;
	private int mAction = 1; // 1:load 2:refresh 3:search

	private static final int ROWS_PER_PAGE = 6;
	/**
	 * One-based page number sent to the server: a refresh or search always sends 1, and a load
	 * sends PageUtils.getPage plus 1.
	 */
	private int page = 0;
	/**
	 * Holds only the items from the latest response, not the whole list on screen; appending to
	 * what is shown happens in the adapter.
	 */
	private List<Bean_Shopin> mList_shopin;

	private TitlebarHelper title;

	private TextView mTxt_Price;
	private TextView mTxt_lin2;
	/**
	 * Filter values chosen in the popups; an empty mType means no type was picked or the last
	 * entry ("全部") was chosen.
	 */
	private String mType = "";
	private String mPrice1 = "";
	private String mPrice2 = "";

	private TextView mTxt_Distance;
	private TextView mTxt_lin3;
	private TextView tvt_min;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragView = inflater.inflate(R.layout.fragment_mine_dian, null);
		init();
		return fragView;
	}

	private void init() {
		mActivity = getActivity();

		mList_shopin = new ArrayList<Bean_Shopin>();
		title = new TitlebarHelper(getActivity(), fragView);
		title.setTitle_LR("商品管理", "");
		title.setBack();

		findView();
		setListen();
		// The first request runs with mAction at its initial load value and no adapter yet, so num
		// stays 0, page becomes 1 and the footer spinner is not started.
		reqData();
	}

	private void findView() {
		mListView = (RTPullListView)fragView.findViewById(R.id.list_first);
		mTxt_Type = (TextView)fragView.findViewById(R.id.sub_lin);
		mTxt_Price = (TextView)fragView.findViewById(R.id.zujin);
		mTxt_Distance = (TextView)fragView.findViewById(R.id.meth);

		mTxt_lin1 = (TextView)fragView.findViewById(R.id.selector_lin1);
		mTxt_lin2 = (TextView)fragView.findViewById(R.id.selector_lin2);
		mTxt_lin3 = (TextView)fragView.findViewById(R.id.selector_lin3);

		mMoreView = mActivity.getLayoutInflater().inflate(R.layout.listview_load_more, null);
		mTextView_LoadMore_Footer = (TextView)mMoreView.findViewById(R.id.load_text);
		mTextView_Loading_Footer = (TextView)mMoreView.findViewById(R.id.loading_text);
		loading_pic = (ImageView)mMoreView.findViewById(R.id.load_progress);
		animationDrawable_footer = (AnimationDrawable)loading_pic.getBackground();

		setRightPicXia(mTxt_Type);
		setRightPicXia(mTxt_Price);
		setRightPicXia(mTxt_Distance);

	}

	private void setListen() {
		mTxt_Type.setOnClickListener(this);
		mTxt_Price.setOnClickListener(this);
		mTxt_Distance.setOnClickListener(this);

		// Reaching the end of the list calls loadMore, which clicks the footer, so scrolling and
		// tapping share the same canLoadMore check.
		mListView.setSuperListViewListener(mListViewListener);
		mTextView_LoadMore_Footer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (canLoadMore()) {
					reqData();
				}

			}
		});

		mListView.setonRefreshListener(new RTPullListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// The mode is set before reqData so the request asks for page 1 and the callback
				// ends the pull-to-refresh header, not the footer spinner.
				mAction = ACTION_REFRESH;
				reqData();

			}
		});
	}

	/**
	 * Returns true only when no pull refresh is running, an adapter exists, the last page was full
	 * and PageUtils.hasMore agrees for the current adapter.
	 */
	private boolean canLoadMore() {
		boolean canLoadMore = false;
		ListAdapter adapter = mListView.getAdapter();
		if (!mListView.isForRefresh() && adapter != null) {
			// The cast assumes getAdapter returns the HeaderViewListAdapter wrapper that ListView
			// uses once header or footer views are present.
			MineItemGuanAdapter Jadapter = (MineItemGuanAdapter)((HeaderViewListAdapter)adapter).getWrappedAdapter();
			if (mHasMore) {
				if (PageUtils.hasMore(Jadapter, ROWS_PER_PAGE)) {
					canLoadMore = true;
				}
			}
		}
		return canLoadMore;
	}

	/**
	 * Swaps the footer's tap text for the animated spinner and loading text; onLoadComplete
	 * reverses this.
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

	private void setRightPicXia(TextView view) {
		Drawable d2 = getResources().getDrawable(R.drawable.xia);
		// setCompoundDrawables uses the drawable's existing bounds, so they must be set first; at
		// density 2.0 the arrow is 60 by 10 pixels.
		d2.setBounds(0, 0, dip2px(mActivity, 30), dip2px(mActivity, 5));
		view.setCompoundDrawables(null, null, d2, null);
	}

	private void setRightPicSha(TextView view) {
		Drawable d2 = getResources().getDrawable(R.drawable.shang);
		d2.setBounds(0, 0, dip2px(mActivity, 30), dip2px(mActivity, 5));
		view.setCompoundDrawables(null, null, d2, null);
	}

	private void reqData() {
		ListAdapter adapter = mListView.getAdapter();
		int num = 0;
		// Only a load with an existing adapter asks PageUtils which page comes next and shows the
		// footer spinner; every other case requests the first page.
		if (mAction == ACTION_LOAD && adapter != null) {
			MineItemGuanAdapter Jadapter = (MineItemGuanAdapter)((HeaderViewListAdapter)adapter)
					.getWrappedAdapter();
			num = PageUtils.getPage(Jadapter, ROWS_PER_PAGE);
			onLoadStart();
		}
		page = num + 1;

		RequestBean req = new RequestBean();
		req.value0 = "2";
		req.value1 = page + "";
		req.value2 = ROWS_PER_PAGE + "";
		req.requestMyShopin();
		requestData(req);
	}

	private void requestData(RequestBean request) {
		Request req = new Request(mActivity);
		req.setHttpMethod("post");
		req.setProgressShow(false);
		// The progress indicator is shown only for filter searches, because refresh and load
		// already show their own header or footer feedback.
		if (mAction == ACTION_SEARCH) {
			req.setProgressShow(true);
		}
		req.load(request, new ICallback() {
			@Override
			public void callback(String result) {

				ResponseShopin res = (ResponseShopin)ResponseShopin.parse(result);
				if (res.isOk()) {
					// The list is read from a static field of ResponseShopin that parse filled,
					// not from the parsed instance.
					mList_shopin = ResponseShopin.list_shopin;

					if (mList_shopin.size() > 0) {
						mListView.setVisibility(View.VISIBLE);
						setAdapter();
					} else {
						// An empty first page from a refresh or search hides the list; an empty
						// load page leaves the list visible, removes the footer and stops further
						// loads.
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

				if (mAction == ACTION_REFRESH || mAction == ACTION_SEARCH) {
					mListView.onRefreshComplete();
				} else if (mAction == ACTION_LOAD) {
					onLoadComplete();
				}
				// Every response, good or bad, ends by returning to load mode, so later footer
				// taps page forward without setting the mode themselves.
				mAction = ACTION_LOAD;
			}
		});

	}

	/**
	 * Fixes the list height, then either replaces the adapter on refresh or search or appends to
	 * it on load, updating the footer and mHasMore from the page size.
	 */
	private void setAdapter() {
		View view_content = mActivity.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
		int contentHight = view_content.getHeight();
		int titleHight = title.getTitleHight();
		// The list gets the activity content height minus the title bar height, computed again on
		// every response.
		int maxHight = contentHight - titleHight;
		ViewGroup.LayoutParams p = mListView.getLayoutParams();
		p.height = maxHight;
		mListView.setLayoutParams(p);
		if (mList_shopin == null || mList_shopin.size() == 0) {
			mListView.removeFooterView(mMoreView);
			mHasMore = false;
		} else {

			if (mAction == ACTION_REFRESH || mAction == ACTION_SEARCH) {
				mListView.removeFooterView(mMoreView);
				// A full page suggests more may follow: 6 items gives 6 % 6 == 0, so the footer
				// returns and mHasMore is true; 4 items leaves it removed.
				if (mList_shopin.size() % ROWS_PER_PAGE == 0) {
					mListView.addFooterView(mMoreView);
					mHasMore = true;
				} else {
					mHasMore = false;
				}

				MineItemGuanAdapter Jadapter = new MineItemGuanAdapter(mActivity, mList_shopin,
						itemClick);

				mListView.setAdapter(Jadapter);
			} else if (mAction == ACTION_LOAD) {
				ListAdapter adapter = mListView.getAdapter();
				if (mList_shopin.size() % ROWS_PER_PAGE == 0) {
					// The footer is added only when no adapter exists yet, on the first page, so
					// later full pages do not add it twice.
					if (adapter == null) {
						mListView.addFooterView(mMoreView);
					}
					mHasMore = true;
				} else {
					// On the first page there is no adapter and the footer was never added, so
					// only a later short page removes it.
					if (adapter != null) {
						mListView.removeFooterView(mMoreView);
					}
					mHasMore = false;
				}

				if (adapter != null) {
					MineItemGuanAdapter Jadapter = (MineItemGuanAdapter)((HeaderViewListAdapter)adapter)
							.getWrappedAdapter();
					if (mAction == ACTION_LOAD) {
						Jadapter.addAll(mList_shopin);
					} else {
						Jadapter.setList(mList_shopin);
					}
					Jadapter.notifyDataSetChanged();

				} else {
					MineItemGuanAdapter Jadapter = new MineItemGuanAdapter(mActivity, mList_shopin,
							itemClick);
					mListView.setAdapter(Jadapter);
				}
			}

			// The row count from the adapter is saved in the application under "sum_Item" after
			// each non-empty response.
			ListAdapter adapter1 = mListView.getAdapter();
			int itemCount = adapter1.getCount();
			MyApp.instance.save("sum_Item", itemCount);
		}
	}

	/**
	 * Row callbacks from the adapter; delete asks for confirmation before sending the delete
	 * request for that item id.
	 */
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
			builder.setPositiveButton("确定", new AlertDialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					collectDeleteFlat(id);
				}
			});
			builder.setNegativeButton("取消", new AlertDialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			builder.create().show();
		}

	};

	/**
	 * Sends the item id as value0 of a delete request; requestHttpD handles the reply.
	 */
	private void collectDeleteFlat(int id) {
		RequestBean req = new RequestBean();
		req.value0 = id + "";
		req.requestDeleteShopin();
		requestHttpD(req, id);
	}

	private void requestHttpD(RequestBean req, final int id) {
		Request request = new Request(mActivity);
		request.setHttpMethod("post");
		// Unlike list requests, the delete request shows a progress dialog with these texts while
		// it runs.
		request.setProgressDialogText("提交后台", "正在提交数据");
		request.load(req, new ICallback() {
			@Override
			public void callback(String result) {

				ResponseObject res = ResponseObject.parse(result);
				if (res.isOk()) {
					Toast.makeText(mActivity, "成功下架！" + res.msg, Toast.LENGTH_SHORT).show();
					// After a successful delete the list is reloaded from page 1, not edited in
					// place.
					setChange(id);
				} else {
					Toast.makeText(mActivity, "下架失败！" + res.msg, Toast.LENGTH_SHORT).show();
				}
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
			mTextView_LoadMore_Footer.performClick();

		}
	};

	private void setChange(int id) {
		// Refresh mode makes reqData ask for page 1 and makes setAdapter replace the adapter with
		// the new result.
		mAction = ACTION_REFRESH;
		reqData();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public void refresh() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sub_lin:
			// The tabs act as a group: each branch marks only its own tab as selected.
			mTxt_Type.setSelected(true);
			mTxt_Price.setSelected(false);
			mTxt_Distance.setSelected(false);
			// The arrow turns up only when the network is connected, but the popup opens either
			// way.
			if (MyApp.instance.isNetworkConnected()) {
				setRightPicSha(mTxt_Type);
			} else {
				Toast.makeText(mActivity, "请检查您的网络！", Toast.LENGTH_SHORT).show();
			}

			setMethodPopView();

			break;
		case R.id.zujin:

			setRightPicSha(mTxt_Price);

			mTxt_Type.setSelected(false);
			mTxt_Price.setSelected(true);
			mTxt_Distance.setSelected(false);
			// Clearing the shared field forces setPricePopView to build the price popup rather
			// than reuse a type popup left in it.
			mPopupWindow_meth = null;
			setPricePopView();
			break;

		case R.id.meth:
			setRightPicSha(mTxt_Distance);
			mTxt_Type.setSelected(false);
			mTxt_Price.setSelected(false);
			mTxt_Distance.setSelected(true);

			// This tab only changes selection and arrow; it opens no popup.
			break;
		default:
			break;
		}
	}

	public void setMethodPopView() {
		// The popup is built when mPopupWindow_meth is empty and reused afterwards, so its height is
		// fixed by the window size at that moment. The price popup shares the field and empties it.
		if (mPopupWindow_meth == null) {
			View view_content = mActivity.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
			int maxHight = view_content.getHeight() - mTxt_Type.getHeight() * 2;

			View contentView = LayoutInflater.from(mActivity).inflate(R.layout.sub_select_search,
					null);
			mPopupWindow_meth = new PopupWindow(contentView, MyApp.instance.mDv_width, maxHight);
			mPopupWindow_meth.setTouchable(true);
			mPopupWindow_meth.setOutsideTouchable(false);

			// A background drawable is set with focus so the popup can take touches and be
			// dismissed; the shared content view also dismisses it on tap.
			mPopupWindow_meth.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindow_meth.setFocusable(true);

			mListView_sub = (ListView)contentView.findViewById(R.id.sub_lin);
			gray_color = (TextView)contentView.findViewById(R.id.gray_color);
			// An alpha of 100 out of 255 makes the gray area behind the list partly see-through.
			gray_color.getBackground().setAlpha(100);

			mListView_subStation = (ListView)contentView.findViewById(R.id.sub_station);
			mListView_subStation.setVisibility(View.GONE);

			final List<String> sub_list = new ArrayList<String>();
			sub_list.add("LEZI");
			sub_list.add("BANGBANG");
			sub_list.add("全部");
			StringAdapter adapter = new StringAdapter(mActivity, sub_list);
			mListView_sub.setAdapter(adapter);

			mListView_sub.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					mTxt_Type.setText(sub_list.get(position));
					mPopupWindow_meth.dismiss();
					mType = sub_list.get(position);
					// The third entry means all types, so it clears the filter instead of storing
					// its label.
					if (position == 2) {
						mType = "";
					}

					mAction = ACTION_SEARCH;
					reqData();
				}
			});
			mPopupWindow_meth.update();
			// 在mPop之外点击事件
			contentView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mPopupWindow_meth.isShowing()) {
						mPopupWindow_meth.dismiss();
					}
				}
			});

		}

		// Runs on every call, even when the popup is reused: the popup opens just below the type
		// tab's left edge.
		mTxt_Type.getLocationInWindow(location);
		mPopupWindow_meth.setAnimationStyle(R.style.TypeSelAnimationFade);
		mPopupWindow_meth.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.NO_GRAVITY,
				location[0], location[1] + mTxt_Type.getHeight());
		// The type popup is not nulled on dismiss, so the next type click reuses it unless a price
		// click has cleared the field.
		mPopupWindow_meth.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mTxt_Type.setSelected(false);
				mTxt_lin1.setVisibility(View.INVISIBLE);
				setRightPicXia(mTxt_Type);
			}

		});
	}

	public void setPricePopView() {
		if (mPopupWindow_meth == null) {
			View view_content = mActivity.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
			int maxHight = view_content.getHeight() - mTxt_Type.getHeight() * 2;
			View contentView = LayoutInflater.from(mActivity).inflate(R.layout.sub_select_search,
					null);
			mPopupWindow_meth = new PopupWindow(contentView, MyApp.instance.mDv_width, maxHight);

			mPopupWindow_meth.setTouchable(true);
			mPopupWindow_meth.setOutsideTouchable(false);
			mPopupWindow_meth.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindow_meth.setFocusable(true);
			mListView_sub = (ListView)contentView.findViewById(R.id.sub_lin);
			gray_color = (TextView)contentView.findViewById(R.id.gray_color);
			gray_color.getBackground().setAlpha(100);

			mListView_subStation = (ListView)contentView.findViewById(R.id.sub_station);
			mListView_subStation.setVisibility(View.GONE);
			List<String> sub_list = new ArrayList<String>();
			sub_list.add("0 - 100");
			sub_list.add("100 - 300");
			sub_list.add("300 - 800");
			sub_list.add("800以上");
			StringAdapter adapter = new StringAdapter(mActivity, sub_list);
			mListView_sub.setAdapter(adapter);
			// The anonymous listener can only capture a final local, so the list is copied into
			// one.
			final List<String> sub_list1 = sub_list;
			mListView_sub.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					mTxt_Price.setText(sub_list1.get(position));
					mPopupWindow_meth.dismiss();
					// Each position maps to a price pair; for example, position 3 stores "800" and
					// "100000" as the lower and upper bounds.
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
			// 在mPop之外点击事件
			contentView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mPopupWindow_meth.isShowing()) {
						mPopupWindow_meth.dismiss();
					}
				}
			});

		}
		// The price popup is also anchored under the type tab, not under the price tab.
		mTxt_Type.getLocationInWindow(location);
		mPopupWindow_meth.setAnimationStyle(R.style.TypeSelAnimationFade);
		mPopupWindow_meth.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.NO_GRAVITY,
				location[0], location[1] + mTxt_Type.getHeight());
		mPopupWindow_meth.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mTxt_Price.setSelected(false);
				mTxt_lin2.setVisibility(View.INVISIBLE);
				setRightPicXia(mTxt_Price);
				// Clearing the field on dismiss means every opening of the price popup builds a
				// new window and list.
				mPopupWindow_meth = null;
			}

		});
	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating: 5 dp at density 1.5 gives 7.5 +
	 * 0.5 = 8.
	 */
	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int)(dpValue * scale + 0.5f);
	}

	/**
	 * Inverse of dip2px with the same rounding: 8 px at density 1.5 gives about 5.33 + 0.5,
	 * truncated to 5.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int)(pxValue / scale + 0.5f);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and end calls are paired in onResume and onPause under the same page name so
		// the analytics library can time the visit.
		MobclickAgent.onPageStart("MainScreen");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}
}
