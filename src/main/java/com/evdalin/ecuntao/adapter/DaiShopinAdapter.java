/*
 * Binds a list of Bean_Shopin products to recycled item_shopin_dai rows showing name, price,
 * sales, service area, view count, description, a reward in points and a poster image. Two
 * listeners are built once in the constructor and shared by every row. Both read the ViewHolder
 * stored as the tag of the tapped view, so they act on whichever bean getView last bound to that
 * row. Tapping the row opens DetailShopinActivity for the product, and tapping the btn_daili
 * button hands the product id to the clickDai callback supplied by the host.
 */
package com.evdalin.ecuntao.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.activity.DetailShopinActivity;
import com.evdalin.ecuntao.bean.Bean_Shopin;
import com.evdalin.ecuntao.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class DaiShopinAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Bean_Shopin> mList;
	private Activity mContext;
	private View.OnClickListener mOnclick,mOnclick2;
	private clickDai mOnclick_daixiao;

	public DaiShopinAdapter(Activity context, List<Bean_Shopin> list,clickDai mOnclick_dai) {
		mContext = context;
		mList = list;
		mOnclick_daixiao=mOnclick_dai;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A null list is replaced by an empty one so getCount returns 0 instead of failing.
		if (mList == null) {
			mList = new ArrayList<Bean_Shopin>();
		}

		// Passes the tapped row's businessId and id to DetailShopinActivity as the businessId and
		// productId extras.
		mOnclick = new View.OnClickListener() {
			public void onClick(View view) {
				ViewHolder hotelitem = (ViewHolder) view.getTag();
				Intent intent = new Intent();
				if (hotelitem.bean.type.equals("BANGBANG")) {
					intent.setClass(mContext,
							DetailShopinActivity.class);
				} else {
					intent.setClass(mContext,
							DetailShopinActivity.class);
				}
				intent.putExtra("businessId",hotelitem.bean.businessId);

				intent.putExtra("productId", hotelitem.bean.id);
				mContext.startActivity(intent);
			}
		};
		//推荐给代销
		mOnclick2= new View.OnClickListener() {
			public void onClick(View view) {
				ViewHolder hotelitem = (ViewHolder) view.getTag();
				mOnclick_daixiao.click_Dai(hotelitem.bean.id);
			}
		};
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

	/**
	 * Swaps in a new list reference, while addAll appends to the current one in place; neither
	 * notifies the view, so the caller must call notifyDataSetChanged for rows to refresh.
	 */
	public void setList(List<Bean_Shopin> list) {
		mList = list;
	}

	public void addAll(List<Bean_Shopin> list) {
		mList.addAll(list);
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated and its child views cached in a ViewHolder only when no recycled view
		// is offered; the same holder is also set as the button's tag so mOnclick2 can reach the
		// bean from the button itself.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_shopin_dai, null);
			holder.sf_name = (TextView) convertView.findViewById(R.id.shopin_name);
			holder.sf_price = (TextView) convertView.findViewById(R.id.shopin_price);
			holder.sf_price_yongjin = (TextView) convertView.findViewById(R.id.shopin_yongjin);
			holder.sf_saled = (TextView) convertView.findViewById(R.id.shopin_count);
			holder.sf_around = (TextView) convertView.findViewById(R.id.shopin_around);
			holder.sf_sees = (TextView) convertView.findViewById(R.id.shopin_sees);
			holder.sf_detail = (TextView) convertView.findViewById(R.id.shopin_des);
			holder.btn_daixiao = (TextView) convertView.findViewById(R.id.btn_daili);
			holder.price_tag = (TextView) convertView.findViewById(R.id.shopin_price_tag);
			holder.ac_img = (ImageView) convertView.findViewById(R.id.ac_pic_dong);
			holder.btn_daixiao.setTag(holder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The bean is rebound on every call, including for recycled rows, which keeps the shared
		// listeners pointed at the product now shown in this row.
		holder.bean = mList.get(position);
		String sale_count = UIHelper.getWan(holder.bean.saleCount);
		String viewCounts=UIHelper.getWan(Integer.valueOf(holder.bean.viewCounts));
		holder.sf_name.setText(mList.get(position).productName);
		holder.sf_price.setText(mList.get(position).vprice+"");
		holder.sf_saled.setText("已售："+sale_count);
		holder.sf_around.setText("仅限："+mList.get(position).serviceArea);
		holder.sf_sees.setText("浏览量："+viewCounts);
		holder.sf_detail.setText(mList.get(position).posterDesc);
		// The multiplication binds before the string concatenation, so an agentPrice of 5 shows a
		// reward of 50 points.
		holder.sf_price_yongjin.setText("奖励："+mList.get(position).agentPrice*10+"积分");
		

		UIHelper.setADPic(mContext, holder.ac_img,mList.get(position).posterC);
		convertView.setOnClickListener(mOnclick);
		holder.btn_daixiao.setOnClickListener(mOnclick2);
		
		// Both branches set visibility because a recycled row may still carry GONE from an earlier
		// item; a vprice of 0 hides the price and its tag, and any other value shows them.
		if(mList.get(position).vprice==0){
			holder.sf_price.setVisibility(View.GONE);
			holder.price_tag.setVisibility(View.GONE);
		}else{
			holder.sf_price.setVisibility(View.VISIBLE);
			holder.price_tag.setVisibility(View.VISIBLE);
		}
		// Same reset pattern for the reward line, which is hidden only when agentPrice is exactly
		// 0.
		if(mList.get(position).agentPrice==0){
			holder.sf_price_yongjin.setVisibility(View.GONE);
		}else{
			holder.sf_price_yongjin.setVisibility(View.VISIBLE);

		}
		
		return convertView;
	}

	static class ViewHolder {
		ImageView ac_img;
		TextView sf_name, sf_price, sf_price_yongjin, sf_saled, sf_around, sf_sees,price_tag,
				 sf_detail, btn_daixiao;
		Bean_Shopin bean;
	}
	/**
	 * Implemented by the host to receive the product id of the row whose btn_daili button was
	 * tapped.
	 */
	public interface clickDai{
		public void click_Dai(int i);
	}
}
