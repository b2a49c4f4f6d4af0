/*
 * Renders Bean_Dan orders into item_list_payed_f rows, the same layout the paid-order list uses.
 * Each row shows the order code, an item-count and total summary, and a nested ListView of the
 * order's items. Every bind creates a new ShopinUnComItemAdapter from that order's shopin_list,
 * sets it on the nested list, and then adjusts the nested list's height. Passing null to the
 * constructor yields an empty list.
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
import com.evdalin.ecuntao.activity2.MyDanUnComListActivity;
import com.evdalin.ecuntao.bean.Bean_Dan;
import com.evdalin.ecuntao.util.LvHeightUtil;

import java.util.ArrayList;
import java.util.List;

public class MyUnComItemAdapter extends BaseAdapter {

	private List<Bean_Dan> mList;
	private LayoutInflater mInflater;
	private MyDanUnComListActivity mContext;

	public MyUnComItemAdapter(MyDanUnComListActivity context,
			List<Bean_Dan> list) {
		this.mContext = context;
		this.mList = list;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (mList == null) {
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
		// Positions double as ids.
		return position;
	}

	static class ViewHolder {
		/**
		 * A new child adapter is created on every bind, so a reused row never keeps another
		 * order's items.
		 */
		ShopinUnComItemAdapter adapter;
		ListView listview;
		TextView btn_pay;
		TextView dan_shopin_nums;
		TextView dan_nums_order;
		Bean_Dan bean;
	}

	public void setList(List<Bean_Dan> list) {
		this.mList = list;
	}

	public void addAll(List<Bean_Dan> list) {
		// Adds to the existing list in place and does not trigger a redraw.
		this.mList.addAll(list);
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_list_payed_f, null);
			holder.listview = (ListView) convertView
					.findViewById(R.id.list_dan_child);
			holder.dan_shopin_nums = (TextView) convertView
					.findViewById(R.id.dan_nums_money);
			// The dan_pay view is cached with the other row views.
			holder.btn_pay = (TextView) convertView.findViewById(R.id.dan_pay);
			holder.dan_nums_order = (TextView) convertView
					.findViewById(R.id.dan_nums_order);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.bean = mList.get(position);
		// The summary uses the stored shopin_nums and all_money fields rather than figures worked
		// out from shopin_list.
		holder.dan_nums_order.setText("订单编号：" + holder.bean.orderCode);
		holder.dan_shopin_nums.setText("购物清单：" + "共计" + holder.bean.shopin_nums
				+ "件商品，" + "合计￥" + holder.bean.all_money);
		holder.adapter = new ShopinUnComItemAdapter(mContext,
				mList.get(position).shopin_list);
		holder.listview.setAdapter(holder.adapter);
		// Called only after the new adapter is set, so the height is taken from this order's
		// items.
		LvHeightUtil.setListViewHeightBasedOnChildren(holder.listview);
		return convertView;
	}

}
