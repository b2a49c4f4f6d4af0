/*
 * Binds product lines for finished orders with the same row layout and display rules as
 * MyDan2ItemAdapter, but read-only: the status button is hidden when a row is inflated, and there
 * is no click handling or callback. Income and the sale-type label follow the same productIsAgent
 * and sourceBid comparison against the logged-in user's sid. The receiver block shows only when
 * Str_addr is non-empty; otherwise it is hidden and its text views are not rebound.
 * MyDan_finish_ItemAdapter creates one of these per order row from that order's shopin_list.
 */
package com.evdalin.ecuntao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdalin.ecuntao.MyApp;
import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.bean.Bean_DanShopin;
import com.evdalin.ecuntao.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MyDan2_finish_ItemAdapter extends BaseAdapter{
	private Context mContext;
	/**
	 * Shared by reference with the caller, and replaced by an empty list when null so getCount
	 * returns 0.
	 */
	private List<Bean_DanShopin> mList;
	private LayoutInflater mInflater;
	
	public  MyDan2_finish_ItemAdapter(Context context, List<Bean_DanShopin> list) {
		mContext = context;
		mList = list;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if(mList == null){
				mList = new ArrayList<Bean_DanShopin>();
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
		// The position doubles as the id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_list_dan_z, null);
			holder.shopin_name = (TextView) convertView.findViewById(R.id.dan_shopin_nums);
			holder.is_agent = (TextView) convertView.findViewById(R.id.dan_shopin_type);
			holder.mine_income = (TextView) convertView.findViewById(R.id.my_income);
			holder.btn_fahuo = (TextView) convertView.findViewById(R.id.btn_fahuo);
			// Hidden once at inflation; rows this adapter recycles come from this same inflation,
			// so the button stays hidden on every bind.
			holder.btn_fahuo.setVisibility(View.GONE);
			holder.dan_user_data = (RelativeLayout) convertView.findViewById(R.id.dan_user_data);
			holder.dan_name = (TextView) convertView.findViewById(R.id.dan_name);
			holder.dan_phone = (TextView) convertView.findViewById(R.id.dan_phone);
			holder.dan_addr = (TextView) convertView.findViewById(R.id.dan_addr);
			holder.dan_des = (TextView) convertView.findViewById(R.id.dan_des);
			holder.dan_piao = (TextView) convertView.findViewById(R.id.dan_piao);

			convertView.setTag(holder);
			holder.btn_fahuo.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Rebound on every call because recycled rows keep their old holder.
		holder.bean = mList.get(position);
		double income = 0;

		// Same income rules as the active-order adapter. For example, agentPrice 2.5, count 4 and
		// uprice 30 give 10.0 when sourceBid differs from the user's sid and 20.0 when it matches.
		// Own products (0) get uprice, and any other productIsAgent leaves income at 0.
		if (holder.bean.productIsAgent == 0) { //自营
			income = holder.bean.uprice;
			holder.is_agent.setText("(自有售出)");
		}else if (holder.bean.productIsAgent == 1 && holder.bean.sourceBid != MyApp.instance.mUser.sid) {//代理售出
			income = holder.bean.agentPrice * holder.bean.count;
			holder.is_agent.setText("(代理售出)");
		}else if (holder.bean.productIsAgent == 1 && holder.bean.sourceBid == MyApp.instance.mUser.sid) {//被代理售出
			income = holder.bean.uprice - holder.bean.agentPrice * holder.bean.count;
			holder.is_agent.setText("(被代理售出)");
		}else if (holder.bean.productIsAgent == 4 && holder.bean.sourceBid != MyApp.instance.mUser.sid) {
			income = holder.bean.agentPrice * holder.bean.count;
			holder.is_agent.setText("(被代理售出)");
		}else if (holder.bean.productIsAgent == 4 && holder.bean.sourceBid == MyApp.instance.mUser.sid) {
			income = holder.bean.uprice - holder.bean.agentPrice * holder.bean.count;
			holder.is_agent.setText("(代理售出)");
		}
		
		// The gap before the multiplication sign is wider here than in the active-order row.
		holder.shopin_name.setText(holder.bean.productName+"    ×"+holder.bean.count);
		holder.mine_income.setText("￥"+income);
		
		// Str_addr decides only whether the block is shown; the address line itself is built from
		// addressee and street.
		if (StringUtils.isEmpty(holder.bean.Str_addr)) {
			holder.dan_user_data.setVisibility(View.GONE);
		}else {
			holder.dan_user_data.setVisibility(View.VISIBLE);
			//收货人数据
			holder.dan_name.setText("收货人："+holder.bean.userName);
			holder.dan_phone.setText("电话："+holder.bean.fixPhone);
			if (!StringUtils.isEmpty(holder.bean.addressee)) {
				holder.dan_addr.setText("地址："+holder.bean.addressee+" "+holder.bean.street);
			}else{
				holder.dan_addr.setText("地址："+"");
			}
			if (!StringUtils.isEmpty(holder.bean.remarks)) {
				holder.dan_des.setText("备注："+holder.bean.remarks);
			}else{
				holder.dan_des.setText("备注：无");
			}
			//发票数据
			if (!StringUtils.isEmpty(holder.bean.fapiaoType)&&holder.bean.fapiaoType.equals("公司")) {
				holder.dan_piao.setText("发票："+holder.bean.fapiaoHead);
			}else if(!StringUtils.isEmpty(holder.bean.fapiaoType)){
				holder.dan_piao.setText("发票："+holder.bean.fapiaoType);
				
			}else{
				holder.dan_piao.setText("发票："+"无");
			}
		}
	return convertView;
	}
	static class ViewHolder{
		Bean_DanShopin bean;
		TextView shopin_name;
		TextView is_agent;
		TextView mine_income;
		TextView btn_fahuo;
		RelativeLayout dan_user_data;
		TextView dan_name;
		TextView dan_phone;
		TextView dan_addr;
		TextView dan_des;
		TextView dan_piao;
	}
}
