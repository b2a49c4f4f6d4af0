/*
 * Binds completed coupon orders to rows of the item_list_coupon_doing layout. The constructor
 * stores the list, using an empty one in place of null, and a display name. getView reuses rows
 * through a ViewHolder kept in each row's tag. It fills each row with the order time, user name,
 * prefixed order code and order name, plus the same name on every row. setList and addAll change
 * the backing list without notifying, so callers must call notifyDataSetChanged afterwards for the
 * rows to redraw.
 */
package com.evdalin.ecuntao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.bean2.BeanCouponDone;

import java.util.ArrayList;
import java.util.List;

public class CouponDoneItemAdapter extends BaseAdapter {

	private Context mContext;
	private List<BeanCouponDone.DataEntity> mList;
	private LayoutInflater mInflater;

	public CouponDoneItemAdapter(Context context, List<BeanCouponDone.DataEntity> list,String name) {
		mContext = context;
		mList = list;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Field initializers run before the constructor body, so this assignment replaces the ""
		// default declared further down.
		nameString = name;
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		if (mList == null) {
			mList = new ArrayList<BeanCouponDone.DataEntity>();
		}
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
	public void setList(List<BeanCouponDone.DataEntity> list) {
		this.mList = list;
	}

	public void addAll(List<BeanCouponDone.DataEntity> list) {
		// This appends to whatever list the constructor or setList received, because the adapter
		// keeps that reference rather than a copy.
		this.mList.addAll(list);

	}

	static class ViewHolder {
		TextView tvt_time;
		TextView tvt_biaohao;
		TextView tvt_phone;
		TextView tvt_name;
		TextView tvt_des;
		BeanCouponDone.DataEntity beanCouponDoing;
	}
	private String nameString = "";
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		// Only a new row pays for inflation and the findViewById lookups; a recycled row gets its
		// holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_list_coupon_doing,
					null);
			holder.tvt_time = (TextView) convertView.findViewById(R.id.tvt_time);
			holder.tvt_biaohao = (TextView) convertView.findViewById(R.id.tvt_biaohao);
			holder.tvt_phone = (TextView) convertView.findViewById(R.id.tvt_phone);
			holder.tvt_name = (TextView) convertView.findViewById(R.id.tvt_name);
			holder.tvt_des = (TextView) convertView.findViewById(R.id.tvt_des);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The binding below runs on every call, so a recycled row never shows the previous entry's
		// text.
		holder.beanCouponDoing = mList.get(position);
		holder.tvt_time.setText(holder.beanCouponDoing.getOrdertime());
		holder.tvt_phone.setText(holder.beanCouponDoing.getUsername());
		holder.tvt_biaohao.setText("订单编号："+holder.beanCouponDoing.getOrdercode());
		holder.tvt_des.setText(holder.beanCouponDoing.getOrdername());
		holder.tvt_name.setText(nameString);
		return convertView;
	}
}
