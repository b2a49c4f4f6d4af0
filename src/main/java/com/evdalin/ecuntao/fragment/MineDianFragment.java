/*
 * Shows the signed-in user's own items as a paged pull-to-refresh list, with filter popups and a
 * button that shares the items the user has selected. onCreateView runs init, which sends the user
 * away if nobody is logged in and otherwise calls reqData. reqData builds the page request,
 * requestData posts it, and its callback hands the rows to setAdapter, which either replaces or
 * extends the list. The one-shot mAction field decides which: pull-to-refresh and the popups set
 * it, and every response resets it to ACTION_LOAD. The share button joins the selected ids, posts
 * them, and uses the returned URL to set up the share SDK and open its panel.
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
import com.evdalin.ecuntao.adapter.MineItemDianAdapter;
import com.evdalin.ecuntao.adapter.StringAdapter;
import com.evdalin.ecuntao.bean.Bean_Shopin;
import com.evdalin.ecuntao.bean.Bean_User;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseShare;
import com.evdalin.ecuntao.bean.ResponseShopin;
import com.evdalin.ecuntao.db.UserManager;
import com.evdalin.ecuntao.helper.RTPullListView;
import com.evdalin.ecuntao.helper.RTPullListView.SuperListViewListener;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.PageUtils;
import com.evdalin.ecuntao.util.StringUtils;
import com.evdalin.ecuntao.util.UIHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements IRefresh with an empty refresh(). Its own onClick serves only the three filter tabs
 * above the list.
 */
public class MineDianFragment extends Fragment implements IRefresh, OnClickListener{
	public final static String TAG = "MineDianFragment";
	/**
	 * Serves as the page size sent to the server. setAdapter also uses it to guess whether more
	 * pages exist: a result whose size is an exact multiple of 6 keeps the load-more footer.
	 */
	private final static int ROWS_PER_PAGE = 6;
	private final static int ACTION_LOAD = 0x01;//加载更多
	private final static int ACTION_REFRESH = 0x02;//下拉刷新
	private final static int ACTION_SEARCH = 0x03;//切换条件
	// fragment view
	private View fragView;
	
	private TitlebarHelper title;
	private View mMoreView;
	//视图动画
	private AnimationDrawable animationDrawable_footer;
	private TextView mTextView_LoadMore_Footer;// 加载更多
	private TextView mTextView_Loading_Footer;// 加载中...
	private ImageView loading_pic;
	private ListView mListView_sub, mListView_subStation;//一级二级菜单
	private PopupWindow mPopupWindow_meth; // 弹出popwindow布局
	private RTPullListView mListView;
	/**
	 * One share service for the whole fragment. setShare registers handlers on it, and
	 * onActivityResult looks them up again by request code.
	 */
	private final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	private Activity mActivity;

	private List<Bean_Shopin> mList_shopin;
	
	private TextView tvt_min;
	private TextView gray_color;
	private TextView mTxt_Type, mTxt_Price, mTxt_Distance, mTxt_lin1, mTxt_lin2, mTxt_lin3;//过滤菜单标题
	/**
	 * Reused for every getLocationInWindow call. It holds the x and y of the type tab when a popup
	 * is placed.
	 */
	private int[] location = new int[2];
	
