/*
 * Backs a list of unpaid orders: each row shows the order's products in a nested ListView driven
 * by a ShopinUnPayItemAdapter, the item count, the amount paid and a pay button. Rows are recycled
 * through a ViewHolder kept as the row view's tag. The pay button turns the order's cart_list into
 * a JSON array string and opens PayMethodActivity with it, plus the order's address, remarks,
 * fapiaoType, fapiaoHead and total as extras. setList and addAll change the data without calling
 * notifyDataSetChanged, so the owner has to call it afterwards.
 */
package com.evdalin.ecuntao.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.activity.PayMethodActivity;
import com.evdalin.ecuntao.activity2.MyDanUnPayListActivity;
import com.evdalin.ecuntao.bean.Bean_Dan;
import com.evdalin.ecuntao.util.LvHeightUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 我的 未支付  订单适配类
 */
public class MyUnPayItemAdapter extends BaseAdapter{

	private MyDanUnPayListActivity mContext;
	private LayoutInflater mInflater;
	private List<Bean_Dan> mList;
	
	public MyUnPayItemAdapter(MyDanUnPayListActivity context,List<Bean_Dan> list){
		this.mContext = context;
		this.mList = list;
		mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// A null list becomes an empty one so getCount returns 0 instead of failing.
		if(null == mList){
			mList = new ArrayList<Bean_Dan>();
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
	/**
	 * Keeps the caller's list by reference rather than copying it, so later changes to that list
	 * show up here.
	 */
	public void setList(List<Bean_Dan> list){
		this.mList = list;
	}
	public void addAll(List<Bean_Dan> list){
		this.mList.addAll(list);
	}
	@Override
	public View getView(final int position, View vi, ViewGroup parent) {
		ViewHolder holder;
		if(null == vi){
			holder = new ViewHolder();
			vi = mInflater.inflate(R.layout.item_list_unpay_f, null);
			holder.listview = (ListView) vi.findViewById(R.id.list_dan_child);
			holder.dan_shopin_nums = (TextView) vi.findViewById(R.id.dan_shopin_nums);
			holder.dan_shopin_heji = (TextView) vi.findViewById(R.id.dan_heji);
			holder.btn_pay = (TextView) vi.findViewById(R.id.dan_pay);
			vi.setTag(holder);

		}else{
			holder = (ViewHolder) vi.getTag();
		}
		holder.bean = mList.get(position);
		// A fresh child adapter is built on every bind because a recycled row may now show a
		// different order.
		holder.adapter = new ShopinUnPayItemAdapter(mContext, mList.get(position).shopin_list);
		// For shopin_nums 3 and all_money 59.9 the row reads 共计3件商品 and 实付：￥59.9.
		holder.dan_shopin_nums.setText("共计"+holder.bean.shopin_nums+"件商品");
		holder.dan_shopin_heji.setText("实付：￥"+holder.bean.all_money);
		holder.listview.setAdapter(holder.adapter);
		LvHeightUtil.setListViewHeightBasedOnChildren(holder.listview);
		// The listener captures position and reads mList only when clicked, so it pays for
		// whatever order sits at that index at click time.
		holder.btn_pay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				JSONArray json = new JSONArray();
				// An order with an empty cart_list still opens the payment screen, with jsonCarts
				// set to [].
				for(int i = 0;i<mList.get(position).cart_list.size();i++)
				{
					json.put(mList.get(position).cart_list.get(i).toJson());
				}
				String jsonCarts = json.toString();
				Intent intent = new Intent(mContext,PayMethodActivity.class);
				intent.putExtra("jsonCarts", jsonCarts);
				// addressId is turned into a String by concatenation; the other extras keep their
				// field types.
				intent.putExtra("addressId", mList.get(position).addressId+"");
				intent.putExtra("remarks", mList.get(position).remarks);
				intent.putExtra("fapiaoType", mList.get(position).fapiaoType);
				intent.putExtra("allprice", mList.get(position).all_money);
				intent.putExtra("fapiaoHead", mList.get(position).fapiaoHead);
				mContext.startActivity(intent);
			}
		});
		return vi;
	}
    static class ViewHolder {
    	Bean_Dan bean;
    	TextView dan_shopin_nums,dan_shopin_heji,btn_pay;
    	ListView listview;
    	ShopinUnPayItemAdapter adapter;
    }

}
