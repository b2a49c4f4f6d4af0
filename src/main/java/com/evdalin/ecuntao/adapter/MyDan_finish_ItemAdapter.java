/*
 * Finished-order counterpart of MyDanItemAdapter, with the same row layout and fields. Each nested
 * list gets a MyDan2_finish_ItemAdapter instead, so product rows have no status button and no
 * callback. The nested adapter is rebuilt on every bind from the order's shopin_list, and
 * LvHeightUtil is then applied to the nested list. setList and addAll modify the backing data
 * without refreshing, so callers must call notifyDataSetChanged afterwards.
 */
package com.evdalin.ecuntao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.bean.Bean_Dan;
import com.evdalin.ecuntao.util.LvHeightUtil;
import com.evdalin.ecuntao.util.TimeHelper;

import java.util.ArrayList;
import java.util.List;

public class MyDan_finish_ItemAdapter extends BaseAdapter{
	private Context mContext;
	private List<Bean_Dan> mList;
	private LayoutInflater mInflater;
	public  MyDan_finish_ItemAdapter(Context context, List<Bean_Dan> list) {
		mContext = context;
		mList = list;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A null list is replaced with an empty one, so an adapter built without data reports
			// zero rows.
			if(mList == null){
				mList = new ArrayList<Bean_Dan>();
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
	
	/**
	 * The list must not be null, because getCount calls size on it.
	 */
	public void setList(List<Bean_Dan> list) {
		mList = list;
	}

	/**
	 * Adds into the current list object, which may be the caller's own list.
	 */
	public void addAll(List<Bean_Dan> list) {
		mList.addAll(list);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_list_dan_f, null);
			holder.listview = (ListView) convertView.findViewById(R.id.list_dan_child);
			holder.dan_time = (TextView) convertView.findViewById(R.id.dan_time);
			holder.dan_shopin_nums = (TextView) convertView.findViewById(R.id.dan_shopin_nums);
			holder.dan_money = (TextView) convertView.findViewById(R.id.dan_money);
			holder.dan_order = (TextView) convertView.findViewById(R.id.dan_order);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.bean = mList.get(position);
		// Rebuilt on each bind, so a recycled row never keeps the previous order's product lines.
		holder.adapter = new MyDan2_finish_ItemAdapter(mContext,mList.get(position).shopin_list);
		holder.listview.setAdapter(holder.adapter);
		LvHeightUtil.setListViewHeightBasedOnChildren(holder.listview);
		
		// The boxed Long is unboxed when passed to TimeHelper for the displayed time.
		Long time_long = Long.valueOf(holder.bean.createDate);
		String time_str = TimeHelper.getDateToString(time_long);
		holder.dan_time.setText(time_str);
		holder.dan_shopin_nums.setText("（共计"+holder.bean.shopin_nums+"件商品）");
		holder.dan_money.setText(""+holder.bean.all_money);
		holder.dan_order.setText("订单编号："+holder.bean.orderCode);
		
		return convertView;
	}

	static class ViewHolder{
		Bean_Dan bean;
		ListView listview;
		MyDan2_finish_ItemAdapter adapter;
		TextView dan_time;
		TextView dan_shopin_nums;
		TextView dan_money;
		TextView dan_order;
	}
}
