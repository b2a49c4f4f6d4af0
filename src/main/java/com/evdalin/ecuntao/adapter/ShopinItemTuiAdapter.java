/*
 * Lists recommended products (Bean_Shopin_tui) with name, poster description, sales count, price,
 * and poster image. Inflated rows are reused through a ViewHolder kept in each view's tag. Posters
 * load through UIHelper.setADPic, given the hosting Activity. Products whose tui_vprice is 0 hide
 * both the price and the sales count.
 */
package com.evdalin.ecuntao.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.bean.Bean_Shopin_tui;
import com.evdalin.ecuntao.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class ShopinItemTuiAdapter extends BaseAdapter {

    private Activity mContext;

    /** 数据列表 */
    private List<Bean_Shopin_tui> mList;

    /** 布局填充 */
    private LayoutInflater mInflater;

    /**
     * An Activity is required because getView passes it to UIHelper.setADPic; a null list becomes
     * empty so getCount returns 0.
     */
    public ShopinItemTuiAdapter(Activity context, List<Bean_Shopin_tui> list) {
        mContext = context;
        mList = list;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (mList == null) {
            mList = new ArrayList<Bean_Shopin_tui>();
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
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // The views are looked up only when inflating a new row; recycled rows reuse the holder
        // from their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_list_shopin_tui, null);
            holder.tui_name = (TextView) convertView.findViewById(R.id.tui_shopin_name);
            holder.tui_xiaoliang = (TextView) convertView.findViewById(R.id.tui_shopin_xiaoliang);
            holder.tui_mprice = (TextView) convertView.findViewById(R.id.tui_shopin_money);
            holder.tui_shopin_des = (TextView) convertView.findViewById(R.id.tui_shopin_des);
            holder.tui_pic = (ImageView) convertView.findViewById(R.id.tui_shopin_pic);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tui_name.setText(mList.get(position).tui_productName);
        holder.tui_shopin_des.setText(mList.get(position).posterDesc);
        // For example, a tui_count of 15 shows "销量：15", and a tui_vprice of 9.9 shows "￥9.9".
        holder.tui_xiaoliang.setText("销量：" + mList.get(position).tui_count);
        holder.tui_mprice.setText("￥" + mList.get(position).tui_vprice);
        UIHelper.setADPic(mContext, holder.tui_pic, mList.get(position).tui_posterC);
        // Visibility is set in both branches because a recycled row may still be GONE from an
        // earlier zero-price item.
        if (mList.get(position).tui_vprice == 0) {
            holder.tui_mprice.setVisibility(View.GONE);
            holder.tui_xiaoliang.setVisibility(View.GONE);
        } else {
            holder.tui_mprice.setVisibility(View.VISIBLE);
            holder.tui_xiaoliang.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    static class ViewHolder {

        /** 名称 */
        private TextView tui_name;
        /** 销量 */
        private TextView tui_xiaoliang;
        /** 描述 */
        private TextView tui_shopin_des;
        /** 价格 */
        private TextView tui_mprice;
        private ImageView tui_pic;

    }


}
