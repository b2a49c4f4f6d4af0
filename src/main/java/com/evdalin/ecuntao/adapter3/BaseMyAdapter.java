/*
 * A generic base adapter that owns its own ArrayList. appendToList adds successive pages and
 * updateData replaces the contents, and each one calls notifyDataSetChanged afterwards. getView
 * signals onReachBottom when the last row is bound, then hands row building to getExView.
 */
package com.evdalin.ecuntao.adapter3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：持有一份自己的列表，分页加载时 appendToList 追加、updateData 替换。
 * 子类只写 getExView；绑定到最后一行时回调 onReachBottom。
 */
public abstract class BaseMyAdapter<T> extends BaseAdapter {

	protected List<T> mList = new ArrayList<T>();

	/**
	 * The context is not stored.
	 */
	public BaseMyAdapter(Context context) {
	}

	/** 当前数据（即适配器自己的列表，改动会反映到界面） */
	public List<T> getListData() {
		return mList;
	}

	/** 追加一页，null 当作空页 */
	public void appendToList(List<T> list) {
		if (list != null) {
			// The items are copied into the adapter's own list, so later changes to the argument
			// list do not show.
			mList.addAll(list);
		}
		notifyDataSetChanged();
	}

	/** 替换全部数据，null 当作空 */
	public void updateData(List<T> list) {
		mList.clear();
		if (list != null) {
			mList.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// For example, with 20 items, binding position 19 calls onReachBottom, and it does so
		// again each time that row is rebound. With an empty list it never fires, since the check
		// becomes position == -1.
		if (position == getCount() - 1) {
			onReachBottom();
		}
		return getExView(position, convertView, parent);
	}

	protected abstract View getExView(int position, View convertView, ViewGroup parent);

	protected abstract void onReachBottom();
}
