/*
 * Shows a JSON array of orders as list rows, each with order number, address, phone, remarks, the
 * first order item's product, count, price and service time, plus a status line and an action
 * button. The status text and button depend on the order's status and ejiaOrderStatus, and when
 * status is non-zero also on the childOrderStatus of the first order item. Depending on the case,
 * the button opens WaitDealOrderActivity or DealOrderActivity with extras taken from the order.
 * Row views are cached per position in lmap instead of being recycled through convertView, and
 * setJsonArray clears that cache whenever the data is replaced.
 */
package com.evdalin.ecuntao.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.activity.DealOrderActivity;
import com.evdalin.ecuntao.activity.WaitDealOrderActivity;
import com.evdalin.ecuntao.util.CommonUtil;
import com.evdalin.ecuntao.util.ImageLoaderUtil;
import com.evdalin.ecuntao.util.StringUtils;
import com.evdalin.ecuntao.util.TimeHelper;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallAdapter extends BaseAdapter {
    private Activity context;
    /**
     * The orders. The field is null until setJsonArray is called, and getCount treats null as an
     * empty list.
     */
    private JSONArray jsonArray;

    /**
     * Row views keyed by list position. Each position is inflated once, and after that the same
     * view is returned and rebound, so the map holds one view per position shown until
     * setJsonArray clears it.
     */
    HashMap<Integer, View> lmap = new HashMap<Integer, View>();

    public CallAdapter(Activity context) {
        this.context = context;
    }

    /**
     * Replaces the data and redraws. The views cached by position in lmap are dropped, so no row
     * keeps the status of the order that stood at its position before.
     */
    public void setJsonArray(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
        lmap.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return jsonArray == null ? 0 : jsonArray.length();
    }

    @Override
    public Object getItem(int position) {
        // Neither an item nor an id is exposed; rows read their data straight from jsonArray.
        return null;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        View itemView = null;
        ViewHolder holder = null;
        // convertView is ignored. Position 5 gets back the view first built for position 5 until
        // the cache is cleared.
        if (lmap.get(pos) == null) {
            // Inflating with a null parent means the row root's layout params from XML are not
            // applied.
            itemView = LayoutInflater.from(context).inflate(R.layout.item_call, null);
            holder = new ViewHolder();
            holder.tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            holder.tvOrderNum = (TextView) itemView.findViewById(R.id.tv_order_num);
            holder.tvAddress = (TextView) itemView.findViewById(R.id.tv_address);
            holder.tvPhone = (TextView) itemView.findViewById(R.id.tv_phone);
            holder.tvDes = (TextView) itemView.findViewById(R.id.tv_des);
            holder.tvTimes = (TextView) itemView.findViewById(R.id.tv_times);
            holder.tvMoney = (TextView) itemView.findViewById(R.id.tv_money);

            holder.tvService = (TextView) itemView.findViewById(R.id.tv_service);
            holder.btnOption = (Button) itemView.findViewById(R.id.btn_option);
            holder.ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            holder.tvlabel1 = (TextView) itemView.findViewById(R.id.label1);

            lmap.put(pos, itemView);// 按位置缓存行视图
            itemView.setTag(holder);
        }
        else {
            itemView = lmap.get(pos);
            holder = (ViewHolder) itemView.getTag();
        }
        try {
            // getJSONObject throws JSONException when the element is not an object. The catch
            // below then returns the row with whatever content it had from its last bind.
            final JSONObject json = jsonArray.getJSONObject(pos);
            // status 0 selects the cases keyed on ejiaOrderStatus alone, and any other status goes
            // to the branch further down that also checks the first order item. Combinations not
            // listed in either switch leave the status text and button as the cached view already
            // had them.
            if (json.optInt("status") == 0) {
                switch (json.optInt("ejiaOrderStatus")) {
                    // 100: the button opens WaitDealOrderActivity with type 0 and the whole order
                    // as a JSON string.
                    case 100:
                        holder.btnOption.setBackgroundDrawable(context.getResources().getDrawable(
                                R.drawable.ic_reply));
                        holder.btnOption.setEnabled(true);
                        SpannableStringBuilder ssb = new SpannableStringBuilder();
                        SpannableString ss = new SpannableString("用户在");
                        ssb.append(ss);
                        SpannableString ss1 = new SpannableString(
                                TimeHelper.getDateToString2(json.optLong("createDate")));
                        ss1.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                                R.color.red)), 0, ss1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        // The status line is built in three parts so that only the createDate text
                        // in the middle is red. Because the span end is exclusive, the text
                        // appended after it stays uncoloured.
                        ssb.append(ss1).append("呼叫您，请尽快回复");
                        holder.tvStatus.setText(ssb);
                        holder.btnOption.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, WaitDealOrderActivity.class);
                                intent.putExtra("type", 0);
                                intent.putExtra("json", json.toString());
                                context.startActivity(intent);

                            }
                        });
                        break;
                    // 101: the close icon is shown, the button is disabled and a fixed status text
                    // is set.
                    case 101:// 拒绝
                        holder.btnOption.setBackgroundDrawable(context.getResources().getDrawable(
                                R.drawable.ic_close));
                        holder.btnOption.setEnabled(false);
                        holder.tvStatus.setText("您因特殊原因已经拒绝此订单");
                        break;
                    // 102: the button stays enabled but its listener is removed, so tapping it
                    // does nothing.
                    case 102:
                        holder.btnOption.setBackgroundDrawable(context.getResources().getDrawable(
                                R.drawable.ic_wait));
                        holder.btnOption.setEnabled(true);
                        holder.btnOption.setOnClickListener(null);
                        SpannableStringBuilder ssb2 = new SpannableStringBuilder();
                        SpannableString ss2 = new SpannableString("等待用户");
                        ssb2.append(ss2);
                        SpannableString ss21 = new SpannableString("完成支付再服务");
                        ss21.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                                R.color.red)), 0, ss21.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        ssb2.append(ss21);
                        holder.tvStatus.setText(ssb2);
                        break;
                    // 103: the button opens DealOrderActivity with stat confirm_pay_last plus
                    // code, name and phone, and an address made of addressee and street joined by
                    // one space.
                    case 103:
                        holder.btnOption.setBackgroundDrawable(context.getResources().getDrawable(
                                R.drawable.ic_zu));
                        holder.btnOption.setEnabled(true);
                        SpannableStringBuilder ssb3 = new SpannableStringBuilder();
                        SpannableString ss3 = new SpannableString("提醒用户");
                        ssb3.append(ss3);
                        SpannableString ss31 = new SpannableString("服务后立刻付款");
                        ss31.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                                R.color.red)), 0, ss31.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        ssb3.append(ss31);
                        holder.tvStatus.setText(ssb3);
                        // json is final and captured by this listener, so a tap uses the order
                        // bound to the row when this listener was set.
                        holder.btnOption.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, DealOrderActivity.class);
                                intent.putExtra("stat", "confirm_pay_last");
                                intent.putExtra("code", json.optString("orderCode"));
                                intent.putExtra("name", json.optJSONObject("userAddress").optString(
                                        "userName"));
                                intent.putExtra("phone", json.optJSONObject("userAddress")
                                        .optString("phoneNum"));
                                intent.putExtra(
                                        "address",
                                        json.optJSONObject("userAddress").optString("addressee")
                                                + " "
                                                + json.optJSONObject("userAddress").optString(
                                                        "street"));
                                context.startActivity(intent);
                            }
                        });
                        break;
                }

            }
            else {
                // Only the first entry of orderItems is checked, and its childOrderStatus picks
                // the case. For example, ejiaOrderStatus 100 with childOrderStatus 101 opens
                // WaitDealOrderActivity with the order JSON but no type extra.
                if (json.optInt("ejiaOrderStatus") == 100) {
                    switch (json.optJSONArray("orderItems").optJSONObject(0)
                            .optInt("childOrderStatus")) {
                        case 101:
                            holder.btnOption.setBackgroundDrawable(context.getResources()
                                    .getDrawable(R.drawable.img_go_confirm));
                            holder.btnOption.setEnabled(true);
                            SpannableStringBuilder ssb3 = new SpannableStringBuilder();
                            SpannableString ss3 = new SpannableString("用户");
                            ssb3.append(ss3);
                            SpannableString ss31 = new SpannableString("已完成付款");
                            ss31.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                                    R.color.red)), 0, ss31.length(),
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            ssb3.append(ss31).append("，请尽快确认");
                            holder.tvStatus.setText(ssb3);
                            holder.btnOption.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context,
                                            WaitDealOrderActivity.class);
                                    intent.putExtra("json", json.toString());

                                    context.startActivity(intent);

                                }
                            });
                            break;
                    }
                }
                else {
                    // ejiaOrderStatus 104 with childOrderStatus 102 shows the same icon as case
                    // 103 above, but opens DealOrderActivity with stat haspay instead.
                    if (json.optInt("ejiaOrderStatus") == 104) {
                        switch (json.optJSONArray("orderItems").optJSONObject(0)
                                .optInt("childOrderStatus")) {
                            case 102:
                                holder.btnOption.setBackgroundDrawable(context.getResources()
                                        .getDrawable(R.drawable.ic_zu));
                                holder.btnOption.setEnabled(true);
                                SpannableStringBuilder ssb3 = new SpannableStringBuilder();
                                SpannableString ss3 = new SpannableString("用户");
                                ssb3.append(ss3);
                                SpannableString ss31 = new SpannableString("已完成付款，您已确认");
                                ss31.setSpan(
                                        new ForegroundColorSpan(context.getResources().getColor(
                                                R.color.red)), 0, ss31.length(),
                                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                ssb3.append(ss31).append("，可租赁设备");
                                holder.tvStatus.setText(ssb3);
                                holder.btnOption.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(context,
                                                DealOrderActivity.class);
                                        intent.putExtra("stat", "haspay");
                                        intent.putExtra("code", json.optString("orderCode"));
                                        intent.putExtra("name", json.optJSONObject("userAddress")
                                                .optString("userName"));
                                        intent.putExtra("phone", json.optJSONObject("userAddress")
                                                .optString("phoneNum"));
                                        intent.putExtra(
                                                "address",
                                                json.optJSONObject("userAddress").optString(
                                                        "addressee")
                                                        + " "
                                                        + json.optJSONObject("userAddress")
                                                                .optString("street"));
                                        context.startActivity(intent);
                                    }
                                });
                                break;
                        }
                    }
                }
            }
            // The fields from here on are filled for every order, whichever status branch ran
            // above.
            holder.tvOrderNum.setText("订单编号：" + json.optString("orderCode"));
            String name = json.optJSONObject("userAddress").optString("userName");
            String addr = json.optJSONObject("userAddress").optString("addressee");
            String street = json.optJSONObject("userAddress").optString("street");

            // Each non-empty part except street is followed by a space. With an empty userName,
            // addressee "X" and street "Y" the text is "X Y", and if street is empty the text ends
            // with a space.
            String address = "";
            if (!StringUtils.isEmpty(name)) {
                address += name + " ";
            }
            if (!StringUtils.isEmpty(addr)) {
                address += addr + " ";
            }
            if (!StringUtils.isEmpty(street)) {
                address += street;
            }
            holder.tvAddress.setText(address);// 长地址
            holder.tvPhone
                    .setText(json.optJSONObject("userAddress").optString("phoneNum"));
            holder.tvDes.setText(json.optString("remarks"));
            holder.tvlabel1.setText(json.optJSONArray("orderItems").optJSONObject(0)
                    .optString("productName"));
            // optString turns numeric values into text, so a count of 3 shows as "3" followed by a
            // fixed suffix, and tvMoney shows price after a yen sign.
            holder.tvTimes.setText(json.optJSONArray("orderItems").optJSONObject(0)
                    .optString("count")
                    + "次");
            holder.tvMoney.setText("¥"
                    + json.optJSONArray("orderItems").optJSONObject(0).optString("price"));
            // An empty firstServiceTime, or one equal to the placeholder text compared here, is
            // replaced by a prompt to agree on the service time.
            if (CommonUtil.isEmpty(
                    json.optJSONArray("orderItems").optJSONObject(0).optString("firstServiceTime"))
                    || "请选择服务时间".equals(json.optJSONArray("orderItems").optJSONObject(0)
                            .optString("firstServiceTime"))) {
                holder.tvService.setText("请沟通好服务时间");
            }
            else {
                // Without docinfo the time is shown as it is; with docinfo, a second line names
                // that value.
                if (CommonUtil.isEmpty(json.optJSONArray("orderItems").optJSONObject(0)
                        .optString("docinfo"))) {
                    holder.tvService.setText(json.optJSONArray("orderItems").optJSONObject(0)
                            .optString("firstServiceTime"));
                }
                else {
                    // The span covers docinfo by counting back from the end past the two trailing
                    // characters. Time "09:00" and docinfo "AB" give "09:00\n由AB推荐" of length 11,
                    // so the span runs from 11 - 2 - 2 = 7 to 9, which is exactly "AB".
                    SpannableString ssb = new SpannableString(json.optJSONArray("orderItems")
                            .optJSONObject(0).optString("firstServiceTime")
                            + "\n由"
                            + json.optJSONArray("orderItems").optJSONObject(0).optString("docinfo")
                            + "推荐");
                    // 推荐人名称标黑
                    ssb.setSpan(
                            new ForegroundColorSpan(context.getResources().getColor(R.color.black)),
                            ssb.length() - 2
                                    - json.optJSONArray("orderItems").optJSONObject(0)
                                            .optString("docinfo").length(), ssb.length() - 2,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.tvService.setText(ssb);
                }
            }

            // 订单图片
            if (!CommonUtil.isEmpty(json.optString("productIconAddr"))) {
                // The image is loaded only when productIconAddr is non-empty; otherwise ivIcon
                // keeps what the cached view showed before.
                ImageLoaderUtil.displayImage(json.optString("productIconAddr"), holder.ivIcon);
            }

        } catch (JSONException e) {
            // The exception is only printed, and the view is still returned so the list keeps one
            // row per element.
            e.printStackTrace();
        }

        return itemView;

    }

    /**
     * Holds a row's child views and is stored as the tag of the cached row, so rebinding skips
     * findViewById.
     */
    private static class ViewHolder {
        private TextView tvStatus;
        private TextView tvOrderNum;
        private TextView tvAddress;
        private TextView tvPhone;
        private TextView tvDes;
        private TextView tvTimes;
        private TextView tvMoney;
        private TextView tvService;
        private Button btnOption;
        private ImageView ivIcon;
        private TextView tvlabel1;

    }

}
