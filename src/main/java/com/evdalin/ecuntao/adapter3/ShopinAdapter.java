/*
 * Shows post records as rows in one of three modes chosen at construction: the home feed shows
 * view counts, "my posts" shows review and delete markers by product status, and the select mode
 * shows a toggle button per row. The toggle flips a per-item flag and redraws the list. The delete
 * marker sends a post request and, once the reply reports success, removes the matching item from
 * getListData. A tap on a row opens the detail screen for that post's id.
 */
package com.evdalin.ecuntao.adapter3;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.activity4.DetailJiao4Activity;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseObject;
import com.evdalin.ecuntao.bean2.BeanTiezi;
import com.evdalin.ecuntao.helper.CircleImageView;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.TimeHelper;
import com.evdalin.ecuntao.util.UIHelper;

/**
 * 帖子Adapter
 */
public class ShopinAdapter extends BaseMyAdapter<BeanTiezi.DataBean.TieBean> {

	// mType=0 交贴区(首页);1 我的帖子  ; 2 选用
	private int mType = 0;
	/**
	 * Cast to Activity for image loading and toasts, so it must be an Activity.
	 */
	private Context mActivity;
	private LayoutInflater mInflater;

	public ShopinAdapter(Context context, int type) {
		super(context);
		mActivity = context;
		mType = type;
		mInflater = LayoutInflater.from(context);
	}

