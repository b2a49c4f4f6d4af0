/*
 * Binds a list of Bean_Comment to the same comment row layout as ComItemAdapter, recycling
 * convertView through a ViewHolder. Name, date string and content are set as hints rather than
 * text. A comment picture is shown only when picUrl is non-empty, loaded through
 * ImageCacheManager, and applied only if the view's tag still matches the URL when the bitmap
 * arrives.
 */
package com.evdalin.ecuntao.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.bean.Bean_Comment;
import com.evdalin.ecuntao.util.StringUtils;
import com.java.net.imagecache.ImageCacheManager;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class ComItemDetailAdapter extends BaseAdapter {

	private Context mContext;
	private List<Bean_Comment> mList;
	private LayoutInflater mInflater;

	private ImageCacheManager mImageCacheManager;

	public ComItemDetailAdapter(Context context, List<Bean_Comment> list) {
		mContext = context;
		mList = list;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A null list becomes an empty one, so getCount returns 0.
		if (mList == null)
			mList = new ArrayList<Bean_Comment>();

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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mInflater
					.inflate(R.layout.item_list_comment, null);

			holder.img_user_pic = (ImageView) convertView
					.findViewById(R.id.com_userpic);
			holder.img_com_pic = (ImageView) convertView
					.findViewById(R.id.com_pic);
			holder.tvt_user_name = (TextView) convertView
					.findViewById(R.id.com_username);
			holder.tvt_com_time = (TextView) convertView
					.findViewById(R.id.com_time);
			holder.tvt_com_content = (TextView) convertView
					.findViewById(R.id.com_content);
			holder.RatingBar = (RatingBar) convertView
					.findViewById(R.id.tating_bar);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.bean = mList.get(position);
		// A hint is drawn only while the TextView's text is empty, so these values show only if
		// the row has no text set.
		holder.tvt_user_name.setHint(holder.bean.userName);
		holder.tvt_com_time.setHint(holder.bean.createDateStr);
		holder.tvt_com_content.setHint(holder.bean.content);
		holder.RatingBar.setRating(holder.bean.grade);

		// Visibility is set on both branches because rows are recycled. A row that showed a
		// picture must be hidden again when it is rebound to a comment without one.
		if (StringUtils.isEmpty(holder.bean.picUrl)) {
			holder.img_com_pic.setVisibility(View.GONE);
		} else {
			holder.img_com_pic.setVisibility(View.VISIBLE);
			setADPic(holder.img_com_pic, holder.bean.picUrl);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView img_user_pic, img_com_pic;
		TextView tvt_com_time, tvt_user_name, tvt_com_content;
		RatingBar RatingBar;
		Bean_Comment bean;
	}

	/**
	 * The tag is reset to the new URL before the lookup, so only a callback for the latest URL is
	 * applied. The image itself is not cleared here, so a recycled view keeps its previous bitmap
	 * until the new one arrives.
	 */
	private void setADPic(ImageView view, String urls) {
		try {
			view.setTag("");
			if (!StringUtils.isEmpty(urls)) {
				view.setTag(urls);
				mImageCacheManager.getFromCache(urls, new ImgCacheCallback(
						urls, view));
			}
		} catch (Exception e) {
		}
	}

	private class ImgCacheCallback implements
			ImageCacheManager.ICallback {
		private ImageView iv;

		public ImgCacheCallback(String url, ImageView imageView) {
			iv = imageView;
		}

		@Override
		public void callback(String url, SoftReference<Bitmap> bmp) {
			// Ignores a bitmap whose URL no longer matches the tag, or whose soft reference has
			// been cleared.
			if (iv != null && iv.getTag().toString().equals(url)) {
				if (bmp != null && bmp.get() != null) {
					iv.setImageBitmap(bmp.get());
				}
			}
		}
	}
}
