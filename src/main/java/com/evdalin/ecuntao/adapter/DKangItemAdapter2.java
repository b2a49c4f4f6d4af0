/*
 * Shows products as share rows that allow several selections. Selected ids are kept as strings in
 * MyApp.instance.mList_dai, which lives outside this adapter and so outlasts it. The constructor
 * syncs each entry's log_share flag from that list through checkChecked. getView treats a row as
 * selected when its flag is 1 or its id is in the list, and the select button updates both
 * together. Images load through ImageCacheManager, guarded by a URL-in-tag check, and tapping a
 * row opens DetailShopinShowActivity for its bean.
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

public class DKangItemAdapter2 extends BaseAdapter {
	private Context mContext;
	private List<Bean_Shopin> mList;
	private LayoutInflater mInflater;
	private ImageCacheManager mImageCacheManager;

	public DKangItemAdapter2(Context context, List<Bean_Shopin> list) {
		mContext = context;
		mList = list;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (mList == null) {
			mList = new ArrayList<Bean_Shopin>();
		}
		// The sync runs only here; entries added later through setList or addAll are not synced,
		// but getView's inList check still marks them correctly.
		checkChecked();
		mImageCacheManager = ImageCacheManager.getCacheManager(mContext, 0,
				"oldbaby");
		mOnclick = new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ViewHolder hotelitem = (ViewHolder)arg0.getTag();
				Intent intent = new Intent();
				intent.setClass(mContext, DetailShopinShowActivity.class);
				intent.putExtra("businessId", hotelitem.bean.businessId);
				intent.putExtra("productId", hotelitem.bean.id);
				intent.putExtra("bottom", "no");
				mContext.startActivity(intent);
				
			}
		};
	}

	/**
	 * Each entry is scanned against every saved id. For example, with saved ids "5" and "9", entry
	 * 9 is set to 0 at the first id and then to 1 at the second, where the loop breaks. Entry 7
	 * ends at 0.
	 */
	private void checkChecked() {
		//两层循环 把 实体类中 与 自己数组中相同的  赋为1   不相同的 赋为0
		for (int i = 0; i < mList.size(); i++) {
			// If the global list is empty, this loop never runs, and every flag keeps whatever
			// value it already had.
			for (int m = 0; m < MyApp.instance.mList_dai.size(); m++) {
				if (String.valueOf(mList.get(i).id).equals((MyApp.instance.mList_dai.get(m)))) {
					mList.get(i).log_share = 1;
					break;
				}
				else{
					mList.get(i).log_share = 0;
				}
			}
		}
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
			convertView = mInflater.inflate(R.layout.item_list_share_shopin2, null);
			holder.sf_name = (TextView) convertView.findViewById(R.id.product_name);
			holder.sf_price = (TextView) convertView.findViewById(R.id.product_price);
			holder.sf_saled = (TextView) convertView.findViewById(R.id.product_salecounts);
			holder.ac_img = (ImageView) convertView.findViewById(R.id.shopin_img);
			holder.btn_select = (ImageView) convertView.findViewById(R.id.btn_select);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.bean = mList.get(position);
		holder.sf_price.setText("￥"+mList.get(position).vprice);
		holder.sf_saled.setText("奖励："+mList.get(position).agentPrice*10.0+"积分");
		holder.sf_name.setText(mList.get(position).productName);
		if (!StringUtils.isEmpty(holder.bean.posterC)) {
			setADPic(holder.ac_img, holder.bean.posterC);
		}else{
			holder.ac_img.setTag("");
			holder.ac_img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.backgroud));
		}
		// A row counts as selected by either source, so entries never synced by checkChecked still
		// show as checked when their id is saved.
		if (mList.get(position).log_share == 1 || inList(mList.get(position).id+"")) {
			holder.btn_select.setImageDrawable(mContext.getResources().getDrawable(R.drawable.share_xuanze));
		} else {
			holder.btn_select.setImageDrawable(mContext.getResources().getDrawable(R.drawable.share_weixuan));
		}
		holder.btn_select.setTag(position);
		holder.btn_select.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The position stored on the button at bind time identifies the tapped entry.
				int index = Integer.valueOf(v.getTag().toString()).intValue();
				//多选：切换当前项并同步到全局选中列表
				if (mList.get(index).log_share == 1 || inList(mList.get(index).id+"")) {
					// remove drops the first equal id string. The add branch runs only when inList
					// is false, so this path never stores an id twice.
					mList.get(index).log_share = 0;
					MyApp.instance.mList_dai.remove(mList.get(index).id+"");
				} else {
					mList.get(index).log_share = 1;
					MyApp.instance.mList_dai.add(mList.get(index).id+"");
				}
				// Redraws so the button images match the updated flags and global list.
				notifyDataSetChanged();
			}
		});
		convertView.setOnClickListener(mOnclick);
		return convertView;
	}
	/**
	 * 判断是否包含这个 item 
	 */
	private boolean inList(String id) {
		// Linear scan using equals on each saved id. It runs for every bind and every click.
		for (int i = 0; i < MyApp.instance.mList_dai.size(); i++) {
			if (MyApp.instance.mList_dai.get(i).equals(id)) {
				return true;
			}
		}
		return false;
	}

	private void setADPic(ImageView view, String urls) {
		try {
			// Setting the tag first means a callback for an earlier URL on this recycled view
			// fails its match and is ignored.
			view.setTag("");
			if (!StringUtils.isEmpty(urls)) {
				view.setTag(urls);
				this.mImageCacheManager.getFromCache(urls, new ImgCacheCallback(
						urls, view));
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
			// The image is applied only when the tag still equals the requested URL and the
			// soft-referenced bitmap is still available.
			if (iv != null && iv.getTag().toString().equals(url) && bmp != null
					&& bmp.get() != null) {
				iv.setImageBitmap(bmp.get());
			}
		}

	}
}
