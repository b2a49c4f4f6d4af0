/*
 * Binds post rows from the TieBean list held by BaseMyAdapter, with the constructor's type value
 * deciding which badges and buttons each row shows and which screen a row tap opens. getExView
 * fills a recycled or new row and attaches click handlers that capture the row's item. The delete
 * icon goes through setData and then requestData, which posts a delete request. On a successful
 * reply it removes the matching item from the shared list and refreshes the list. The add icon
 * opens SelectFangActivity with the item id.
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
import com.evdalin.ecuntao.activity2.DetailShopinShowActivity;
import com.evdalin.ecuntao.activity4.DetailJiao4Activity;
import com.evdalin.ecuntao.activity4.SelectFangActivity;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseObject;
import com.evdalin.ecuntao.bean2.BeanTiezi.DataBean.TieBean;
import com.evdalin.ecuntao.helper.CircleImageView;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.TimeHelper;
import com.evdalin.ecuntao.util.UIHelper;

/**
 * 帖子
 * 
 * 
 */
public class TieziAdapter extends BaseMyAdapter<TieBean> {
	/**
	 * Held as a Context but cast to Activity for the UIHelper calls, so the adapter must be built
	 * with an Activity.
	 */
	private Context mActivity;
	private LayoutInflater mInflater;
	/**
	 * Only 0, 1 and 2 are handled in getExView; any other value leaves the badge and button
	 * visibility as the inflated or recycled row had it.
	 */
	private int mType=0;
	public TieziAdapter(Context context,int type) {
		super(context);
		this.mActivity = context;
		mType=type;
		mInflater = LayoutInflater.from(context);
	}

	public static class ViewHolder {
		TextView text_title, text_content, user_name, user_time,tvt_sees;
		CircleImageView img_user;
		ImageView tiezi_img,img_shenh,img_delete,img_add_shopin;
	}

