/*
 * Binds the user's managed Bean_Shopin products to rows with the same product fields as the shop
 * list, plus an edit icon and a delete icon. Tapping a row opens DetailShopinActivity. The edit
 * icon opens UpdateShopinActivity only when mySelfProduct is true and does nothing otherwise. The
 * delete icon hands the product id to the clickItem callback given at construction, which leaves
 * removal to the host. Listeners read the ViewHolder from their view's tag, so they act on
 * whichever bean is bound to that recycled row when it is clicked.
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

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.activity.DetailShopinActivity;
import com.evdalin.ecuntao.activity.UpdateShopinActivity;
import com.evdalin.ecuntao.bean.Bean_Shopin;
import com.evdalin.ecuntao.util.StringUtils;
import com.evdalin.ecuntao.util.UIHelper;
import com.java.net.imagecache.ImageCacheManager;

import java.util.ArrayList;
import java.util.List;

public class MineItemGuanAdapter extends BaseAdapter {

	private Activity mContext;
	private List<Bean_Shopin> mList;
	private LayoutInflater mInflater;
	private ImageCacheManager mImageCacheManager;

	private OnClickListener mOnclick;
	private OnClickListener mOnclick2;
	private OnClickListener mOnclick3;
	/**
	 * The host supplies this callback; getView calls only delete, passing the product's id.
	 */
	public interface clickItem{
		void delete(int id);
		void edt();
	}
	
	private clickItem mItemClick;

	public MineItemGuanAdapter(Activity context, List<Bean_Shopin> list,clickItem mClick) {
		mContext = context;
		mList = list;
		mItemClick=mClick;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (mList == null)
			mList = new ArrayList<Bean_Shopin>();

		mImageCacheManager = ImageCacheManager.getCacheManager(mContext,
				0, "oldbaby");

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

		// Edit listener for the user's own products. It sends businessId and productId just as the
		// row click does, but targets UpdateShopinActivity.
		mOnclick2 = new OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewHolder hotelitem = (ViewHolder) v.getTag();

				Intent intent = new Intent();
				intent.setClass(mContext, UpdateShopinActivity.class);
				intent.putExtra("businessId", hotelitem.bean.businessId);
				intent.putExtra("productId", hotelitem.bean.id);
				mContext.startActivity(intent);
			}
		};
		
		// Edit click for products that are not the user's own: does nothing
		mOnclick3 = new OnClickListener() {

			@Override
			public void onClick(View v) {
				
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
	 * Replaces the list without notifying, so the caller must call notifyDataSetChanged.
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
			view = mInflater.inflate(R.layout.item_list_mine_guan, null);
			holder.ac_img = (ImageView) view.findViewById(R.id.ac_pic_dong);
			holder.img_edt = (ImageView) view.findViewById(R.id.shopin_to_edt);
			holder.img_delete = (ImageView) view.findViewById(R.id.shopin_to_delete);
			
			holder.sf_name = (TextView) view.findViewById(R.id.sf_name);
			holder.sf_price = (TextView) view.findViewById(R.id.sf_price);
			holder.sf_price_name = (TextView) view.findViewById(R.id.sf_price_name);
			holder.sf_saled = (TextView) view.findViewById(R.id.sf_saled);
			holder.sf_around = (TextView) view.findViewById(R.id.sf_around);
			holder.sf_sees = (TextView) view.findViewById(R.id.sf_sees);
			holder.sf_detail = (TextView) view.findViewById(R.id.sf_detail);
			holder.sf_pprice = (TextView) view.findViewById(R.id.agent_price);
			view.setTag(holder);
			
			// Both icons carry the same holder as the row, because their clicks receive only the
			// icon view.
			holder.img_delete.setTag(holder);
			holder.img_edt.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.bean = mList.get(position);

		String sale_count = UIHelper.getWan(holder.bean.saleCount);
		String viewCounts = UIHelper.getWan(Integer.valueOf(holder.bean.viewCounts));

		holder.sf_name.setText(holder.bean.productName);
		holder.sf_price.setText(holder.bean.vprice+"");
		holder.sf_saled.setText("已售：" + sale_count);
		holder.sf_around.setText("仅限：" + holder.bean.serviceArea);
		holder.sf_sees.setText("浏览量：" + viewCounts);

		UIHelper.setADPic(mContext, holder.ac_img, holder.bean.posterC);

		if (!StringUtils.isEmpty(holder.bean.posterDesc)) {
			holder.sf_detail.setText(holder.bean.posterDesc);
		} else {
			holder.sf_detail.setText("");
		}

		// The price and its label show only for a positive vprice. Both branches set visibility so
		// that recycled rows don't keep stale state.
		if (holder.bean.vprice > 0) {
			holder.sf_price.setVisibility(View.VISIBLE);
			holder.sf_price_name.setVisibility(View.VISIBLE);
		} else {
			holder.sf_price.setVisibility(View.GONE);
			holder.sf_price_name.setVisibility(View.GONE);
		}
		
		// The edit icon and its listener are reassigned on every bind, because a recycled row may
		// switch between an own product and another one and would otherwise keep the previous
		// product's behaviour.
		if(holder.bean.mySelfProduct){
			holder.img_edt.setImageDrawable(mContext.getResources().getDrawable(R.drawable.guan_edt));
			holder.img_edt.setOnClickListener(mOnclick2);
			
			UIHelper.printLog("-----mOnclick2------"+	holder.bean.mySelfProduct);
		}else{
			holder.img_edt.setImageDrawable(mContext.getResources().getDrawable(R.drawable.guan_edt_dai));
			holder.img_edt.setOnClickListener(mOnclick3);
			UIHelper.printLog("-----mOnclick3------"+	holder.bean.mySelfProduct);
		}
		
		// Unlike the shop list, the reward label here ignores mySelfProduct. Any positive
		// agentPrice shows agentPrice times ten points, so 2 shows 20, and zero or less hides the
		// label.
		if(mList.get(position).agentPrice>0){
			holder.sf_pprice.setVisibility(View.VISIBLE);
			holder.sf_pprice.setText("奖励："+holder.bean.agentPrice*10+"积分");
		}else{
			holder.sf_pprice.setVisibility(View.GONE);
		}
		
		// A new listener object is created on each bind, but it reads the holder from the icon's
		// tag, so it reports the id of the bean currently bound.
		holder.img_delete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ViewHolder hotelitem = (ViewHolder) v.getTag();
				
				mItemClick.delete(hotelitem.bean.id);
				
			}
		});

		view.setOnClickListener(mOnclick);

		return view;
	}

	static class ViewHolder {
		Bean_Shopin bean;
		ImageView ac_img;
		ImageView img_edt;
		ImageView img_delete;
		TextView sf_name;
		TextView sf_price;
		TextView sf_price_name;
		TextView sf_saled;
		TextView sf_around;
		TextView sf_sees;
		TextView sf_detail;
		TextView sf_pprice;
	}

}