	@SuppressLint("NewApi")
	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		final BeanTiezi.DataBean.TieBean item = getListData().get(position);
		// Logs each bound position at error level.
		Log.e("TieziAdapter---->",position+"");
		ViewHolder holder = null;
		if (convertView == null && mInflater != null) {
			convertView = mInflater.inflate(R.layout.item_tiezi, parent,false);
			holder = new ViewHolder();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The holder's views are refilled on every bind, including for recycled rows.
		fillTypeMessageHolder(holder, convertView);
		holder.text_title.setText(item.getProductName());
		holder.text_content.setText(item.getPosterDesc());
		// The creation time is formatted as month-day and hour:minute.
		holder.user_time.setText(TimeHelper.getDateToStringFormat(item.getCdate(),"MM-dd HH:mm"));
		holder.user_name.setText("¥"+item.getVprice());
		holder.tvt_sees.setText(item.getViewCounts()+"");
		// The position is stored as text on the button so that its click listener, which is
		// created again on each bind, reads the row's current index from the clicked view.
		holder.btn_select.setTag(position+"");
		if(!TextUtils.isEmpty(item.getPosterC())){
			holder.tiezi_img.setVisibility(View.VISIBLE);
			UIHelper.setADPic((Activity) mActivity, holder.tiezi_img, item.getPosterC());
		}else{
			holder.tiezi_img.setVisibility(View.GONE);
		}

		UIHelper.setADPic((Activity) mActivity, holder.img_user,item.getDocPosterA());

		// btn_select's visibility is set only in mode 2.
		if (mType == 0) {//交贴区(首页);
			holder.tvt_sees.setVisibility(View.VISIBLE);
			holder.img_shenh.setVisibility(View.GONE);
			holder.img_delete.setVisibility(View.GONE);

		} else if (mType == 1) {  // 我的帖子
			holder.tvt_sees.setVisibility(View.GONE);
			// Status 2 shows only the review marker, status 0 shows only the delete marker, and
			// any other status hides both.
			if(item.getProductStatus()==2){  // 审核中
				holder.img_shenh.setVisibility(View.VISIBLE);
				holder.img_delete.setVisibility(View.GONE);
			}else if(item.getProductStatus()==0){
				holder.img_delete.setVisibility(View.VISIBLE);
				holder.img_shenh.setVisibility(View.GONE);
			}else{
				holder.img_shenh.setVisibility(View.GONE);
				holder.img_delete.setVisibility(View.GONE);
			}

		}else if(mType == 2){ //选用

			holder.btn_select.setVisibility(View.VISIBLE);
			holder.tvt_sees.setVisibility(View.GONE);
			holder.img_shenh.setVisibility(View.GONE);
			holder.img_delete.setVisibility(View.GONE);
			// A flag of 1 draws the chosen image; any other value draws the unchosen one.
			if(mList.get(position).getInputxuanjiao()==1){
				holder.btn_select.setImageResource(R.drawable.share_xuanze);
			}else{
				holder.btn_select.setImageResource(R.drawable.share_weixuan);
			}
		}

		holder.img_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The item's id is turned into text here and matched again as text when the reply
				// arrives.
				setData(item.getId()+"");
			}
		});

		holder.btn_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Uses the index stored in the button's tag rather than the captured position. The
				// flag flips between 1 and 0, so an item at 1 becomes 0 and any other value
				// becomes 1.
				int position = Integer.valueOf(view.getTag().toString());
				if(mList.get(position).getInputxuanjiao()==1){
					mList.get(position).setInputxuanjiao(0);
				}else{
					mList.get(position).setInputxuanjiao(1);
				}

				notifyDataSetChanged();

			}
		});

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// DetailJiao4Activity receives the id as a String extra under "jiao_id".
				String	id = item.getId()+"";
				Intent intent = new Intent(mActivity, DetailJiao4Activity.class);
				intent.putExtra("jiao_id", id);
				mActivity.startActivity(intent);

			}
		});
		return convertView;
	}

	@Override
	protected void onReachBottom() {
	}

	private void fillTypeMessageHolder(ViewHolder holder, View convertView) {
		holder.text_title = (TextView) convertView.findViewById(R.id.text_title);
		holder.text_content = (TextView) convertView.findViewById(R.id.text_content);
		holder.user_name = (TextView) convertView.findViewById(R.id.user_name);
		holder.user_time = (TextView) convertView.findViewById(R.id.user_time);
		holder.tvt_sees = (TextView) convertView.findViewById(R.id.tvt_sees);
		holder.tiezi_img = (ImageView) convertView.findViewById(R.id.tiezi_img);
		holder.img_shenh = (ImageView) convertView.findViewById(R.id.img_shenh);
		holder.img_delete = (ImageView) convertView.findViewById(R.id.img_delete);
		holder.btn_select = (ImageView) convertView.findViewById(R.id.btn_select);
		holder.img_user = (CircleImageView) convertView.findViewById(R.id.img_user);
	}

	/**
	 * Stored as the row's tag; it holds the ten views that the bind code fills.
	 */
	public static class ViewHolder {
		ImageView btn_select;
		int position;
		TextView text_title;
		TextView text_content;

		ImageView tiezi_img;
		TextView user_name;
		TextView user_time;
		TextView tvt_sees;
		ImageView img_shenh;
		ImageView img_delete;
		CircleImageView img_user;

	}

	/**
	 * value0 carries the post id to delete, and requestDeleteTie prepares the request before it is
	 * sent.
	 */
	private void setData(final String id) {
		RequestBean req = new RequestBean();
		req.value0 = id;
		req.requestDeleteTie();

		requestData(req, id);
	}

	/**
	 * The request is sent as a post with no progress indicator, and the result is handled in the
	 * callback.
	 */
	private void requestData(RequestBean request, final String id) {
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.setProgressShow(false);
		requestObj.load(request, new ICallback() {
			@Override
			public void callback(String result) {
				Log.e("FirstActivity：Result>>", result);
				ResponseObject res = ResponseObject.parse(result);
				// Only the first item whose id text equals the deleted id is removed, and the loop
				// stops there so that later indexes do not shift during the scan. For example, ids
				// 5,7,9 with id "7" leave 5,9.
				if (res.isOk()) {
					for (int i = 0; i < getListData().size(); i++) {
						if(id.equals(getListData().get(i).getId()+"")){
							getListData().remove(i);
							break;
						}
					}
					notifyDataSetChanged();
				} else {
					UIHelper.showToast((Activity) mActivity, res.msg);
				}
			}
		});
	}

}
