/*
 * Shows each Bean_Type as a row of the left-aligned string layout with its type name. Each row is
 * colored by its tag so that the selected category stands out. getView reads tag afresh on each
 * call, so a change shows once the adapter view rebinds its rows.
 */
package com.evdalin.ecuntao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.bean.Bean_Type;

import java.util.List;

/**
 * 分类筛选的左列：每行显示大类名；tag 为 1 的一行是选中的（浅灰底蓝字，与右列同底色），其余白底黑字。
 * 调用方改 tag 后 notifyDataSetChanged。
 */
public class SubAdapter extends BaseAdapter {

	private List<Bean_Type> mList;
	private LayoutInflater mInflater;

	public SubAdapter(Context context, List<Bean_Type> list) {
		// The caller's list is held without copying and must not be null, because getCount calls
		// size on it.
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_list_string_left_select, parent, false);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.sub_value);
		Bean_Type type = mList.get(position);
		tv.setText(type.typeName);
		// Both branches set the background and the text color, because a recycled row keeps
		// whatever colors its previous item left on it.
		if (type.tag == 1) {
			convertView.setBackgroundColor(0xFFF5F5F5);
			tv.setTextColor(0xFF2A8CE4);
		} else {
			convertView.setBackgroundColor(0xFFFFFFFF);
			tv.setTextColor(0xFF333333);
		}
		return convertView;
	}

}
