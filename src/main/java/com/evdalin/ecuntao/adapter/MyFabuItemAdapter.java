/*
 * Binds a user's own Bean_Shopin products into item_list_fabu rows, showing one of two sections
 * based on the product type and a status overlay based on productStatus. The constructor builds
 * two click listeners once, and every row shares them. getView stores the row's ViewHolder as the
 * row view's tag and the current bean in that holder, so either listener finds its product through
 * v.getTag(). Status 0 rows open DetailShopinActivity, and status 3 rows open UpdateShopinActivity
 * for a result. View and sale counts above 10000 are shortened to a 万 form. setList and addAll
 * change the data without redrawing, so a refresh needs notifyDataSetChanged.
 */
package com.evdalin.ecuntao.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.activity.DetailShopinActivity;
import com.evdalin.ecuntao.activity.UpdateShopinActivity;
import com.evdalin.ecuntao.bean.Bean_Shopin;
import com.evdalin.ecuntao.util.StringUtils;
import com.evdalin.ecuntao.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class MyFabuItemAdapter extends BaseAdapter {

	/**
	 * Backing rows; the constructor swaps a null argument for an empty list, so getCount returns 0
	 * instead of failing.
	 */
	private List<Bean_Shopin> mList;
	private LayoutInflater mInflater;
	/**
	 * Kept as an Activity rather than a Context because the edit listener needs
	 * startActivityForResult.
	 */
	private Activity mContext;
	/**
	 * Shared by every status 3 row; it depends on the clicked view's tag being the ViewHolder
	 * whose bean is the product that row shows right now.
	 */
	private OnClickListener mOnclick_edt;
	private OnClickListener mOnclick;

	public MyFabuItemAdapter(Activity context, List<Bean_Shopin> list) {
		this.mContext = context;
		this.mList = list;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		if (mList == null) {
			mList = new ArrayList<Bean_Shopin>();
		}
		mOnclick_edt = new OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewHolder hotelitem = (ViewHolder) v.getTag();
				Intent intent = new Intent();
				intent.setClass(mContext, UpdateShopinActivity.class);
				intent.putExtra("businessId", hotelitem.bean.businessId);
				intent.putExtra("productId", hotelitem.bean.id);
				// Request code 1 is the code mContext receives in onActivityResult when the
				// started activity finishes.
				mContext.startActivityForResult(intent, 1);
			}
		};
		// Shared by every status 0 row; it sends the same two extras as the edit listener but does
		// not wait for a result.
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
		// Ids are plain positions, so an id does not stay with its product when the list changes.
		return position;
	}

	/**
	 * Caches one row's views so they are looked up only once; bean is rebound on every getView, so
	 * the shared listeners read the product now shown, not the one the row was first built for.
	 */
	static class ViewHolder {
		// 活动商品
		LinearLayout mLin_ac;
		LinearLayout mLin_sf;
		TextView ac_name;
		TextView ac_content;
		TextView ac_addr;
		TextView ac_nums;
		TextView ac_pay;
		TextView ac_sees;
		TextView ac_distance;
		ImageView ac_img;
		// 服务商品
		TextView sf_name;
		TextView sf_price;
		TextView sf_saled;
		TextView sf_around;
		TextView sf_sees;
		TextView sf_detail;
		TextView sf_price_name;
		TextView sf_around_width;
		TextView listen_name;
		TextView listen_detail;
		TextView fabu_status;
		TextView fabu_falure;
		Bean_Shopin bean;
	}

	/**
	 * Swaps the backing list reference without redrawing the list.
	 */
	public void setList(List<Bean_Shopin> list) {
		this.mList = list;
	}

	/**
	 * Appends in place, so the current list must accept additions; the rows still need
	 * notifyDataSetChanged to show the new items.
	 */
	public void addAll(List<Bean_Shopin> list) {
		this.mList.addAll(list);
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// A null convertView means a new row: it is inflated and its views are cached. A recycled
		// row skips straight to rebinding through its stored holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_list_fabu, null);
			// 活动商品
			holder.mLin_ac = (LinearLayout) convertView
					.findViewById(R.id.ac_dong);
			holder.mLin_sf = (LinearLayout) convertView.findViewById(R.id.ac_sf);
			holder.ac_name = (TextView) convertView
					.findViewById(R.id.ac_type_dong);
			holder.ac_content = (TextView) convertView
					.findViewById(R.id.ac_content_dong);
			holder.ac_addr = (TextView) convertView
					.findViewById(R.id.ac_addr_dong);
			holder.ac_nums = (TextView) convertView
					.findViewById(R.id.ac_nums_dong);
			holder.ac_pay = (TextView) convertView.findViewById(R.id.ac_pay_dong);
			holder.ac_sees = (TextView) convertView
					.findViewById(R.id.ac_sees_dong);
			holder.ac_distance = (TextView) convertView
					.findViewById(R.id.ac_distance_dong);
			holder.ac_img = (ImageView) convertView.findViewById(R.id.ac_pic_dong);
			holder.fabu_status = (TextView) convertView.findViewById(R.id.fabu_status);
			holder.fabu_falure = (TextView) convertView.findViewById(R.id.fabu_false);
			// 服务商品
			holder.sf_name = (TextView) convertView.findViewById(R.id.sf_name);
			holder.sf_price = (TextView) convertView.findViewById(R.id.sf_price);
			holder.sf_price_name = (TextView) convertView
					.findViewById(R.id.sf_price_name);
			holder.sf_saled = (TextView) convertView.findViewById(R.id.sf_saled);
			holder.sf_around = (TextView) convertView
					.findViewById(R.id.sf_around);
			holder.sf_sees = (TextView) convertView.findViewById(R.id.sf_sees);
			holder.sf_detail = (TextView) convertView
					.findViewById(R.id.sf_detail);

			holder.sf_around_width = (TextView) convertView
					.findViewById(R.id.sf_around_width);
			// This tag is what mOnclick and mOnclick_edt read back in onClick, because both are
			// attached to convertView.
			convertView.setTag(holder);
			holder.fabu_status.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Must be set before any tap can reach the shared listeners, since they read holder.bean.
		holder.bean = mList.get(position);
		// viewCounts is parsed as a decimal int. Above 10000 it is shown in units of 万, so 25000
		// becomes 2.5 and the label reads 2.5万, while exactly 10000 stays 10000.
		int counts = Integer.valueOf(mList.get(position).viewCounts);
		String Str_counts;
		if (counts > 10000) {
			double viewCounts = counts / 10000.0;
			Str_counts = String.valueOf(viewCounts) + "万";
		} else {
			Str_counts = String.valueOf(counts);
		}
		// saleCount follows the same rule but is already an int; 12345 becomes 1.2345万 because the
		// double is printed without rounding.
		int Count = mList.get(position).saleCount;
		String Str_saleCount;
		if (Count > 10000) {
			double saleCount = Count / 10000.0;
			Str_saleCount = String.valueOf(saleCount) + "万";
		} else {
			Str_saleCount = String.valueOf(Count);
		}

		// LEZI shows the activity section; BANGBANG and HULI show the service section.
		if (mList.get(position).type.equals("LEZI")) {
			holder.mLin_ac.setVisibility(View.VISIBLE);
			holder.mLin_sf.setVisibility(View.GONE);
			// 活动商品
			holder.ac_name.setText(mList.get(position).productName);
			holder.ac_content.setText(mList.get(position).posterDesc);
			holder.ac_addr.setText(mList.get(position).businessName);
			holder.ac_nums.setText(String.valueOf(mList.get(position).count)
					+ "");
			holder.ac_pay.setText("报名费： " + mList.get(position).vprice + "元");
			holder.ac_sees.setText("浏览量： " + Str_counts);
			holder.ac_distance.setText(mList.get(position).distance);

		} else if (mList.get(position).type.equals("BANGBANG")
				|| mList.get(position).type.equals("HULI")) {
			holder.mLin_sf.setVisibility(View.VISIBLE);
			holder.mLin_ac.setVisibility(View.GONE);
			// 服务商品
			holder.sf_name.setText(mList.get(position).productName);
			holder.sf_price.setText(String.valueOf(mList.get(position).vprice)
					+ "");
			holder.sf_saled.setText("已售：" + Str_saleCount);
			holder.sf_around.setText("仅限：" + mList.get(position).serviceArea);
			holder.sf_sees.setText("浏览量：" + Str_counts);
			holder.sf_detail.setText(mList.get(position).posterDesc);
		}

		// A vprice of 0 hides the service section's price, price label, sale and area views,
		// whatever the type. Any other value shows them again, which matters when the row is
		// recycled.
		if (mList.get(position).vprice == 0) {
			holder.sf_saled.setVisibility(View.GONE);
			holder.sf_around.setVisibility(View.GONE);
			holder.sf_around_width.setVisibility(View.GONE);
			holder.sf_price_name.setVisibility(View.GONE);
			holder.sf_price.setVisibility(View.GONE);
		} else {
			holder.sf_saled.setVisibility(View.VISIBLE);
			holder.sf_around.setVisibility(View.VISIBLE);
			holder.sf_around_width.setVisibility(View.VISIBLE);
			holder.sf_price_name.setVisibility(View.VISIBLE);
			holder.sf_price.setVisibility(View.VISIBLE);
		}
		// Made visible again on every bind because status 0 hides it and this row may be reused.
		holder.fabu_status.setVisibility(View.VISIBLE);
		// An alpha of 150 out of 255 leaves the overlay background partly transparent.
		holder.fabu_status.getBackground().setAlpha(150);

		// The poster image is always loaded into the activity section's picture, whichever section
		// is visible.
		UIHelper.setADPic(mContext, holder.ac_img, mList.get(position).posterC);

		// status 0 opens the detail page, 3 (rejected) opens the edit page
		if (mList.get(position).productStatus == 0) {
			// Status 0 rows show neither the overlay nor the failure text and are made tappable
			// through the shared detail listener.
			holder.fabu_status.setVisibility(View.GONE);
			holder.fabu_falure.setVisibility(View.GONE);
			convertView.setClickable(true);
			convertView.setOnClickListener(mOnclick);

		} else if (mList.get(position).productStatus == 1) {
			// Statuses 1 and 2 only set a white overlay label and mark the row unclickable.
			holder.fabu_status.setText("下架");
			holder.fabu_status.setTextColor(mContext.getResources().getColor(
					R.color.white));
			holder.fabu_falure.setVisibility(View.GONE);
			convertView.setClickable(false);
		} else if (mList.get(position).productStatus == 2) {
			holder.fabu_status.setText("审核中");
			holder.fabu_status.setTextColor(mContext.getResources().getColor(
					R.color.white));
			holder.fabu_falure.setVisibility(View.GONE);
			convertView.setClickable(false);

		} else if (mList.get(position).productStatus == 3) {
			holder.fabu_status.setText("审核失败，点击此处，重新审核");
			holder.fabu_status.setTextColor(mContext.getResources().getColor(
					R.color.red));
			convertView.setClickable(true);
			convertView.setOnClickListener(mOnclick_edt);
			// The failure text line appears only when paramG holds text, and it displays paramG
			// itself.
			if (!StringUtils.isEmpty(mList.get(position).paramG)) {
				holder.fabu_falure.setVisibility(View.VISIBLE);
				holder.fabu_falure.setText(mList.get(position).paramG);
			} else {
				holder.fabu_falure.setVisibility(View.GONE);
			}

		}
		return convertView;
	}
}
