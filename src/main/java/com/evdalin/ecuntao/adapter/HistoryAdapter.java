/*
 * Shows one row per order record held in a JSONArray, each row listing the order code, recipient
 * name and phone, the address, and a nested list of the record's items. setJsonArray swaps in the
 * data and triggers a redraw. getView builds or reuses a row view, fills its text fields from the
 * record at that position, then attaches a fresh ChildAdapter to the row's inner ListView.
 */
package com.evdalin.ecuntao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.util.ViewUtil;

import java.util.HashMap;

import org.json.JSONArray;

public class HistoryAdapter extends BaseAdapter{
	private JSONArray jsonArray;
	private Context context;
	// Row views cached per position
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();
	public HistoryAdapter(Context context){
		this.context=context;
	}
	public void setJsonArray(JSONArray jsonArray){
		this.jsonArray=jsonArray;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// Before any array is set the list reports zero rows, so there is no position to request
		// from getView.
		return jsonArray==null?0:jsonArray.length();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView( int pos, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(lmap.get(pos)==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_history, null);
			holder=new ViewHolder();
			holder.tvOrder=(TextView)convertView.findViewById(R.id.tv_order);
			holder.tvName=(TextView)convertView.findViewById(R.id.tv_name);
			holder.tvAddress=(TextView)convertView.findViewById(R.id.tv_address);
			holder.lvOrder=(ListView)convertView.findViewById(R.id.lv_shebei);
			lmap.put(pos, convertView);
			convertView.setTag(holder);
		}else{
			convertView = lmap.get(pos);
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvOrder.setText("订单编号 "+jsonArray.optJSONObject(pos).optString("orderCode"));
		holder.tvName.setText(jsonArray.optJSONObject(pos).optJSONObject("userAddress").optString("userName")+" "+jsonArray.optJSONObject(pos).optJSONObject("userAddress").optString("phoneNum"));
		holder.tvAddress.setText(jsonArray.optJSONObject(pos).optJSONObject("userAddress").optString("addressee"));
		JSONArray childArray=jsonArray.optJSONObject(pos).optJSONArray("recordOrderItems");
		ChildAdapter adapter=new ChildAdapter(context);
		adapter.setJsonArray(childArray);
		holder.lvOrder.setAdapter(adapter);
		ViewUtil.setListViewHeight(holder.lvOrder);
		return convertView;
	}
	private static class ViewHolder{
		private TextView tvOrder;
		private TextView tvName;
		private TextView tvAddress;
		private ListView lvOrder;
		private TextView tvItem;
		private TextView tvAll;
	}
}
