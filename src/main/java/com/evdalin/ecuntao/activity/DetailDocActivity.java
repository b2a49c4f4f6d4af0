/*
 * Shows one item's detail screen, chosen by the "bid" intent extra. onCreate sends two POST
 * requests: one for the comment list and one for the detail record. The detail callback stores
 * mDoc and fills the recommendation list, text fields and poster. It also keeps the poster URL and
 * a composed title for sharing, and only then attaches the click listeners. Handlers that read
 * mDoc.productDesc therefore cannot run before mDoc is set. A failed detail response closes the
 * activity. A share tap starts a third request whose callback passes the stored poster URL and
 * title to UIHelper.setShare.
 */
package com.evdalin.ecuntao.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdalin.ecuntao.MyApp;
import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.activity2.CartListActivity;
import com.evdalin.ecuntao.adapter.ComItemAdapter;
import com.evdalin.ecuntao.adapter.FeeItemInDetailAdapter;
import com.evdalin.ecuntao.bean.Bean_Comment;
import com.evdalin.ecuntao.bean.Bean_Doc;
import com.evdalin.ecuntao.bean.Bean_FeeRecommend;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseComList;
import com.evdalin.ecuntao.bean.ResponseDocDetail;
import com.evdalin.ecuntao.bean.ResponseShare;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.StringUtils;
import com.evdalin.ecuntao.util.UIHelper;
import com.java.net.imagecache.ImageCacheManager;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.SoftReference;
import java.util.List;

public class DetailDocActivity extends Activity implements View.OnClickListener {
	private RelativeLayout mRel_detail;
	private LinearLayout mRel_comments;
	private LinearLayout mRel_tuijian, mLin_left_back;
	private Activity mActivity;

	// title
	private RelativeLayout titleHelper;
	private TextView title_left;
	private TextView title_center;
	private TextView title_right;
	private TextView btn_share;

	private ListView mList_comment, mList_tui;
	private Bean_Doc mDoc;
	/**
	 * Sent as value0 in every request. Integer.valueOf parses it when opening the comment list, so
	 * a missing or non-numeric extra throws NumberFormatException there.
	 */
	private String bid;

	private ImageView mImg_ac_pic;
	private ImageCacheManager mImageCacheManager;// 图片缓存管理工具
	private TextView doc_nick, doc_keshi, doc_hospital, doc_desc;
	private ImageView sale_over;
	private TextView mTvt_com_nums;
	private static final String TAG = "ShopinDetailActivity";

	// 分享参数
	private String Img_url;
	private String Share_Title;

