/*
 * Shows a paged list of shop items under three filter tabs (category, price, distance) and a city
 * label, fetching six rows per page from the server. Every fetch goes through reqData, which
 * builds a RequestBean from the filter fields and mAction, and requestData, whose callback hands
 * the rows to setAdapter and then resets mAction to ACTION_LOAD. Pull-to-refresh sets
 * ACTION_REFRESH, a pick in the category or price popup sets ACTION_SEARCH, and the footer or the
 * list's loadMore callback pages on with ACTION_LOAD, guarded by canLoadMore. mHasMore and the
 * footer view are kept in step by the callback and setAdapter. The category popup is rebuilt from
 * a server list on each open, while the price and distance popups are built once and reused.
 */
package com.evdalin.ecuntao.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.evdalin.ecuntao.MyApp;
import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.activity.CityActivity;
import com.evdalin.ecuntao.adapter.FirstItemAdapter;
import com.evdalin.ecuntao.adapter.StringAdapter;
import com.evdalin.ecuntao.adapter.String_mid_Adapter;
import com.evdalin.ecuntao.adapter.String_right_Adapter;
import com.evdalin.ecuntao.adapter.SubAdapter;
import com.evdalin.ecuntao.bean.Bean_Shopin;
import com.evdalin.ecuntao.bean.Bean_Type;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseShopin;
import com.evdalin.ecuntao.bean.ResponseTypeList;
import com.evdalin.ecuntao.helper.RTPullListView;
import com.evdalin.ecuntao.helper.RTPullListView.OnRefreshListener;
import com.evdalin.ecuntao.helper.RTPullListView.SuperListViewListener;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.PageUtils;
import com.evdalin.ecuntao.util.StringUtils;
import com.evdalin.ecuntao.util.UIHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FirstFragment extends Fragment implements IRefresh,OnClickListener{
	
	public static final String TAG = "FirstFragment";
	private Activity mActivity;
	private View fragView;
	//查询条件控件
	private TextView mTxt_Type, mTxt_Price, mTxt_Distance;
	//选中状态下的线
	private TextView mTxt_lin1, mTxt_lin2, mTxt_lin3;
	private TextView mTvt_city;
	private LinearLayout mLin_city;
	//弹出框及相关控件
	private PopupWindow mPopupWindow_type, mPopupWindow_price, 
						mPopupWindow_meth;
	/**
	 * Shared by all three popups and reassigned whenever one is built, so these point at the lists
	 * of the most recently built popup.
	 */
	private ListView mListView_sub;
	private ListView mListView_subStation;
	//弹出框显示位置
	private int[] location = new int[2];
	private RTPullListView mListView;
	private TextView gray_color;
	private ImageView loading_pic;
	private TextView mTextView_LoadMore_Footer;
	private TextView mTextView_Loading_Footer;
	private AnimationDrawable animationDrawable_footer;
	private View mMoreView;
	
	/**
	 * Holds only the rows of the latest response, not the whole list; paging appends them into the
	 * adapter instead.
	 */
	private List<Bean_Shopin> mList_shopin;
	/**
	 * A response with a row count that is a multiple of this is treated as a full page, so more
	 * may follow; any other count ends paging.
	 */
	private static final int ROWS_PER_PAGE = 6;
	/**
	 * Cleared when a page comes back short or empty, which stops canLoadMore from starting another
	 * page.
	 */
	private boolean mHasMore = true;

	private static final int ACTION_LOAD = 1;
	private static final int ACTION_REFRESH = 2; // 刷新
	private static final int ACTION_SEARCH = 3; // 搜索
	/**
	 * Decides how the next response is applied; the callback resets it to ACTION_LOAD, so refresh
	 * and search each last for one request.
	 */
	private int mAction = ACTION_LOAD;
	
	private int page = 0;
	
	/**
	 * Filter values sent with each list request; the category and price popups reset them to empty
	 * when the all or unlimited entry is picked.
	 */
	private String mType = "";
	private String mTypeName="";	
	private String mSubType="";
	private String mPrice1="";
	private String mPrice2="";
	
    private SuperListViewListener mListViewListener=new SuperListViewListener(){

		@Override
		public void upScroll() {
			
		}

		@Override
		public void downScroll() {
			
		}

		@Override
		public void loadMore() {
			// Routes the list's end-of-list signal through the footer click, so it passes the same
			// canLoadMore guard as a tap on the footer.
			mTextView_LoadMore_Footer.performClick();
		}
    	
    };
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null root, so the layout root's own layout params are not applied here.
		fragView = inflater.inflate(R.layout.fragment_first, (ViewGroup)null);
		init();
		return fragView;
	}

	/**
	 * Order matters: mActivity must be set before findView inflates the footer, and the first
	 * reqData runs with ACTION_LOAD and no adapter, so it asks for page 1.
	 */
	private void init() {
		mActivity = getActivity();
		mList_shopin=new ArrayList<Bean_Shopin>();
		findView();
		setListen();
		reqData();
	}

	private void findView() {
		mListView=(RTPullListView)fragView.findViewById(R.id.list_first);
		mTxt_Type=(TextView) fragView.findViewById(R.id.sub_lin);
		mTxt_Price=(TextView) fragView.findViewById(R.id.zujin);
		mTxt_Distance=(TextView) fragView.findViewById(R.id.meth);
		mTxt_lin1=(TextView) fragView.findViewById(R.id.selector_lin1);
		mTxt_lin2=(TextView) fragView.findViewById(R.id.selector_lin2);
		mTxt_lin3=(TextView) fragView.findViewById(R.id.selector_lin3);
		mTvt_city=(TextView)fragView.findViewById(R.id.tvt_city);
		mLin_city=(LinearLayout)fragView.findViewById(R.id.left_city);
		
		// The footer is inflated here but not attached; setAdapter adds it only when a full page
		// arrives.
		mMoreView = mActivity.getLayoutInflater().inflate(
				R.layout.listview_load_more, null);
		mTextView_LoadMore_Footer = (TextView) mMoreView
				.findViewById(R.id.load_text);
		mTextView_Loading_Footer = (TextView) mMoreView
				.findViewById(R.id.loading_text);
		loading_pic = (ImageView) mMoreView.findViewById(R.id.load_progress);
		// The cast assumes the progress image's background is a frame animation; onLoadStart and
		// onLoadComplete start and stop it.
		animationDrawable_footer = (AnimationDrawable) loading_pic
				.getBackground();
		
		// All three tabs start with the down arrow; a tab switches to the up arrow while its popup
		// is open and back on dismiss.
		setRightPicXia(mTxt_Type);
		setRightPicXia(mTxt_Price);
		setRightPicXia(mTxt_Distance);
	}

	private void setListen() {
		mTxt_Type.setOnClickListener(this);	
		mTxt_Price.setOnClickListener(this);
		mTxt_Distance.setOnClickListener(this);
		mLin_city.setOnClickListener(this);
		
		mListView.setSuperListViewListener(mListViewListener);
		
		mTextView_LoadMore_Footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (canLoadMore()) {
					reqData();
				}
			}
		});
		
		// Pull-to-refresh switches to ACTION_REFRESH, so reqData asks for page 1 and setAdapter
		// replaces the adapter.
		mListView.setonRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				mAction=ACTION_REFRESH;
				reqData();
			}

		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sub_lin:
			mTxt_Type.setSelected(true);
			mTxt_Price.setSelected(false);
			mTxt_Distance.setSelected(false);
			// The network check only decides whether the arrow flips up; reqType still runs either
			// way.
			if(MyApp.instance.isNetworkConnected()){
				setRightPicSha(mTxt_Type);
			}else{
				Toast.makeText(mActivity, "请检查您的网络！", Toast.LENGTH_SHORT).show();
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
		case R.id.left_city:
			Intent intent = new Intent(mActivity, CityActivity.class);
			// Started from the activity, so the result goes to the activity's onActivityResult
			// rather than this fragment's.
			mActivity.startActivityForResult(intent, 8);
			break;
		default:
			break;
		}
	}
	/**
	 * Returns true only when no pull-refresh is running, an adapter is set, mHasMore holds and
	 * PageUtils.hasMore agrees for the wrapped FirstItemAdapter; the cast expects the list's
	 * adapter to be a HeaderViewListAdapter around that adapter.
	 */
	private boolean canLoadMore() {
		ListAdapter adapter = mListView.getAdapter();
		if (!mListView.isForRefresh() && adapter != null) {
			FirstItemAdapter Jadapter = (FirstItemAdapter) ((HeaderViewListAdapter) adapter)
					.getWrappedAdapter();
			if (mHasMore
					&& PageUtils.hasMore(Jadapter, ROWS_PER_PAGE)) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Swaps the footer's tap-to-load text for the spinning image and loading text while a page is
	 * fetched; onLoadComplete undoes this.
	 */
	private void onLoadStart() {
		mTextView_LoadMore_Footer.setVisibility(View.GONE);
		animationDrawable_footer.start();
		loading_pic.setVisibility(View.VISIBLE);
		mTextView_Loading_Footer.setVisibility(View.VISIBLE);


	}
	private void onLoadComplete() {
		
		mTextView_LoadMore_Footer.setVisibility(View.VISIBLE);
				
		if(animationDrawable_footer.isRunning()){
			animationDrawable_footer.stop();
		}
		loading_pic.setVisibility(View.GONE);
		mTextView_Loading_Footer.setVisibility(View.GONE);
	}
	/**
	 * setCompoundDrawables draws nothing without bounds, so bounds of 30 by 5 dp are set first; at
	 * density 2.0 that is 60 by 10 pixels.
	 */
	private void setRightPicXia(TextView view){
		Drawable d = getResources().getDrawable(R.drawable.xia);
		d.setBounds(0, 0, dip2px(mActivity, 30), dip2px(mActivity, 5));
		view.setCompoundDrawables(null, null, d, null);
	}
	private void setRightPicSha(TextView view){
		Drawable d = getResources().getDrawable(R.drawable.shang);
		d.setBounds(0, 0, dip2px(mActivity, 30), dip2px(mActivity, 5));
		view.setCompoundDrawables(null, null, d, null);
	}
	private void reqData() {
		// The label prefers the city saved under "city_handle" and falls back to the GPS city; the
		// request further down carries only the saved value.
		String city=MyApp.instance.mPreference.getString("city_handle", "");
		if(!StringUtils.isEmpty(city)){
			mTvt_city.setText(city);
		}else if(!StringUtils.isEmpty(MyApp.instance.city_Gps)){
			mTvt_city.setText(MyApp.instance.city_Gps);
		}
		
		// The page number is one past what PageUtils.getPage reports for the current adapter when
		// paging with an existing adapter; for refresh, search or the first load it stays 0 and
		// becomes page 1.
		ListAdapter adapter = mListView.getAdapter();
		int page2 = 0;
		
		if (mAction == ACTION_LOAD) {
			if (adapter != null) {
				FirstItemAdapter Jadapter = (FirstItemAdapter) ((HeaderViewListAdapter) adapter)
						.getWrappedAdapter();
				page2 = PageUtils.getPage(Jadapter, ROWS_PER_PAGE);
				// The footer spinner is started only when paging onto an existing list, the same
				// case where the callback calls onLoadComplete.
				onLoadStart();
			}

		}
		page2++;
		page=page2;
		RequestBean req = new RequestBean();
		req.value0 = mTypeName;
		req.value1 = mType;
		req.value2 = mSubType;
		req.value3 = city;
		req.value4 = page+"";
		req.value5 = ROWS_PER_PAGE + "";
		req.value6 = mPrice1;
		req.value7 = mPrice2;
		// Location is sent as the string forms of the app's current lat and lng.
		req.value8 = MyApp.instance.lat+"";
		req.value9 = MyApp.instance.lng+"";
		req.requestFirstList();
		requestData(req);
	}
	/**
	 * Posts the request with a progress indicator and applies the parsed response when the
	 * callback returns.
	 */
	private void requestData(RequestBean request) {
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.setProgressShow(true);
		if (mAction == ACTION_SEARCH) {
			requestObj.setProgressShow(true);
		}
		requestObj.load(request, new ICallback() {
			@Override
			public void callback(String result) {
				// Rows are read from the static ResponseShopin.list_shopin after parse, not from
				// the parsed instance.
				ResponseShopin res = (ResponseShopin) ResponseShopin.parse(result);
				if (res.isOk()) {
					mList_shopin=ResponseShopin.list_shopin;
					if (mList_shopin.size() > 0) {
						mListView.setVisibility(View.VISIBLE);
						setAdapter();
					} else {
						// An empty result on refresh or search hides the whole list; an empty page
						// while paging only removes the footer and ends paging.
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
				// Ends the pull-refresh header or the footer spinner to match how the request was
				// started.
				if (mAction == ACTION_REFRESH || mAction == ACTION_SEARCH) {
					mListView.onRefreshComplete();
				} else if (mAction == ACTION_LOAD) {
					onLoadComplete();
				}
				
				// Reset last, because setAdapter above reads mAction to choose between replacing
				// and appending.
				mAction=ACTION_LOAD;
			}

		});
	}
	/**
	 * Also sizes the list to the content area height minus three times the type tab's height, so
	 * it fills the space below the tab row.
	 */
	private void setAdapter() {
		View view_content=mActivity.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
		int height=view_content.getHeight()-mTxt_Type.getHeight()*3;
	    ViewGroup.LayoutParams p = mListView.getLayoutParams();
		p.height=height;
		mListView.setLayoutParams(p);
		
		FirstItemAdapter Jadapter;
		if (mList_shopin == null || mList_shopin.size() == 0) {
			mListView.removeFooterView(mMoreView);
			mHasMore = false;
		} else {
			// Refresh and search replace the adapter. The footer is removed and re-added before
			// setAdapter only for a full page: 6 rows adds it and sets mHasMore, 4 rows leaves it
			// off.
			if (mAction == ACTION_REFRESH
					|| mAction == ACTION_SEARCH) {

				mListView.removeFooterView(mMoreView);
				if (mList_shopin.size() % ROWS_PER_PAGE == 0) {
					mListView.addFooterView(mMoreView);
					mHasMore = true;
				} else {
					mHasMore = false;
				}

				Jadapter = new FirstItemAdapter(mActivity, mList_shopin);
				mListView.setAdapter(Jadapter);

			} else if (mAction == ACTION_LOAD) {
				ListAdapter adapter = mListView.getAdapter();
				if (mList_shopin.size() % ROWS_PER_PAGE == 0) {
					if (adapter == null) {
						mListView.addFooterView(mMoreView);
					}
					mHasMore = true;
				} else {
					// A short page while paging drops the footer, so the user gets no further load
					// prompt.
					if (adapter != null) {
						mListView.removeFooterView(mMoreView);
					}
					mHasMore = false;
				}
				// Unwraps the existing adapter to append rows and notify it, rather than setting a
				// new adapter that would lose earlier pages.
				if (adapter != null) {
					Jadapter = (FirstItemAdapter) ((HeaderViewListAdapter) adapter)
							.getWrappedAdapter();
					if (mAction == ACTION_LOAD)
						Jadapter.addAll(mList_shopin);
					else
						Jadapter.setList(mList_shopin);
					Jadapter.notifyDataSetChanged();
				} else {
					Jadapter = new FirstItemAdapter(mActivity, mList_shopin);
					mListView.setAdapter(Jadapter);
				}
			}
			ListAdapter adapter = mListView.getAdapter();
			// Saves the list adapter's count; when it is a HeaderViewListAdapter that count
			// includes header and footer rows.
			MyApp.instance.save("sum_Item", adapter.getCount());

		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * Updates only the city label, by the same saved-city-then-GPS rule as reqData, without
	 * fetching.
	 */
	@Override
	public void refresh() {
		String city=MyApp.instance.mPreference.getString("city_handle", "");
		if(!StringUtils.isEmpty(city)){
			mTvt_city.setText(city);
		}else if(!StringUtils.isEmpty(MyApp.instance.city_Gps)){
			mTvt_city.setText(MyApp.instance.city_Gps);
		}
	}
	
	/**
	 * Fetches the category list; the callback opens the popup only on success and shows the server
	 * message otherwise.
	 */
	private void reqType(){
		RequestBean req = new RequestBean();
		req.value0="3";
		req.requestShopinType();
		reqTypeData(req);
	}
	private void reqTypeData(RequestBean request) {
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.setProgressShow(true);
		requestObj.load(request, new ICallback() {
			@Override
			public void callback(String result) {
				ResponseTypeList res = (ResponseTypeList) ResponseTypeList.parse(result);
				if (res.isOk()) {
					setTypePopView(ResponseTypeList.type_list);
				} else {
					UIHelper.showToast(mActivity, res.msg);
				}
			}
		});
	}
	/**
	 * 选择商品类别
	 * @param type_list
	 */
	private void setTypePopView(final List<Bean_Type> type_list){
		
		// The popup is as wide as the stored device width and as tall as the content area less
		// twice the type tab's height.
		View view_content= mActivity.getWindow().findViewById(Window.ID_ANDROID_CONTENT);//获取界面内容
		int height=view_content.getHeight()-mTxt_Type.getHeight()*2;//获取界面高度，减去顶部任务栏高度，已经搜索框高度做为popupwindow高度		
		View contentView = LayoutInflater.from(mActivity).inflate(R.layout.sub_select_search, null);
		mPopupWindow_type =new PopupWindow(contentView, MyApp.instance.mDv_width, height);		
		mPopupWindow_type.setTouchable(true);
		mPopupWindow_type.setOutsideTouchable(false);		
		// A background drawable together with setFocusable lets the popup take key input such as
		// Back and dismiss itself.
		mPopupWindow_type.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow_type.setFocusable(true);
		// Inserts the all-goods entry at index 0 of the passed list once; the equality check keeps
		// repeat opens of the same list from adding it again.
		if(!"全部商品".equals(type_list.get(0).typeName)){
			type_list.add(0, new Bean_Type("全部商品"));
		}		
        mListView_sub=(ListView)contentView.findViewById(R.id.sub_lin);
        gray_color=(TextView) contentView.findViewById(R.id.gray_color);
        gray_color.getBackground().setAlpha(100);//背景颜色设置透明度  
        mListView_subStation=(ListView)contentView.findViewById(R.id.sub_station);
        final SubAdapter adapter=new SubAdapter(mActivity, type_list);
        // The right list starts with the sub list of index 1, the first entry after the all-goods
        // row, so the list needs at least two entries or get(1) throws.
        final StringAdapter adapter_z=new StringAdapter(mActivity, type_list.get(1).subList);
        mListView_sub.setAdapter(adapter);
        mListView_subStation.setAdapter(adapter_z);
        // This first listener belongs to index 1; picking another left row installs a new listener
        // bound to that row.
        mListView_subStation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				mTxt_Type.setText(type_list.get(1).subList.get(position));//将选中的类型显示到父控件
				mPopupWindow_type.dismiss();//选择类型后消失
				mType = type_list.get(1).type;
				mTypeName = type_list.get(1).typeName;	
				mSubType = type_list.get(1).subList.get(position);
				mAction = ACTION_SEARCH;
				reqData();
			}
		});
        mListView_sub.setDividerHeight(0);
        mListView_sub.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		          // Row 0 is the all-goods entry: it clears category, name and sub type and
		          // searches with no category filter.
		          if(position==0){
		        	  mTxt_Type.setText("全部");
		        	  mPopupWindow_type.dismiss();
		        	  mType="";
		        	  mTypeName ="";
		        	  mSubType="";
		 			  mAction=ACTION_SEARCH;
		 			  reqData();
		          }else{	        		
		        	  // Only the picked row gets tag 1; the left adapter is notified to redraw its
		        	  // highlight.
		        	  for(int i=0;i<type_list.size();i++){
		        		  type_list.get(i).tag=0;
		        	  }
		        	  type_list.get(position).tag=1;
		        	  adapter.notifyDataSetChanged();
		              if(type_list.get(position).subList.size()>0){
		            	  StringAdapter adapter_z=(StringAdapter)mListView_subStation.getAdapter();
		            	  adapter_z=new StringAdapter(mActivity, type_list.get(position).subList);
		            	  adapter_z.notifyDataSetChanged();
		                  mListView_subStation.setAdapter(adapter_z);
		                  // The picked left row is copied to a final local so the new right-list
		                  // listener reads sub items from that row.
		                  final int position2 = position;
		                  mListView_subStation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								mPopupWindow_type.dismiss();
								mTxt_Type.setText(type_list.get(position2).subList.get(position));
								mType = type_list.get(position2).type;
								mTypeName = type_list.get(position2).typeName;
								mSubType = type_list.get(position2).subList.get(position);
								mAction=ACTION_SEARCH;
								reqData();
								mPopupWindow_type.dismiss();
							}
						});
		       	  }else{
	    			  mTxt_Type.setText(type_list.get(position).typeName);
	        	      mType = type_list.get(position).type;
	        	      mTypeName = type_list.get(position).typeName;
	        	      mSubType = "";
	    			  mAction=ACTION_SEARCH;
	    			  reqData();
	        		  mPopupWindow_type.dismiss();
		          }
		       }
			}
		});
        mPopupWindow_type.update();//更新状态
		// A tap on the popup's root view, outside the lists, dismisses it.
		contentView.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				if(mPopupWindow_type.isShowing()){
					mPopupWindow_type.dismiss();
				}
			}
		});
		// The popup is placed at the tab's left edge, one tab height below its top.
		mTxt_Type.getLocationInWindow(location); //获取要显示的坐标位置 
		mPopupWindow_type.setAnimationStyle(R.style.TypeSelAnimationFade);
		mPopupWindow_type.showAtLocation(mActivity.getWindow().getDecorView(),
				Gravity.NO_GRAVITY, location[0], location[1]+mTxt_Type.getHeight());//显示的位置		
		// On dismiss the tab loses its selected state, its line is hidden and its arrow turns back
		// down.
		mPopupWindow_type.setOnDismissListener(new OnDismissListener(){			
			@Override
			public void onDismiss() {
				mActivity.getResources();  
				mTxt_Type.setSelected(false);
				mTxt_lin1.setVisibility(View.INVISIBLE);
				setRightPicXia(mTxt_Type);
			}		
		});		
	}
	/**
	 * Built only on first use and reused later; the position, animation and dismiss listener are
	 * set again on every show.
	 */
	public void setPricePopView(){
		if(mPopupWindow_price==null){
			View view_content= mActivity.getWindow().findViewById(Window.ID_ANDROID_CONTENT);//获取界面内容
			int height=view_content.getHeight()-mTxt_Type.getHeight()*2;//获取界面高度，减去顶部任务栏高度，已经搜索框高度做为popupwindow高度		
			View contentView = LayoutInflater.from(mActivity).inflate(R.layout.sub_select_search, null);
			mPopupWindow_price =new PopupWindow(contentView, MyApp.instance.mDv_width, height);	
			mPopupWindow_price.setTouchable(true);
			mPopupWindow_price.setOutsideTouchable(false);		
			mPopupWindow_price.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindow_price.setFocusable(true);
			mListView_sub=(ListView)contentView.findViewById(R.id.sub_lin);
			gray_color=(TextView) contentView.findViewById(R.id.gray_color);
			gray_color.getBackground().setAlpha(100);//背景颜色设置透明度  
			mListView_subStation=(ListView)contentView.findViewById(R.id.sub_station);
			mListView_subStation.setVisibility(View.GONE);
			final List<String> sub_list=new ArrayList<String>();
			sub_list.add("0 - 100");
			sub_list.add("100 - 300");
			sub_list.add("300 - 800");
			sub_list.add("800以上");
			sub_list.add("不限");
			String_mid_Adapter adapter=new String_mid_Adapter(mActivity, sub_list); 
			mListView_sub.setAdapter(adapter);
			mListView_sub.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					mTxt_Price.setText(sub_list.get(position));// 将选中的类型显示到父控件
					mPopupWindow_price.dismiss();// 选择类型后消失
					// Maps the row to a price range: row 1 sends 100 and 300, row 3 sends 800 with
					// 100000 as the top, and row 4 clears both bounds.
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
					if (position == 4) {
						mPrice1 = "";
						mPrice2 = "";
					}
					mAction = ACTION_SEARCH;
					reqData();
				}
		
			});
	        mPopupWindow_price.update();//更新状态
			contentView.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					if(mPopupWindow_price.isShowing()){
						mPopupWindow_price.dismiss();
					}
				}
			});
		}
		
		mTxt_Type.getLocationInWindow(location); //获取要显示的坐标位置 
		mPopupWindow_price.setAnimationStyle(R.style.TypeSelAnimationFade);
		mPopupWindow_price.showAtLocation(mActivity.getWindow().getDecorView(),
				Gravity.NO_GRAVITY, location[0], location[1]+mTxt_Type.getHeight());//显示的位置
		mPopupWindow_price.setOnDismissListener(new OnDismissListener(){			
			   @Override
			   public void onDismiss() {
				    mTxt_Price.setSelected(false);
				    mTxt_lin2.setVisibility(View.INVISIBLE);
					setRightPicXia(mTxt_Price);
			   }		
			});
		
	}
	/**
	 * Built once like the price popup; picking a row only changes the tab label and dismisses,
	 * setting no filter field and starting no request.
	 */
	public void setDistancePopView(){
		if(mPopupWindow_meth==null){
			View view_content= mActivity.getWindow().findViewById(Window.ID_ANDROID_CONTENT);//获取界面内容
			int height=view_content.getHeight()-mTxt_Type.getHeight()*2;//获取界面高度，减去顶部任务栏高度，已经搜索框高度做为popupwindow高度
			View contentView = LayoutInflater.from(mActivity).inflate(R.layout.sub_select_search, null);
			mPopupWindow_meth =new PopupWindow(contentView, MyApp.instance.mDv_width, height);		
			mPopupWindow_meth.setTouchable(true);
			mPopupWindow_meth.setOutsideTouchable(false);		
			mPopupWindow_meth.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindow_meth.setFocusable(true);
			mListView_sub=(ListView)contentView.findViewById(R.id.sub_lin);
			gray_color=(TextView) contentView.findViewById(R.id.gray_color);
			gray_color.getBackground().setAlpha(100);//背景颜色设置透明度
			mListView_subStation=(ListView)contentView.findViewById(R.id.sub_station);
			mListView_subStation.setVisibility(View.GONE);
			final List<String> sub_list=new ArrayList<String>();
			sub_list.add("最近");
			sub_list.add("不限");
			String_right_Adapter adapter=new String_right_Adapter(mActivity, sub_list);
			mListView_sub.setAdapter(adapter);
			mListView_sub.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					mTxt_Distance.setText(sub_list.get(position));//将选中的类型显示到父控件
					mPopupWindow_meth.dismiss();//选择类型后消失
				}
			});
	        mPopupWindow_meth.update();//更新状态
			contentView.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					if(mPopupWindow_meth.isShowing()){
						mPopupWindow_meth.dismiss();
					}
				}
			});
		}
		
		mTxt_Type.getLocationInWindow(location); //获取要显示的坐标位置 
		mPopupWindow_meth.setAnimationStyle(R.style.TypeSelAnimationFade);
		mPopupWindow_meth.showAtLocation(mActivity.getWindow().getDecorView(),
				Gravity.NO_GRAVITY, location[0], location[1]+mTxt_Type.getHeight());//显示的位置
		mPopupWindow_meth.setOnDismissListener(new OnDismissListener(){			
			   @Override
			   public void onDismiss() {
				   	mTxt_Distance.setSelected(false);
				    mTxt_lin3.setVisibility(View.INVISIBLE);
				    setRightPicXia(mTxt_Distance);
			   }		
			});
		
	}
	/**
	 * Multiplies by the screen density and adds 0.5 before truncating, which rounds to the nearest
	 * pixel: 30 dp at density 1.5 gives 45.5, so 45.
	 */
	public int dip2px(Context context, float dpValue) {  
	    final float scale = context.getResources().getDisplayMetrics().density;  
	    return (int) (dpValue * scale + 0.5f);  
	}
	/**
	 * The inverse of dip2px, rounded the same way: 45 px at density 1.5 gives 30.5, so 30.
	 */
	public static int px2dip(Context context, float pxValue) {  
	    final float scale = context.getResources().getDisplayMetrics().density;  
	    return (int) (pxValue / scale + 0.5f);  
	}
    /**
     * Only successful results reach the switch, and it handles no request code.
     */
    @Override  
    public void onActivityResult(int requestCode, int resultCode, Intent data) {  
        super.onActivityResult(requestCode, resultCode, data);  
        if (resultCode == Activity.RESULT_OK) {  
            switch (requestCode) {       	  	
			default:
				break;			
			}  
        }  
    } 
    
	/**
	 * Page tracking is started here and ended in onPause, so each visible period is counted once.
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
