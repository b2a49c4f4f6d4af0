/*
 * Shows a read-only list of Bean_FeeRecommend items in item_list_fee_indetail rows, copying
 * productName, paramA, posterDesc, saleCount and price into five text views, with no click
 * handling.
 */
package com.evdalin.ecuntao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.bean.Bean_FeeRecommend;

import java.util.List;

public class FeeItemInDetailAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Bean_FeeRecommend> mList;
	private Context mContext;

	/**
	 * The list is stored as given with no empty-list substitute, so it must be non-null before the
	 * adapter is attached, since getCount calls size on it.
	 */
	public FeeItemInDetailAdapter(Context context,
			List<Bean_FeeRecommend> list) {
		mContext = context;
		mList = list;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		ViewHolder holder = null;
		// Views are inflated and looked up once per new row; recycled rows reuse the ViewHolder
		// kept in their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.item_list_fee_indetail, null);
			holder.fee_type = (TextView) convertView.findViewById(R.id.fee_type);
			holder.fee_time = (TextView) convertView.findViewById(R.id.fee_time);
			holder.hospital_keshi = (TextView) convertView.findViewById(R.id.hospital_keshi);
			holder.fee_times = (TextView) convertView.findViewById(R.id.fee_times);
			holder.fee_price = (TextView) convertView.findViewById(R.id.fee_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.bean = mList.get(position);
		holder.fee_type.setText(holder.bean.productName);
		holder.fee_time.setText(holder.bean.paramA);
		holder.hospital_keshi.setText(holder.bean.posterDesc);
		// saleCount follows the 服务次数 label, and the price below is prefixed with a ￥ sign.
		holder.fee_times.setText("服务次数："+holder.bean.saleCount);
		holder.fee_price.setText("￥"+holder.bean.price);
		return convertView;
	}

	static class ViewHolder {
		TextView fee_type, fee_time, hospital_keshi,fee_times,fee_price;
		Bean_FeeRecommend bean;
	}
}
