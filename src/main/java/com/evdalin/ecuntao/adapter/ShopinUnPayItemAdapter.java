/*
 * Shows the products of an unpaid order as read-only rows, one Bean_DanShopin per row, with no
 * click handling. getView inflates a row once, keeps its views in a ViewHolder in the row tag for
 * reuse, and on every call rebinds picture, name, price, count and description from the item at
 * that position.
 */
package com.evdalin.ecuntao.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.bean.Bean_DanShopin;
import com.evdalin.ecuntao.util.StringUtils;
import com.evdalin.ecuntao.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class ShopinUnPayItemAdapter extends BaseAdapter {
	private Activity mContext;
	private LayoutInflater mInflater;
	private List<Bean_DanShopin> mList;

	public ShopinUnPayItemAdapter(Activity context, List<Bean_DanShopin> list) {
		mContext = context;
		mList = list;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A null list becomes empty so getCount returns 0 rather than throwing.
		if (mList == null) {
			mList = new ArrayList<>();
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

	static class ViewHolder {
		ImageView shopin_img;// 商品图片

		TextView name;// 名称
		TextView color;// 颜色分类

		TextView price;// 现价
		TextView nums;// 数量

		Bean_DanShopin bean;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_list_shopin_unpay,
					null);
			holder.shopin_img = (ImageView) convertView
					.findViewById(R.id.car_shopin_pic);
			holder.name = (TextView) convertView.findViewById(R.id.car_shopin_name);
			holder.color = (TextView) convertView
					.findViewById(R.id.car_shopin_color);

			holder.price = (TextView) convertView
					.findViewById(R.id.car_shopin_money);
			holder.nums = (TextView) convertView.findViewById(R.id.car_shopin_num);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The holder keeps the bean last bound to this row, replaced on every rebind.
		holder.bean = mList.get(position);

		UIHelper.setADPic(mContext, holder.shopin_img, holder.bean.poster);

		holder.name.setText(holder.bean.productName);

		// The price is shown as a bare number with no currency sign, e.g. 9.9 shows "9.9".
		holder.price.setText(holder.bean.price + "");

		// The count gets a "×" prefix, e.g. 2 shows "×2".
		holder.nums.setText("×" + holder.bean.count);
		// An empty description clears the field so a recycled row does not keep the previous
		// item's text.
		if (!StringUtils.isEmpty(holder.bean.productDesc)) {
			holder.color.setText(holder.bean.productDesc);
		} else {
			holder.color.setText("");
		}

		return convertView;
	}

}
