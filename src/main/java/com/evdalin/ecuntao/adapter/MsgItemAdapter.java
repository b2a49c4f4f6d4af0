/*
 * Lists Bean_Msg messages as rows with a title, a publish date and an icon chosen from the read
 * state, and opens MsgDetalActivity with the tapped message. getView reuses recycled rows through
 * a ViewHolder tag, and the click listener reads the holder back from that tag to pass the bean
 * bound at click time.
 */
package com.evdalin.ecuntao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.activity2.MsgDetalActivity;
import com.evdalin.ecuntao.bean.Bean_Msg;

import java.util.ArrayList;
import java.util.List;

public class MsgItemAdapter extends BaseAdapter {

	private Context mContext;
	private List<Bean_Msg> mList;
	private LayoutInflater mInflater;

	public MsgItemAdapter(Context context, List<Bean_Msg> list) {
		mContext = context;
		mList = list;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A null list becomes an empty one, so getCount reports zero instead of failing.
		if (mList == null)
			mList = new ArrayList<Bean_Msg>();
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

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.item_list_msg, null);
			holder.tvt_msg_name = (TextView) view.findViewById(R.id.msg_title);
			holder.tvt_msg_time = (TextView) view.findViewById(R.id.msg_time);
			holder.img_msg=(ImageView) view.findViewById(R.id.img_msg);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.bean = mList.get(position);

		holder.tvt_msg_name.setText(holder.bean.msTitle);
		holder.tvt_msg_time.setText(holder.bean.publishDate);
		
		// A readStat equal to "1" picks logo_msg and any other value picks logo_msg1. readStat
		// must be non-null, since equals is called on it.
		if(holder.bean.readStat.equals("1")){
			holder.img_msg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.logo_msg));
		}else{
			holder.img_msg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.logo_msg1));
		}

		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewHolder holder = (ViewHolder) v.getTag();
				
				Intent intent = new Intent(mContext, MsgDetalActivity.class);
				// The whole bean goes into the intent under "msg_obj", so Bean_Msg has to be
				// Serializable or Parcelable for this putExtra overload to compile.
				intent.putExtra("msg_obj", holder.bean);
				mContext.startActivity(intent);
			}
		});
		return view;
	}

	static class ViewHolder {
		Bean_Msg bean;
		TextView tvt_msg_name;
		TextView tvt_msg_time;
		ImageView img_msg;
	}

}
