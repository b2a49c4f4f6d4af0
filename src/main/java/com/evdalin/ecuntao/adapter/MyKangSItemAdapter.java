/*
 * Lists Bean_KangS.DataEntity entries in item_list_zhenshi_tui rows. Each row has a single-choice
 * selector, an invite button, a view button and a tappable body that opens the entry's detail
 * page. Selection lives in each entity's tag field (1 selected, 0 not), so it survives scrolling
 * and row reuse. The selector's listener rewrites the tags and calls notifyDataSetChanged so every
 * visible row repaints its icon. All listeners are rebuilt on each bind and read the entry through
 * the row's holder.
 */
package com.evdalin.ecuntao.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdalin.ecuntao.MyApp;
import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.activity.InviteKangSDialog;
import com.evdalin.ecuntao.activity2.DetailKangS;
import com.evdalin.ecuntao.activity2.MyKangFuShi;
import com.evdalin.ecuntao.activity2.TipToDai;
import com.evdalin.ecuntao.bean2.Bean_KangS;
import com.evdalin.ecuntao.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class MyKangSItemAdapter extends BaseAdapter {

	private List<Bean_KangS.DataEntity> mList;
	private LayoutInflater mInflater;
	/**
	 * Typed as MyKangFuShi, so only that screen can build this adapter. It serves as the Context
	 * for inflating views, loading resources and images, and starting activities.
	 */
	private MyKangFuShi mContext;

	public MyKangSItemAdapter(MyKangFuShi context, List<Bean_KangS.DataEntity> list) {
		this.mContext = context;
		this.mList = list;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A null list becomes an empty one, so getCount returns 0.
		if (mList == null) {
			mList = new ArrayList<Bean_KangS.DataEntity>();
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
		// Ids are positions, not entity ids.
		return position;
	}

	static class ViewHolder {
		TextView tui_zhen_addr;
		TextView tui_shopin_money;
		TextView tui_shopin_des;
		TextView tui_shopin_name;
		TextView tui_shopin_phone;
		ImageView tui_shopin_pic;
		ImageView select_true;
		ImageView btn_yaoqing;
		ImageView btn_chakan;
		RelativeLayout rel_bottom;
		RelativeLayout rel_content;
		/**
		 * Rebound on every getView. The listeners reach it through holderFinal, so a reused row
		 * acts on the entry it now shows.
		 */
		Bean_KangS.DataEntity bean;
	}

	public void setList(List<Bean_KangS.DataEntity> list) {
		this.mList = list;
	}

	public void addAll(List<Bean_KangS.DataEntity> list) {
		// Appends to the current list in place without redrawing.
		this.mList.addAll(list);
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_list_zhenshi_tui,
					null);
			holder.tui_zhen_addr = (TextView) convertView
					.findViewById(R.id.tui_zhen_addr);
			holder.tui_shopin_money = (TextView) convertView
					.findViewById(R.id.tui_shopin_money);
			holder.tui_shopin_des = (TextView) convertView
					.findViewById(R.id.tui_shopin_des);
			holder.tui_shopin_name = (TextView) convertView
					.findViewById(R.id.tui_shopin_name);
			holder.tui_shopin_phone = (TextView) convertView
					.findViewById(R.id.tui_shopin_phone);
			holder.tui_shopin_pic = (ImageView) convertView
					.findViewById(R.id.tui_shopin_pic);
			holder.select_true = (ImageView) convertView
					.findViewById(R.id.select_true);
			holder.btn_yaoqing = (ImageView) convertView
					.findViewById(R.id.btn_yaoqing);
			holder.btn_chakan = (ImageView) convertView
					.findViewById(R.id.btn_chakan);
			holder.rel_bottom = (RelativeLayout) convertView
					.findViewById(R.id.rel_bottom);
			holder.rel_content = (RelativeLayout) convertView
					.findViewById(R.id.rel_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.bean = mList.get(position);
		holder.tui_zhen_addr.setText(holder.bean.getServiceArea());
		holder.tui_shopin_money.setText(holder.bean.getSubType());
		holder.tui_shopin_des.setText(holder.bean.getPosterDesc().trim());
		holder.tui_shopin_name.setText(holder.bean.getProductName());
		holder.tui_shopin_phone.setText(holder.bean.getParamD());

		UIHelper.setADPic(mContext, holder.tui_shopin_pic,
				holder.bean.getPosterF());

		// Hides the description line when the description is null or empty.
		if (TextUtils.isEmpty(holder.bean.getPosterDesc())) {
			holder.tui_shopin_des.setVisibility(View.GONE);
		} else {
			holder.tui_shopin_des.setVisibility(View.VISIBLE);
		}
		System.out.println("-----MyApp.instance.mUser.sid-----"
				+ MyApp.instance.mUser.sid);

		// The bottom bar is hidden on every bind, whatever the entry.
		holder.rel_bottom.setVisibility(View.GONE);

		// The icon is set from the stored tag on every bind, which is how a reused row shows the
		// right selection state.
		if (holder.bean.tag == 1) {
			holder.select_true.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.share_xuanze));
		} else {
			holder.select_true.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.share_weixuan));
		}

		// The anonymous listeners need a final reference. Because the holder belongs to the reused
		// view, they see whichever bean was bound last.
		final ViewHolder holderFinal = holder;
		// single selection: selecting one item clears all others
		holder.select_true.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Selecting first clears every entry's tag. For example, tapping row 2 while row 0
				// is selected sets row 0 to 0 and row 2 to 1. Tapping the selected row again just
				// clears it, leaving nothing selected.
				if (holderFinal.bean.tag == 0) {
					for (int i = 0; i < mList.size(); i++) {
						mList.get(i).tag = 0;
					}

					holderFinal.bean.tag = 1;
					holderFinal.select_true.setImageDrawable(mContext
							.getResources().getDrawable(R.drawable.share_xuanze));
				} else {
					holderFinal.bean.tag = 0;
					holderFinal.select_true.setImageDrawable(mContext
							.getResources().getDrawable(R.drawable.share_weixuan));
				}

				// Redraws all rows so the icons of entries cleared by the loop update as well, not
				// only the tapped one.
				notifyDataSetChanged();
			}
		});

		// The invite and view buttons open fixed screens with no extras, so every row behaves the
		// same.
		holder.btn_yaoqing.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, InviteKangSDialog.class);
				mContext.startActivity(intent);
			}
		});

		holder.btn_chakan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, TipToDai.class);
				mContext.startActivity(intent);
			}
		});

		holder.rel_content.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// pid is sent as a String by appending to getId(); the other extras are passed
				// straight from the bean's getters.
				Intent intent = new Intent(mContext, DetailKangS.class);
				intent.putExtra("pid", holderFinal.bean.getId() + "");
				intent.putExtra("sharetitle",
						holderFinal.bean.getParamJ());
				intent.putExtra("shareImage",
						holderFinal.bean.getPosterF());
				intent.putExtra("web_url",
						holderFinal.bean.getKfsUrl());
				intent.putExtra("erbi_url",
						holderFinal.bean.getPosterE());
				intent.putExtra("kfsIsEntity",
						holderFinal.bean.getKfsIsEntity());
				intent.putExtra("ShareContent",
						holderFinal.bean.getParamC());
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

}
