/*
 * Lists coupons page by page in a pull-to-refresh list and lets the user share the chosen coupon.
 * init binds the views and the title bar, then asks for the first page. Each response goes through
 * the callback in requestData2 into setAdapter, which either builds a new CouponItemAdapter or
 * appends to the current one, and decides whether the "load more" footer stays. mAction is shared
 * state: pull-to-refresh sets it, reqCouponList, requestData2 and setAdapter read it, and the
 * callback resets it to ACTION_LOAD. The share button opens SelectNumDialog, and its result leads
 * through reqShare and requestShare to the share panel.
 */
package com.evdalin.ecuntao.activity2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdalin.ecuntao.MyApp;
import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.activity.SelectNumDialog;
import com.evdalin.ecuntao.adapter.CouponItemAdapter;
import com.evdalin.ecuntao.adapter.MyKangSItemAdapter;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseShare;
import com.evdalin.ecuntao.bean2.Bean_Coupon;
import com.evdalin.ecuntao.bean2.ResponseCoupon;
import com.evdalin.ecuntao.helper.RTPullListView;
import com.evdalin.ecuntao.helper.RTPullListView.OnRefreshListener;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.MyDialog_Anim;
import com.evdalin.ecuntao.util.PageUtils;
import com.evdalin.ecuntao.util.StringUtils;
import com.evdalin.ecuntao.util.UIHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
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
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class KangSCoupon extends Activity {
	
	private Activity mActivity;
	private TitlebarHelper titleHelper;
	private RTPullListView mLv_shi;
	private View mMoreView;
	private ImageView loading_pic;
	private AnimationDrawable animationDrawable_footer;
	private TextView mTextView_LoadMore_Footer;
	private TextView mTextView_Loading_Footer;
	
	private static final int ACTION_LOAD = 1;
    private static final int ACTION_REFRESH = 2;
    private static final int ACTION_SEARCH = 3;
	/**
	 * Cleared when a page comes back empty or its row count is not a multiple of ROWS_PER_PAGE;
	 * canLoadMore refuses to page while it is false.
	 */
	private boolean mHasMore = true;
	/**
	 * Kind of request in flight: ACTION_LOAD appends the next page, ACTION_REFRESH reloads from
	 * page 1 and replaces the adapter.
	 */
	private int mAction = ACTION_LOAD;
	/**
	 * Page size used both to work out the next page number and to guess whether more rows exist.
	 */
	private static final int ROWS_PER_PAGE = 6;
	/**
	 * 1-based page number sent as value1; recomputed from scratch on every reqCouponList call.
	 */
	private int page = 0;
	private Bean_Coupon bean;
	/**
	 * These six fields are filled by the setId override of the adapter built in setAdapter;
	 * reqShare refuses to share while coupon_id is still empty.
	 */
	private String coupon_id = "";
	private String kfs_id = "";
	private String Cname = "";
	private String Title = "";
	private String Poster = "";
	/**
	 * Sent to SelectNumDialog as the "currNum" extra, and is the upper bound of the counter in
	 * showDialog.
	 */
	private int currNum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kangfushi_list);
		mActivity = this;
		init();
	}

	private void init() {
		findView();
		setHead();
		reqCouponList();
	}

	private void findView() {
		mLv_shi = (RTPullListView) findViewById(R.id.list_addr);
		mMoreView = mActivity.getLayoutInflater().inflate(
				R.layout.listview_load_more, null);
		mTextView_LoadMore_Footer = (TextView) mMoreView
				.findViewById(R.id.load_text);
		mTextView_Loading_Footer = (TextView) mMoreView
				.findViewById(R.id.loading_text);
		loading_pic = (ImageView) mMoreView.findViewById(R.id.load_progress);
		animationDrawable_footer = (AnimationDrawable) loading_pic
				.getBackground();
		// Scroll-triggered loadMore is routed through the footer's click, so both paths share the
		// canLoadMore guard.
		mLv_shi.setSuperListViewListener(mListViewListener);
		mTextView_LoadMore_Footer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (canLoadMore()) {
					reqCouponList();
				}
			}
		});
		mLv_shi.setonRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				// mAction is set before the request so that reqCouponList restarts at page 1 and
				// setAdapter replaces the list instead of appending.
				mAction = ACTION_REFRESH;
				reqCouponList();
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

	/**
	 * Returns true only when the list is not mid-refresh, an adapter exists, mHasMore is set and
	 * PageUtils.hasMore also agrees; the cast expects a HeaderViewListAdapter wrapping a
	 * CouponItemAdapter.
	 */
	private boolean canLoadMore() {
		boolean flag = false;
		ListAdapter adapter = mLv_shi.getAdapter();
		if (!mLv_shi.isForRefresh() && adapter != null) {
			CouponItemAdapter adapter2 = (CouponItemAdapter) ((HeaderViewListAdapter) adapter)
					.getWrappedAdapter();
			if (mHasMore && PageUtils.hasMore(adapter2, ROWS_PER_PAGE)) {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * Swaps the footer's "load more" text for the animated loading indicator; onLoadComplete
	 * reverses every one of these steps.
	 */
	private void onLoadStart() {
		mTextView_LoadMore_Footer.setVisibility(View.GONE);
		animationDrawable_footer.start();
		loading_pic.setVisibility(View.VISIBLE);
		mTextView_Loading_Footer.setVisibility(View.VISIBLE);
	}

	private void onLoadComplete() {
		mTextView_LoadMore_Footer.setVisibility(View.VISIBLE);
		// The animation is stopped only if it runs, since onLoadComplete also follows responses
		// for which onLoadStart never ran.
		if (animationDrawable_footer.isRunning()) {
			animationDrawable_footer.stop();
		}
		loading_pic.setVisibility(View.GONE);
		mTextView_Loading_Footer.setVisibility(View.GONE);
	}

	private void setHead() {
		titleHelper = new TitlebarHelper(mActivity);
		titleHelper.setTitle_LR("健康券", "分享");
		titleHelper.setBack();
		titleHelper.setRightTvtOnClick(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens the count picker with request code 0; the picked count comes back in
				// onActivityResult as the "num" extra.
				Intent intent=new Intent(mActivity, SelectNumDialog.class);
				intent.putExtra("currNum", currNum);
				startActivityForResult(intent, 0);
			}
		});
	}
	
	/**
	 * Builds a counter dialog that starts at 1 and stays within 1..currNum, then sends the chosen
	 * count to reqShare on commit. For example, with currNum 3, pressing add three times shows 2,
	 * 3, 3; with currNum 0, add never raises it above 1.
	 */
	private void showDialog() {
		final MyDialog_Anim lDialog = new MyDialog_Anim(mActivity);
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lDialog.showDialog(R.layout.view_add_nums, 0, 0);
		RelativeLayout dialog_back = (RelativeLayout) lDialog
				.findViewById(R.id.dialog_back);
		// Backdrop drawn at alpha 100 of 255 so the page shows through, while the centre panel
		// stays fully opaque.
		dialog_back.getBackground().setAlpha(100);
		RelativeLayout dialog_center = (RelativeLayout) lDialog
				.findViewById(R.id.dialog_center);
		dialog_center.getBackground().setAlpha(255);

		final TextView tvt_num = (TextView) lDialog.findViewById(R.id.tvt_num);
		tvt_num.setText("1");
		TextView btn_delete=(TextView) lDialog.findViewById(R.id.btn_delete);
		btn_delete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Parsing is safe from format errors only because this dialog alone writes digits
				// into tvt_num.
				int num=Integer.valueOf(tvt_num.getText().toString());
				if(num>1){
					num--;
				}
				tvt_num.setText(num+"");
			}
		});
		
		TextView btn_add=(TextView) lDialog.findViewById(R.id.btn_add);
		btn_add.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int num=Integer.valueOf(tvt_num.getText().toString());
				if(num<currNum){
					num++;
				}
				tvt_num.setText(num+"");
			}
		});
		
		TextView dialog_cancle = (TextView) lDialog
				.findViewById(R.id.dialog_cancle);
		dialog_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				lDialog.dismiss();
			}
		});
		TextView dialog_commit = (TextView) lDialog
				.findViewById(R.id.dialog_commit);
		dialog_commit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				reqShare(tvt_num.getText().toString());
				lDialog.dismiss();
			}
		});
		lDialog.show();
	}
	
	private void reqCouponList() {
		// Refreshes and the first load leave page at 0 before the increment, so they request page
		// 1.
		page = 0;
		ListAdapter adapter = mLv_shi.getAdapter();
		/* 获取当前页数，翻页用 */
		if (mAction == ACTION_LOAD && adapter != null) {
			CouponItemAdapter Jadapter = (CouponItemAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter();
			// For an append, PageUtils derives the number of pages already shown from the
			// adapter's row count, and the increment below turns it into the next page.
			page = PageUtils.getPage(Jadapter, ROWS_PER_PAGE);
			UIHelper.printLog("--------" + Jadapter.getCount() + "**" + page);
			// Only appends show the footer spinner; a refresh uses the list's own pull indicator.
			onLoadStart();
		}
		page++;
		RequestBean req = new RequestBean();
		req.value1 = page + "";
		req.value0 = "";
		req.requestKangSCoupon();
		requestData2(req);
	}
	
	private void requestData2(RequestBean request) {
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.setProgressShow(false);
		// A blocking progress display is shown only for ACTION_SEARCH; loads and refreshes stay
		// silent.
		if(mAction==ACTION_SEARCH){
			requestObj.setProgressShow(true);
		}
		requestObj.load(request, new ICallback() {

			@Override
			public void callback(String result) {
				System.out.println("KangSCoupon:"+result);
				ResponseCoupon res = (ResponseCoupon) ResponseCoupon
						.parse(result);
				if (res.isOk()) {
					// The rows are read from the static ResponseCoupon.bean that parse fills, not
					// from the res instance.
					bean = ResponseCoupon.bean;
					if (bean.getData().size() > 0) {
						mLv_shi.setVisibility(View.VISIBLE);
						setAdapter();
					} else {
						// An empty page ends paging. The list is hidden only when this was not an
						// append, so rows already loaded stay visible after paging past the end.
						mLv_shi.removeFooterView(mMoreView);
						mHasMore = false;
						if(mAction!=ACTION_LOAD){
							mLv_shi.setVisibility(View.GONE);
						}
					}
				 
				} else {
					UIHelper.showToast(mActivity, res.msg);
				}
				// Each action ends its own indicator. mAction is then reset so that later footer
				// loads append.
				if (mAction == ACTION_REFRESH || mAction == ACTION_SEARCH) {
					mLv_shi.onRefreshComplete();
				} else if (mAction == ACTION_LOAD) {
					onLoadComplete();
				}
				mAction = ACTION_LOAD;
			}

		});
	}

	private void setAdapter() {
		// Sizes the list to the content area's height minus the title bar's height.
		View view_content = mActivity.getWindow().findViewById(
				android.R.id.content);
		int height = view_content.getHeight() - titleHelper.getTitleHight();
		ViewGroup.LayoutParams p = mLv_shi.getLayoutParams();
		p.height = height;
		mLv_shi.setLayoutParams(p);
		// Guard for a null or empty page; requestData2 already filters empty pages, so this mainly
		// covers a null list.
		if (bean.getData() == null || bean.getData().size() == 0) {
				mLv_shi.removeFooterView(mMoreView);
				mHasMore = false;
				return;
		}
		if (mAction == ACTION_REFRESH || mAction == ACTION_SEARCH) {
			mLv_shi.removeFooterView(mMoreView);
			// Footer kept only for a full page, e.g. 6 rows gives 6 % 6 == 0 so paging continues,
			// while 4 rows removes it and stops paging.
			if (bean.getData().size() % ROWS_PER_PAGE == 0) {
				mLv_shi.addFooterView(mMoreView);
				mHasMore = true;
			} else {
				mHasMore = false;
			}
			CouponItemAdapter Jadapter = new CouponItemAdapter(mActivity,
					bean.getData()) {
				@Override
				protected void setId(String id, String conpon_id, String coupon_name,
						String coupon_title, int curr_num,int all_num,String coupon_poster) {
					super.setId(id, conpon_id, coupon_name, coupon_title, curr_num, all_num, coupon_poster);
					coupon_id = id;
					kfs_id = conpon_id;
					Cname = coupon_name;
					Title=coupon_title;
					currNum=curr_num;
					Poster=coupon_poster;
				};
				;
			};
			mLv_shi.setAdapter(Jadapter);
		} else if (mAction == ACTION_LOAD) {
			ListAdapter adapter = mLv_shi.getAdapter();
			if (bean.getData().size() % ROWS_PER_PAGE == 0) {
				// The footer is added only on the first page, before setAdapter; later pages keep
				// the footer that already exists.
				if (adapter == null) {
					mLv_shi.addFooterView(mMoreView);
				}
				mHasMore = true;
			} else {
				if (adapter != null) {
					mLv_shi.removeFooterView(mMoreView);
				}
				mHasMore = false;
			}
			if (adapter != null) {
				CouponItemAdapter Jadapter = (CouponItemAdapter) ((HeaderViewListAdapter) adapter)
						.getWrappedAdapter();
				if (mAction == ACTION_LOAD) {
					// New rows are appended to the existing adapter, then notifyDataSetChanged
					// redraws the list.
					Jadapter.addAll(bean.getData());
				} else {
					Jadapter.setList(bean.getData());
				}
				Jadapter.notifyDataSetChanged();
			} else {
				CouponItemAdapter Jadapter = new CouponItemAdapter(mActivity,
						bean.getData()) {
					@Override
					protected void setId(String id, String conpon_id, String coupon_name,
							String coupon_title, int curr_num,int all_num,String coupon_poster) {
						super.setId(id, conpon_id, coupon_name, coupon_title, curr_num, all_num, coupon_poster);
						coupon_id = id;
						kfs_id = conpon_id;
						Cname = coupon_name;
						Title=coupon_title;
						currNum=curr_num;
						Poster=coupon_poster;
					};
					;
				};
				mLv_shi.setAdapter(Jadapter);
			}
		}
		// Stores the top-level adapter's count, which for a HeaderViewListAdapter includes header
		// and footer views.
		ListAdapter adapter = mLv_shi.getAdapter();
		MyApp.instance.save("sum_Item", adapter.getCount());
	}

	/**
	 * Shares the coupon picked through setId with the given count; without a picked coupon it only
	 * shows a toast.
	 */
	private void reqShare(String count) {
		if(TextUtils.isEmpty(coupon_id)){
			Toast.makeText(mActivity, "请先选择健康券！", Toast.LENGTH_SHORT).show();
		}else{
			RequestBean req=new RequestBean();
			req.value0=coupon_id;
			req.value1=kfs_id;
			req.value2=count;
			req.requestSharesCoupon();
			requestShare(req);
		}
	}
	
	private void requestShare(RequestBean request) {
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.load(request, new ICallback() {

			@Override
			public void callback(String result) {
				ResponseShare res = (ResponseShare) ResponseShare
						.parse(result);
				// setShare must run before openShare so that the panel uses this response's URL
				// and the stored coupon fields.
				if (res.isOk()) {
					if(!StringUtils.isEmpty(ResponseShare.shareUrl)){
						setShare(ResponseShare.shareUrl);
						mController.openShare(mActivity, false);
					}else{
						UIHelper.showToast(mActivity, "系统错误，请重试！");
					}
				} else {
					UIHelper.showToast(mActivity, res.msg);
				}
			}

		});
	}

	/**
	 * Configures the share controller: Title as text and Poster as image for the defaults. It
	 * removes the four listed platforms and registers QQ, QZone, SMS, WeChat and WeChat Moments
	 * handlers, each pointing at Url.
	 */
	private void setShare(String mShare_url) {
		// 配置需要分享的相关平台
		String Url = mShare_url;
		mController.setShareContent(Title);
		mController.setShareMedia(new UMImage(mActivity, Poster));

		// 移除无需分享的平台
		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN,
				SHARE_MEDIA.DOUBAN, SHARE_MEDIA.TENCENT,
				SHARE_MEDIA.SINA);
		/**
		 * tencent 微博
		 * */
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
		TencentWbShareContent tencent = new TencentWbShareContent();
		tencent.setShareMedia(new UMImage(mActivity, Poster));
		/**
		 * 
		 * sina 微博
		 */
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		SinaShareContent sina = new SinaShareContent();
		sina.setShareMedia(new UMImage(mActivity, Poster));

		/**
		 * QQ
		 * */
		String appId = "YOUR_QQ_APP_ID";
		String appKey = "YOUR_QQ_APP_KEY";
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(mActivity, appId,
				appKey);

		QQShareContent qq = new QQShareContent();
		qq.setShareMedia(new UMImage(mActivity, Poster));
		qqSsoHandler.setTargetUrl(Url);
		qqSsoHandler.addToSocialSDK();
		/**
		 * QQ空间
		 * */
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(mActivity, appId,
				appKey);
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareMedia(new UMImage(mActivity, Poster));
		qZoneSsoHandler.setTargetUrl(Url);
		qZoneSsoHandler.addToSocialSDK();
		/**
		 * 短信
		 * */
		String wxAppId = "YOUR_WX_APP_ID";
		String wxAppSecret = "YOUR_WX_APP_SECRET";
		SmsHandler smsHandler = new SmsHandler();
		SmsShareContent circleMedia2 = new SmsShareContent();
		// The SMS text is Title with the URL appended directly, and no image.
		circleMedia2.setShareContent(Title + Url);
		circleMedia2.setShareImage(null);
		mController.setShareMedia(circleMedia2);
		smsHandler.addToSocialSDK();
		/**
		 * 微信
		 * */
		// 设置微信好友分享内容
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		// 设置分享文字
		weixinContent.setShareContent(Cname);
		// 设置title
		weixinContent.setTitle(Title);
		// 设置分享内容跳转URL
		weixinContent.setTargetUrl(Url);
		// 设置分享图片
		weixinContent.setShareImage(new UMImage(mActivity, Poster));
		mController.setShareMedia(weixinContent);

		// 设置朋友圈分享的内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(Cname);
		// 设置朋友圈title
		circleMedia.setTitle(Title);
		circleMedia.setShareImage(new UMImage(mActivity, Poster));
		circleMedia.setShareImage(new UMImage(mActivity, Poster));
		circleMedia.setTargetUrl(Url);
		mController.setShareMedia(circleMedia);

		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(mActivity, wxAppId,
				wxAppSecret);
		wxHandler.setTargetUrl(Url);
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(mActivity, wxAppId,
				wxAppSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.setTargetUrl(Url);
		wxCircleHandler.addToSocialSDK();
	}
	/**
	 * Created during construction, so it already exists when any share callback runs.
	 */
	private final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
	    super.onActivityResult(requestCode,resultCode,intent);
	    // Only a confirmed pick triggers a share; cancelling the picker does nothing.
	    if(resultCode==RESULT_OK){
	    	String num=intent.getStringExtra("num");
	    	reqShare(num);
	    }
	}
}
