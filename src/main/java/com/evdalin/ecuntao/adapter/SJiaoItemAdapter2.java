/*
 * Shows Bean_Jiao rows with a select icon that keeps at most one row marked in the bean's share
 * field, reporting each change through the overridable setItem hook. A single shared listener
 * handles row taps: it reads the row's ViewHolder from the view tag and posts a share request with
 * the bound bean's id. On an OK response with a non-empty share URL it opens DetailJiaoActivity
 * with the id and URL; other outcomes show a toast.
 */
package com.evdalin.ecuntao.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.activity2.DetailJiaoActivity;
import com.evdalin.ecuntao.bean.Bean_Jiao;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseShare;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.StringUtils;
import com.evdalin.ecuntao.util.UIHelper;
import com.java.net.imagecache.ImageCacheManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 可单选分享的列表适配类
 */
public class SJiaoItemAdapter2 extends BaseAdapter{

	private LayoutInflater mInflater;
	private List<Bean_Jiao> mList;
	private ImageCacheManager mImageCacheManager;
	private Activity mContext;
	
	public SJiaoItemAdapter2(Activity context,List<Bean_Jiao> list){
		this.mContext = context;
		this.mList = list;
		mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// A null list becomes an empty one so getCount returns 0.
		if(null == mList){
			mList = new ArrayList<Bean_Jiao>();
		}
		mImageCacheManager = ImageCacheManager.getCacheManager(mContext, 0, "oldbaby");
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
	public void setList(List<Bean_Jiao> list){
		this.mList = list;
	}
	public void addAll(List<Bean_Jiao> list){
		this.mList.addAll(list);
	}
	@Override
	public View getView(int position, View vi, ViewGroup parent) {
		ViewHolder holder;
		if(null == vi){
			holder = new ViewHolder();
			vi = mInflater.inflate(R.layout.item_list_jiao, null);
			holder.sf_name = (TextView) vi.findViewById(R.id.product_name);
			holder.sf_price = (TextView) vi.findViewById(R.id.product_price);
			holder.sf_saled = (TextView) vi.findViewById(R.id.product_salecounts);
			holder.ac_img = (ImageView) vi.findViewById(R.id.shopin_img);
			holder.btn_select = (ImageView) vi.findViewById(R.id.btn_select);
			vi.setTag(holder);
		}else{
			holder = (ViewHolder) vi.getTag();
		}
		// Must be rebound on every bind, because mOnclick takes the id from holder.bean rather
		// than from a position.
		holder.bean = mList.get(position);
		// The layout's price view shows businessName and its sales-count view shows paramA.
		holder.sf_price.setText(mList.get(position).businessName);
		holder.sf_saled.setText(mList.get(position).paramA);
		holder.sf_name.setText(mList.get(position).productName);
		if(mList.get(position).share==1){
			holder.btn_select.setImageDrawable(mContext.getResources().getDrawable(R.drawable.share_xuanze));
		}else{
			holder.btn_select.setImageDrawable(mContext.getResources().getDrawable(R.drawable.share_weixuan));
		}
		// The position is stored on the icon and read back on click; it is rewritten each bind
		// because recycled icons move between rows.
		holder.btn_select.setTag(position);
		holder.btn_select.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final int index = Integer.valueOf(v.getTag().toString());
				// Selecting clears every bean's share before marking this one, so at most one is
				// selected; tapping the selected row clears it and passes null to setItem. E.g.
				// A=1, B=0: tapping B gives A=0, B=1 and setItem(B).
				if(mList.get(index).share!=1){
					for(int i=0;i<mList.size();i++){
						mList.get(i).share = 0;
					}
					mList.get(index).share = 1;
					setItem(mList.get(index));
				}else{
					mList.get(index).share = 0;
					setItem(null);
				}
				// Redraws all rows so each icon reflects the new share values.
				notifyDataSetChanged();
			}
		});
		
		UIHelper.setADPic(mContext,holder.ac_img,mList.get(position).posterA);
		// One listener instance serves all rows; it tells them apart by the ViewHolder set as the
		// row's tag when the row was inflated.
		vi.setOnClickListener(mOnclick);
		return vi;
	}
	private View.OnClickListener mOnclick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			ViewHolder hotelitem = (ViewHolder)v.getTag();
			// The id is sent as a String built by concatenating bean.id with "".
			reqShare(hotelitem.bean.id+"");
		}
	};
	/**
	 * Receives the newly selected bean, or null when the selection is cleared.
	 */
	protected void setItem(Bean_Jiao bean) {}
    static class ViewHolder {
    	TextView  sf_name,sf_price,sf_price_name,sf_sees,sf_around,sf_acing,
    	sf_detail,sf_around_width,sf_saled,listen_name,listen_detail;
    	Bean_Jiao bean;
    	ImageView ac_img,btn_select;
    	LinearLayout mLin_sf;
    }
    private void reqShare(String pid){
		RequestBean req = new RequestBean();
		// The id goes into value0, and the bean's requestShare() runs before it is sent as a POST.
		req.value0 = pid;
		
		req.requestShare();
		requestShare(req,pid);
	}
	private void requestShare(RequestBean request,final String id){
		Request requestObj = new Request(mContext);
		requestObj.setHttpMethod("post");
	    requestObj.load(request, new ICallback() {
			@Override
			public void callback(String result) {
				ResponseShare res =(ResponseShare) ResponseShare.parse(result);
				if(res.isOk()){
					// The link comes from ResponseShare's static shareUrl field, not from the
					// parsed instance.
					if (!StringUtils.isEmpty(ResponseShare.shareUrl)) {
						Intent intent=new Intent();
						intent.setClass(mContext, DetailJiaoActivity.class);
						intent.putExtra("jiao_id", id);
						// "&hidden="+1 concatenates to &hidden=1, e.g. ?id=5 becomes
						// ?id=5&hidden=1.
						intent.putExtra("jiao_url", ResponseShare.shareUrl+"&hidden="+1);
						mContext.startActivity(intent);
					}else{
						UIHelper.showToast(mContext, "系统错误，请重试！");
					}
				}else{
					// A response that is not OK shows the server's msg.
					UIHelper.showToast(mContext, res.msg);
				}
			}
		});
	}
}
