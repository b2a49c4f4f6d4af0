/*
 * Shows a JSONArray of equipment items, each with a name, a struck-through list price, a rental
 * price on a checkbox, and an image, and reports checkbox changes through ISelect. Every change
 * records equipmentId → checked in one map that lives as long as the adapter. That whole map is
 * passed to onSelected, so the listener sees every item toggled so far, with unticked ones as
 * false. Row views are cached per position in lmap rather than taken from convertView. When type
 * is 0 the checkbox can be toggled; any other value disables it and hides its box.
 */
package com.evdalin.ecuntao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.util.ImageLoaderUtil;

import java.util.HashMap;

import org.json.JSONArray;

public class ShebeiAdapter extends BaseAdapter {
    private Context context;
    private JSONArray jsonArray;
    private int type;
    private ISelect iSelect;
    /**
     * Holds one view per position, built on the first request and returned on later ones;
     * setJsonArray does not clear it, so a new array at the same position rebinds the cached view.
     */
    HashMap<Integer, View> lmap = new HashMap<Integer, View>();
    /**
     * Keyed by equipmentId, not by position, and never cleared by setJsonArray.
     */
    HashMap<Integer, Boolean> selectmap = new HashMap<Integer, Boolean>();

    public ShebeiAdapter(Context context, ISelect iSelect, int type /*0可编辑*/) {
        this.context = context;
        this.iSelect = iSelect;
        this.type = type;
    }

    public void setJsonArray(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // A null array yields zero rows, so getView is not reached before setJsonArray supplies
        // data.
        return jsonArray == null ? 0 : jsonArray.length();
    }

    @Override
    public Object getItem(int position) {

        // Rows read jsonArray directly in getView, not through getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        View view;
        final ViewHolder holder;
        if (lmap.get(pos) == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_shebei, null);
            holder = new ViewHolder();
            holder.tvMoney = view.findViewById(R.id.tv_money);
            holder.tvTitle = view.findViewById(R.id.tv_title);
            holder.cbFree = view.findViewById(R.id.cb_free);
            holder.ivImage = view.findViewById(R.id.iv_image);
            view.setTag(holder);
            lmap.put(pos, view);
        } else {
            view = lmap.get(pos);
            holder = (ViewHolder) view.getTag();
        }

        // The listener is replaced on every bind so that it captures the current pos. The checked
        // state is not set here; because each position keeps its own cached view, the CheckBox
        // retains its own state.
        holder.cbFree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // optInt gives 0 for a missing equipmentId. For example, ticking id 7 stores
                // {7=true}, and unticking it stores {7=false}.
                selectmap.put(jsonArray.optJSONObject(pos).optInt("equipmentId"), isChecked);
                iSelect.onSelected(selectmap);
            }
        });
        holder.tvTitle.setText(jsonArray.optJSONObject(pos).optString("equipmentName"));
        holder.tvMoney.setText("¥" + jsonArray.optJSONObject(pos).optString("equipmentPrice"));
        // ORs in the strike-through flag, so repeated binds leave it set and keep the other paint
        // flags.
        holder.tvMoney.getPaint().setFlags(holder.tvMoney.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // A price of 0 shows the free-rental label; 12.5 shows "租赁费：¥12.5". A missing field gives
        // NaN, which is not equal to 0 and takes the price branch.
        if (jsonArray.optJSONObject(pos).optDouble("equipmentVprice") == 0) {
            holder.cbFree.setText("免费租赁");
        } else {
            holder.cbFree.setText("租赁费：¥" + jsonArray.optJSONObject(pos).optDouble("equipmentVprice"));
        }
        if (type == 0) {
            holder.cbFree.setEnabled(true);
        } else {
            holder.cbFree.setEnabled(false);
            // The transparent drawable hides the check box graphic while the price text stays
            // visible.
            holder.cbFree.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        ImageLoaderUtil.displayImage(jsonArray.optJSONObject(pos).optString("equipmentImg"), holder.ivImage);


        return view;
    }

    private static class ViewHolder {
        private ImageView ivImage;
        private TextView tvTitle;
        private TextView tvMoney;
        private CheckBox cbFree;
    }

    /**
     * Receives the adapter's own map, not a copy, every time any checkbox changes.
     */
    public interface ISelect {
        void onSelected(HashMap selectmap);
    }
}
