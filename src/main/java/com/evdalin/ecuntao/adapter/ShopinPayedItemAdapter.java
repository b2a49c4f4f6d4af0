/*
 * Shows the line items of paid orders (Bean_DanShopin) inside MyDanPayedListActivity and lets the
 * user confirm an item or read its postal info. Rows with childOrderStatus 102 show the commit and
 * message buttons; every other row shows btn_dai instead. The commit button sends the item id in a
 * RequestBean through Request as a POST, toasts the server's message, and on success calls the
 * activity's refresh. The message button opens a MyDialog_Anim that shows postalInfo, and tapping
 * the row opens DetailShopinActivity for the item's businessId and productId.
 */
package com.evdalin.ecuntao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.activity.DetailShopinActivity;
import com.evdalin.ecuntao.activity2.MyDanPayedListActivity;
import com.evdalin.ecuntao.bean.Bean_DanShopin;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseObject;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.MyDialog_Anim;
import com.evdalin.ecuntao.util.StringUtils;
import com.evdalin.ecuntao.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class ShopinPayedItemAdapter extends BaseAdapter {

    /**
     * Typed as the concrete activity because requestCommit calls its refresh after a successful
     * commit.
     */
    private MyDanPayedListActivity mContext;

    /**
     * 数据列表
     */
    private List<Bean_DanShopin> mList;

    /**
     * 布局填充
     */
    private LayoutInflater mInflater;


    public ShopinPayedItemAdapter(MyDanPayedListActivity context,
                                  List<Bean_DanShopin> list) {
        mContext = context;
        mList = list;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null list becomes empty so getCount returns 0 instead of failing.
        if (mList == null) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_list_shopin_payed, null);
            holder.shopin_img = (ImageView) convertView.findViewById(R.id.car_shopin_pic);
            holder.name = (TextView) convertView.findViewById(R.id.car_shopin_name);
            holder.color = (TextView) convertView.findViewById(R.id.car_shopin_color);
            holder.price = (TextView) convertView.findViewById(R.id.car_shopin_money);
            holder.nums = (TextView) convertView.findViewById(R.id.car_shopin_num);
            holder.btn_commit = (TextView) convertView.findViewById(R.id.btn_commit);
            holder.btn_msg = (TextView) convertView.findViewById(R.id.btn_msg);
            holder.btn_dai = (TextView) convertView.findViewById(R.id.btn_dai);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 复用的视图也要更新按钮对应的订单数据
        holder.btn_commit.setTag(mList.get(position).id);
        // The message handler calls toString on this tag and shows that text in the dialog, or "无"
        // when it is empty.
        holder.btn_msg.setTag(mList.get(position).postalInfo);
        // The row click listener reads businessId and productId from this bean through the row's
        // tag.
        holder.bean = mList.get(position);
        UIHelper.setADPic(mContext, holder.shopin_img, holder.bean.poster);
        holder.name.setText(holder.bean.productName);
        holder.price.setText("￥" + holder.bean.price);
        holder.nums.setText("×" + holder.bean.count);
        // An empty description clears the text so that a recycled row does not keep the previous
        // item's description.
        if (!StringUtils.isEmpty(holder.bean.productDesc)) {
            holder.color.setText(holder.bean.productDesc);
        } else {
            holder.color.setText("");
        }

        // Both branches set all three buttons, so a recycled row never mixes the two states.
        if (holder.bean.childOrderStatus == 102) {
            holder.btn_commit.setVisibility(View.VISIBLE);
            holder.btn_msg.setVisibility(View.VISIBLE);
            holder.btn_dai.setVisibility(View.GONE);
        } else {
            holder.btn_commit.setVisibility(View.GONE);
            holder.btn_msg.setVisibility(View.GONE);
            holder.btn_dai.setVisibility(View.VISIBLE);
        }

        // The id comes from the button's tag at click time, so it always refers to the item most
        // recently bound to this row.
        holder.btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reqCom(v.getTag().toString());
            }
        });
        holder.btn_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // showDialog must load the layout before findViewById can find the dialog's views.
                // The backdrop is dimmed to alpha 100 out of 255 while the centre box stays fully
                // opaque.
                final MyDialog_Anim lDialog = new MyDialog_Anim(mContext);
                lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                lDialog.showDialog(R.layout.view_call2, 0, 0);
                ((RelativeLayout) lDialog.findViewById(R.id.dialog_back))
                        .getBackground().setAlpha(100);
                ((RelativeLayout) lDialog.findViewById(R.id.dialog_center))
                        .getBackground().setAlpha(255);
                EditText Emsg = (EditText) lDialog
                        .findViewById(R.id.dialog_content);
                // The tag was set to postalInfo during binding, so the dialog shows the current
                // item's info.
                String msg = v.getTag().toString();
                if (!StringUtils.isEmpty(msg)) {
                    Emsg.setText(msg);
                } else {
                    Emsg.setText("无");
                }

                ((TextView) lDialog.findViewById(R.id.dialog_commit)).setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Only closes the dialog; nothing is sent or saved.
                                lDialog.dismiss();

                            }
                        });

                lDialog.show();
            }
        });

        // 监听
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on the holder set as the row's tag during inflation, with bean refreshed
                // on each bind.
                ViewHolder hotelitem = (ViewHolder) v.getTag();
                Intent intent = new Intent();
                intent.setClass(mContext, DetailShopinActivity.class);
                intent.putExtra("businessId", hotelitem.bean.businessId);
                intent.putExtra("productId", hotelitem.bean.productId);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }


    static class ViewHolder {
        /**
         * 图片
         */
        ImageView shopin_img;
        /**
         * 名字
         */
        TextView name;
        TextView btn_commit, btn_msg, btn_dai;
        /**
         * 颜色
         */
        TextView color;
        /**
         * 价格
         */
        TextView price;
        /**
         * 数量
         */
        TextView nums;

        Bean_DanShopin bean;

    }

    /**
     * Puts the item id into value0, lets the bean's own requestCommit prepare it, and then passes
     * it to this adapter's requestCommit, which sends it.
     */
    private void reqCom(final String id) {
        RequestBean req = new RequestBean();
        req.value0 = id;
        req.requestCommit();
        requestCommit(req);
    }

    /**
     * The response is parsed into a ResponseObject and its msg is toasted whether or not it
     * succeeded.
     */
    private void requestCommit(final RequestBean request) {

        Request requestObj = new Request(mContext);
        requestObj.setHttpMethod("post");
        requestObj.load(request, new ICallback() {

            @Override
            public void callback(String result) {
                ResponseObject res = ResponseObject.parse(result);
                // Only a successful response triggers refresh, which reloads the activity's list
                // so the item can move out of status 102.
                if (res.isOk()) {
                    UIHelper.showToast(
                            mContext, res.msg);
                    mContext.refresh();
                } else {
                    UIHelper.showToast(mContext,
                            res.msg);
                }
            }
        });
    }
}
