/*
 * Shows products as share rows with an image, price, reward points and name, and allows at most
 * one selection. Each image is requested from an ImageCacheManager. ImgCacheCallback applies it
 * only if the ImageView's tag still holds the requested URL, which keeps recycled rows from taking
 * late results. The log_share flag on each Bean_Shopin holds the selection; the select button
 * toggles it and passes the chosen bean, or null, to the empty setItem hook. One row listener,
 * built in the constructor, opens DetailShopinShowActivity for the bean in the clicked row's
 * ViewHolder.
 */
package com.evdalin.ecuntao.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.activity2.DetailShopinShowActivity;
import com.evdalin.ecuntao.bean.Bean_Shopin;
import com.evdalin.ecuntao.util.StringUtils;
import com.java.net.imagecache.ImageCacheManager;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class DKangItemAdapter extends BaseAdapter {
	private Context mContext;
	private List<Bean_Shopin> mList;
	private LayoutInflater mInflater;
	private ImageCacheManager mImageCacheManager;

	public DKangItemAdapter(Context context, List<Bean_Shopin> list) {
		mContext = context;
		mList = list;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (mList == null) {
			mList = new ArrayList<Bean_Shopin>();
		}
		mImageCacheManager = ImageCacheManager.getCacheManager(mContext, 0,
				"oldbaby");
		// Built once and shared by every row; it finds its item through the ViewHolder set as the
		// row's tag, so it opens the entry last bound to that row.
		mOnclick = new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ViewHolder hotelitem = (ViewHolder) arg0.getTag();
				Intent intent = new Intent();
				intent.setClass(mContext, DetailShopinShowActivity.class);
				intent.putExtra("businessId", hotelitem.bean.businessId);
				intent.putExtra("productId", hotelitem.bean.id);
				intent.putExtra("bottom", "no");
				mContext.startActivity(intent);

			}
		};
	}

	private View.OnClickListener mOnclick;

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	public void setList(List<Bean_Shopin> list) {
		this.mList = list;
	}

	public void addAll(List<Bean_Shopin> list) {
		this.mList.addAll(list);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		LinearLayout mLin_sf;
		TextView listen_name;
		TextView sf_name;
		TextView sf_acing;
		TextView sf_price_name;
		TextView sf_price;
		TextView sf_saled;
		TextView sf_around;
		TextView sf_around_width;
		TextView sf_sees;
		TextView listen_detail;
		TextView sf_detail;
		Bean_Shopin bean;
		ImageView ac_img;
		ImageView btn_select;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_list_share_shopin2,
					null);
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
		holder.sf_price.setText("￥" + mList.get(position).vprice);
		// Multiplying by 10.0 gives a double, so for example an agentPrice of 3 shows as 30.0
		// followed by the points suffix.
		holder.sf_saled.setText("奖励：" + mList.get(position).agentPrice
				* 10.0 + "积分");
		holder.sf_name.setText(mList.get(position).productName);
		if (!StringUtils.isEmpty(holder.bean.posterC)) {
			setADPic(holder.ac_img, holder.bean.posterC);
		} else {
			// Resetting the tag to "" makes any pending callback for this view's earlier URL fail
			// its tag check, so it cannot overwrite the placeholder.
			holder.ac_img.setTag("");
			holder.ac_img.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.backgroud));
		}
		if (mList.get(position).log_share == 1) {
			holder.btn_select.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.share_xuanze));
		} else {
			holder.btn_select.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.share_weixuan));
		}
		// The position is stored on the button so the click handler can tell which entry was
		// tapped; it is read back through toString and parsed.
		holder.btn_select.setTag(position);
		holder.btn_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int index = Integer.valueOf(v.getTag().toString()).intValue();
				// Tapping the selected entry clears it and reports null. Tapping any other entry
				// first zeroes every flag, so at most one flag stays at 1.
				if (mList.get(index).log_share == 1) {
					mList.get(index).log_share = 0;
					setItem(null);
				} else {
					for (int i = 0; i < mList.size(); i++) {
						mList.get(i).log_share = 0;
					}
					mList.get(index).log_share = 1;
					setItem(mList.get(index));
				}
				// Redraws all rows so the previously selected button shows as unselected.
				notifyDataSetChanged();
			}
		});
		convertView.setOnClickListener(mOnclick);
		return convertView;
	}

	/**
	 * 将 选中的 实体类 给 other 类，取消选中时为 null
	 */
	protected void setItem(Bean_Shopin bean) {
	}

	/**
	 * The URL is written to the view's tag before the request, and the callback compares against
	 * that tag. Any exception during the request is caught, leaving the view's current image in
	 * place.
	 */
	private void setADPic(ImageView view, String urls) {
		try {
			view.setTag("");
			if (!StringUtils.isEmpty(urls)) {
				view.setTag(urls);
				this.mImageCacheManager.getFromCache(urls,
						new ImgCacheCallback(urls, view));
			}
		} catch (Exception e) {
		}
	}

	private class ImgCacheCallback implements ImageCacheManager.ICallback {

		private ImageView iv;

		public ImgCacheCallback(String url, ImageView imageView) {
			iv = imageView;
		}

		@Override
		public void callback(String url, SoftReference<Bitmap> bmp) {
			// The bitmap is applied only when the view still wants this URL and the soft reference
			// has not been cleared.
			if (iv != null && iv.getTag().toString().equals(url) && bmp != null
					&& bmp.get() != null) {
				iv.setImageBitmap(bmp.get());
			}
		}

	}
}