	@SuppressLint("NewApi")
	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		// Final so the click listeners below act on this row's item, not on whatever the recycled
		// view showed before.
		final TieBean item = getListData().get(position);
		Log.e("TieziAdapter---->", position+"");
		ViewHolder holder;
		if (convertView == null && mInflater != null) {
			convertView = mInflater.inflate(R.layout.item_tiezi, parent, false);
			holder = new ViewHolder();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Runs on every bind, so the holder's view references are looked up again for both new and
		// recycled rows.
		fillTypeMessageHolder(holder, convertView);
		
		holder.text_title.setText(item.getProductName());
		holder.text_content.setText(item.getPosterDesc());
		// Renders cdate as month-day and 24-hour time, for example "03-07 14:05".
		holder.user_time.setText(TimeHelper.getDateToStringFormat(item.getCdate(),"MM-dd HH:mm"));
		// Items of type "HULI" show their price with a ¥ prefix in red; other types show the
		// subtitle in the normal colour.
		if(item.getType().equals("HULI")) {
			holder.user_name.setText("¥"+item.getVprice());
			holder.user_name.setTextColor(mActivity.getResources().getColor(R.color.red2));
		} else {
			holder.user_name.setText(item.getDocSubTitle());
			holder.user_name.setTextColor(mActivity.getResources().getColor(R.color.tiezi_nomal));
		}
		holder.tvt_sees.setText(item.getViewCounts()+"");
		// The server may send the literal string "null"; that value is treated like an empty field
		// and hides the image.
		if(TextUtils.isEmpty(item.getPosterC())||item.getPosterC().equals("null")){
			holder.tiezi_img.setVisibility(View.GONE);
		}else {
			holder.tiezi_img.setVisibility(View.VISIBLE);
			UIHelper.setADPic((Activity) mActivity, holder.tiezi_img, item.getPosterC());
		}
		UIHelper.setADPic((Activity) mActivity, holder.img_user, item.getDocPosterA());
		if(mType==0){
			holder.tvt_sees.setVisibility(View.VISIBLE);
			holder.img_shenh.setVisibility(View.GONE);
			holder.img_delete.setVisibility(View.GONE);
		}else if(mType==1){
			holder.tvt_sees.setVisibility(View.GONE);
			if(item.getProductStatus()==2){
				holder.img_shenh.setVisibility(View.VISIBLE);
				holder.img_delete.setVisibility(View.GONE);
				holder.img_add_shopin.setVisibility(View.GONE);
			}
			else if(item.getProductStatus()==0){ 
				holder.img_delete.setVisibility(View.VISIBLE);
				holder.img_shenh.setVisibility(View.GONE);
				holder.img_add_shopin.setVisibility(View.VISIBLE);
			}
			else{
				holder.img_shenh.setVisibility(View.GONE);
				holder.img_delete.setVisibility(View.GONE);
				holder.img_add_shopin.setVisibility(View.GONE);
			}
		}else if(mType==2){
			holder.tvt_sees.setVisibility(View.GONE);
			holder.img_add_shopin.setVisibility(View.GONE);
			if(item.getProductStatus()==2){
				holder.img_shenh.setVisibility(View.VISIBLE);
				holder.img_delete.setVisibility(View.GONE);
			}
			else if(item.getProductStatus()==0){
				holder.img_delete.setVisibility(View.VISIBLE);
				holder.img_shenh.setVisibility(View.GONE);
			}
			else{
				holder.img_shenh.setVisibility(View.GONE);
				holder.img_delete.setVisibility(View.GONE);
			}
		}
		// Listeners are reattached on every bind so a recycled row never acts on its previous
		// item.
		holder.img_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setData(item.getId()+"");
			}
		});
		//处理点击空间跳转
		holder.img_add_shopin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(mActivity,SelectFangActivity.class);
				String id = item.getId()+"";
				mIntent.putExtra("id", id);
				mActivity.startActivity(mIntent);
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//处理条目的点击事件
				if((mType==1||mType==2)&&item.getProductStatus()==2){//审核中不能点击
				}else{
					// Type 2 opens the product detail with businessId, productId and bottom set to
					// "no". Other types, including type 1 outside review, open DetailJiao4Activity
					// with jiao_id.
					if(mType==2){
						Intent intent = new Intent();
						intent.setClass(mActivity, DetailShopinShowActivity.class);
						intent.putExtra("businessId", item.getBusinessId());
						intent.putExtra("productId", item.getId());
						intent.putExtra("bottom", "no");
						mActivity.startActivity(intent);
					}else{
						String jiao_id = item.getId()+"";
						Intent mIntent = new Intent(mActivity,DetailJiao4Activity.class);
						mIntent.putExtra("jiao_id", jiao_id);
						mActivity.startActivity(mIntent);
					}
					
				}
			}
		});
		return convertView;
	}

	/**
	 * Left empty, so reaching the bottom of the list loads nothing more.
	 */
	@Override
	protected void onReachBottom() {

	}

	/**
	 * 填充类型文章内容控件
	 */
	private void fillTypeMessageHolder(ViewHolder holder, View v) {
		holder.text_title = (TextView) v.findViewById(R.id.text_title);
		holder.text_content = (TextView) v.findViewById(R.id.text_content);
		holder.user_name = (TextView) v.findViewById(R.id.user_name);
		holder.user_time = (TextView) v.findViewById(R.id.user_time);
		holder.tvt_sees = (TextView) v.findViewById(R.id.tvt_sees);
		holder.tiezi_img = (ImageView) v.findViewById(R.id.tiezi_img);
		holder.img_shenh = (ImageView) v.findViewById(R.id.img_shenh);
		holder.img_delete = (ImageView) v.findViewById(R.id.img_delete);
		holder.img_add_shopin = (ImageView) v.findViewById(R.id.img_add_shopin);
		holder.img_user = (CircleImageView) v.findViewById(R.id.img_user);
	}
	private void setData(final String id) {
		// The id goes into value0, and requestDeleteTie prepares the request before requestData
		// sends it.
		RequestBean req = new RequestBean();
		req.value0 = id;
		req.requestDeleteTie();
		requestData(req, id);
	}

	private void requestData(RequestBean request, final String id) {
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		// The request runs without a progress indicator.
		requestObj.setProgressShow(false);
		requestObj.load(request, new ICallback() {
			@Override
			public void callback(String result) {
				Log.e("FirstActivity：Result>>", result);
				ResponseObject res = ResponseObject.parse(result);
				if (res.isOk()) {
					// Ids are compared as strings, and the loop stops at the first match so that
					// removing an item never skips the next index. If nothing matches, the list is
					// left unchanged but still refreshed.
					for (int i = 0; i < getListData().size(); i++) {//删除
						if(id.equals(getListData().get(i).getId()+"")){
							getListData().remove(i);
							break;
						}
					}
					notifyDataSetChanged();
				} else {
					// On a failed reply, the server's msg is shown as a toast.
					UIHelper.showToast((Activity) mActivity, res.msg);
				}
			}
		});
	}
	
}
