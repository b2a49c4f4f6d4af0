/*
 * Lists coupon receipt entries from BeanCouponDoing.DataEntity, showing each entry's receive time
 * and username next to one name string given to the constructor. Rows are recycled through
 * convertView and a ViewHolder.
 */
package com.evdalin.ecuntao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.bean2.BeanCouponDoing;

import java.util.ArrayList;
import java.util.List;

public class CouponDoingItemAdapter extends BaseAdapter {

	private Context mContext;
	private List<BeanCouponDoing.DataEntity> mList;
	private LayoutInflater mInflater;

	/**
	 * Shared by every row; it is set once in the constructor and never changes per item.
	 */
	private String nameString = "";

	public CouponDoingItemAdapter(Context context,
			List<BeanCouponDoing.DataEntity> list, String name) {
		mContext = context;
		mList = list;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		nameString = name;
		// A null list becomes an empty one, so getCount returns 0.
		if (mList == null)
			mList = new ArrayList<BeanCouponDoing.DataEntity>();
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
	 * Neither setList nor addAll calls notifyDataSetChanged, so the caller must call it for the
	 * change to show.
	 */
	public void setList(List<BeanCouponDoing.DataEntity> list) {
		mList = list;
	}

	public void addAll(List<BeanCouponDoing.DataEntity> lst) {
		mList.addAll(lst);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mInflater
					.inflate(R.layout.item_list_coupon_done, null);

			holder.tvt_time = (TextView) convertView.findViewById(R.id.tvt_time);
			holder.tvt_phone = (TextView) convertView
					.findViewById(R.id.tvt_phone);
			holder.tvt_name = (TextView) convertView.findViewById(R.id.tvt_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.beanCouponDoing = mList.get(position);
		holder.tvt_time.setText(holder.beanCouponDoing.getReceiveTime());
		// The username goes into the view named tvt_phone.
		holder.tvt_phone.setText(holder.beanCouponDoing.getUsername());
		holder.tvt_name.setText(nameString);
		return convertView;
	}

	static class ViewHolder {
		BeanCouponDoing.DataEntity beanCouponDoing;
		TextView tvt_time, tvt_phone, tvt_name;
	}
}
