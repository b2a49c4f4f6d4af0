/*
 * Shows a JSONArray of leased items, reading productName, leaseDate, isSendSucess, privce, vprice
 * and posterA from each element object. Instead of recycling convertView, it keeps one inflated
 * view per position in a map and rebinds that view each time, so a position reuses its first view
 * even after setJsonArray swaps the data.
 */
package com.evdalin.ecuntao.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.util.ImageLoaderUtil;

import java.util.HashMap;

import org.json.JSONArray;

public class ChildAdapter extends BaseAdapter{
	private JSONArray jsonArray ;
	/**
	 * Keyed by position. Entries are never removed, so the number of views held grows with the
	 * highest position shown.
	 */
	HashMap<Integer,View> lmap = new HashMap<Integer,View>();
	private Context context ;
	public ChildAdapter(Context context) {
		this.context = context ;
	}
	/**
	 * Swapping the array refreshes the list; a null array gives zero rows.
	 */
	public void setJsonArray(JSONArray jsonArray) {
		this.jsonArray = jsonArray ;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return jsonArray == null ? 0: jsonArray.length();
	}

	/**
	 * Every row returns a null item and an id of 0.
	 */
	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		View view;
		if (lmap.get(pos) == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_child, null);
			viewHolder = new ViewHolder();
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
			viewHolder.tvTime = (TextView) view.findViewById(R.id.tv_time);
			viewHolder.tvStat = (TextView) view.findViewById(R.id.tv_stat);
			viewHolder.tvMoney = (TextView) view.findViewById(R.id.tv_money);
			viewHolder.tvMoney2 = (TextView) view.findViewById(R.id.tv_fee);
			viewHolder.ivImage = (ImageView) view.findViewById(R.id.iv_image);
			lmap.put(pos, view);
			view.setTag(viewHolder);
		} else {
			view = lmap.get(pos);
			viewHolder = (ViewHolder) view.getTag();
		}
		viewHolder.tvTitle.setText(jsonArray.optJSONObject(pos).optString("productName"));
		viewHolder.tvTime.setText(jsonArray.optJSONObject(pos).optString("leaseDate"));
		// The status codes 0, 1 and 2 map to preparing delivery, in delivery and delivered. A
		// missing key reads as 0. Any other value leaves the text from this position's earlier
		// bind, or the layout's default.
		switch (jsonArray.optJSONObject(pos).optInt("isSendSucess")) {
		case 0:
			viewHolder.tvStat.setText("准备送货中");
			break;
		case 1:
			viewHolder.tvStat.setText("送达中");
			break;
		case 2:
			viewHolder.tvStat.setText("已送达");
			break;

		default:
			break;
		}
		// The price is read as an int, so 12.5 shows as ¥12. OR-ing in the strike-through flag is
		// harmless when the same view is bound again.
		viewHolder.tvMoney.setText("¥"+jsonArray.optJSONObject(pos).optInt("privce"));
		viewHolder.tvMoney.getPaint().setFlags(viewHolder.tvMoney.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		// A missing or zero vprice shows the free-lease label ("免费租赁"); otherwise the lease fee is
		// shown.
		if(jsonArray.optJSONObject(pos).optInt("vprice") == 0) {
			viewHolder.tvMoney2.setText("免费租赁");
		}else {
			viewHolder.tvMoney2.setText("租赁费：¥"+jsonArray.optJSONObject(pos).optInt("vprice"));
		}
		
		ImageLoaderUtil.displayImage(jsonArray.optJSONObject(pos).optString("posterA"), viewHolder.ivImage);
		
		return view;
	}
	private static class ViewHolder {
		private ImageView ivImage;
		private TextView tvTitle ;
		private TextView tvTime;
		private TextView tvStat;
		private TextView tvMoney;
		private TextView tvMoney2;
		
	}

}
