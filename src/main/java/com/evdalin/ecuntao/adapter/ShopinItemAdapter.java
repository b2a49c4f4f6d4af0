/*
 * Adapts a list of Bean_Shopin to rows showing each product's name and price, reusing recycled row
 * views.
 */
package com.evdalin.ecuntao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.bean.Bean_Shopin;

import java.util.List;

/**
 * 店铺商品列表，每行显示商品名和价格。
 */
public class ShopinItemAdapter extends BaseAdapter {

	private List<Bean_Shopin> mList;
	private LayoutInflater mInflater;

	public ShopinItemAdapter(Context context, List<Bean_Shopin> list) {
		mList = list;
		mInflater = LayoutInflater.from(context);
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
		// Row ids are positions, not product ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is used as it is; both text views are rewritten for every position, so no
		// old values remain.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_list_shopin, parent, false);
		}
		// vprice is added after the ¥ sign, so a value of 12.5 shows as ¥12.5.
		Bean_Shopin item = mList.get(position);
		((TextView) convertView.findViewById(R.id.sf_name)).setText(item.productName);
		((TextView) convertView.findViewById(R.id.sf_price)).setText("¥" + item.vprice);
		return convertView;
	}

}
