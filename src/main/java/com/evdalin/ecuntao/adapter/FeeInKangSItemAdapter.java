/*
 * Binds BeanFee items to item_list_fee_in_kangs rows showing name, price, an optional reward in
 * points and, for some entity kinds, a listing-status toggle. Tapping the toggle does not change
 * the bean; it only passes the product id and the opposite status to the DetailKangS activity's
 * setData.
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
import com.evdalin.ecuntao.activity2.DetailKangS;
import com.evdalin.ecuntao.bean2.BeanFee;

import java.util.ArrayList;
import java.util.List;

public class FeeInKangSItemAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<BeanFee> mList;
	private Activity mContext;
	private DetailKangS mActivity;
	/**
	 * Entity kind from the constructor; only the values 2 and 3 let the status toggle appear.
	 */
	private int kfsIsEntity=0;

	public FeeInKangSItemAdapter(Activity context, DetailKangS activity,List<BeanFee> list,int isEntity) {
		mActivity=activity;
		mContext = context;
		kfsIsEntity=isEntity;
		mList = list;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (mList == null) {
			mList = new ArrayList<BeanFee>();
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

	public void setList(List<BeanFee> list) {
		mList = list;
	}

	public void addAll(List<BeanFee> list) {
		mList.addAll(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.item_list_fee_in_kangs, null);
			holder.fee_name = (TextView) convertView.findViewById(R.id.fee_name);
			holder.fee_money = (TextView) convertView.findViewById(R.id.fee_money);
			holder.fee_fen = (TextView) convertView.findViewById(R.id.fee_fen);
			holder.img_show = (ImageView) convertView.findViewById(R.id.img_show);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The final copy lets the listener read holder2.bean at click time, so a recycled row acts
		// on the bean bound to it most recently.
		final ViewHolder holder2=holder;
		holder.bean = mList.get(position);
		holder.fee_name.setText(holder.bean.productName);
		holder.fee_money.setText("￥"+holder.bean.vprice);
		if(holder.bean.agentPrice>0){
			// Reward is the gap between vprice and agentPrice times ten, e.g. vprice 50 and
			// agentPrice 20 give (50-20)*10.0 = 300.0 points; a zero or negative agentPrice clears
			// the text so a recycled row shows none.
			double fen=(holder.bean.vprice-holder.bean.agentPrice)*10.0;
			holder.fee_fen.setText("奖励："+fen+"积分");
		}else{
			holder.fee_fen.setText("");
		}
		
		if(kfsIsEntity==2||kfsIsEntity==3){
			holder.img_show.setVisibility(View.VISIBLE);
			// Status 0 shows btn_show_no, 1 shows btn_show_yes, and any other status hides the
			// toggle even for kinds 2 and 3.
			if(holder.bean.productStatus==0){
				holder.img_show.setImageResource(R.drawable.btn_show_no);
			}else if(holder.bean.productStatus==1){
				holder.img_show.setImageResource(R.drawable.btn_show_yes);
			}else{
				holder.img_show.setVisibility(View.GONE);
			}
		}else{
			holder.img_show.setVisibility(View.GONE);
		}
		
		// A fresh listener replaces the previous one on each bind; status 0 sends "1", anything
		// else sends "0".
		holder.img_show.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//1：上架，0：下架
				if(holder2.bean.productStatus==0){
					mActivity.setData(holder2.bean.id+"","1");
				}else{
					mActivity.setData(holder2.bean.id+"","0");
				}
			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView fee_name, fee_money, fee_fen;
		ImageView img_show;
		BeanFee bean;
	}
}
