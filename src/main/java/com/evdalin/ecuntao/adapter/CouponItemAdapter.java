/*
 * Shows coupons as rows and lets the user pick at most one of them. For each recycled row, getView
 * fills in the name, the deadline date, the remaining and total counts and the price. It styles
 * the row as active or finished from the parsed deadline and the remaining count, and attaches two
 * listeners. The select button clears the tag flag on every entry and sets it on the tapped entry
 * unless that entry was already set, then reports the outcome through the empty setId hook, which
 * a subclass can override. Tapping the row opens MineCouponListActivity for that coupon.
 */
package com.evdalin.ecuntao.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.activity2.MineCouponListActivity;
import com.evdalin.ecuntao.bean2.Bean_Coupon;
import com.evdalin.ecuntao.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CouponItemAdapter extends BaseAdapter {
	private Context mContext;
	private List<Bean_Coupon.DataEntity> mList;
	private LayoutInflater mInflater;

	public CouponItemAdapter(Context context, List<Bean_Coupon.DataEntity> list) {
		mContext = context;
		mList = list;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (mList == null) {
			mList = new ArrayList<Bean_Coupon.DataEntity>();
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
	public void setList(List<Bean_Coupon.DataEntity> list) {
		this.mList = list;
	}

	public void addAll(List<Bean_Coupon.DataEntity> list) {
		this.mList.addAll(list);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	static class ViewHolder {
		TextView tvt_name;
		TextView tvt_time_count;
		TextView tvt_money;
		ImageView lin_right;
		ImageView select_true;
		Bean_Coupon.DataEntity bean;
	}
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder ;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_list_coupon, null);
			holder.tvt_name = (TextView) convertView.findViewById(R.id.tvt_name);
			holder.tvt_time_count = (TextView) convertView.findViewById(R.id.tvt_time_count);
			holder.tvt_money = (TextView) convertView.findViewById(R.id.tvt_money);
			holder.lin_right = (ImageView) convertView.findViewById(R.id.lin_right);
			holder.select_true = (ImageView) convertView.findViewById(R.id.select_true);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.bean = mList.get(position);
		holder.tvt_name.setText(holder.bean.getName());
//		删掉"00:00:00"
		String deadLine = holder.bean.getDeadLineDate();
		// Only the first 10 characters of the deadline are shown, which drops the time part; a
		// null or shorter value shows an empty date. With leftCount 3 and cardCount 10, the tail
		// reads 3张/10张.
		holder.tvt_time_count.setText("截至时间："+(deadLine != null && deadLine.length() >= 10 ? deadLine.substring(0, 10) : "")+"    剩余："+holder.bean.getLeftCount()+"张/"+holder.bean.getCardCount()+"张");
		holder.tvt_money.setText("￥"+holder.bean.getPrice());
		// A missing deadline, or one shorter than the 19 characters parsed below, is drawn as
		// finished with its select button hidden.
		if (TextUtils.isEmpty(holder.bean.getDeadLineDate()) || holder.bean.getDeadLineDate().length() < 19) {
			holder.lin_right.setBackground(mContext.getResources().getDrawable(R.drawable.coupon_done));
			holder.tvt_money.setTextColor(mContext.getResources().getColor(R.color.lightgray2));
			holder.select_true.setVisibility(View.GONE);
		}
		else {
			// Only the first 19 characters are parsed, so anything after them is ignored.
			long cou_time = StringUtils.getTimeLong(holder.bean.getDeadLineDate().substring(0, 19));
			long tsLong = StringUtils.getCurrentLong();
			// Both conditions are needed for the active style: the current time still before the
			// deadline and at least one card left. A coupon with 0 left shows as finished even
			// before its deadline.
			if (tsLong < cou_time && holder.bean.getLeftCount() > 0) {
				holder.lin_right.setBackground(mContext.getResources().getDrawable(R.drawable.coupon_doing));
				holder.tvt_money.setTextColor(mContext.getResources().getColor(R.color.blue));
				holder.select_true.setVisibility(View.VISIBLE);
			} else {
				holder.lin_right.setBackground(mContext.getResources().getDrawable(R.drawable.coupon_done));
				holder.tvt_money.setTextColor(mContext.getResources().getColor(R.color.lightgray2));
				holder.select_true.setVisibility(View.GONE);
			}
		}
		// The image is set from the entry's flag on every bind, so a recycled row does not keep
		// the previous entry's image.
		if (holder.bean.tag == 1) {
			holder.select_true.setImageDrawable(mContext.getResources().getDrawable(R.drawable.share_xuanze));
		} else {
			holder.select_true.setImageDrawable(mContext.getResources().getDrawable(R.drawable.share_weixuan));
		}
		// A fresh listener is attached on each bind and reads holder.bean at click time, which is
		// the entry last bound to this row.
		holder.select_true.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The old flag must be read before the reset loop, because the loop also sets this
				// entry to 0. For example, when the entry was selected, oldTag is 1, every flag is
				// then 0, and the else branch sends empty values, which deselects it.
				int oldTag = holder.bean.tag;
				for (int i = 0; i < mList.size(); i++) {
					mList.get(i).tag = 0;
				}
				if (oldTag == 0) {
					holder.bean.tag = 1;
					holder.select_true.setImageDrawable(mContext.getResources().getDrawable(R.drawable.share_xuanze));
					setId(holder.bean.getId()+"",holder.bean.getKfsPid()+"",holder.bean.getWxTitle(),holder.bean.getTitle(),holder.bean.getLeftCount(),holder.bean.getCardCount(),holder.bean.getWxPoster());
				}
				else {
					holder.bean.tag = 0;
					holder.select_true.setImageDrawable(mContext.getResources().getDrawable(R.drawable.share_weixuan));
					setId("","","","",0,0,"");
				}
				// Redraws every visible row so the previously selected entry loses its checked
				// image.
				notifyDataSetChanged();
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The coupon id is passed as a string, with the coupon name alongside it.
				Intent intent = new Intent(mContext, MineCouponListActivity.class);
				intent.putExtra("coupon_id", holder.bean.getId()+"");
				intent.putExtra("coupon_name", holder.bean.getName());
				mContext.startActivity(intent);
			}
		});
		return convertView;

	}
	 
	/**
	 * 将 选中的 优惠券 id 给 other 类
	 */
	 protected void setId(String id,String kfsId,String name,String des,int curr_num,int all_num,String poster) {}
}