	/**
	 * Cleared when a page comes back short or empty. canLoadMore refuses to fetch while it is
	 * false.
	 */
	private boolean mHasMore = true;
	/**
	 * Read by reqData, requestData and setAdapter to tell a footer load from a refresh or filter
	 * change. The response callback resets it to ACTION_LOAD, so each refresh or search applies to
	 * one request only.
	 */
	private int mAction = ACTION_LOAD;
	/**
	 * The 1-based page number last sent by reqData.
	 */
	private int page = 0;
	/**
	 * Filled by the item handlers of the type and price popups. "全部" leaves mType empty.
	 */
	private String mType="",mPrice1="",mPrice2="";
	/**
	 * Set from the share response before setShare runs. Every handler and content object reads its
	 * target URL from this field.
	 */
	private String mShare_url="";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragView = inflater.inflate(R.layout.fragment_mine_dian, null);
		// init has to run before the view is returned, because it looks up children of fragView
		// and may finish the activity.
		init();
		return fragView;
	}
	
	private void init() {
		mActivity = getActivity();
		mList_shopin = new ArrayList<Bean_Shopin>();
		title  = new TitlebarHelper(getActivity(), fragView);
		title.setTitle_LR("专享", "我要分享");
		title.setBack();
		
		findView();
		setListen();
		//全局获取user参数
		if(!MyApp.hasLogined()){
			UserManager manager = UserManager.getUserManager(mActivity);
			List<Bean_User> mList = manager.selectAllUser();
			// The nested if picks the user by how many rows there are. With one or two rows it
			// takes the first; with three or more it takes the last. With zero rows nothing is
			// assigned, and the activity still finishes.
			if(mList.size()>0)
				if(mList.size()<=2){
					MyApp.instance.mUser = mList.get(0);
				}else{
					MyApp.instance.mUser = mList.get(mList.size()-1);
				}
			mActivity.finish();
			return;
		}
		
		// mAction starts as ACTION_LOAD and no adapter is set yet, so this first call asks for
		// page 1 without starting the footer animation.
		reqData();	
		
	} 
	
	/**
	 * Uses mShare_url throughout, so it must run only after requestShare has stored the URL. It is
	 * called from that callback just before openShare.
	 */
	private void setShare() {
		// 设置默认分享内容
		mController.setShareContent("绿色农产品 实惠方便 ！"+mShare_url);

		// 移除不需要的平台
		mController.getConfig().removePlatform( SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN,SHARE_MEDIA.TENCENT, SHARE_MEDIA.SINA);

		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
		TencentWbShareContent qqShareContent = new TencentWbShareContent();
		qqShareContent.setShareMedia(new UMImage(getActivity(), R.drawable.icon));

		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		SinaShareContent sinaContent=new SinaShareContent();
		sinaContent.setShareMedia(new UMImage(getActivity(), R.drawable.icon));


		//设置QQ分享
		String appId = "YOUR_QQ_APP_ID";
		String appKey ="YOUR_QQ_APP_KEY";
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(getActivity(),appId,appKey);
		QQShareContent qqContent = new QQShareContent();
		qqContent.setShareMedia(new UMImage(getActivity(), R.drawable.icon));
		mController.setShareMedia(qqContent);
		// Each platform handler gets the same target URL. addToSocialSDK registers the handler
		// with the share service.
		qqSsoHandler.setTargetUrl(mShare_url);
		qqSsoHandler.addToSocialSDK();

		//设置qq空间分享内容
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(getActivity(), appId,appKey);
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareMedia(new UMImage(getActivity(), R.drawable.icon));
		mController.setShareMedia(qzone);
		qZoneSsoHandler.setTargetUrl(mShare_url);
		qZoneSsoHandler.addToSocialSDK();

		//设置微信
		String WxAppId = "YOUR_WX_APP_ID";
		String WXSecret = "YOUR_WX_APP_SECRET";
		//设置短信分享内容
		SmsHandler smsHandler = new SmsHandler();
		SmsShareContent smsContent = new SmsShareContent();
		smsContent.setShareContent("绿色农产品 实惠方便 ！"+mShare_url);
		// SMS shares text and the link only, with no image.
		smsContent.setShareImage(null);

		// 添加短信
		smsHandler.addToSocialSDK();

		// 添加微信分享内容
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent("绿色农产品 实惠方便 ！"+mShare_url);
		weixinContent.setTitle("绿色农产品 实惠方便 ！");
		weixinContent.setTargetUrl(mShare_url);
		mController.setShareMedia(weixinContent);

		// 设置朋友圈分享的内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent("绿色农产品 实惠方便 ！"+mShare_url);
		circleMedia.setTitle("绿色农产品 实惠方便 ！");
		circleMedia.setShareImage(new UMImage(mActivity, R.drawable.icon));
		circleMedia.setTargetUrl(mShare_url);
		mController.setShareMedia(circleMedia);

		// Two handlers are built with the same app id: this one for chats, and the next, with
		// setToCircle(true), for the moments feed.
		UMWXHandler wxHandler = new UMWXHandler(getActivity(), WxAppId, WXSecret);
		wxHandler.setTargetUrl(mShare_url);
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(getActivity(), WxAppId, WXSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.setTargetUrl(mShare_url);
		wxCircleHandler.addToSocialSDK();
	}

	SnsPostListener mShareListener = new SnsPostListener() {

		@Override
		public void onStart() {

		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int stCode,
				SocializeEntity entity) { 
			// The SDK reports success as status 200. Any other code is shown in the failure toast.
			if (stCode == 200) {
				Toast.makeText(mActivity, "分享成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(mActivity,
						"分享失败 : error code : " + stCode, Toast.LENGTH_SHORT)
				.show();
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/** SSO授权回调 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	
	private void findView(){
		mListView = (RTPullListView)fragView.findViewById(R.id.list_first);
		mTxt_Type = (TextView)fragView.findViewById(R.id.sub_lin);
		mTxt_Price = (TextView)fragView.findViewById(R.id.zujin);
		mTxt_Distance = (TextView)fragView.findViewById(R.id.meth);
		mTxt_lin1 = (TextView)fragView.findViewById(R.id.selector_lin1);
		mTxt_lin2 = (TextView)fragView.findViewById(R.id.selector_lin2);
		mTxt_lin3 = (TextView)fragView.findViewById(R.id.selector_lin3);
		
		// Footer row for "load more". It is added to and removed from the list by setAdapter and
		// requestData.
		mMoreView = mActivity.getLayoutInflater().inflate(R.layout.listview_load_more, null);
		mTextView_LoadMore_Footer = (TextView) mMoreView.findViewById(R.id.load_text);
		mTextView_Loading_Footer = (TextView) mMoreView.findViewById(R.id.loading_text);
		loading_pic = (ImageView) mMoreView.findViewById(R.id.load_progress);
		// The cast requires that the loading image's background in the layout is an animation
		// list.
		animationDrawable_footer = (AnimationDrawable)loading_pic.getBackground();
		// All three tabs start with the down arrow. onClick switches the tapped tab to the up
		// arrow.
		setRightPicXia(mTxt_Type);
		setRightPicXia(mTxt_Price);
		setRightPicXia(mTxt_Distance);
		
		mMoreView = mActivity.getLayoutInflater().inflate(R.layout.listview_load_more, null);
		mTextView_LoadMore_Footer = (TextView) mMoreView.findViewById(R.id.load_text);
		mTextView_Loading_Footer = (TextView) mMoreView.findViewById(R.id.loading_text);
		loading_pic = (ImageView) mMoreView.findViewById(R.id.load_progress);
		animationDrawable_footer = (AnimationDrawable)loading_pic.getBackground();
		// Scrolling to the bottom calls loadMore, which clicks the footer text, so the scroll and
		// tap paths both go through canLoadMore.
		mListView.setSuperListViewListener(mListViewListener);
		mTextView_LoadMore_Footer.setOnClickListener(new OnClickListener() {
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
				// Setting ACTION_REFRESH makes reqData ask for page 1 and makes setAdapter replace
				// the adapter instead of appending.
				mAction = ACTION_REFRESH;
				reqData();
			}
		});
	}
	
	/**
	 * Returns false while a pull-to-refresh is running, before any adapter exists, or when either
	 * mHasMore or PageUtils says the last page was short. The cast assumes the list wraps its
	 * adapter because a footer or header is present.
	 */
	private boolean canLoadMore() {
		boolean ret = false;
		ListAdapter adapter = mListView.getAdapter();
		// 不在下拉刷新中
		if (!mListView.isForRefresh()) {
			if (adapter != null) {
				MineItemDianAdapter itemDianAdapter = (MineItemDianAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter();
				if (mHasMore && PageUtils.hasMore(itemDianAdapter, ROWS_PER_PAGE)) {
					ret = true;
				}
			}
		}
		return ret;
	}
	
	
	//加载视图
	private void onLoadStart() {
		// Hides the tap text and shows the animated spinner. onLoadComplete undoes this when the
		// response arrives.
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
	 * 设置监听事件
	 */
	private void setListen() {
		
		// All three tabs go to this fragment's onClick, which tells them apart by view id.
		mTxt_Type.setOnClickListener(this);
		mTxt_Price.setOnClickListener(this);
		mTxt_Distance.setOnClickListener(this);
		
		mListView.setSuperListViewListener(mListViewListener);
		// setOnClickListener and setonRefreshListener replace the listeners set in findView. These
		// are the ones in effect.
		mTextView_LoadMore_Footer.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(canLoadMore())
					reqData();
				
			}
		});
		
		mListView.setonRefreshListener(new RTPullListView.OnRefreshListener() {
			public void onRefresh() {
				mAction = ACTION_REFRESH;
				reqData();
			}
		});
		
		//share
		title.setRightTvtOnClick(new OnClickListener() {  			
			@Override
			public void onClick(View v) {
				// The selected ids live in MyApp.instance.mList_share. setAdapter empties that
				// list whenever new rows arrive.
				String pid = listToString();
				if(!StringUtils.isEmpty(pid))
					reqShare(pid);
				else{
					UIHelper.showToast(mActivity, "请选择分享的商品！");
				}
			}
		});
		
	}
	
	/**
	 * 拼接分享商品id，以逗号分隔
	 * @return
	 */
	private String listToString() {
		// Joins the ids with commas, for example ["12","7"] gives "12,7". An empty selection gives
		// "", which the share button answers with a toast.
		String pid = "";
		for(int i=0;i<MyApp.instance.mList_share.size();i++){
			if(i==0)
				pid = MyApp.instance.mList_share.get(i);
			else
				pid += ","+ MyApp.instance.mList_share.get(i);
		}
		return pid;
	}
	
	private void reqShare(String pid) {
		RequestBean req = new RequestBean();
		req.value0 = pid;
		req.requestShare();
		requestShare(req);
	}
	
	private void requestShare(RequestBean request) {
		Request req = new Request(getActivity());
		req.setHttpMethod("post");
		req.load(request, new ICallback() {
			@Override
			public void callback(String result) {
				ResponseShare res = (ResponseShare) ResponseShare.parse(result);
				if(res.isOk()){
					// The URL is read from a static field that parse fills in. A successful
					// response with no URL counts as a system error.
					if(!StringUtils.isEmpty(ResponseShare.shareUrl)){
						mShare_url = ResponseShare.shareUrl;
						// The URL must be stored before setShare, because setShare copies it into
						// each handler.
						setShare();
						mController.openShare(getActivity(), false);
					}else{
						UIHelper.showToast(getActivity(), "系统错误，请重试！");
					}
					
				}else{
					UIHelper.showToast(getActivity(), res.msg);
				}
			}
		});
	}
		
	/**
	 * 向下箭头
	 * @param view
	 */
	private void setRightPicXia(TextView view) {
		Drawable d = getResources().getDrawable(R.drawable.xia);
		// setCompoundDrawables draws using the drawable's own bounds, so they are set first: 30×5
		// dp, or 60×10 px at density 2.0.
		d.setBounds(0, 0, dip2px(mActivity,30), dip2px(mActivity,5));
		view.setCompoundDrawables(null, null, d, null);
	}
	
	/**
	 * 向上箭头
	 * 
	 * @param view
	 */
	private void setRightPicSha(TextView view) {
		Drawable d = getResources().getDrawable(R.drawable.shang);
		d.setBounds(0, 0, dip2px(mActivity,30), dip2px(mActivity,5));
		view.setCompoundDrawables(null, null, d, null);
	}
	
	/**
	 * Works out which page to ask for. Only a footer load with an adapter present continues from
	 * PageUtils' page count; every other case asks for page 1.
	 */
	private void reqData(){
		ListAdapter adapter = mListView.getAdapter();
		int pageIndex = 0;
		
		if(mAction == ACTION_LOAD && adapter != null){
			MineItemDianAdapter iAdapter = (MineItemDianAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter();
			// For example, if PageUtils reports page 2 for the rows already shown, page 3 is
			// requested.
			pageIndex = PageUtils.getPage(iAdapter, ROWS_PER_PAGE);
			
			onLoadStart();
		}
		pageIndex++;
		page = pageIndex;
		RequestBean req = new RequestBean();
		// value0 is fixed; value1 and value2 carry the page number and the page size as strings.
		req.value0 = "2";
		req.value1 = page+"";
		req.value2 = ROWS_PER_PAGE+"";
		req.requestMyShopin();
		requestData(req);
	}
	
	private void requestData(RequestBean request) {
		Request req = new Request(mActivity);
		req.setHttpMethod("post");
		// A spinner dialog is shown only for filter changes. Refresh and footer loads use their
		// own indicators.
		req.setProgressShow(false);
		if(mAction == ACTION_SEARCH){
			req.setProgressShow(true);
		}
		req.load(request, new ICallback() {
			@Override
			public void callback(String result) {
				ResponseShopin res = (ResponseShopin) ResponseShopin.parse(result);
				if(res.isOk()){
					// The rows come from a static list filled by parse.
					mList_shopin = ResponseShopin.list_shopin;
					if(mList_shopin.size()>0){
						mListView.setVisibility(View.VISIBLE);
						setAdapter();
					}else if(mAction != ACTION_LOAD){
						mListView.setVisibility(View.GONE);
					}else{
						mListView.removeFooterView(mMoreView);
						mHasMore = false;
					}
				}else {
					UIHelper.showToast(mActivity, res.msg);
				}
				
				// Stops whichever indicator the action started, even if the response failed.
				// mAction then returns to ACTION_LOAD for the next scroll.
				if(mAction == ACTION_REFRESH || mAction == ACTION_SEARCH){
					mListView.onRefreshComplete();
				}else if (mAction == ACTION_LOAD) {
					onLoadComplete();
				}
				mAction = ACTION_LOAD;
			}
		});
	}
	private void setAdapter(){
		// Every new set of rows starts a new, empty share selection.
		MyApp.instance.mList_share = new ArrayList<String>();
		View view_content = mActivity.getWindow().findViewById(android.R.id.content);
		// Sizes the list to fill the content area below the title bar.
		int height = view_content.getHeight()-title.getTitleHight();
		ViewGroup.LayoutParams p = mListView.getLayoutParams();
		p.height = height;
		mListView.setLayoutParams(p);
		// requestData only calls this with rows, so this branch guards direct calls.
		if (mList_shopin == null || mList_shopin.size() == 0) {
			mListView.removeFooterView(mMoreView);
			mHasMore = false;
			return;
		}
		
		MineItemDianAdapter Jadapter;
		
		// A refresh or search discards the old adapter. The footer is added again only for a full
		// page: 6 rows keeps it, 4 rows drops it.
		if (mAction == ACTION_REFRESH || mAction == ACTION_SEARCH) {
			mListView.removeFooterView(mMoreView);
			if (mList_shopin.size() % ROWS_PER_PAGE == 0) {
				mListView.addFooterView(mMoreView);
				mHasMore = true;
			} else {
				mHasMore = false;
			}
			
			Jadapter = new MineItemDianAdapter(mActivity, mList_shopin);
			mListView.setAdapter(Jadapter);
		} else if (mAction == ACTION_LOAD) {
			ListAdapter adapter = mListView.getAdapter();
			// During a footer load a full page keeps paging on. The footer is added only on the
			// very first load, before setAdapter, so that the list wraps the adapter.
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
			
			// Later pages are appended to the existing adapter and the list is notified; with no
			// adapter yet, a new one is created.
			if (adapter != null) {
				Jadapter = (MineItemDianAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter();
				if (mAction == ACTION_LOAD) {
					Jadapter.addAll(mList_shopin);
				} else {
					Jadapter.setList(mList_shopin);
				}
				Jadapter.notifyDataSetChanged();
			}else{
				Jadapter = new MineItemDianAdapter(mActivity, mList_shopin);
				mListView.setAdapter(Jadapter);
			}
		}
		ListAdapter adapter = mListView.getAdapter();
		// Saves the list's item count. When the adapter is wrapped, this count includes header and
		// footer rows.
		MyApp.instance.save("sum_Item", adapter.getCount());
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sub_lin:
			mTxt_Type.setSelected(true);
			mTxt_Price.setSelected(false);
			mTxt_Distance.setSelected(false);
			
			// With no network the arrow stays down and a toast is shown, but the popup still
			// opens.
			if(MyApp.instance.isNetworkConnected()){
				setRightPicSha(mTxt_Type);
			}else{
				Toast.makeText(mActivity, "请检查您的网络！", Toast.LENGTH_SHORT).show();
			}
			setMethodPopView();
			break;
		case R.id.zujin:
			setRightPicSha(mTxt_Price);
			mTxt_Type.setSelected(false);
			mTxt_Price.setSelected(true);
			mTxt_Distance.setSelected(false);
			// Clears the shared popup field so setPricePopView builds its own price list instead
			// of reusing the type list.
			mPopupWindow_meth = null;
			setPricePopView();
			break;
		case R.id.meth:
			setRightPicSha(mTxt_Distance);
			mTxt_Type.setSelected(false);
			mTxt_Price.setSelected(false);
			mTxt_Distance.setSelected(true);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void refresh() {
	}
	
	//**滚动到底部自动加载更多
	private SuperListViewListener mListViewListener = new SuperListViewListener() {
		
		@Override
		public void upScroll() {

		}
		
		@Override
		public void loadMore() {
			 // Sends scroll-to-bottom through the same path as tapping the footer.
			 mTextView_LoadMore_Footer.performClick();
		}
		
		@Override
		public void downScroll() {

		}
	};
	
	//**选择类型菜单
	public void setMethodPopView() {
		// The popup and its list are kept in mPopupWindow_meth and built again after the price
		// popup, which shares the field, has emptied it.
		if (mPopupWindow_meth == null) {
			View view_content = mActivity.getWindow().findViewById(android.R.id.content);
			// Leaves room for two tab heights. For example, content 1600 px with an 80 px tab
			// gives 1440 px.
			int height = view_content.getHeight()-mTxt_Type.getHeight()*2;
			View contentView = LayoutInflater.from(mActivity).inflate(R.layout.sub_select_search, null);

			mPopupWindow_meth = new PopupWindow(contentView,MyApp.instance.mDv_width, height);
			mPopupWindow_meth.setTouchable(true);
			mPopupWindow_meth.setOutsideTouchable(false);
			// A background has to be set for the focusable popup to close on back or an outside
			// touch.
			mPopupWindow_meth.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindow_meth.setFocusable(true);

			mListView_sub = (ListView)contentView.findViewById(R.id.sub_lin);
			gray_color = (TextView)contentView.findViewById(R.id.gray_color);
			gray_color.getBackground().setAlpha(100);
			mListView_subStation = (ListView)contentView.findViewById(R.id.sub_station);
			mListView_subStation.setVisibility(View.GONE);
			
			final List<String> sub_list = new ArrayList<String>();
			sub_list.add("LEZI");
			sub_list.add("BANGBANG");
			sub_list.add("全部");
			
			StringAdapter adapter = new StringAdapter(mActivity, sub_list);
			mListView_sub.setAdapter(adapter);
			mListView_sub.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					mTxt_Type.setText(sub_list.get(position));
					mPopupWindow_meth.dismiss();
					mType = sub_list.get(position);
					// "全部" (position 2) clears the type filter. Any other choice stores its label.
					if(position==2)
						mType = "";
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
		// Places the popup just below the type tab, at the tab's window x and its bottom edge.
		mPopupWindow_meth.showAtLocation(mActivity.getWindow().getDecorView(),Gravity.NO_GRAVITY, location[0], location[1] + mTxt_Type.getHeight());
		mPopupWindow_meth.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// Resets the tab's look. This popup is kept for reuse and is not cleared here.
				mTxt_Type.setSelected(false);
				mTxt_lin1.setVisibility(View.INVISIBLE);
				setRightPicXia(mTxt_Type);
			}
		});
	}
	
	public void setPricePopView() {
		if (mPopupWindow_meth == null) {
			View view_content = mActivity.getWindow().findViewById(android.R.id.content);
			int height = view_content.getHeight()-mTxt_Type.getHeight()*2;
			View contentView = LayoutInflater.from(mActivity).inflate(R.layout.sub_select_search, null);

			mPopupWindow_meth = new PopupWindow(contentView,MyApp.instance.mDv_width, height);
			mPopupWindow_meth.setTouchable(true);
			mPopupWindow_meth.setOutsideTouchable(false);
			mPopupWindow_meth.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindow_meth.setFocusable(true);

			mListView_sub = (ListView)contentView.findViewById(R.id.sub_lin);
			gray_color = (TextView)contentView.findViewById(R.id.gray_color);
			gray_color.getBackground().setAlpha(100);
			mListView_subStation = (ListView)contentView.findViewById(R.id.sub_station);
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
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					mTxt_Price.setText(sub_list.get(position));
					mPopupWindow_meth.dismiss();
					// Maps each row to a price range. Row 3, "800以上", uses 100000 as its upper
					// bound.
					if(position==0){
						mPrice1 = "0";
						mPrice2 = "100";
					}
					if(position==1){
						mPrice1 = "100";
						mPrice2 = "300";
					}
					if(position==2){
						mPrice1 = "300";
						mPrice2 = "800";
					}
					if(position==3){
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

		// The price popup is anchored at the type tab's position too, so both popups open in the
		// same place.
		mTxt_Type.getLocationInWindow(location);
		mPopupWindow_meth.setAnimationStyle(R.style.TypeSelAnimationFade);
		mPopupWindow_meth.showAtLocation(mActivity.getWindow().getDecorView(),Gravity.NO_GRAVITY, location[0], location[1] + mTxt_Type.getHeight());
		mPopupWindow_meth.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				mTxt_Price.setSelected(false);
				mTxt_lin2.setVisibility(View.INVISIBLE);
				setRightPicXia(mTxt_Price);
				// Clearing the shared field makes the next open of either popup build a new one.
				mPopupWindow_meth = null;
			}
		});
	}

	public int dip2px(Context context, float dpValue) {
		// Rounds to the nearest pixel. For example, 5 dp at density 1.5 gives 7.5 + 0.5, which is
		// 8 px.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// The inverse of dip2px: 45 px at density 1.5 gives 30 + 0.5, which is 30 dp.
		return (int) (pxValue / scale + 0.5f);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Page timing for analytics. onPause ends the same page name, so the two calls stay
		// paired.
		MobclickAgent.onPageStart("MainScreen");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}
}
