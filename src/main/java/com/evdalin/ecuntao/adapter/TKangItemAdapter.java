/*
 * Lists products that can be picked for sharing, with a single-choice selector driven by each
 * item's log_share flag. Tapping the selector clears the flag on every item, sets it on the tapped
 * one (or clears it if it was already set), reports the result through the overridable setItem
 * hook and redraws. Tapping the row posts the item's id to the share-product endpoint; a
 * successful reply with a shareUrl opens WebView_Paiban on that URL. Product images load
 * asynchronously through ImageCacheManager, and the ImageView tag keeps a late bitmap off a row
 * that has since been rebound.
 */
package com.evdalin.ecuntao.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdalin.ecuntao.MyApp;
import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.activity.WebView_Paiban;
import com.evdalin.ecuntao.bean.Bean_Shopin;
import com.evdalin.ecuntao.bean.ResponseShare;
import com.evdalin.ecuntao.helper.MyProgressDialog;
import com.evdalin.ecuntao.net.FinalHttpUtil;
import com.evdalin.ecuntao.util.StringUtils;
import com.java.net.imagecache.ImageCacheManager;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

// 选择分享商品列表

public class TKangItemAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;

	/**
	 * Obtained once in the constructor and shared by every row's image load.
	 */
	private ImageCacheManager mImageCacheManager;

	private List<Bean_Shopin> mList;

	public TKangItemAdapter(Context context, List<Bean_Shopin> list) {
		mContext = context;
		mList = list;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (mList == null) {
			mList = new ArrayList<>();
		}
		mImageCacheManager = ImageCacheManager.getCacheManager(mContext,
				0, "oldbaby");
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Swaps the backing list reference without notifying; callers must call notifyDataSetChanged
	 * afterwards.
	 */
	public void setList(List<Bean_Shopin> list) {
		mList = list;
	}

	/**
	 * Appends to the current list without notifying the view.
	 */
	public void addAll(List<Bean_Shopin> list) {
		mList.addAll(list);
	}

	/**
	 * Views of one row, kept in the row tag; bean is rebound on each getView and read by the row
	 * click listener.
	 */
	static class ViewHolder {
		Bean_Shopin bean;
		LinearLayout mLin_sf;

		ImageView ac_img;
		TextView sf_price_name;// 价格显示名称
		TextView sf_name;// 名称
		TextView sf_price;// 现价
		TextView sf_acing;// 正在拼团
		TextView sf_detail;// 简述

		TextView sf_saled;// 销量

		ImageView btn_select;// 商品选择

		TextView sf_around;// 周边
		TextView sf_around_width;// 周边距离

		TextView sf_sees;// 浏览
		TextView listen_name;
		TextView listen_detail;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.item_list_share_shopin2, null);

			holder.sf_name = (TextView) convertView
					.findViewById(R.id.product_name);
			holder.sf_price = (TextView) convertView
					.findViewById(R.id.product_price);
			holder.sf_saled = (TextView) convertView
					.findViewById(R.id.product_salecounts);
			holder.ac_img = (ImageView) convertView
					.findViewById(R.id.shopin_img);
			holder.btn_select = (ImageView) convertView
					.findViewById(R.id.btn_select);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.bean = mList.get(position);

		// The int cast truncates the price, e.g. 19.9 shows "￥19".
		holder.sf_price.setText("￥"
				+ (int) mList.get(position).shoppingGroupProductPrice);

		// The cast applies after the multiplication, so an agentPrice of 2.5 gives 25 积分.
		holder.sf_saled.setText("奖："
				+ (int) (mList.get(position).agentPrice * 10) + "积分");       

		holder.sf_name.setText(mList.get(position).productName);

		// 设置产品图片
		if (!StringUtils.isEmpty(holder.bean.posterC)) {
			setADPic(holder.ac_img, holder.bean.posterC);
		} else {
			holder.ac_img.setTag("");
			holder.ac_img.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.backgroud));
		}

		// log_share 1 is the selected state; after any tap at most one item holds it, because the
		// click first clears all the others.
		if (mList.get(position).log_share == 1) {
			holder.btn_select.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.share_xuanze));
		} else {
			holder.btn_select.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.share_weixuan));
		}

		// The position goes in the tag so the shared listener reads the row this view was last
		// bound to.
		holder.btn_select.setTag(position);
		holder.btn_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tag holds an Integer, so it is read back through its string form.
				int p = Integer.valueOf(v.getTag().toString());

				// 判断是否已经选中
				if (mList.get(p).log_share != 1) {
					// 先清除其他
					for (int i = 0; i < mList.size(); i++) {
						mList.get(i).log_share = 0;
					}
					mList.get(p).log_share = 1;
					// 选择分享的商品
					setItem(mList.get(p));
				} else {
					mList.get(p).log_share = 0;
					setItem(null);
				}

				// Redraws so each visible selector icon matches the new flags.
				notifyDataSetChanged();

			}
		});

		// A final copy is needed for the anonymous class; it reads bean at click time, so it gets
		// the bean last bound to this row.
		final ViewHolder finalHolder = holder;
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 转跳

				requestShare(finalHolder.bean);

			}
		});

		return convertView;
	}

	/**
	 * Empty hook; a subclass overriding it receives the newly selected product, or null when the
	 * selection is cleared.
	 */
	protected void setItem(Bean_Shopin item) {

	}

	private void setADPic(ImageView view, String urls) {
		try {
			// The tag is reset first and then set to the URL; the callback compares it with the
			// URL to decide whether the bitmap still belongs to this view.
			view.setTag("");
			if (!StringUtils.isEmpty(urls)) {
				view.setTag(urls);
				mImageCacheManager.getFromCache(urls, new ImgCacheCallback(urls,
						view));
			}
		} catch (Exception e) {
			;
		}

	}

	private class ImgCacheCallback implements ImageCacheManager.ICallback {
		private ImageView iv;

		public ImgCacheCallback(String url, ImageView imageView) {
			iv = imageView;
		}

		@Override
		public void callback(String actionName, SoftReference<Bitmap> refImage) {
			// Drops the result when the view has been rebound to another URL or the soft reference
			// has been cleared.
			if (iv != null && iv.getTag().toString().equals(actionName)) {
				if (refImage != null && refImage.get() != null) {
					iv.setImageBitmap(refImage.get());
				}
			}
		}
	}

	public void requestShare(final Bean_Shopin bean) {
		// When offline, only a toast is shown and no request is sent.
		if (!MyApp.instance.isNetworkConnected()) {
			Toast.makeText(mContext, "当前网络不可用", Toast.LENGTH_LONG).show();
		} else {
			// The dialog is dismissed in both onSuccess and onFailure.
			final MyProgressDialog mMyProgressDialog = new MyProgressDialog(mContext);
			mMyProgressDialog.show();

			AjaxParams ajaxParams = new AjaxParams();
			ajaxParams.put("app", "android");
			ajaxParams.put("versionCode",
					new StringBuilder(String.valueOf(MyApp.getVersionCode()))
							.toString());
			// sid comes from the current user's userPassword field; id is the product's id as a
			// string.
			ajaxParams.put("sid", MyApp.instance.mUser.userPassword);
			ajaxParams.put("id",
					new StringBuilder(String.valueOf(bean.id)).toString());// 开团商品ID

			FinalHttpUtil.post("https://www.shop.example/shopping/group/share/product", ajaxParams,
					new AjaxCallBack<Object>() {
						@Override
						public void onSuccess(Object o) {
							super.onSuccess(o);
							mMyProgressDialog.dismiss();
							try {
								// Parsed only so that a non-JSON reply throws JSONException and
								// ends in the load-failure toast.
								new JSONObject(o.toString());
								Log.e("onSuccess-----:", o.toString());
								ResponseShare res = (ResponseShare) ResponseShare.parse(o
										.toString());
								if (res.isOk()) {
									// An OK reply without a shareUrl is treated as a system error.
									if (!StringUtils
											.isEmpty(res.shareUrl)) {
										String mShare_url = res.shareUrl;
										// 跳转

										Intent intent = new Intent(
												mContext,
												WebView_Paiban.class);
										intent.putExtra("web_url",
												mShare_url);
										intent.putExtra("title","e村淘");
										mContext.startActivity(intent);

									} else {
										Toast.makeText(mContext,
												"系统错误，请重试！", Toast.LENGTH_LONG)
												.show();
									}

								} else {
									// A non-OK reply shows the server's msg text.
									Toast.makeText(mContext, res.msg, Toast.LENGTH_LONG)
											.show();
								}

							} catch (JSONException e) {
								Toast.makeText(mContext, "数据加载失败，请重试",
										Toast.LENGTH_LONG).show();
							} catch (Exception e) {
								Toast.makeText(mContext, "数据加载失败，请重试",
										Toast.LENGTH_LONG).show();
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							mMyProgressDialog.dismiss();
							// A transport failure shows the library's error message.
							Toast.makeText(mContext, strMsg, Toast.LENGTH_LONG).show();
						}

					});
		}
	}
}
