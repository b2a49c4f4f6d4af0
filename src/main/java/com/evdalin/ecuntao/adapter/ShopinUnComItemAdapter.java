/*
 * Lists the products of orders awaiting review, one Bean_DanShopin per row, inside
 * MyDanUnComListActivity. getView inflates a row once, keeps its views in a ViewHolder stored in
 * the row tag, and on every call rebinds the picture, name, description, price and count. It
 * styles the review button from childOrderStatus and stores the product id and order id in that
 * button's tags for EdtCommentActivity. A tap on any other part of the row opens
 * DetailShopinActivity for the same product.
 */
package com.evdalin.ecuntao.adapter;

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
import com.evdalin.ecuntao.activity.EdtCommentActivity;
import com.evdalin.ecuntao.activity2.MyDanUnComListActivity;
import com.evdalin.ecuntao.bean.Bean_DanShopin;
import com.evdalin.ecuntao.util.StringUtils;
import com.evdalin.ecuntao.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class ShopinUnComItemAdapter extends BaseAdapter {
	/**
	 * Typed as the concrete activity because the review editor is started with
	 * startActivityForResult on it, so the result comes back to that screen.
	 */
	private MyDanUnComListActivity mContext;
	private LayoutInflater mInflater;
	private List<Bean_DanShopin> mList;

	public ShopinUnComItemAdapter(MyDanUnComListActivity context,
			List<Bean_DanShopin> list) {
		mContext = context;
		mList = list;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A null list becomes an empty one so getCount returns 0 instead of throwing.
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
		// The row id is just the position, so ids are not stable when the list changes.
		return position;
	}

	/**
	 * Child views of one inflated row, cached in the row tag so recycled rows skip findViewById;
	 * bean is rebound on each getView and read by the row click listener.
	 */
	static class ViewHolder {
		ImageView shopin_img;// 商品图片

		TextView name;// 名称
		TextView color;// 颜色分类

		TextView price;// 现价
		TextView nums;// 数量

		Bean_DanShopin bean;

		TextView btn_com;// 评论
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflate and look up views only for a new row; a recycled convertView already carries its
		// holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_list_shopin_uncom,
					null);
			holder.shopin_img = (ImageView) convertView
					.findViewById(R.id.car_shopin_pic);
			holder.name = (TextView) convertView.findViewById(R.id.car_shopin_name);
			holder.color = (TextView) convertView
					.findViewById(R.id.car_shopin_color);

			holder.price = (TextView) convertView
					.findViewById(R.id.car_shopin_money);
			holder.nums = (TextView) convertView.findViewById(R.id.car_shopin_num);

			holder.btn_com=(TextView) convertView.findViewById(R.id.btn_com);
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.bean = mList.get(position);

		// 评论按钮记录当前行的商品ID和订单ID
		holder.btn_com.setTag(mList.get(position).productId);
		holder.btn_com.setTag(R.id.ac_content_dong, mList.get(position).id);

		UIHelper.setADPic(mContext, holder.shopin_img, holder.bean.poster);

		holder.name.setText(holder.bean.productName);

		holder.price.setText("￥" + holder.bean.price);

		holder.nums.setText("×" + holder.bean.count);
		if (!StringUtils.isEmpty(holder.bean.productDesc)) {
			holder.color.setText(holder.bean.productDesc);
		} else {
			holder.color.setText("");
		}
		// Status 104 gives a grey button reading "已评价", and 103 gives the review image with empty
		// text; the click listener keys off that empty text.
		if(holder.bean.childOrderStatus==104){
			holder.btn_com.setBackgroundResource(R.drawable.shape_yuan_coner_gray_2);
			holder.btn_com.setText("已评价");
			holder.btn_com.setClickable(false);
		}else if(holder.bean.childOrderStatus==103){
			holder.btn_com.setBackgroundResource(R.drawable.btn_qupinjia);
			holder.btn_com.setText("");
			holder.btn_com.setClickable(true);
		}
		
		holder.btn_com.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TextView v2=(TextView) v;
				// Empty button text marks a reviewable row, so a 104 row with text "已评价" ignores
				// the tap; the ids are read back from the view's own tags rather than from the
				// captured position.
				if(StringUtils.isEmpty(v2.getText().toString())){
					// 点击评论
					Intent intent = new Intent(mContext, EdtCommentActivity.class);
					intent.putExtra("product_id", v.getTag().toString());
					intent.putExtra("id", v.getTag(R.id.ac_content_dong).toString());
					// Request code 0; the result is delivered to the hosting activity's
					// onActivityResult.
					mContext.startActivityForResult(intent,
							0);
				}

			}
		});		
		
		
		convertView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The clicked view is the row itself, whose tag is the holder, so the bean used is
				// the one last bound to this recycled row.
				ViewHolder hotelitem = (ViewHolder) v.getTag();

				Intent intent = new Intent();
				intent.setClass(mContext, DetailShopinActivity.class);
				intent.putExtra("businessId", hotelitem.bean.businessId);
				intent.putExtra("productId", hotelitem.bean.productId);
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

}
