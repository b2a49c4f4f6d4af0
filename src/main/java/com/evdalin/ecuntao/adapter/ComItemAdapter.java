/*
 * Binds a list of Bean_Comment to comment rows showing user name, formatted creation date, content
 * and star rating, recycling convertView through a ViewHolder. The comment picture is hidden on
 * every bind, and the user picture view is looked up but never set.
 */
package com.evdalin.ecuntao.adapter;

import android.content.Context;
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

import java.util.ArrayList;
import java.util.List;

public class ComItemAdapter extends BaseAdapter {

	private Context mContext;
	private List<Bean_Comment> mList;
	private LayoutInflater mInflater;

	public ComItemAdapter(Context context, List<Bean_Comment> list) {
		mContext = context;
		mList = list;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A null list becomes an empty one, so getCount returns 0.
		if (mList == null)
			mList = new ArrayList<Bean_Comment>();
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
		// Hidden on each bind, so this adapter never shows comment pictures, even in recycled
		// rows.
		holder.img_com_pic.setVisibility(View.GONE);
		holder.tvt_user_name.setText(holder.bean.userName);
		// The raw createDate goes through StringUtils.getDateToString here, whereas
		// ComItemDetailAdapter shows the already formatted createDateStr.
		holder.tvt_com_time.setText(StringUtils
				.getDateToString(holder.bean.createDate));
		holder.tvt_com_content.setText(holder.bean.content);
		// grade drives the RatingBar directly, so its scale must match the bar's star count.
		holder.RatingBar.setRating(holder.bean.grade);
		return convertView;
	}

	static class ViewHolder {
		ImageView img_user_pic, img_com_pic;
		TextView tvt_com_time, tvt_user_name, tvt_com_content;
		RatingBar RatingBar;
		Bean_Comment bean;
	}
}
