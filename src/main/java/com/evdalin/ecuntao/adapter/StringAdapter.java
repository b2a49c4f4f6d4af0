/*
 * Backs an adapter view with a list of strings. getCount and getItem read straight from the held
 * list, and getView puts the string at a position into one text view of the row. Subclasses pass
 * their own row layout and text view id through the protected constructor.
 */
package com.evdalin.ecuntao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdalin.ecuntao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 字符串列表：每行一个 TextView，第 i 行即 list.get(i)（直接用调用方的列表，不复制）。
 * String2_left_Adapter、String_mid_Adapter、String_right_Adapter、CityItemAdapter
 * 同此，只是行布局不同。
 */
public class StringAdapter extends BaseAdapter {

	private List<String> mList;
	private LayoutInflater mInflater;
	private int mLayoutId;
	private int mTextId;

	public StringAdapter(Context context, List<String> list) {
		this(context, list, R.layout.item_list_string_select, R.id.sub_value);
	}

	protected StringAdapter(Context context, List<String> list, int layoutId, int textId) {
		mList = list;
		// A null list becomes an empty one, so getCount returns 0 instead of failing.
		if (mList == null) {
			mList = new ArrayList<String>();
		}
		mInflater = LayoutInflater.from(context);
		mLayoutId = layoutId;
		mTextId = textId;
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
			// A row is inflated only when no recycled row is offered. Passing false means parent
			// supplies layout params, while the adapter view attaches the row itself.
			convertView = mInflater.inflate(mLayoutId, parent, false);
		}
		TextView tv = (TextView) convertView.findViewById(mTextId);
		// The text is set on every call, because a recycled row still shows the text of the item
		// it last held.
		tv.setText(mList.get(position));
		return convertView;
	}

}
