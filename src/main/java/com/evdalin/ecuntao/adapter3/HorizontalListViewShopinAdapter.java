/*
 * Drives a horizontal strip of image tabs for a list of entries, with the selection held in each
 * entry's integer tag field. getView always shows the normal image. It shows the selected image as
 * well only when the entry's tag is non-zero, and hides it otherwise. A click passes the entry's
 * name to the SelectorClick listener, gives tag 1 to the clicked entry only, and redraws so the
 * other rows hide their selected image.
 */
package com.evdalin.ecuntao.adapter3;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.bean2.BeanSelector;
import com.evdalin.ecuntao.util.UIHelper;

import java.util.List;

/**
 * 横滚动选项卡
 */
public class HorizontalListViewShopinAdapter extends BaseAdapter {
	public  Activity mContext;
	public List<BeanSelector.YONGPINEntity> mSelectList;
	private LayoutInflater mInflater;
	public SelectorClick mOnClick;

	public HorizontalListViewShopinAdapter(Activity context,List<BeanSelector.YONGPINEntity> list,SelectorClick listener) {
		mContext = context;
		mSelectList = list;
		mOnClick = listener;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public interface SelectorClick{
		public void onClick(String str);
	}
	@Override
	public int getCount() {
		return mSelectList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_selector, null);
			holder.mIvImage = (ImageView) convertView.findViewById(R.id.selector_img);
			holder.mIvImage2 = (ImageView) convertView.findViewById(R.id.selected_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}


		holder.beanEntity = mSelectList.get(position);
		// The entry named "his" gets bundled drawables; all other entries load both images from
		// their URLs.
		if(holder.beanEntity.getName().equals("his")){
			holder.mIvImage.setImageResource(R.drawable.check_his);
			holder.mIvImage2.setImageResource(R.drawable.check_his2);
		}else{
			UIHelper.setADPic(mContext, holder.mIvImage, holder.beanEntity.getNorurl());
			UIHelper.setADPic(mContext, holder.mIvImage2, holder.beanEntity.getSelurl());
		}

		// mIvImage is never hidden here, so only the selected image's visibility changes between
		// states.
		if(holder.beanEntity.tag==0){
			holder.mIvImage2.setVisibility(View.INVISIBLE);
		}else{
			holder.mIvImage2.setVisibility(View.VISIBLE);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mOnClick.onClick(holder.beanEntity.getName());
				// This shows the clicked row's selected image at once; notifyDataSetChanged then
				// redraws every row from the updated tags.
				holder.mIvImage2.setVisibility(View.VISIBLE);
				// For example, with tags 0,1,0, a click on the first entry gives 1,0,0.
				for (int i = 0; i < mSelectList.size(); i++) {
					mSelectList.get(i).tag = 0 ;
				}
				holder.beanEntity.tag = 1;
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	/**
	 * Kept as the row's tag. beanEntity is reassigned on each bind, so the click listener always
	 * acts on the entry the row currently shows.
	 */
	private static class ViewHolder {

		public ImageView mIvImage;
		public ImageView mIvImage2;
		public BeanSelector.YONGPINEntity beanEntity;

	}
}
