/*
 * Shows statement rows from BeanDuiZhang, with phone, proof and time blank when missing and the
 * price prefixed with ￥. Tapping a row opens WebView_Detail, passing the proof text as "html" and
 * a fixed title.
 */
package com.evdalin.ecuntao.adapter3;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.activity.WebView_Detail;
import com.evdalin.ecuntao.bean2.BeanDuiZhang;

import java.util.List;

/** 对账单
 * 
 */
public class ZhangItemAdapter extends BaseAdapter {
	private Context mContext;
	private List<BeanDuiZhang> mList;
	private LayoutInflater mInflater;

	/**
	 * The list is kept as given and must not be null, because getCount calls size on it directly.
	 */
	public ZhangItemAdapter(Context context, List<BeanDuiZhang> list) {
		mContext = context;
		mList = list;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

	
	public View getView(int position, View view, ViewGroup parent) {
		final ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.item_list_zhang, null);
			holder.tvt_zhang_phone = (TextView) view.findViewById(R.id.tvt_zhang_phone);
			holder.tvt_zhang_name = (TextView) view.findViewById(R.id.tvt_zhang_name);
			holder.tvt_zhang_time = (TextView) view.findViewById(R.id.tvt_zhang_time);
			holder.tvt_zhang_price = (TextView) view.findViewById(R.id.tvt_zhang_price);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.bean = mList.get(position);
		if(!TextUtils.isEmpty(holder.bean.phoneNum)){
			holder.tvt_zhang_phone.setText(holder.bean.phoneNum);
		}else{
			holder.tvt_zhang_phone.setText("");
		}
		// The literal string "null" is treated as empty, as well as a null or empty value.
		if(!TextUtils.isEmpty(holder.bean.proofOfpurchase)&&!holder.bean.proofOfpurchase.equals("null")){
			holder.tvt_zhang_name.setText(holder.bean.proofOfpurchase);
		}else{
			holder.tvt_zhang_name.setText("");
		}
		if(!TextUtils.isEmpty(holder.bean.created)){
			holder.tvt_zhang_time.setText(holder.bean.created);
		}else{
			holder.tvt_zhang_time.setText("");
		}
		// Plain string concatenation, so the price appears exactly as Java prints consumerPrice
		// after the ￥ sign.
		holder.tvt_zhang_price.setText("￥"+holder.bean.consumerPrice);
		int id = holder.bean.id;
		// Captured for the listener. Unlike the row text, it is passed even when empty or "null".
		final String info = holder.bean.proofOfpurchase;
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent mIntent = new Intent(mContext,WebView_Detail.class);
					mIntent.putExtra("html", info);
					mIntent.putExtra("title", "对账详情");
					mContext.startActivity(mIntent);
				}
			});
		return view;
	}

	/**
	 * Caches the four text views and the bound bean for reuse.
	 */
	private class ViewHolder {
		TextView tvt_zhang_phone,tvt_zhang_name, tvt_zhang_time,tvt_zhang_price;
		BeanDuiZhang bean;
	}
}
