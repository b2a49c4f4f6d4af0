/*
 * Binds Bean_Shopin products to compact item_list_shopin2 rows showing name, price, sales count
 * and a poster image loaded through an ImageCacheManager. setADPic tags each ImageView with its
 * poster URL and asks the cache for the bitmap; ImgCacheCallback draws the result only while the
 * tag still matches, so recycled rows keep the right picture. A single listener created in the
 * constructor opens DetailShopinActivity with the tapped row's businessId and product id.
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
import com.evdalin.ecuntao.activity.DetailShopinActivity;
import com.evdalin.ecuntao.bean.Bean_Shopin;
import com.evdalin.ecuntao.util.StringUtils;
import com.evdalin.ecuntao.util.UIHelper;
import com.java.net.imagecache.ImageCacheManager;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class FirstItemAdapter2 extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Bean_Shopin> mList;
	private Context mContext;
	private View.OnClickListener mOnclick;
	private ImageCacheManager mImageCacheManager;

	public FirstItemAdapter2(Context context, List<Bean_Shopin> list) {
		mContext = context;
		mList = list;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (mList == null) {
			mList = new ArrayList<Bean_Shopin>();
		}

		mImageCacheManager = ImageCacheManager.getCacheManager(mContext,0,"oldbaby");
		// The listener reads the ViewHolder from the row's tag, so it depends on getView rebinding
		// holder.bean on every call, including for recycled rows.
		mOnclick = new View.OnClickListener() {
			public void onClick(View view) {
				ViewHolder hotelitem = (ViewHolder) view.getTag();
				Intent intent = new Intent();
				intent.setClass(mContext,DetailShopinActivity.class);
				intent.putExtra("businessId",hotelitem.bean.businessId);

				intent.putExtra("productId", hotelitem.bean.id);
				mContext.startActivity(intent);
			}
		};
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
	 * setList replaces the list reference and addAll appends in place; the list view refreshes
	 * only after the caller calls notifyDataSetChanged.
	 */
	public void setList(List<Bean_Shopin> list) {
		mList = list;
	}

	public void addAll(List<Bean_Shopin> list) {
		mList.addAll(list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.item_list_shopin2, null);
			holder.sf_name = (TextView) convertView.findViewById(R.id.product_name);
			holder.sf_price = (TextView) convertView.findViewById(R.id.product_price);
			holder.sf_saled = (TextView) convertView.findViewById(R.id.product_salecounts);
			holder.ac_img = (ImageView) convertView
					.findViewById(R.id.shopin_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.bean = mList.get(position);
		String sale_count = UIHelper.getWan(mList.get(position).saleCount);
		// Price gets a ￥ prefix, and sales get a 件 suffix after the value formatted by
		// UIHelper.getWan.
		holder.sf_price.setText("￥"+mList.get(position).vprice);
		holder.sf_saled.setText("已售："+sale_count+"件");
		holder.sf_name.setText(mList.get(position).productName);
		
		if(!StringUtils.isEmpty(holder.bean.posterC)){
			setADPic(holder.ac_img,holder.bean.posterC);
		}else{
			// With no poster URL the tag is reset to "" so a late callback for a previous URL is
			// ignored, and the backgroud drawable is shown instead.
			holder.ac_img.setTag("");
			holder.ac_img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.backgroud));
		}
		
		convertView.setOnClickListener(mOnclick);

		return convertView;
	}

	static class ViewHolder {
		ImageView ac_img;
		LinearLayout mLin_sf;
		ImageView sale_over;
		TextView sf_name, sf_price, sf_price_name, sf_saled, sf_around, sf_sees,
				 sf_detail, listen_name, listen_detail,sf_acing,sf_around_width;
		Bean_Shopin bean;
	}

	private void setADPic(ImageView view, String urls) {
		try {
			view.setTag("");
			if (!StringUtils.isEmpty(urls)) {
				view.setTag(urls);
				mImageCacheManager.getFromCache(urls,new ImgCacheCallback(urls, view));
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
			// Only a result for the URL still in the tag, with a live bitmap in the SoftReference,
			// is drawn; anything else leaves the view as it is.
			if (iv != null && iv.getTag().toString().equals(url)) {
				if (bmp != null && bmp.get() != null) {
					iv.setImageBitmap(bmp.get());
				}
			}

		}
	}
}
