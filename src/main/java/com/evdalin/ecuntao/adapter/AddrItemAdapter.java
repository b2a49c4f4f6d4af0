/*
 * Binds a list of Bean_Addr address records to list rows and passes each row's delete, edit and
 * select taps to one ClickAddrItem callback. getView reuses row views through a ViewHolder. It
 * fills the text fields from the bean, picks the selection image from addrStatus, and tags the
 * three clickable views with the row position. The callback receives that position as a string,
 * and a delete tap first shows a confirmation dialog; only the dialog's positive button reaches
 * the callback.
 */
package com.evdalin.ecuntao.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.bean.Bean_Addr;

import java.util.ArrayList;
import java.util.List;

public class AddrItemAdapter extends BaseAdapter {

    private Context                 mContext;
    private List<Bean_Addr>         mList;
    private LayoutInflater          mInflater;
    /**
     * Receives every row action and is called without a null check, so the constructor needs a
     * non-null callback.
     */
    ClickAddrItem                   mClick;

    public AddrItemAdapter(Context context, List<Bean_Addr> list, ClickAddrItem click) {
        this.mContext = context;
        // Keeps the caller's list object itself, so later changes the caller makes to it appear
        // after notifyDataSetChanged.
        this.mList = list;
        this.mClick = click;
        this.mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        if (mList == null) {
            mList = new ArrayList<Bean_Addr>();
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return mList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int arg0, View convertView, ViewGroup arg2) {
        final int position = arg0;
        ViewHolder holder = null;
        // Only a fresh row is inflated and has its child views looked up; a recycled row gets its
        // ViewHolder back from the tag set below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_list_addr, null);
            holder.tvt_city = (TextView) convertView.findViewById(R.id.item_addr_qu);
            holder.tvt_youbian = (TextView) convertView.findViewById(R.id.item_addr_quhao);
            holder.tvt_street = (TextView) convertView.findViewById(R.id.item_addr_street);
            holder.tvt_name = (TextView) convertView.findViewById(R.id.item_addr_name);
            holder.tvt_phone = (TextView) convertView.findViewById(R.id.item_addr_phone);
            holder.btn_updata = (TextView) convertView.findViewById(R.id.item_addr_write);
            holder.btn_delete = (TextView) convertView.findViewById(R.id.list_addr_delete);
            holder.img_selected = (ImageView) convertView.findViewById(R.id.list_addr_select);// 默认选择
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 复用的行也要更新位置标记
        holder.btn_updata.setTag(position);
        // The click handlers read the position from these tags when pressed, so a row at position
        // 3 sends "3"; without this, a recycled row would report the position it was first built
        // for.
        holder.btn_delete.setTag(position);
        holder.img_selected.setTag(position);
        holder.bean = mList.get(position);
        holder.tvt_city.setText(holder.bean.city);
        holder.tvt_youbian.setText(holder.bean.zipcode);
        holder.tvt_street.setText(holder.bean.street);
        holder.tvt_name.setText(holder.bean.userName);
        holder.tvt_phone.setText(holder.bean.phoneNum);
        // addrStatus 1 shows the selected image; every other value, including 0, shows the
        // unselected one.
        if (holder.bean.addrStatus == 1) {
            holder.img_selected.setImageDrawable(mContext.getResources().getDrawable(
                    R.drawable.xuanze));
        }
        else {
            holder.img_selected.setImageDrawable(mContext.getResources().getDrawable(
                    R.drawable.weixuan));
        }
        // Listeners are replaced on every bind. None captures the position; each reads it from the
        // tapped view's tag.
        holder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setIcon(R.drawable.icon_lit);
                builder.setTitle("温馨提示");
                builder.setMessage("确定删除该地址？");

                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // v is the delete view, so its tag holds this row's position. The tag is
                        // read only when the positive button is pressed.
                        mClick.clickDelete(v.getTag().toString());
                    }
                });
                // Cancelling only closes the dialog, so the callback is not called and the list is
                // left as it is.
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.create().show();
            }
        });
        holder.btn_updata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mClick.clickUpdate(arg0.getTag().toString());
            }
        });
        holder.img_selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mClick.clickCheck(arg0.getTag().toString());
            }
        });
        return convertView;
    }

    /**
     * Holds one row's child views so a recycled row skips findViewById; bean is the item last
     * bound to that row.
     */
    static class ViewHolder {
        TextView  tvt_city;
        TextView  tvt_youbian;
        TextView  tvt_street;
        TextView  tvt_name;
        TextView  tvt_phone;
        TextView  btn_updata;
        TextView  btn_delete;
        ImageView img_selected;
        Bean_Addr bean;
    }

    /**
     * All three methods receive the adapter position as a decimal string made from the Integer
     * tag, for example "0" for the first row, so an implementer must parse it back to an int.
     */
    public interface ClickAddrItem {
        /** 删除btn */
        void clickDelete(String position);

        /** 修改btn */
        void clickUpdate(String position);

        /** 点击选择地址 */
        void clickCheck(String position);
    }
}
