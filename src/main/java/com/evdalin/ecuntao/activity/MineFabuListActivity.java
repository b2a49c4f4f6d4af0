/*
 * Shows the user's own published items in a pull-to-refresh list that is filled one page at a time
 * from a POST request. reqDataList works out which page to ask for, requestDataList sends it, and
 * the callback hands the rows to setComAdapter, which either builds a new adapter or appends to
 * the current one. mAction, mHasMore and whether the "load more" footer is attached are shared by
 * all three steps. mAction is set to ACTION_LOAD again after every response. Both the footer click
 * and the list's loadMore callback go through canLoadMore before another page is requested.
 */
package com.evdalin.ecuntao.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.evdalin.ecuntao.MyApp;
import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.adapter.MyFabuItemAdapter;
import com.evdalin.ecuntao.bean.Bean_Shopin;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseShopin;
import com.evdalin.ecuntao.helper.RTPullListView;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.PageUtils;
import com.evdalin.ecuntao.util.UIHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 我的发布列表
 */
public class MineFabuListActivity extends Activity{
	private Activity mActivity;
	private RTPullListView mLv_fabu;
	private List<Bean_Shopin> mShopin_list;
	private View mMoreView;
	private TextView mTextView_LoadMore_Footer;
	private TextView mTextView_Loading_Footer;
	private boolean mHasMore = true;
	private AnimationDrawable animationDrawable_footer;
	private ImageView loading_pic;
	private TitlebarHelper titleHelper;
	
