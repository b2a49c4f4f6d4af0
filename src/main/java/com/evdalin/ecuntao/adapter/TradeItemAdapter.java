/*
 * Shows account trade records, one Bean_Trade per row. getView reuses rows through a ViewHolder in
 * the row tag and binds product name, time, order code and picture. It also sets a type label
 * chosen from withdwalType and postPrice, a signed amount, and a withdrawal-status label coloured
 * by withdrawalStatus. Each type branch sets the visibility of both the type and order views,
 * because a recycled row would otherwise keep the visibility left by its previous item.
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
import com.evdalin.ecuntao.bean.Bean_Trade;
import com.evdalin.ecuntao.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

//交易明细
public class TradeItemAdapter extends BaseAdapter {
	/**
	 * Used for resource colours and for the picture loader.
	 */
	private Activity mContext;
	private LayoutInflater mInflater;
	private List<Bean_Trade> mList;

	public TradeItemAdapter(Activity context, List<Bean_Trade> list) {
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
		// The position serves as the row id, so ids shift when records are inserted or removed.
		return position;
	}

	/**
	 * Child views of one row cached in its tag; bean holds the record last bound to it.
	 */
	static class ViewHolder {
		ImageView shopin_pic;// 商品图片

		TextView shopin_name;// 名称
		TextView shopin_type;// 类型
		TextView shopin_time;// 时间

		TextView trad_money;// 价格
		TextView trad_type;// 提现状态

		TextView shopin_order;
		Bean_Trade bean;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are looked up only when a row is first inflated; recycled rows reuse the holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_list_trads, null);

			holder.shopin_name = (TextView) convertView
					.findViewById(R.id.shopin_name);
			holder.shopin_type = (TextView) convertView
					.findViewById(R.id.shopin_type);
			holder.shopin_time = (TextView) convertView
					.findViewById(R.id.shopin_time);
			holder.trad_money = (TextView) convertView
					.findViewById(R.id.trad_money);
			holder.trad_type = (TextView) convertView
					.findViewById(R.id.trad_type);
			holder.shopin_order = (TextView) convertView
					.findViewById(R.id.shopin_order);

			holder.shopin_pic = (ImageView) convertView
					.findViewById(R.id.shopin_pic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.bean = mList.get(position);

		holder.shopin_name.setText(holder.bean.productName);

		holder.shopin_time.setText(holder.bean.created);

		holder.shopin_order.setText("订单编号：" + holder.bean.orderCode);

		// withdwalType：0自有售出，1代理售出，2被代理售出，3奖励
		if (holder.bean.withdwalType == 0 ) {
			// A postPrice above zero adds "(含邮费)", e.g. type 0 with postPrice 8 shows "自有售出(含邮费)";
			// a postPrice of 0 shows plain "自有售出".
			if (holder.bean.postPrice>0) {
				holder.shopin_type.setText("自有售出(含邮费)");
			} else {
				holder.shopin_type.setText("自有售出");
			}
			
			holder.shopin_order.setVisibility(View.VISIBLE);
			holder.shopin_type.setVisibility(View.VISIBLE);
		} else if (holder.bean.withdwalType == 1) {
			// Agent sales show no postage suffix, whatever postPrice holds.
			holder.shopin_type.setText("代理售出");
			holder.shopin_order.setVisibility(View.VISIBLE);
			holder.shopin_type.setVisibility(View.VISIBLE);
		}else if (holder.bean.withdwalType == 2) {
			if (holder.bean.postPrice>0) {
				holder.shopin_type.setText("被代理售出(含邮费)");
			} else {
				holder.shopin_type.setText("被代理售出");
			}
			
			holder.shopin_order.setVisibility(View.VISIBLE);
			holder.shopin_type.setVisibility(View.VISIBLE);
		} 
		else if (holder.bean.withdwalType == 3) {
			// Rewards have no order, so the order-code line is hidden.
			holder.shopin_type.setText("e村淘奖励");
			holder.shopin_order.setVisibility(View.GONE);
			holder.shopin_type.setVisibility(View.VISIBLE);
		} 
	else {
			// Any other type hides the type label but keeps the order code visible.
			holder.shopin_type.setVisibility(View.GONE);
			holder.shopin_order.setVisibility(View.VISIBLE);
		}

		// Positive amounts get an explicit "+", e.g. 12.5 shows "+12.5"; zero and negative amounts
		// print as-is, e.g. -3.0 shows "-3.0".
		if (holder.bean.productTotalPrice > 0.0) {
			holder.trad_money.setText("+" + holder.bean.productTotalPrice + "");
		} else {
			holder.trad_money.setText(holder.bean.productTotalPrice + "");
		}
		// Status 1 ("提现中") is drawn in red, while 0 and 2 use the grey colour.
		switch (holder.bean.withdrawalStatus) {
		case 0:
			holder.trad_type.setText("未提现");
			holder.trad_type
					.setTextColor(mContext.getResources().getColor(R.color.lightgray_black));
			break;
		case 1:
			holder.trad_type.setText("提现中");
			holder.trad_type.setTextColor(mContext.getResources().getColor(R.color.red2));
			break;

		case 2:
			holder.trad_type.setText("已提现");
			holder.trad_type
					.setTextColor(mContext.getResources().getColor(R.color.lightgray_black));
			break;
		}

		// The picture is loaded through the shared UIHelper loader, keyed by the record's poster
		// URL.
		UIHelper.setADPic(mContext, holder.shopin_pic, holder.bean.poster);

		return convertView;
	}

}
