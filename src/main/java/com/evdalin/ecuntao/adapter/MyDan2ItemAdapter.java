/*
 * Builds one row per product line of an order, showing the name and quantity, an income figure and
 * a sale-type label, then receiver, remarks and invoice details. The income and label are chosen
 * from productIsAgent and from whether sourceBid equals the logged-in user's sid. The status
 * button's text and background come from ejiaOrderType, ejiaOrderStatus and childOrderStatus. Only
 * when the button reads "发货" does a tap open a dialog that asks for text and hands the row's id
 * and that text to the clickDan2Item callback given to the constructor. MyDanItemAdapter creates
 * one of these per order row and passes its own callback through.
 */
package com.evdalin.ecuntao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdalin.ecuntao.MyApp;
import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.bean.Bean_DanShopin;
import com.evdalin.ecuntao.util.MyDialog_Anim;
import com.evdalin.ecuntao.util.StringUtils;
import com.evdalin.ecuntao.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class MyDan2ItemAdapter extends BaseAdapter{
	private Context mContext;
	/**
	 * Kept by reference, so the adapter and the caller share this list; a null list is swapped for
	 * an empty one below so getCount returns 0.
	 */
	private List<Bean_DanShopin> mList;
	private LayoutInflater mInflater;
	/**
	 * Must be non-null whenever a dialog can be confirmed, because the commit handler calls it
	 * directly.
	 */
	private clickDan2Item mClick;

	public  MyDan2ItemAdapter(Context context, List<Bean_DanShopin> list, clickDan2Item click) {
		mContext = context;
		mList = list;
		mClick = click;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if(mList == null){
				mList = new ArrayList<Bean_DanShopin>();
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
		// The position doubles as the id, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_list_dan_z, null);
			holder.shopin_name = (TextView) convertView.findViewById(R.id.dan_shopin_nums);
			holder.is_agent = (TextView) convertView.findViewById(R.id.dan_shopin_type);
			holder.mine_income = (TextView) convertView.findViewById(R.id.my_income);
			holder.btn_fahuo = (TextView) convertView.findViewById(R.id.btn_fahuo);
			holder.dan_user_data = (RelativeLayout) convertView.findViewById(R.id.dan_user_data);
			holder.dan_name = (TextView) convertView.findViewById(R.id.dan_name);
			holder.dan_phone = (TextView) convertView.findViewById(R.id.dan_phone);
			holder.dan_addr = (TextView) convertView.findViewById(R.id.dan_addr);
			holder.dan_des = (TextView) convertView.findViewById(R.id.dan_des);
			holder.dan_piao = (TextView) convertView.findViewById(R.id.dan_piao);

			convertView.setTag(holder);
			// The button carries the same holder as its tag, so the click listener reads the
			// holder, and through it the bean bound on the latest getView, instead of relying on
			// this call's locals.
			holder.btn_fahuo.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The bean is rebound on every call because a recycled row keeps its old holder and would
		// otherwise show the previous item.
		holder.bean = mList.get(position);
		double income = 0;
		
		UIHelper.printLog("-------sourceid--------"+MyApp.instance.mUser.sid);
		
		// Own products (0) earn uprice. For 1 or 4, when sourceBid differs from the user's sid the
		// income is agentPrice × count, and when it matches the income is uprice minus that. For
		// example, agentPrice 5, count 3 and uprice 100 give 15 or 85. Any other productIsAgent
		// leaves income at 0 and the label untouched.
		if (holder.bean.productIsAgent == 0) { //自营
			income = holder.bean.uprice;
			holder.is_agent.setText("(自有售出)");
		}else if (holder.bean.productIsAgent == 1 && holder.bean.sourceBid != MyApp.instance.mUser.sid) {//代理售出
			income = holder.bean.agentPrice * holder.bean.count;
			holder.is_agent.setText("(代理售出)");
		}else if (holder.bean.productIsAgent == 1 && holder.bean.sourceBid == MyApp.instance.mUser.sid) {//被代理售出
			income = holder.bean.uprice - holder.bean.agentPrice * holder.bean.count;
			holder.is_agent.setText("(被代理售出)");
		}else if (holder.bean.productIsAgent == 4 && holder.bean.sourceBid != MyApp.instance.mUser.sid) {
			income = holder.bean.agentPrice * holder.bean.count;
			holder.is_agent.setText("(被代理售出)");
		}else if (holder.bean.productIsAgent == 4 && holder.bean.sourceBid == MyApp.instance.mUser.sid) {
			income = holder.bean.uprice - holder.bean.agentPrice * holder.bean.count;
			holder.is_agent.setText("(代理售出)");
		}
	
		holder.shopin_name.setText(holder.bean.productName+" ×"+holder.bean.count);
		// Concatenating a double always prints a decimal part, so 85 shows as "￥85.0".
		holder.mine_income.setText("￥"+income);

		//收货人数据
		holder.dan_name.setText("收货人："+holder.bean.userName);
		holder.dan_phone.setText("电话："+holder.bean.fixPhone);
		// The street is appended only when addressee is non-empty; otherwise the address line
		// carries only its prefix.
		if (!StringUtils.isEmpty(holder.bean.addressee)) {
		holder.dan_addr.setText("地址："+holder.bean.addressee+" "+holder.bean.street);
		}else{
			holder.dan_addr.setText("地址："+"");
		}
		if (!StringUtils.isEmpty(holder.bean.remarks)) {
			holder.dan_des.setText("备注："+holder.bean.remarks);
		}else{
			holder.dan_des.setText("备注：无");
		}
		//发票数据
		if (!StringUtils.isEmpty(holder.bean.fapiaoType)&&holder.bean.fapiaoType.equals("公司")) {
			holder.dan_piao.setText("发票："+holder.bean.fapiaoHead);
		}else if(!StringUtils.isEmpty(holder.bean.fapiaoType)){
			holder.dan_piao.setText("发票："+holder.bean.fapiaoType);
			
		}else{
			holder.dan_piao.setText("发票："+"无");
		}
		
		// Cleared first because some status combinations below set no text, so a recycled row
		// would otherwise keep the previous row's label.
		holder.btn_fahuo.setText("");
		// This agent-sold case gets the gray background and a status label only; it never shows
		// "发货" and never reaches the listener set in the other branch.
		if (holder.bean.productIsAgent == 1 && holder.bean.sourceBid != MyApp.instance.mUser.sid) {//代理售出
			holder.btn_fahuo.setBackgroundResource(R.drawable.shape_yuan_coner_gray_2);
			if (holder.bean.ejiaOrderType == 0) {
				if (holder.bean.childOrderStatus == 101) {
					holder.btn_fahuo.setText("待发货");
				}else{
					holder.btn_fahuo.setText("已发货");
				}
			}else {
				if (holder.bean.ejiaOrderStatus == 100 && holder.bean.childOrderStatus == 101) {
					holder.btn_fahuo.setText("待回复");
				}else if (holder.bean.ejiaOrderStatus == 104 && holder.bean.childOrderStatus == 102) {
					holder.btn_fahuo.setText("服务中");
				}
			}
		} else {
			
		// For ejiaOrderType 0, childOrderStatus 101 makes the button blue with "发货", the one text
		// the listener acts on; any other status gives gray "已发货".
		if (holder.bean.ejiaOrderType == 0) {
			
			if (holder.bean.childOrderStatus == 101) {
				holder.btn_fahuo.setBackgroundResource(R.drawable.shape_yuan_coner_blue_3);
				holder.btn_fahuo.setText("发货");
			}else{
				holder.btn_fahuo.setBackgroundResource(R.drawable.shape_yuan_coner_gray_2);
				holder.btn_fahuo.setText("已发货");
			}
		}else {
			
			// Other order types are always gray, and status pairs not listed here leave the text
			// empty from the clear above.
			holder.btn_fahuo.setBackgroundResource(R.drawable.shape_yuan_coner_gray_2);
			if (holder.bean.ejiaOrderStatus == 100 && holder.bean.childOrderStatus == 101) {
				holder.btn_fahuo.setText("待回复");
			}else if (holder.bean.ejiaOrderStatus == 104 && holder.bean.childOrderStatus == 102) {
				holder.btn_fahuo.setText("服务中");
			}else if (holder.bean.ejiaOrderStatus == 101) {
				holder.btn_fahuo.setText("已拒绝");	
			}
		}
		
		
		// A new listener is set on each bind in this branch; it does nothing unless the button
		// currently reads "发货".
		holder.btn_fahuo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView text = (TextView) v;
				if (text.getText().toString().equals("发货")) {
					
				// This holder shadows the outer one and comes from the button's tag, so id belongs
				// to the bean shown when the tap happens.
				final ViewHolder holder = (ViewHolder) v.getTag();
				final int id = holder.bean.id;
				

				final MyDialog_Anim lDialog = new MyDialog_Anim(mContext);
				lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				 lDialog.showDialog(R.layout.view_call2, 0, 0);
		       ((RelativeLayout) lDialog.findViewById(R.id.dialog_back)).getBackground().setAlpha(100);
		       ((RelativeLayout) lDialog.findViewById(R.id.dialog_center)).getBackground().setAlpha(255);
		       final EditText Emsg = (EditText) lDialog.findViewById(R.id.dialog_content);
		        ((TextView) lDialog.findViewById(R.id.dialog_commit)).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String String_msg = Emsg.getText().toString();
						// Empty input shakes the field and keeps the dialog open; only non-empty
						// text dismisses it and reaches the callback.
						if (StringUtils.isEmpty(String_msg)) {
							//为空
							Animation shake = AnimationUtils.loadAnimation(mContext, R.anim.shake);
							Emsg.startAnimation(shake);
						}else {
							lDialog.dismiss();
							mClick.clickFahuo(id,String_msg);	
						}
					}
				});
				lDialog.show();
				}
				}
		});
	}
		
		return convertView;
	}
	static class ViewHolder{
		Bean_DanShopin bean;
		TextView shopin_name;
		TextView is_agent;
		TextView mine_income;
		TextView btn_fahuo;
		RelativeLayout dan_user_data;
		TextView dan_name;
		TextView dan_phone;
		TextView dan_addr;
		TextView dan_des;
		TextView dan_piao;
	}
	
	public interface clickDan2Item{
		/**
		 * Receives the product line's id and the text typed into the dialog.
		 */
		void clickFahuo(int id,String Str_hint);
	}
}
