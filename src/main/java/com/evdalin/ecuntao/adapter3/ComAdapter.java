/*
 * Binds each comment record to one row that shows the commenter's name, creation time, comment
 * text and round avatar. getExView inflates a new row only when no recycled one is offered, and
 * stores a ViewHolder in that row's tag. fillTypeMessageHolder then fills the holder from the
 * row's child views on every bind, not only on the first one.
 */
package com.evdalin.ecuntao.adapter3;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.bean2.BeanCom;
import com.evdalin.ecuntao.helper.CircleImageView;
import com.evdalin.ecuntao.util.UIHelper;

/**
 * 评论的
 */
public class ComAdapter extends BaseMyAdapter<BeanCom.DataBean.DataCom> {

	String receiveid = "";
	String userid = "";

	private Context mActivity;
	private LayoutInflater mInflater;

	public ComAdapter(Context context) {
		super(context);
		mActivity = context;
		mInflater = LayoutInflater.from(context);
	}

	@SuppressLint("NewApi")
	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		final BeanCom.DataBean.DataCom item = getListData().get(position);
		ViewHolder holder = null;
		if (convertView == null && mInflater != null) {
			convertView = mInflater.inflate(R.layout.item_jiao_com, parent,false);
			holder = new ViewHolder();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// This runs for new and recycled rows alike, so a holder taken from a recycled row's tag
		// is refilled with views from that same row.
		fillTypeMessageHolder(holder, convertView);
		holder.user_time.setText(item.getCreateDateStr());
		holder.user_name.setText(item.getUserName());
		holder.com_content.setText(item.getContent());
		// UIHelper.setADPic takes an Activity, so the adapter must be built with an Activity
		// context; any other Context type makes this cast throw ClassCastException.
		UIHelper.setADPic((Activity) mActivity, holder.img_user,item.getHeadIcon());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		return convertView;
	}

	@Override
	protected void onReachBottom() {
	}

	private void fillTypeMessageHolder(ViewHolder holder, View convertView) {
		holder.user_name = (TextView) convertView.findViewById(R.id.user_name);
		holder.user_time = (TextView) convertView.findViewById(R.id.user_time);
		holder.com_content = (TextView) convertView.findViewById(R.id.com_content);
		holder.img_user = (CircleImageView) convertView.findViewById(R.id.img_user);
	}

	/**
	 * Caches one row's four child views and is kept as the row's tag, so a recycled row reaches
	 * them again through getTag.
	 */
	public static class ViewHolder {
		TextView user_name;
		TextView com_content;
		TextView user_time;
		CircleImageView img_user;
	}
}
