/*
 * Binds Bean_Shopin products to item_list_first rows and loads each poster through a
 * callback-based ImageCacheManager. getView fills the text fields, toggles price and sales views
 * by vprice, flags sold-out items, and calls setADPic, which tags the ImageView with the poster
 * URL before asking the cache for it. ImgCacheCallback draws a bitmap only if the view's tag still
 * equals the URL it was requested for, so a row recycled before its image arrives does not show
 * another product's picture. One shared click listener opens DetailShopinActivity for the bean
 * held in the tapped row's ViewHolder.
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

public class FirstItemAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Bean_Shopin> mList;
	private Context mContext;
	private View.OnClickListener mOnclick;
	/**
	 * Obtained once in the constructor and shared by every row's image request.
	 */
	private ImageCacheManager mImageCacheManager;

	public FirstItemAdapter(Context context, List<Bean_Shopin> list) {
		mContext = context;
		mList = list;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (mList == null) {
			mList = new ArrayList<Bean_Shopin>();
		}

		mImageCacheManager = ImageCacheManager.getCacheManager(mContext,0,"oldbaby");
		// Shared by all rows; reads the ViewHolder from the tapped row's tag, which getView keeps
		// bound to the current bean, and passes its businessId and id as extras.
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
	 * Replaces the list reference, whereas addAll appends in place; the caller must call
	 * notifyDataSetChanged after either.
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
					R.layout.item_list_first, null);
			holder.mLin_sf = (LinearLayout) convertView.findViewById(R.id.ac_sf);
			holder.ac_img = (ImageView) convertView
					.findViewById(R.id.ac_pic_dong);
			holder.sale_over= (ImageView) convertView.findViewById(R.id.sale_over);
			holder.sf_name = (TextView) convertView.findViewById(R.id.sf_name);
			holder.sf_price = (TextView) convertView.findViewById(R.id.sf_price);
			holder.sf_price_name = (TextView) convertView.findViewById(R.id.sf_price_name);
			holder.sf_saled = (TextView) convertView.findViewById(R.id.sf_saled);
			holder.sf_around = (TextView) convertView.findViewById(R.id.sf_around);
			holder.sf_sees = (TextView) convertView.findViewById(R.id.sf_sees);
			holder.sf_detail = (TextView) convertView.findViewById(R.id.sf_detail);
			holder.sf_acing = (TextView) convertView.findViewById(R.id.sf_acing);
			holder.sf_around_width = (TextView) convertView.findViewById(R.id.sf_around_width);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.bean = mList.get(position);
		String sale_count = UIHelper.getWan(mList.get(position).saleCount);
		String viewCounts=UIHelper.getWan(Integer.valueOf(mList.get(position).viewCounts));
		holder.mLin_sf.setVisibility(View.VISIBLE);
		holder.sf_name.setText(mList.get(position).productName);
		holder.sf_price.setText(mList.get(position).vprice+"");
		holder.sf_saled.setText("已售："+sale_count);
		holder.sf_around.setText("仅限："+mList.get(position).serviceArea);
		holder.sf_sees.setText("浏览量："+viewCounts);
		holder.sf_detail.setText(mList.get(position).posterDesc);
		// An empty paramH clears sf_acing so a recycled row does not keep the previous product's
		// text.
		if(!StringUtils.isEmpty(mList.get(position).paramH)){
			holder.sf_acing.setText(mList.get(position).paramH);
		}else{
			holder.sf_acing.setText("");
		}
		
		// A vprice of 0 hides sales count, service area, sf_around_width, the price label and the
		// price; every other value shows all five again, which recycled rows need.
		if(mList.get(position).vprice==0){
			holder.sf_saled.setVisibility(View.GONE);
			holder.sf_around.setVisibility(View.GONE);
			holder.sf_around_width.setVisibility(View.GONE);
			holder.sf_price_name.setVisibility(View.GONE);
			holder.sf_price.setVisibility(View.GONE);
		}else{
			holder.sf_saled.setVisibility(View.VISIBLE);
			holder.sf_around.setVisibility(View.VISIBLE);
			holder.sf_around_width.setVisibility(View.VISIBLE);
			holder.sf_price_name.setVisibility(View.VISIBLE);
			holder.sf_price.setVisibility(View.VISIBLE);
		}

		// Sold-out marker appears once saleCount reaches count, e.g. 100 sold of 100 shows it
		// while 99 of 100 hides it.
		if(mList.get(position).saleCount>=mList.get(position).count){
			holder.sale_over.setVisibility(View.VISIBLE);
		}else{
			holder.sale_over.setVisibility(View.GONE);
		}
		
		
		if(!StringUtils.isEmpty(holder.bean.posterC)){
			setADPic(holder.ac_img,holder.bean.posterC);
		}else{
			// Clearing the tag to "" makes any pending callback for an earlier URL fail the tag
			// check, so the backgroud placeholder stays.
			holder.ac_img.setTag("");
			holder.ac_img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.backgroud));
		}
		
		convertView.setOnClickListener(mOnclick);

		return convertView;
	}

	static class ViewHolder {
		ImageView ac_img,sale_over;
		LinearLayout mLin_sf;
		TextView sf_name, sf_price, sf_price_name, sf_saled, sf_around, sf_sees,
				 sf_detail, listen_name, listen_detail,sf_acing,sf_around_width;
		Bean_Shopin bean;
	}

	/**
	 * Sets the tag to "" first and to the URL only when one is present, so the tag reflects the
	 * latest request before getFromCache is called.
	 */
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
			// The tag check drops results for a URL the view no longer shows, and a null or
			// cleared SoftReference leaves the current image unchanged.
			if (iv != null && iv.getTag().toString().equals(url)) {
				if (bmp != null && bmp.get() != null) {
					iv.setImageBitmap(bmp.get());
				}
			}

		}
	}
}
