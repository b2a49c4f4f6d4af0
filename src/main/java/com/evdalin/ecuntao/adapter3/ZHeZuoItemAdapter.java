/*
 * List adapter for Bean_Jiao items in which the select icon toggles each item's share flag.
 * Choosing an item first clears the flag on every item, so a tap leaves at most one item selected.
 * Rows share one click listener that reads the item from the row's ViewHolder tag and passes its
 * id to ZJiGouActivity.getDetail.
 */
package com.evdalin.ecuntao.adapter3;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.activity3.ZJiGouActivity;
import com.evdalin.ecuntao.bean.Bean_Jiao;
import com.evdalin.ecuntao.util.UIHelper;
import com.java.net.imagecache.ImageCacheManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 条目列表，可单选分享
 * 
 * 
 */
public class ZHeZuoItemAdapter extends BaseAdapter {
	private Activity mContext;
	private List<Bean_Jiao> mList;
	private ImageCacheManager mImageCacheManager;
	private View.OnClickListener mOnclick;
	private LayoutInflater mInflater;

	public ZHeZuoItemAdapter(Activity context, List<Bean_Jiao> list) {
		mContext = context;
		mList = list;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A null list is replaced by an empty one so that getCount and addAll work.
		if (mList == null) {
			mList = new ArrayList<Bean_Jiao>();
		}
		mImageCacheManager = ImageCacheManager.getCacheManager(mContext, 0, "oldbaby");
		// Built once and shared by all rows; it relies on getView setting each row's tag to its
		// ViewHolder.
		mOnclick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewHolder hotelitem = (ViewHolder) v.getTag();
				// The adapter's Activity must be a ZJiGouActivity, or this cast throws
				// ClassCastException.
				ZJiGouActivity activity = (ZJiGouActivity) mContext;
				activity.getDetail(hotelitem.bean.id+"");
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
	 * Swaps the list reference without a refresh, so the caller must call notifyDataSetChanged.
	 */
	public void setList(List<Bean_Jiao> list){
		mList=list;
	}
	/**
	 * Appends into the held list, which is the caller's own list object, and does not refresh the
	 * view.
	 */
	public void addAll(List<Bean_Jiao> list){
		mList.addAll(list);
	}
	public View getView(final int position, View view, ViewGroup parent) {
		final ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.item_list_jiao, null);
			holder.sf_name = (TextView) view.findViewById(R.id.product_name);
			holder.sf_price = (TextView) view.findViewById(R.id.product_price);
			holder.sf_saled = (TextView) view.findViewById(R.id.product_salecounts);
			holder.ac_img = (ImageView) view.findViewById(R.id.shopin_img);
			holder.btn_select = (ImageView) view.findViewById(R.id.btn_select);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.bean = mList.get(position);
			// The text views are filled as written here: the price view shows productName, the
			// sold view shows paramA and the name view shows posterDesc.
			holder.sf_price.setText(mList.get(position).productName);
			holder.sf_saled.setText(mList.get(position).paramA);
			holder.sf_name.setText(mList.get(position).posterDesc);
			if(mList.get(position).share==1){
				holder.btn_select.setImageDrawable(mContext.getResources().getDrawable(R.drawable.share_xuanze));
			}else{
				holder.btn_select.setImageDrawable(mContext.getResources().getDrawable(R.drawable.share_weixuan));
			}
			// The position is stored on the icon so its click handler can find the item.
			holder.btn_select.setTag(position);
			holder.btn_select.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With flags [0,1,0], tapping index 2 clears all flags and then sets index 2,
					// giving [0,0,1]; tapping it again gives [0,0,0].
					int index = Integer.valueOf(v.getTag().toString());
					if(mList.get(index).share != 1){
						for(int i=0;i<mList.size();i++){
							mList.get(i).share=0;
						}
						mList.get(index).share=1;
					}else{
						mList.get(index).share=0;
					}
					notifyDataSetChanged();
				}
			});
			// With no image, the tag and drawable are cleared so a recycled row does not keep its
			// old picture.
			if(!TextUtils.isEmpty(mList.get(position).posterE)){
				UIHelper.setADPic(mContext, holder.ac_img, mList.get(position).posterE);
			}else{
				holder.ac_img.setTag("");
				holder.ac_img.setImageDrawable(null);
			}
			// 设置点击事件
			view.setOnClickListener(mOnclick);
		return view;
	}

	static class ViewHolder {
		LinearLayout mLin_sf;
		TextView sf_name, sf_price,sf_price_name,sf_around_width, sf_detail,sf_around,listen_name, listen_detail,sf_sees,sf_saled,sf_acing;
		Bean_Jiao bean;
		ImageView ac_img,btn_select;
	}
}
