/*
 * Binds a list of Bean_Shopin products to rows showing the name, price, sales and view counts,
 * service area, poster image and description, plus a reward or own-product label. Tapping a row
 * opens DetailShopinActivity for that product. Tapping the share icon flips the bean's log_share
 * flag and adds or removes the product id, as a string, in MyApp.instance.mList_share, which is
 * state shared across the app. Each row's ViewHolder is stored both as the row tag and as the
 * share icon's tag, so both listeners find the bean bound at click time rather than the one bound
 * when the listener was set.
 */
package com.evdalin.ecuntao.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdalin.ecuntao.MyApp;
import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.activity.DetailShopinActivity;
import com.evdalin.ecuntao.bean.Bean_Shopin;
import com.evdalin.ecuntao.util.StringUtils;
import com.evdalin.ecuntao.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class MineItemDianAdapter extends BaseAdapter {

	private Activity mContext;
	private List<Bean_Shopin> mList;
	private LayoutInflater mInflater;

	private OnClickListener mOnclick;

	public MineItemDianAdapter(Activity context, List<Bean_Shopin> list) {
		mContext = context;
		mList = list;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (mList == null)
			mList = new ArrayList<Bean_Shopin>();

		// One listener serves every row. It reads the ViewHolder from the clicked row's tag, so it
		// uses the bean last bound to that recycled view.
		mOnclick = new OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewHolder hotelitem = (ViewHolder) v.getTag();

				Intent intent = new Intent();
				intent.setClass(mContext, DetailShopinActivity.class);
				intent.putExtra("businessId", hotelitem.bean.businessId);
				intent.putExtra("productId", hotelitem.bean.id);
				mContext.startActivity(intent);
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
	 * Replaces the backing list without calling notifyDataSetChanged, so the caller has to notify
	 * for the view to refresh. addAll likewise only appends.
	 */
	public void setList(List<Bean_Shopin> list) {
		mList = list;
	}

	public void addAll(List<Bean_Shopin> list) {
		mList.addAll(list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.item_list_mine_dian, null);
			holder.ac_img = (ImageView) view.findViewById(R.id.ac_pic_dong);
			holder.select_share = (ImageView) view.findViewById(R.id.select_share);
			holder.sf_name = (TextView) view.findViewById(R.id.sf_name);
			holder.sf_price = (TextView) view.findViewById(R.id.sf_price);
			holder.sf_price_tag = (TextView) view.findViewById(R.id.sf_price_name);
			holder.sf_saled = (TextView) view.findViewById(R.id.sf_saled);
			holder.sf_around = (TextView) view.findViewById(R.id.sf_around);
			holder.sf_sees = (TextView) view.findViewById(R.id.sf_sees);
			holder.sf_detail = (TextView) view.findViewById(R.id.sf_detail);
			holder.sf_pprice = (TextView) view.findViewById(R.id.agent_price);
			// The holder is also tagged on the share icon under the R.id.ac_job key, because the
			// icon's click receives only the icon view and not the row.
			holder.select_share.setTag(R.id.ac_job, holder);
			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.bean = mList.get(position);

		// Both counts are formatted by UIHelper.getWan; viewCounts is first converted with
		// Integer.valueOf.
		String sale_count = UIHelper.getWan(mList.get(position).saleCount);
		String viewCounts = UIHelper.getWan(Integer.valueOf(mList.get(position).viewCounts));

		holder.sf_name.setText(mList.get(position).productName);
		holder.sf_price.setText(mList.get(position).vprice+"");
		holder.sf_saled.setText("已售：" + sale_count);
		holder.sf_around.setText("仅限：" + mList.get(position).serviceArea);
		holder.sf_sees.setText("浏览量：" + viewCounts);

		UIHelper.setADPic(mContext, holder.ac_img, mList.get(position).posterC);

		if (!StringUtils.isEmpty(mList.get(position).posterDesc)) {
			holder.sf_detail.setText(mList.get(position).posterDesc);
		} else {
			holder.sf_detail.setText("");
		}

		// Every visibility and text below is set in both branches, because a recycled view keeps
		// whatever the previous product left in it.
		if (mList.get(position).vprice > 0) {
			holder.sf_price.setVisibility(View.VISIBLE);
			holder.sf_price_tag.setVisibility(View.VISIBLE);
		} else {
			holder.sf_price.setVisibility(View.GONE);
			holder.sf_price_tag.setVisibility(View.GONE);
		}
		
		if(mList.get(position).mySelfProduct){
			holder.sf_pprice.setVisibility(View.VISIBLE);
			holder.sf_pprice.setText("自有");
		}else{
			// Products that are not the user's own show the reward only when agentPrice is
			// positive, as agentPrice times ten points; an agentPrice of 3 shows 30.
			if(mList.get(position).agentPrice>0){
				holder.sf_pprice.setVisibility(View.VISIBLE);
				holder.sf_pprice.setText("奖励："+mList.get(position).agentPrice*10+"积分");
			}else{
				holder.sf_pprice.setVisibility(View.GONE);
			}
		}
		
		if(holder.bean.log_share==1){
			holder.select_share.setImageDrawable(mContext.getResources().getDrawable(R.drawable.share_xuanze));
		}else{
			holder.select_share.setImageDrawable(mContext.getResources().getDrawable(R.drawable.share_weixuan));
		}

		view.setOnClickListener(mOnclick);
		
		// Toggles the item's share selection
		holder.select_share.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ImageView img = (ImageView)v;
				ViewHolder holder = (ViewHolder)img.getTag(R.id.ac_job);
				
				// The flag, the icon and the shared id list are updated together, so the next
				// bind, which draws the icon from log_share, matches the list.
				if(holder.bean.log_share==1){
					holder.bean.log_share=0;
					img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.share_weixuan));
					MyApp.instance.mList_share.remove(String.valueOf(holder.bean.id));
				}else{
					holder.bean.log_share=1;
					img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.share_xuanze));
					MyApp.instance.mList_share.add(String.valueOf(holder.bean.id));
				}
			}
		});
		
		return view;
	}

	static class ViewHolder {
		Bean_Shopin bean;
		ImageView ac_img;

		ImageView select_share;
		TextView sf_name;
		TextView sf_price;
		TextView sf_price_tag;
		TextView sf_saled;
		TextView sf_around;
		TextView sf_sees;
		TextView sf_detail;
		TextView sf_pprice;
	}
	

}
