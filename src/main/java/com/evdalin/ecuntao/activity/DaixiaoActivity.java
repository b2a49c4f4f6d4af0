/*
 * Shows a paged list of items from the server, narrowed by category, sub-category and price band
 * picked in drop-down popups under a filter bar. Control runs from init through findView and
 * setListen to reqData, which packs the page number and filters into a RequestBean; requestData
 * sends it, and its callback hands each non-stale page to setAdapter. The shared mAction field
 * decides how a response is applied: a load appends, while a refresh or search replaces the list.
 * mAction returns to ACTION_LOAD after each current response. An item's click callback sends a
 * per-item request and, if it succeeds, reloads the list from page one.
 */
package com.evdalin.ecuntao.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.evdalin.ecuntao.adapter.DaiShopinAdapter;
import com.evdalin.ecuntao.adapter.StringAdapter;
import com.evdalin.ecuntao.adapter.String_mid_Adapter;
import com.evdalin.ecuntao.adapter.String_right_Adapter;
import com.evdalin.ecuntao.adapter.SubAdapter;
import com.evdalin.ecuntao.bean.Bean_Shopin;
import com.evdalin.ecuntao.bean.Bean_Type;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseObject;
import com.evdalin.ecuntao.bean.ResponseShopin;
import com.evdalin.ecuntao.bean.ResponseTypeList;
import com.evdalin.ecuntao.helper.RTPullListView;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.PageUtils;
import com.evdalin.ecuntao.util.UIHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DaixiaoActivity extends Activity implements View.OnClickListener
{
	public static final String TAG = "DaixiaoActivity";

	/**
	 * Same object as this; used as the Context inside anonymous listeners and callbacks.
	 */
	private Activity mActivity;
	private RTPullListView mListView;
	/**
	 * Holds only the page from the latest response, not every item shown; each accepted response
	 * replaces it.
	 */
	private List<Bean_Shopin> mList_shopin;

	/**
	 * These two list views point at the panes of whichever popup was built last; each popup
	 * builder reassigns them.
	 */
	private ListView mListView_sub;
	private ListView mListView_subStation;
	private TextView mTxt_Type;
	private TextView mTxt_Price;
	private TextView mTxt_Distance;
	private PopupWindow mPopupWindow_type;
	private PopupWindow mPopupWindow_price;
	private PopupWindow mPopupWindow_meth;
	private TextView mTxt_lin1;
	private TextView mTxt_lin2;
	private TextView mTxt_lin3;
	private TextView gray_color;
	/**
	 * Reused buffer that getLocationInWindow fills with the x and y of the filter header, used to
	 * place popups.
	 */
	private int[] location = new int[2];

	/**
	 * Footer holding the load-more text and a loading animation; setAdapter adds and removes it to
	 * show whether more pages are expected.
	 */
	private View mMoreView;
	private TextView mTextView_LoadMore_Footer;
	private TextView mTextView_Loading_Footer;
	private ImageView loading_pic;
	private AnimationDrawable animationDrawable_footer;
	/**
	 * Cleared once a page comes back empty or shorter than ROWS_PER_PAGE; canLoadMore refuses to
	 * page while it is false.
	 */
	private boolean mHasMore = true;
	/**
	 * How the next response is applied; triggers set REFRESH or SEARCH just before reqData, and
	 * every current response resets it to ACTION_LOAD.
	 */
	private int mAction = 1;
	private final static int ACTION_LOAD = 1;
	private final static int ACTION_REFRESH = 2;
	private final static int ACTION_SEARCH = 3;
	/**
	 * One-based number of the page last requested; the local in reqData shadows it and copies its
	 * value here.
	 */
	private int page = 0;
	/**
	 * Page size sent with each request; a page of exactly this many rows is read as a sign that
	 * more may follow.
	 */
	private static final int ROWS_PER_PAGE = 6;
	/**
	 * Counts list requests so that only the response to the latest one updates the list.
	 */
	private int mRequestSeq = 0;

	/**
	 * Filter values sent with every list request; an empty string means that filter is not
	 * applied.
	 */
	private String mType = "";
	private String mTypeName = "";
	private String mSubType = "";
	private String mPrice1 = "";
	private String mPrice2 = "";
	/**
	 * Four tab labels that onClick only recolors through setSelected.
	 */
	private TextView mBtn_dian;
	private TextView mBtn_dan;
	private TextView mBtn_shopin;
	private TextView mBtn_income;

	private TitlebarHelper title;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daixiao);

		init();
	}

	/**
	 * findView must run before setListen, which attaches listeners to the found views. reqData
	 * runs last, while mAction is still ACTION_LOAD and no adapter is set, so it asks for page 1.
	 */
	private void init()
	{
		mActivity = this;
		mList_shopin = new ArrayList<Bean_Shopin>();
		title = new TitlebarHelper(mActivity);
		title.setTitle_LR("我要代销", "我的店铺");
		title.setRightTvtOnClick(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Opens MineShopHuActivity with tag "dian" and finishes this screen, so Back does
				// not return here.
				Intent intent = new Intent(mActivity, MineShopHuActivity.class);
				intent.putExtra("tag", "dian");
				mActivity.startActivity(intent);
				mActivity.finish();
			}
		});
		title.setBack();

		findView();
		setListen();
		reqData();
	}

	private void findView()
	{
		mListView = (RTPullListView) findViewById(R.id.list_first);
		mTxt_Type = (TextView) findViewById(R.id.sub_lin);
		mTxt_Price = (TextView) findViewById(R.id.zujin);
		mTxt_Distance = (TextView) findViewById(R.id.meth);
		mTxt_lin1 = (TextView) findViewById(R.id.selector_lin1);
		mTxt_lin2 = (TextView) findViewById(R.id.selector_lin2);
		mTxt_lin3 = (TextView) findViewById(R.id.selector_lin3);
		mBtn_dian = (TextView) findViewById(R.id.hu_dian_guan);
		mBtn_dan = (TextView) findViewById(R.id.hu_dang_guan);
		mBtn_shopin = (TextView) findViewById(R.id.hu_shopin_guan);
		mBtn_income = (TextView) findViewById(R.id.hu_incom_guan);

		// Inflated once and not attached yet; setAdapter decides whether the list shows it.
		mMoreView = mActivity.getLayoutInflater().inflate(
				R.layout.listview_load_more, null);
		mTextView_LoadMore_Footer = (TextView) mMoreView
				.findViewById(R.id.load_text);
		mTextView_Loading_Footer = (TextView) mMoreView
				.findViewById(R.id.loading_text);
		loading_pic = (ImageView) mMoreView.findViewById(R.id.load_progress);
		// The cast only works while load_progress has an AnimationDrawable background; any other
		// drawable throws ClassCastException here.
		animationDrawable_footer = (AnimationDrawable) loading_pic
				.getBackground();

		// All three filter headers start with the down arrow; onClick switches the tapped one to
		// the up arrow while its popup is open.
		setRightPicXia(mTxt_Type);
		setRightPicXia(mTxt_Price);
		setRightPicXia(mTxt_Distance);
	}

	private void setListen()
	{
		mTxt_Type.setOnClickListener(this);
		mTxt_Price.setOnClickListener(this);
		mTxt_Distance.setOnClickListener(this);

		mBtn_dian.setOnClickListener(this);
		mBtn_dan.setOnClickListener(this);
		mBtn_shopin.setOnClickListener(this);
		mBtn_income.setOnClickListener(this);

		// The list's loadMore callback performs a click on the footer text, so paging by scroll
		// and by tap both go through the canLoadMore check below.
		mListView.setSuperListViewListener(mListViewListener);
		mTextView_LoadMore_Footer.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (canLoadMore())
				{
					reqData();
				}
			}
		});

		mListView.setonRefreshListener(new RTPullListView.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				// Setting the action first makes reqData start again from page 1 and makes
				// setAdapter replace the list.
				mAction = ACTION_REFRESH;
				reqData();
			}
		});
	}

	/**
	 * True only when no pull refresh is running, an adapter is set, mHasMore holds and
	 * PageUtils.hasMore approves the current adapter. The cast expects the HeaderViewListAdapter
	 * that ListView wraps around an adapter once header or footer views exist.
	 */
	private boolean canLoadMore()
	{
		boolean is = false;
		ListAdapter adapter = mListView.getAdapter();

		if (!mListView.isForRefresh() && adapter != null)
		{
			DaiShopinAdapter adapter1 = ((DaiShopinAdapter) ((HeaderViewListAdapter) adapter)
					.getWrappedAdapter());
			if (mHasMore && PageUtils.hasMore(adapter1, ROWS_PER_PAGE))
			{
				is = true;
			}
		}
		return is;
	}

	/**
	 * Swaps the footer's text for the spinning image and loading text; each load response undoes
	 * this through onLoadComplete.
	 */
	private void onLoadStart()
	{
		mTextView_LoadMore_Footer.setVisibility(View.GONE);
		animationDrawable_footer.start();
		loading_pic.setVisibility(View.VISIBLE);
		mTextView_Loading_Footer.setVisibility(View.VISIBLE);
	}

	private void onLoadComplete()
	{
		mTextView_LoadMore_Footer.setVisibility(View.VISIBLE);
		// The animation is only stopped when running, because the first load never started it.
		if (animationDrawable_footer.isRunning())
		{
			animationDrawable_footer.stop();
		}
		loading_pic.setVisibility(View.GONE);
		mTextView_Loading_Footer.setVisibility(View.GONE);
	}

	/**
	 * setCompoundDrawables uses the drawable's own bounds, so setBounds must come first or the
	 * arrow gets zero size. At density 2.0 the arrow becomes 60 by 10 pixels.
	 */
	private void setRightPicXia(TextView view)
	{
		Drawable d = getResources().getDrawable(R.drawable.xia);
		d.setBounds(0, 0, dip2px(mActivity, 30), dip2px(mActivity, 5));// 左、上为0，右、下即宽、高
		view.setCompoundDrawables(null, null, d, null);
	}

	/**
	 * Same sizing as the down arrow, with the up image shown while a popup is open.
	 */
	private void setRightPicSha(TextView view)
	{
		Drawable d = getResources().getDrawable(R.drawable.shang);
		d.setBounds(0, 0, dip2px(mActivity, 30), dip2px(mActivity, 5));// 左、上为0，右、下即宽、高
		view.setCompoundDrawables(null, null, d, null);
	}

	/**
	 * Works out the page to request. For a load that already has an adapter, it takes
	 * PageUtils.getPage of the current items plus one. Every other case, such as a refresh, search
	 * or first load, starts from 0 and asks for page 1.
	 */
	private void reqData()
	{
		ListAdapter adapter = mListView.getAdapter();
		int page = 0;

		if (mAction == ACTION_LOAD && adapter != null)
		{
			page = PageUtils.getPage(
					((DaiShopinAdapter) ((HeaderViewListAdapter) adapter)
							.getWrappedAdapter()), ROWS_PER_PAGE);

			// The footer spinner only shows for a load that appends; the first load has no footer
			// yet.
			onLoadStart();
		}
		page++;
		this.page = page;

		// The slots are filled in this order: page, page size, category name, category,
		// sub-category, city from the "city_handle" preference (default empty), low and high
		// price, then latitude and longitude from MyApp. requestDaiXiaoShopins is called after all
		// the values are set.
		RequestBean req = new RequestBean();
		req.value0 = page + "";
		req.value1 = ROWS_PER_PAGE + "";
		req.value2 = mTypeName;
		req.value3 = mType;
		req.value4 = mSubType;
		req.value5 = MyApp.instance.mPreference.getString("city_handle", "");
		req.value6 = mPrice1;
		req.value7 = mPrice2;
		req.value8 = MyApp.instance.lat + "";
		req.value9 = MyApp.instance.lng + "";
		req.requestDaiXiaoShopins();
		requestData(req);

	}

	/**
	 * Sends a list request and applies its response. A progress dialog only shows for searches,
	 * since refresh and load have their own indicators.
	 */
	private void requestData(RequestBean request)
	{
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.setProgressShow(false);
		// The action and sequence number are captured when the request is sent, so the callback
		// can tell which request it answers even after mAction or mRequestSeq have changed.
		final int action = mAction;
		final int seq = ++mRequestSeq;
		if (mAction == ACTION_SEARCH)
		{
			requestObj.setProgressShow(true);
		}
		requestObj.load(request, new ICallback()
		{

			@Override
			public void callback(String result)
			{
				// A response superseded by a later list request only finishes its own indicator.
				if (seq != mRequestSeq)
				{
					if (action == ACTION_LOAD)
					{
						onLoadComplete();
					}
					else
					{
						mListView.onRefreshComplete();
					}
					return;
				}
				// The page is read from the static ResponseShopin.list_shopin that parse fills, so
				// it is copied right after parsing.
				ResponseShopin res = (ResponseShopin) ResponseShopin.parse(result);
				if (res.isOk())
				{
					mList_shopin = ResponseShopin.list_shopin;

					if (mList_shopin.size() > 0)
					{
						mListView.setVisibility(View.VISIBLE);
						setAdapter();
					}
					else
					{
						// An empty refresh or search hides the list entirely. An empty load keeps
						// what is shown and only drops the footer, which stops further paging.
						if (mAction != ACTION_LOAD)
						{
							mListView.setVisibility(View.GONE);
						}
						else
						{
							mListView.removeFooterView(mMoreView);
							mHasMore = false;
						}
					}
				}
				else
				{
					UIHelper.showToast(mActivity, res.msg);
				}

				// Ends the indicator that matches the action being applied, the same mapping the
				// stale branch uses.
				if (mAction == ACTION_REFRESH || mAction == ACTION_SEARCH)
				{
					mListView.onRefreshComplete();
				}
				else if (mAction == ACTION_LOAD)
				{
					onLoadComplete();
				}
				// Resetting to ACTION_LOAD makes the next scroll-triggered request append rather
				// than replace.
				mAction = ACTION_LOAD;
			}
		});
	}

	/**
	 * Sets the list height to the content area minus twice the filter header's height; with 1800
	 * px of content and a 90 px header the list gets 1620 px.
	 */
	private void setAdapter()
	{
		View view_content = mActivity.getWindow().findViewById(
				android.R.id.content);
		int height = view_content.getHeight() - mTxt_Type.getHeight() * 2;
		ViewGroup.LayoutParams p = mListView.getLayoutParams();
		p.height = height;
		mListView.setLayoutParams(p);

		if (mList_shopin == null || mList_shopin.size() == 0)
		{
			mListView.removeFooterView(mMoreView);
			mHasMore = false;
		}
		else
		{
			// Replace path. The footer is removed first so it is never added twice, then added
			// back only for a full page: 6 rows give 6 % 6 == 0, so the footer shows; 4 rows hide
			// it and clear mHasMore. The footer is attached before setAdapter, which older
			// ListView versions require.
			if (mAction == ACTION_REFRESH || mAction == ACTION_SEARCH)
			{
				mListView.removeFooterView(mMoreView);
				if (mList_shopin.size() % ROWS_PER_PAGE == 0)
				{
					mListView.addFooterView(mMoreView);
					mHasMore = true;
				}
				else
				{
					mHasMore = false;
				}

				DaiShopinAdapter Jadapter = new DaiShopinAdapter(mActivity,
						mList_shopin, itemClick);
				mListView.setAdapter(Jadapter);

			}
			else if (mAction == ACTION_LOAD)
			{
				ListAdapter adapter = mListView.getAdapter();
				if (mList_shopin.size() % ROWS_PER_PAGE == 0)
				{
					if (adapter == null)
					{
						mListView.addFooterView(mMoreView);
					}
					mHasMore = true;
				}
				else
				{
					if (adapter != null)
					{
						mListView.removeFooterView(mMoreView);
					}
					mHasMore = false;
				}

				if (adapter != null)
				{
					DaiShopinAdapter Jadapter = ((DaiShopinAdapter) ((HeaderViewListAdapter) adapter)
							.getWrappedAdapter());
					if (mAction == ACTION_LOAD)
					{
						Jadapter.addAll(mList_shopin);
					}
					else
					{
						Jadapter.setList(mList_shopin);
					}
					Jadapter.notifyDataSetChanged();
				}
				else
				{
					DaiShopinAdapter Jadapter = new DaiShopinAdapter(mActivity,
							mList_shopin, itemClick);
					mListView.setAdapter(Jadapter);
				}

			}

			// Stores the list count under "sum_Item" through MyApp.save. When the adapter is a
			// HeaderViewListAdapter, its count includes header and footer views as well as rows.
			ListAdapter adapter = mListView.getAdapter();
			MyApp.instance.save("sum_Item", adapter.getCount());
		}
	}

	/**
	 * DaiShopinAdapter calls click_Dai with the tapped item's pid, which starts the per-item
	 * request.
	 */
	DaiShopinAdapter.clickDai itemClick = new DaiShopinAdapter.clickDai()
	{

		@Override
		public void click_Dai(int pid)
		{
			reqDaixiao(pid);
		}
	};

	private void reqDaixiao(int pid)
	{
		RequestBean req = new RequestBean();
		req.value0 = pid + "";
		req.requestDaixiao();
		requestObj(req);
	}

	/**
	 * Runs the per-item request with a progress dialog and toasts the server message either way.
	 * On success it sets ACTION_SEARCH and calls reqData, so the list reloads from page 1 and is
	 * replaced.
	 */
	private void requestObj(RequestBean request)
	{
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.setProgressShow(true);
		requestObj.load(request, new ICallback()
		{

			@Override
			public void callback(String result)
			{
				ResponseObject res = ResponseObject.parse(result);
				if (res.isOk())
				{
					mAction = ACTION_SEARCH;
					reqData();
					UIHelper.showToast(mActivity, res.msg);
				}
				else
				{
					UIHelper.showToast(mActivity, res.msg);
				}
			}
		});
	}

	/**
	 * Only loadMore does anything; the scroll-direction callbacks are left empty.
	 */
	private RTPullListView.SuperListViewListener mListViewListener = new RTPullListView.SuperListViewListener()
	{
		@Override
		public void downScroll()
		{
		}

		@Override
		public void upScroll()
		{
		}

		@Override
		public void loadMore()
		{
			mTextView_LoadMore_Footer.performClick();
		}
	};

	/**
	 * Each of the three filter headers marks itself selected, clears the other two, shows its up
	 * arrow and opens its popup. The four tab labels only change color.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.sub_lin:
			mTxt_Type.setSelected(true);
			mTxt_Price.setSelected(false);
			mTxt_Distance.setSelected(false);
			// Without a network only a toast appears and the arrow stays down. reqType still runs,
			// and the category popup only opens once the type list response arrives.
			if (MyApp.instance.isNetworkConnected())
			{
				setRightPicSha(mTxt_Type);
			}
			else
			{
				Toast.makeText(mActivity, "请检查您的网络！", Toast.LENGTH_SHORT)
						.show();
			}
			reqType();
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
			setDistancePopView();
			break;

		case R.id.hu_dian_guan:
			setSelected(mBtn_dian);
			break;

		case R.id.hu_dang_guan:
			setSelected(mBtn_dan);
			break;

		case R.id.hu_shopin_guan:
			setSelected(mBtn_shopin);
			break;

		case R.id.hu_incom_guan:
			setSelected(mBtn_income);
			break;

		default:
			break;
		}
	}

	/**
	 * Resets all four tabs to black before coloring the chosen one blue, so exactly one is
	 * highlighted.
	 */
	private void setSelected(TextView view)
	{
		mBtn_dian.setTextColor(getResources().getColor(R.color.black));
		mBtn_dan.setTextColor(getResources().getColor(R.color.black));
		mBtn_shopin.setTextColor(getResources().getColor(R.color.black));
		mBtn_income.setTextColor(getResources().getColor(R.color.black));
		view.setTextColor(getResources().getColor(R.color.blue));
	}

	private void reqType()
	{
		RequestBean req = new RequestBean();
		req.value0 = "3";
		req.requestShopinType();
		reqTypeData(req);
	}

	/**
	 * The category list is fetched again on every header tap, and each successful response builds
	 * a new popup from it.
	 */
	private void reqTypeData(RequestBean request)
	{
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.setProgressShow(true);
		requestObj.load(request, new ICallback()
		{

			@Override
			public void callback(String result)
			{
				ResponseTypeList res = (ResponseTypeList) ResponseTypeList.parse(result);
				if (res.isOk())
				{
					setTypePopView(ResponseTypeList.type_list);
				}
				else
				{
					UIHelper.showToast(mActivity, res.msg);
				}
			}
		});
	}

	/***** 弹出 商品分类 ******/
	private void setTypePopView(final List<Bean_Type> type_list)
	{
		View view_content = mActivity.getWindow().findViewById(
				android.R.id.content);
		int height = view_content.getHeight() - mTxt_Type.getHeight() * 2;
		View contentView = LayoutInflater.from(mActivity).inflate(
				R.layout.sub_select_search, null);
		mPopupWindow_type = new PopupWindow(contentView,
				MyApp.instance.mDv_width, height);
		mPopupWindow_type.setTouchable(true);
		mPopupWindow_type.setOutsideTouchable(false);
		mPopupWindow_type.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow_type.setFocusable(true);
		// Index 0 is the "all goods" entry, so real categories start at index 1. The equality
		// check stops the entry being inserted again if the same list object comes back.
		if (!"全部商品".equals(type_list.get(0).typeName))
		{
			type_list.add(0, new Bean_Type("全部商品"));
		}
		mListView_sub = (ListView) contentView.findViewById(R.id.sub_lin);
		gray_color = (TextView) contentView.findViewById(R.id.gray_color);
		gray_color.getBackground().setAlpha(100);
		mListView_subStation = (ListView) contentView
				.findViewById(R.id.sub_station);

		final SubAdapter adapter = new SubAdapter(mActivity, type_list);
		// Before any category is tapped, the right pane shows the sub-categories of index 1, the
		// first real category, and its listener applies that category.
		final StringAdapter adapter_z = new StringAdapter(mActivity,
				type_list.get(1).subList);
		mListView_sub.setAdapter(adapter);
		mListView_subStation.setAdapter(adapter_z);

		mListView_subStation
				.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id)
					{
						mTxt_Type
								.setText(type_list.get(1).subList.get(position));
						mPopupWindow_type.dismiss();

						mType = type_list.get(1).type;
						mTypeName = type_list.get(1).typeName;
						mSubType = type_list.get(1).subList.get(position);
						mAction = ACTION_SEARCH;
						reqData();
					}
				});

		mListView_sub.setDividerHeight(0);
		mListView_sub.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id)
			{
				// Position 0 clears every category filter, shows "全部" on the header and searches
				// again.
				if (position != 0)
				{
					// The tag marks the highlighted category for SubAdapter; all are cleared so
					// only the tapped one is set to 1.
					for (int i = 0; i < type_list.size(); i++)
					{
						type_list.get(i).tag = 0;
					}
					type_list.get(position).tag = 1;
					adapter.notifyDataSetChanged();

					// A category with sub-categories only refills the right pane and rebinds its
					// listener to this category; no request is sent until a sub-category is
					// picked. A category without sub-categories is applied at once with an empty
					// sub-type.
					if (type_list.get(position).subList.size() > 0)
					{
						StringAdapter oldAdapter = (StringAdapter) mListView_subStation
								.getAdapter();
						StringAdapter adapter2 = new StringAdapter(mActivity,
								type_list.get(position).subList);
						adapter2.notifyDataSetChanged();
						mListView_subStation.setAdapter(adapter2);

						mListView_subStation
								.setOnItemClickListener(new AdapterView.OnItemClickListener()
								{
									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position2, long id)
									{
										mPopupWindow_type.dismiss();
										mTxt_Type
												.setText(type_list
														.get(position)
														.subList
														.get(position2));
										mType = type_list.get(position).type;
										mTypeName = type_list.get(position).typeName;
										mSubType = type_list.get(position).subList
												.get(position2);
										mAction = ACTION_SEARCH;
										reqData();

										mPopupWindow_type.dismiss();
									}
								});
					}
					else
					{
						mType = type_list.get(position).type;
						mTypeName = type_list.get(position).typeName;
						mSubType = "";
						mAction = ACTION_SEARCH;
						reqData();

						mPopupWindow_type.dismiss();
					}
				}
				else
				{
					mTxt_Type.setText("全部");
					mPopupWindow_type.dismiss();

					mType = "";
					mTypeName = "";
					mSubType = "";
					mAction = ACTION_SEARCH;
					reqData();
				}
			}
		});

		mPopupWindow_type.update();
		// A tap on the popup's root view outside the two lists dismisses it.
		contentView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mPopupWindow_type.isShowing())
				{
					mPopupWindow_type.dismiss();
				}
			}
		});
		// The popup is placed at the filter header's left edge, just below it. The price and
		// method popups also anchor to mTxt_Type, so all three drop from the same bar row.
		mTxt_Type.getLocationInWindow(location);
		mPopupWindow_type.setAnimationStyle(R.style.TypeSelAnimationFade);
		mPopupWindow_type.showAtLocation(mActivity.getWindow().getDecorView(),
				Gravity.NO_GRAVITY, location[0], location[1]
						+ mTxt_Type.getHeight());

		// Restores the header: unselected, indicator line hidden and arrow pointing down again.
		mPopupWindow_type.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				mActivity.getResources();
				mTxt_Type.setSelected(false);
				mTxt_lin1.setVisibility(View.INVISIBLE);
				setRightPicXia(mTxt_Type);
			}
		});
	}

	/***** 弹出 售价 *******/
	public void setPricePopView()
	{
		
		// Built once and cached, so later calls only show it again; its height comes from the
		// layout at the first call.
		if (mPopupWindow_price == null)
		{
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
			// Price bands need one list, so the right pane is hidden.
			mListView_subStation.setVisibility(View.GONE);

			final List<String> sub_list = new ArrayList<String>();
			sub_list.add("0 - 100");
			sub_list.add("100 - 300");
			sub_list.add("300 - 800");
			sub_list.add("800以上");

			String_mid_Adapter adapter = new String_mid_Adapter(mActivity,
					sub_list);
			mListView_sub.setAdapter(adapter);
			mListView_sub.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id)
				{
					mTxt_Price.setText(sub_list.get(position));
					mPopupWindow_price.dismiss();
					// Maps the row to price bounds: tapping "300 - 800" (position 2) sends 300 and
					// 800; the open-ended top band uses 100000 as its upper bound.
					if(position == 0){mPrice1 = "0";mPrice2="100";}
					if(position == 1){mPrice1 = "100";mPrice2="300";}
					if(position == 2){mPrice1 = "300";mPrice2="800";}
					if(position == 3){mPrice1 = "800";mPrice2="100000";}
					mAction = ACTION_SEARCH;
					reqData();
				}
			});

			mPopupWindow_price.update();
			contentView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (mPopupWindow_price.isShowing())
					{
						mPopupWindow_price.dismiss();
					}
				}
			});
		}

		mTxt_Type.getLocationInWindow(location);
		mPopupWindow_price.setAnimationStyle(R.style.TypeSelAnimationFade);
		mPopupWindow_price.showAtLocation(mActivity.getWindow().getDecorView(),
				Gravity.NO_GRAVITY, location[0], location[1]
						+ mTxt_Type.getHeight());
		mPopupWindow_price.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				mTxt_Price.setSelected(false);
				mTxt_lin2.setVisibility(View.INVISIBLE);
				setRightPicXia(mTxt_Price);
			}
		});
	}

	/***** 弹出 方式 *******/
	public void setDistancePopView()
	{
		// Cached like the price popup. Picking a row only changes the header text and closes the
		// popup; no filter field changes and no request is sent.
		if (mPopupWindow_meth == null)
		{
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
			sub_list.add("最近");
			sub_list.add("不限");

			String_right_Adapter adapter = new String_right_Adapter(mActivity,
					sub_list);
			mListView_sub.setAdapter(adapter);
			mListView_sub.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id)
				{
					mTxt_Distance.setText(sub_list.get(position));
					mPopupWindow_meth.dismiss();
				}
			});

			mPopupWindow_meth.update();
			contentView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (mPopupWindow_meth.isShowing())
					{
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
		mPopupWindow_meth.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				mTxt_Distance.setSelected(false);
				mTxt_lin3.setVisibility(View.INVISIBLE);
				setRightPicXia(mTxt_Distance);
			}
		});
	}

	/**
	 * Adding 0.5 before the int cast rounds positive results to the nearest pixel: 30 dp at
	 * density 1.5 gives 45.5 and truncates to 45, while 5 dp gives 8.
	 */
	public int dip2px(Context context, float dpValue)
	{
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Inverse of dip2px with the same rounding: 45 px at density 1.5 gives 30.5, which becomes 30.
	 */
	public static int px2dip(Context context, float pxValue)
	{
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * onPageStart and onPageEnd in onPause use the same page name, so each analytics page start is
	 * matched by an end.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}
}
