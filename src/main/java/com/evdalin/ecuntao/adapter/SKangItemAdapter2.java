/*
 * Shows products with price, reward points, name and poster, plus a select icon that lets any
 * number of rows be marked for sharing; tapping a row opens DetailShopinShowActivity for that
 * product. Marks live in each bean's log_share field and are mirrored as id strings in the
 * app-wide MyApp.instance.mList_share, so the selection outlives this adapter. Posters load
 * asynchronously from ImageCacheManager. Each ImageView's tag carries the URL it should show, and
 * ImgCacheCallback applies a bitmap only when its URL still matches, so a recycled row does not
 * get another row's picture.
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

import com.evdalin.ecuntao.MyApp;
import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.activity2.DetailShopinShowActivity;
import com.evdalin.ecuntao.bean.Bean_Shopin;
import com.evdalin.ecuntao.util.StringUtils;
import com.java.net.imagecache.ImageCacheManager;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 可多选分享的商品列表适配类
 */
public class SKangItemAdapter2 extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<Bean_Shopin> mList;
	private ImageCacheManager mImageCacheManager;
	private Context mContext;

	public SKangItemAdapter2(Context context, List<Bean_Shopin> list) {
		// The list is created only when absent, so a new adapter instance keeps ids already
		// selected instead of replacing the list.
		if (MyApp.instance.mList_share == null) {
			MyApp.instance.mList_share = new ArrayList<String>();
		}
		this.mContext = context;
		this.mList = list;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (null == mList) {
			mList = new ArrayList<Bean_Shopin>();
		}
		mImageCacheManager = ImageCacheManager.getCacheManager(mContext, 0,
				"oldbaby");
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

	public void setList(List<Bean_Shopin> list) {
		this.mList = list;
	}

	public void addAll(List<Bean_Shopin> list) {
		this.mList.addAll(list);
	}

	@Override
	public View getView(final int position, View vi, ViewGroup parent) {
		ViewHolder holder;
		if (null == vi) {
			holder = new ViewHolder();
			vi = mInflater.inflate(R.layout.item_list_share_shopin2, null);
			holder.sf_name = (TextView) vi.findViewById(R.id.product_name);
			holder.sf_price = (TextView) vi.findViewById(R.id.product_price);
			holder.sf_saled = (TextView) vi.findViewById(R.id.product_salecounts);
			holder.ac_img = (ImageView) vi.findViewById(R.id.shopin_img);
			holder.btn_select = (ImageView) vi.findViewById(R.id.btn_select);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
		holder.bean = mList.get(position);
		holder.sf_price.setText("￥"+mList.get(position).vprice);
		// Multiplying by 10.0 yields a double, so agentPrice 2 shows as 奖励：20.0积分.
		holder.sf_saled.setText("奖励："+mList.get(position).agentPrice*10.0+"积分");
		holder.sf_name.setText(mList.get(position).productName);
		if(!StringUtils.isEmpty(holder.bean.posterC)){
			setADPic(holder.ac_img,holder.bean.posterC);
		}else{
			holder.ac_img.setTag("");
			holder.ac_img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.backgroud));
		}
		
		if(mList.get(position).log_share==1){
			holder.btn_select.setImageDrawable(mContext.getResources().getDrawable(R.drawable.share_xuanze));
		}else{
			holder.btn_select.setImageDrawable(mContext.getResources().getDrawable(R.drawable.share_weixuan));
		}
		// The position is stored on the icon and read back on click; it is rewritten each bind
		// because recycled icons move between rows.
		holder.btn_select.setTag(position);
		holder.btn_select.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final int index = Integer.valueOf(v.getTag().toString());
				// Keeps log_share and the global list in step: an unselected product with id 42
				// becomes log_share 1 and "42" is added; a second tap sets 0 and removes one "42".
				if(mList.get(index).log_share==1){
					mList.get(index).log_share = 0;
					MyApp.instance.mList_share.remove(mList.get(index).id+"");
				}else{
					mList.get(index).log_share = 1;
					MyApp.instance.mList_share.add(mList.get(index).id+"");
				}
				notifyDataSetChanged();
			}
		});
		// One shared listener reads the ViewHolder from the row's tag to find the product.
		vi.setOnClickListener(mOnclick);
		return vi;
	}

	private View.OnClickListener mOnclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ViewHolder hotelitem = (ViewHolder) v.getTag();
			Intent intent=new Intent();
			intent.setClass(mContext, DetailShopinShowActivity.class);
			// Passes the product's businessId and id to the detail screen.
			intent.putExtra("businessId", hotelitem.bean.businessId);
			intent.putExtra("productId", hotelitem.bean.id);
			mContext.startActivity(intent);
		}
	};

	static class ViewHolder {
		TextView sf_name, sf_price, sf_price_name, sf_sees, sf_around, sf_acing, sf_detail,
				sf_around_width, sf_saled, listen_name, listen_detail;
		ImageView ac_img,btn_select;
		LinearLayout mLin_sf;
		Bean_Shopin bean;
	}
	/**
	 * Clears the tag first, then sets it to the URL before the cache lookup so the callback for
	 * this load can match it; any exception is ignored.
	 */
	private void setADPic(ImageView view,String urls) {
		try {
			view.setTag("");
			if(!StringUtils.isEmpty(urls)){
				view.setTag(urls);
				mImageCacheManager.getFromCache(urls, new ImgCacheCallback(urls, view));
			}
		} catch (Exception e) {}
	}
	private class ImgCacheCallback implements ImageCacheManager.ICallback {

		private ImageView iv;

		/**
		 * Only the view is kept; the URL to compare arrives with each callback.
		 */
		public ImgCacheCallback(String url, ImageView imageView) {
			this.iv = imageView;
		}

		/**
		 * The SoftReference and its bitmap are each checked for null before the bitmap is set.
		 */
		@Override
		public void callback(String url, SoftReference<Bitmap> bmp) {
			// only set the bitmap if the view still shows this url
			if (this.iv != null && iv.getTag().toString().equals(url)) {
				if (bmp != null) {
					if (bmp.get() != null) {
						iv.setImageBitmap(bmp.get());
					}
				}
			}
		}
	}
}
