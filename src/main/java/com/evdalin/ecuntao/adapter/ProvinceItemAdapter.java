/*
 * Adapts a list of Bean_Province to rows showing each provinceName, reusing recycled row views.
 */
package com.evdalin.ecuntao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.bean2.Bean_Province;

import java.util.List;

/**
 * 省份列表，每行显示省名。
 */
public class ProvinceItemAdapter extends BaseAdapter {

	/**
	 * Kept by reference, not copied, so changes to the caller's list show after
	 * notifyDataSetChanged.
	 */
	private List<Bean_Province> mList;
	private LayoutInflater mInflater;

	public ProvinceItemAdapter(Context context, List<Bean_Province> list) {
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
		// The position serves as the id, so ids do not stay with a province when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with the parent for layout params but not attached, because the list view
			// attaches it.
			convertView = mInflater.inflate(R.layout.item_list_string_left_select, parent, false);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.sub_value);
		tv.setText(mList.get(position).provinceName);
		return convertView;
	}

}