	/**
	 * Request codes checked in onActivityResult. RESULT_TO_CARTLIST marks a login that was started
	 * on the way to the cart.
	 */
	private static final int RESULT_ADD = 0x0;
	private static final int RESULT_TO_CARTLIST = 0x1;
	private static final int RESULT_BUY = 0x2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_doc);
		mActivity = this;
		// Created before init, because setADPic runs from the detail callback and needs the cache
		// in place.
		mImageCacheManager = ImageCacheManager.getCacheManager(mActivity,
				0, "oldbaby");
		init();
	}

	private void init(){
		// getBundle must run first, since all request builders read bid. findView must run before
		// the requests, because both callbacks write into views.
		getBundle();
		findView();
		reqCommentList();
		reqData();
	}
	
	private void getBundle() {
		bid = mActivity.getIntent().getStringExtra("bid");
	}

	private void findView() {
		doc_nick = (TextView) findViewById(R.id.doc_nick);
		doc_keshi = (TextView) findViewById(R.id.doc_keshi);
		doc_hospital = (TextView) findViewById(R.id.doc_hospital);
		doc_desc = (TextView) findViewById(R.id.doc_desc);
		btn_share = (TextView) findViewById(R.id.btn_share);
		mImg_ac_pic = (ImageView) findViewById(R.id.detail_pic);

		sale_over = (ImageView) findViewById(R.id.sale_over);
		mTvt_com_nums = (TextView) findViewById(R.id.detail_com_nums);

		mRel_detail = (RelativeLayout) findViewById(R.id.rel_to_detail);
		mRel_comments = (LinearLayout) findViewById(R.id.detail_more_comments);
		mList_comment = (ListView) findViewById(R.id.listview_comment);
		mList_tui = (ListView) findViewById(R.id.list_tui);

		titleHelper = (RelativeLayout) findViewById(R.id.titlebar);
		title_center = (TextView) findViewById(R.id.title_center);
		title_right = (TextView) findViewById(R.id.title_right);
		title_left = (TextView) findViewById(R.id.title_left);
		mRel_tuijian = (LinearLayout) findViewById(R.id.rel_tuijian);
		mLin_left_back = (LinearLayout) findViewById(R.id.left_back);
	}

	/**
	 * Called from the detail callback rather than onCreate. Until the detail arrives, taps on
	 * these views do nothing.
	 */
	private void setOnClick() {
		mRel_detail.setOnClickListener(this);
		mRel_comments.setOnClickListener(this);
		title_left.setOnClickListener(this);
		title_center.setOnClickListener(this);
		title_right.setOnClickListener(this);
		mLin_left_back.setOnClickListener(this);
		btn_share.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.left_back:
			mActivity.finish();
			break;
		case R.id.title_center:
			intent = new Intent(mActivity, WebView_Detail.class);
			intent.putExtra("html", mDoc.productDesc);
			mActivity.startActivity(intent);
			break;
		case R.id.title_right:
			intent = new Intent(mActivity, CommentListActivity.class);
			intent.putExtra("productId", Integer.valueOf(bid));
			mActivity.startActivity(intent);
			break;
		case R.id.btn_share:
			reqShare(bid);
			break;

		case R.id.rel_to_detail:
			intent = new Intent(mActivity, WebView_Detail.class);
			intent.putExtra("html", mDoc.productDesc);
			mActivity.startActivity(intent);
			break;

		case R.id.detail_more_comments:
			intent = new Intent(mActivity, CommentListActivity.class);
			intent.putExtra("productId", Integer.valueOf(bid));
			mActivity.startActivity(intent);
			break;

		case R.id.img_right:
			// A user who is not logged in goes to login for a result, and onActivityResult opens
			// the cart once RESULT_OK comes back.
			if (MyApp.hasLogined()) {
				intent = new Intent(mActivity, CartListActivity.class);
				mActivity.startActivity(intent);
			} else {
				intent = new Intent(mActivity, LoginActivity2.class);
				mActivity.startActivityForResult(intent, RESULT_TO_CARTLIST);
			}
			break;

		default:
			break;

		}

	}

	private void reqShare(String pid) {
		RequestBean req = new RequestBean();
		req.value0 = pid;
		req.requestShare();
		requestShare(req);
	}

	/**
	 * The callback parses the reply into ResponseShare. On an OK status it needs a non-empty share
	 * URL to open the share UI; an OK reply without a URL shows a generic retry toast. Any other
	 * status shows the server's msg.
	 */
	private void requestShare(RequestBean request) {
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.load(request, new ICallback() {

			@Override
			public void callback(String result) {
				ResponseShare res = (ResponseShare) ResponseShare.parse(result);
				if (res.isOk()) {
					// shareUrl is a static field of ResponseShare, shared by all instances, not a
					// member of res.
					if (!StringUtils.isEmpty(ResponseShare.shareUrl)) {
						UIHelper.setShare(mActivity, ResponseShare.shareUrl,
								Img_url, Share_Title);
					} else {
						UIHelper.showToast(mActivity, "系统错误，请重试！");
					}
				} else {
					UIHelper.showToast(mActivity, res.msg);
				}
			}

		});
	}

	/**
	 * The tag is reset to "" before anything else, so an empty URL leaves a tag that no pending
	 * callback can match. A non-empty URL becomes the tag that ImgCacheCallback compares against.
	 * Any exception is swallowed and the image stays as it was.
	 */
	private void setADPic(ImageView view, String url) {
		try {
			view.setTag("");
			if (!StringUtils.isEmpty(url)) {
				view.setTag(url);
				mImageCacheManager.getFromCache(url, new ImgCacheCallback(url,
						view));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Applies a cached bitmap only if the view's tag still equals the URL that was delivered and
	 * the soft reference has not been cleared. A view that was reassigned in the meantime keeps
	 * its newer image.
	 */
	private class ImgCacheCallback implements ImageCacheManager.ICallback {

		private ImageView iv;

		public ImgCacheCallback(String url, ImageView imageView) {
			iv = imageView;
		}

		@Override
		public void callback(String url, SoftReference<Bitmap> bmp) {
			if (iv != null && iv.getTag().toString().equals(url)
					&& bmp != null && bmp.get() != null) {
				iv.setImageBitmap(bmp.get());

			}
		}
	}

	private void reqData() {
		RequestBean req = new RequestBean();
		req.value0 = bid;
		req.requestDocDetail();
		requestData(req);
	}

	/**
	 * The progress indicator is shown for this request. On an OK status the three setup steps run
	 * in order. setOnClick comes last, so listeners exist only once mDoc and the share values are
	 * filled.
	 */
	private void requestData(RequestBean request) {
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.setProgressShow(true);
		requestObj.load(request, new ICallback() {

			@Override
			public void callback(String result) {
				ResponseDocDetail res = (ResponseDocDetail) ResponseDocDetail.parse(result);
				if (res.isOk()) {
					// The detail bean comes from the static ResponseDocDetail.bean, not from res.
					mDoc = ResponseDocDetail.bean;
					setAdapter(mDoc.list_recommend);
					setData(ResponseDocDetail.bean);
					setOnClick();
					UIHelper.showToast(mActivity, res.msg);
				} else {
					UIHelper.showToast(mActivity, res.msg);
					mActivity.finish();
				}
			}

		});
	}

	// =============================评论列表
	private void reqCommentList() {
		// bid + "" turns a missing extra into the text "null", whereas reqData passes null itself.
		RequestBean req = new RequestBean();
		req.value0 = bid + "";
		req.value1 = "1";
		req.requestComList();
		requestCom(req);
	}

	/**
	 * Runs without a progress indicator. An OK reply with at least one comment sets the label from
	 * the reported total, binds the list and shows the section. For example, total 12 gives
	 * "更多评论（12）". An OK reply with an empty list hides the section, and a failed reply leaves its
	 * visibility unchanged.
	 */
	private void requestCom(RequestBean request) {
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.setProgressShow(false);
		requestObj.load(request, new ICallback() {

			@Override
			public void callback(String result) {
				ResponseComList res = (ResponseComList) ResponseComList.parse(result);
				if (res.isOk()) {
					if (ResponseComList.list_shopin.size() > 0) {
						mTvt_com_nums.setText("更多评论（" + ResponseComList.total
								+ "）");
						setComAdapter(ResponseComList.list_shopin);
						mRel_comments.setVisibility(View.VISIBLE);
					} else {
						mRel_comments.setVisibility(View.GONE);
					}
					UIHelper.showToast(mActivity, res.msg);
				} else {
					UIHelper.showToast(mActivity, res.msg);
				}
			}

		});
	}

	/**
	 * The list height is set explicitly as title bar height × 2 × item count. For example, a 48 px
	 * title bar and 3 items give 288 px. If the title bar has not been laid out yet, getHeight
	 * returns 0 and the list gets height 0.
	 */
	private void setAdapter(List<Bean_FeeRecommend> mList) {
		ViewGroup.LayoutParams p = mList_tui.getLayoutParams();
		p.height = titleHelper.getHeight() * 2 * mList.size();
		mList_tui.setLayoutParams(p);
		FeeItemInDetailAdapter mAdapter = new FeeItemInDetailAdapter(mActivity,
				mList);
		mList_tui.setAdapter(mAdapter);
	}

	private void setComAdapter(List<Bean_Comment> list) {
		ComItemAdapter adapter = new ComItemAdapter(mActivity, list);
		mList_comment.setAdapter(adapter);
	}

	/**
	 * The hospital line joins businessName and paramE with a space. The share title joins
	 * businessName, subType, productName and paramE the same way. The poster URL is kept both for
	 * the image and for sharing.
	 */
	private void setData(Bean_Doc bean) {
		doc_nick.setText(bean.productName);
		doc_keshi.setText(bean.subType);
		doc_hospital.setText(bean.businessName + " " + bean.paramE);
		doc_desc.setText(bean.productDesc);

		setADPic(mImg_ac_pic, bean.posterA);
		Img_url = bean.posterA;
		Share_Title = bean.businessName + " " + bean.subType + " "
				+ bean.productName + " " + bean.paramE;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Intent intent;
		// resultCode为回传的标记
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case RESULT_ADD:

				break;
			case RESULT_TO_CARTLIST:
				intent = new Intent(mActivity, CartListActivity.class);
				mActivity.startActivity(intent);
				break;

			case RESULT_BUY:

				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
    	// Umeng page tracking is paired: each onResume starts the page record that the matching
    	// onPause ends.
    	MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}
}