	/**
	 * Selects the paging mode. Refresh restarts at page 1 and rebuilds the adapter, while load
	 * appends the next page and drives the footer spinner.
	 */
	private int mAction = ACTION_LOAD;//用于操作 当为下拉刷新和开始搜索时需要
	/**
	 * One-based page number sent to the server, always pageIndex + 1.
	 */
	private int page = 0;
	/**
	 * Page size sent to the server. It also decides whether more pages are likely: a result whose
	 * size is a multiple of 6 keeps the footer, any other size removes it.
	 */
	private static final int ROWS_PER_PAGE=6;
    private static final int ACTION_LOAD = 1;
    private static final int ACTION_REFRESH = 2;
    private static final int ACTION_SEARCH = 3;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_fabu_list);
		mActivity=this;
		init();
	}
	private void init() {
		findView();
		setHead();
		reqDataList();
	}
	private void findView() {
		mLv_fabu=(RTPullListView) findViewById(R.id.list_fabu);        
        // The footer is inflated once here and is added to or removed from the list later as
        // paging state changes.
        mMoreView=mActivity.getLayoutInflater().inflate(R.layout.listview_load_more, null);  
        mTextView_LoadMore_Footer = (TextView)mMoreView.findViewById(R.id.load_text);
        mTextView_Loading_Footer = (TextView)mMoreView.findViewById(R.id.loading_text);
        loading_pic=(ImageView) mMoreView.findViewById(R.id.load_progress);
		// The cast relies on the background of load_progress being an AnimationDrawable.
		animationDrawable_footer=(AnimationDrawable) loading_pic.getBackground();
		mLv_fabu.setSuperListViewListener(mListViewListener);
		
		mTextView_LoadMore_Footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(canLoadMore()) {
                	reqDataList();
                }
            }
        });
		// Setting mAction before the request makes reqDataList skip the page calculation and
		// request page 1, and makes the callback replace the adapter.
		mLv_fabu.setonRefreshListener(new RTPullListView.OnRefreshListener() {
				@Override
				public void onRefresh() {
					mAction = ACTION_REFRESH;
					reqDataList();
				}
		});
	}
	
	private RTPullListView.SuperListViewListener mListViewListener = new RTPullListView.SuperListViewListener() {

		@Override
		public void loadMore() {
			// Goes through the footer's click listener so scroll-triggered loads pass the same
			// canLoadMore check.
			mTextView_LoadMore_Footer.performClick();
		}

		@Override
		public void downScroll() {
			
		}

		@Override
		public void upScroll() {
			
		}
	};
	private boolean canLoadMore() {
		//不能上拉的几种情况 数据已经结束，为下拉刷新时，以及Adapter为空
        ListAdapter adapter = mLv_fabu.getAdapter();
        // No further page is allowed while a pull-to-refresh is in progress or before the first
        // page has created an adapter.
        if(mLv_fabu.isForRefresh() || adapter == null) {
            return false;
        }
        // The list is expected to return a HeaderViewListAdapter wrapping the MyFabuItemAdapter,
        // so the wrapper is unwrapped to reach the item count.
        MyFabuItemAdapter Jadapter = (MyFabuItemAdapter)((HeaderViewListAdapter)adapter).getWrappedAdapter();
        if(mHasMore && PageUtils.hasMore(Jadapter, ROWS_PER_PAGE)) {
        	return true;
        } else {
        	return false;
        }
    }

	/**
	 * onLoadStart and onLoadComplete swap the footer between its "load more" text and the animated
	 * spinner. They are used only for ACTION_LOAD requests.
	 */
	private void onLoadStart() {
        mTextView_LoadMore_Footer.setVisibility(View.GONE);
        animationDrawable_footer.start(); 
        loading_pic.setVisibility(View.VISIBLE);
        mTextView_Loading_Footer.setVisibility(View.VISIBLE);
    }

    private void onLoadComplete() {
        mTextView_LoadMore_Footer.setVisibility(View.VISIBLE);
        if (animationDrawable_footer.isRunning()) 
        	animationDrawable_footer.stop();
        loading_pic.setVisibility(View.GONE);
        mTextView_Loading_Footer.setVisibility(View.GONE);
    }
	private void setHead() {
		titleHelper = new TitlebarHelper(mActivity);
		titleHelper.setTitle_LR("我的发布", "添加");
		titleHelper.setBack();
		titleHelper.setRightTvtOnClick(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(mActivity,FabuShopinActivity.class);
				mActivity.startActivity(intent);
				// Closes this list after opening the add screen.
				mActivity.finish();
			}
		});
		
	}
    private void reqDataList() {
        //通过Adapter的数目算出页号，如果为下拉刷新或者切换了查询条件，则页号从0开始
        ListAdapter adapter = mLv_fabu.getAdapter();
        int pageIndex = 0;
        // On the first load (no adapter yet) and on refresh, pageIndex stays 0, so page 1 is
        // requested and no footer spinner is started.
        if(mAction == ACTION_LOAD && adapter != null) {
        	MyFabuItemAdapter Jadapter = (MyFabuItemAdapter)((HeaderViewListAdapter)adapter).getWrappedAdapter();
        	//计算出页号（从0开始）
            pageIndex = PageUtils.getPage(Jadapter, ROWS_PER_PAGE);
            UIHelper.printLog("--------" + Jadapter.getCount() + "**" + pageIndex);
            onLoadStart();
        }
        // For example, a page index of 2 from PageUtils becomes page 3 in the request.
        page = pageIndex + 1;
		RequestBean req=new RequestBean();
		req.value0="1";
		// value1 carries the page number and value2 the page size.
		req.value1=page+"";
        req.value2=ROWS_PER_PAGE+"";
		req.requestMyShopin();
        requestDataList(req);
	}
    private void requestDataList(RequestBean request) {
    	Request requestObj = new Request(mActivity);
    	requestObj.setHttpMethod("post");
    	requestObj.setProgressShow(false);
    	// A blocking progress indicator is shown only for search, since refresh and paging show
    	// their own progress in the list.
    	if (mAction==ACTION_SEARCH) 
    		requestObj.setProgressShow(true);
        requestObj.load(request, new ICallback() {
			@Override
			public void callback(String result) {
				// The rows are read from the static ResponseShopin.list_shopin, not from the
				// parsed res object.
				ResponseShopin res=(ResponseShopin) ResponseShopin.parse(result);
				if(res.isOk()){
					mShopin_list=ResponseShopin.list_shopin;
					if(mShopin_list.size()>0){
						mLv_fabu.setVisibility(View.VISIBLE);
						setComAdapter();
					}else{
						// An empty result on refresh hides the whole list. An empty page while
						// paging only removes the footer and stops further loads.
						if (mAction!=ACTION_LOAD) {
							mLv_fabu.setVisibility(View.GONE);
						} else {
							mLv_fabu.removeFooterView(mMoreView);
							mHasMore = false;
						}
					}
					
				}else{
					UIHelper.showToast(mActivity, res.msg);
				}
				// Ends whichever progress display this request started. The reset to ACTION_LOAD
				// that follows runs after both success and failure.
				if(mAction == ACTION_REFRESH || mAction == ACTION_SEARCH) {
					mLv_fabu.onRefreshComplete();
	            } else if(mAction == ACTION_LOAD) {
	            	onLoadComplete();
	            }
				mAction = ACTION_LOAD;
			}
    	});
    }
    /**
     * Resizes the list to the content area minus the title bar height, then applies the new rows
     * according to mAction.
     */
    private void setComAdapter(){
    	//动态设置listview的高度
        View view_content = mActivity.getWindow().findViewById(android.R.id.content);
        int height = view_content.getHeight() - titleHelper.getTitleHight();
        ViewGroup.LayoutParams p = mLv_fabu.getLayoutParams();
        p.height = height;
        mLv_fabu.setLayoutParams(p);
        if(mShopin_list != null && mShopin_list.size()!=0) {
        	if(mAction == ACTION_REFRESH || mAction == ACTION_SEARCH) {
                mLv_fabu.removeFooterView(mMoreView);
                // For example, 6 refreshed rows re-add the footer and keep paging on, while 4 rows
                // leave it off.
                if(mShopin_list.size() % ROWS_PER_PAGE == 0) {
                    mLv_fabu.addFooterView(mMoreView);
                    mHasMore = true;
                }else {
                	mHasMore = false;
                }
                MyFabuItemAdapter Jadapter = new MyFabuItemAdapter(mActivity, mShopin_list);
                mLv_fabu.setAdapter(Jadapter);
            } else if(mAction == ACTION_LOAD) {
            	ListAdapter adapter = mLv_fabu.getAdapter();
            	//是否需要添加脚部，如果加载数不是6的整数倍，表示没有更多，不需要加在脚部“加载更多”
            	if(mShopin_list.size() % ROWS_PER_PAGE == 0) {
                    if(adapter == null) {
                        // On the first page the footer is added before setAdapter below, so the
                        // list wraps the new adapter together with the footer.
                        mLv_fabu.addFooterView(mMoreView);                       
                    }
                    //更新是否有更多
                    mHasMore = true;
                }else {
                	if(adapter != null) {
                        mLv_fabu.removeFooterView(mMoreView);
                    }
                	 mHasMore = false;
                }
            	if(adapter != null) {
            		MyFabuItemAdapter Jadapter = (MyFabuItemAdapter)((HeaderViewListAdapter)adapter).getWrappedAdapter();
                    if(mAction==ACTION_LOAD){
                    	// Appends the new page to the rows already shown, and notifyDataSetChanged
                    	// redraws the list.
                    	Jadapter.addAll(mShopin_list);
                    }else{
                    	Jadapter.setList(mShopin_list);
                    }
                    Jadapter.notifyDataSetChanged();
                } else {
                	MyFabuItemAdapter Jadapter = new MyFabuItemAdapter(mActivity, mShopin_list);
                    mLv_fabu.setAdapter(Jadapter);
                }
            }
        	ListAdapter adapter = mLv_fabu.getAdapter();
            // Stores the total row count under "sum_Item". The wrapper's count includes any header
            // and footer views it holds.
            MyApp.instance.save("sum_Item",adapter.getCount());
        } else {
        	mLv_fabu.removeFooterView(mMoreView);
        	mHasMore = false;
        }
    	
    }
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen"); // 保证 onPageEnd 在onPause 之前调用
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful result for request code 1 reloads the list from page 1.
		if(resultCode == RESULT_OK) {
			switch(requestCode) {
			case 1:
				mAction=ACTION_REFRESH;
				reqDataList();
				break;
			default:
					break;
			}	
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
