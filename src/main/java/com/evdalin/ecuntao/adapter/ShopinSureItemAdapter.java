/*
 * Lists cart items (Bean_CartShopin) on DetailBuyActivity's confirmation screen with name, unit
 * price, quantity, and poster, and lets the user change each quantity with minus and plus buttons.
 * Each change updates the bean's quantity and totalPrice in place and tells the activity to move
 * its grand total by exactly one unitPrice, so the beans and the activity's total stay in step.
 * These buttons never take a quantity below 1.
 */
package com.evdalin.ecuntao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.activity.DetailBuyActivity;
import com.evdalin.ecuntao.bean.Bean_CartShopin;
import com.evdalin.ecuntao.util.UIHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ShopinSureItemAdapter extends BaseAdapter {

    /**
     * Typed as the concrete activity because the quantity buttons call its addTotalPrice and
     * deleteTotalPrice.
     */
    private DetailBuyActivity mContext;

    /**
     * 数据列表
     */
    private List<Bean_CartShopin> mList;

    /**
     * 布局填充
     */
    private LayoutInflater mInflater;


    public ShopinSureItemAdapter(DetailBuyActivity context,
                                 List<Bean_CartShopin> list) {
        mContext = context;
        mList = list;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null list becomes empty so getCount returns 0.
        if (mList == null) {
            mList = new ArrayList<Bean_CartShopin>();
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
            convertView = mInflater.inflate(R.layout.item_list_sure_shopins, null);
            holder.car_shopin_name = (TextView) convertView.findViewById(R.id.car_shopin_name);
            holder.car_shopin_money = (TextView) convertView.findViewById(R.id.car_shopin_money);
            holder.car_shopin_num = (TextView) convertView.findViewById(R.id.car_shopin_num);
            holder.shopin_pic = (ImageView) convertView.findViewById(R.id.car_shopin_pic);
            holder.num_delete = (TextView) convertView.findViewById(R.id.num_delete);
            holder.num_add = (TextView) convertView.findViewById(R.id.num_add);

            convertView.setTag(holder);
            // Both buttons carry the holder as their tag, so a handler can reach the row's current
            // bean and count view; the tag is set once because the holder stays with its view.
            holder.num_delete.setTag(holder);
            holder.num_add.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rebinding the bean on every call keeps the button handlers, which go through the tagged
        // holder, working on the item this row now shows.
        holder.bean = mList.get(position);
        holder.car_shopin_name.setText(holder.bean.productName);
        holder.car_shopin_money.setText("￥" + holder.bean.unitPrice);
        holder.car_shopin_num.setText(holder.bean.quantity + "");
        UIHelper.setADPic(mContext, holder.shopin_pic, holder.bean.poster);
        holder.num_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHolder holder = (ViewHolder) v.getTag();

                // At quantity 1 nothing changes and the activity is not told. For example,
                // quantity 3, unit 19.9, and total 59.7 become 2 and 39.8, and
                // deleteTotalPrice(19.9) is called.
                if (holder.bean.quantity > 1) {
                    holder.bean.quantity = holder.bean.quantity - 1;

                    // Building the BigDecimal values from the decimal strings of the doubles does
                    // the subtraction in decimal, avoiding the binary rounding leftovers that
                    // plain double arithmetic can leave.
                    BigDecimal b1 = new BigDecimal(Double.toString(holder.bean.totalPrice));
                    BigDecimal b2 = new BigDecimal(Double.toString(holder.bean.unitPrice));
                    holder.bean.totalPrice = b1.subtract(b2).doubleValue();
                    mContext.deleteTotalPrice(holder.bean.unitPrice);
                }

                // The count text is rewritten even when the quantity stayed at 1.
                holder.car_shopin_num.setText(
                        "" + holder.bean.quantity);
            }
        });
        holder.num_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHolder holder = (ViewHolder) v.getTag();
                // There is no upper limit. For example, quantity 1 and total 19.9 become 2 and
                // 39.8, and the activity's total rises by 19.9.
                holder.bean.quantity = holder.bean.quantity + 1;
                BigDecimal b1 = new BigDecimal(Double.toString(holder.bean.totalPrice));
                BigDecimal b2 = new BigDecimal(Double.toString(holder.bean.unitPrice));
                holder.bean.totalPrice = b1.add(b2).doubleValue();

                holder.car_shopin_num.setText(holder.bean.quantity + "");

                mContext.addTotalPrice(holder.bean.unitPrice);
            }
        });


        return convertView;
    }


    /**
     * Holds the row's views, found once at inflation, together with the bean that the button
     * handlers update.
     */
    static class ViewHolder {
        /**
         * 图片
         */
        ImageView shopin_pic;
        /**
         * 名字
         */
        TextView car_shopin_name;
        /**
         * 价格
         */
        TextView car_shopin_money;
        TextView num_add;
        TextView num_delete;
        /**
         * 个数
         */
        TextView car_shopin_num;

        Bean_CartShopin bean;

    }

}
