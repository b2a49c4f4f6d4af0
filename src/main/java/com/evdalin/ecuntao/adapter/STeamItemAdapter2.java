/*
 * Binds a list of Bean_Team records to rows that show a doctor's nickname, department, hospital
 * address with description, and a poster image, and lets the user tick rows for sharing. Tapping a
 * row opens DetailDocActivity with the record's doctorProductId under "bid". Tapping the select
 * icon flips the record's share flag between 1 and 0, adds or removes the id string in the
 * app-wide MyApp.instance.mList_share, and redraws the list. Posters load asynchronously through
 * ImageCacheManager, and each ImageView's tag holds the URL it last asked for, so a late callback
 * for a recycled row is dropped.
 */
package com.evdalin.ecuntao.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdalin.ecuntao.MyApp;
import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.activity.DetailDocActivity;
import com.evdalin.ecuntao.bean.Bean_Team;
import com.evdalin.ecuntao.util.StringUtils;
import com.java.net.imagecache.ImageCacheManager;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class STeamItemAdapter2 extends BaseAdapter {

    private Context mContext;

    /** 数据列表 */
    private List<Bean_Team> mList;

    /** 布局填充 */
    private LayoutInflater mInflater;
    private ImageCacheManager mImageCacheManager;
    private View.OnClickListener mOnclick;


    public STeamItemAdapter2(Context context, List<Bean_Team> list) {
        // mList_share is app-wide state that the select handler in getView writes to, so it is
        // created here if absent, before any row can be tapped.
        if (MyApp.instance.mList_share == null) {
            MyApp.instance.mList_share = new ArrayList<String>();
        }
        mContext = context;
        mList = list;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null list becomes an empty list so getCount and addAll work; otherwise the caller's
        // list itself is kept and later mutated by addAll and the share toggle.
        if (mList == null) {
            mList = new ArrayList<Bean_Team>();
        }
        mImageCacheManager = ImageCacheManager.getCacheManager(mContext, 0, "oldbaby");
        // 监听
        mOnclick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHolder hotelitem = (ViewHolder) v.getTag();
                Intent intent = new Intent();
                intent.setClass(mContext, DetailDocActivity.class);
                intent.putExtra("bid", hotelitem.bean.doctorProductId);
                mContext.startActivity(intent);
            }
        };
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
        // The position doubles as the id, so ids shift whenever setList or addAll changes the
        // list.
        return position;
    }

    /**
     * Replaces the backing list without notifying, so the caller must call notifyDataSetChanged
     * afterwards; unlike in the constructor, a null argument is stored as given.
     */
    public void setList(List<Bean_Team> list) {
        mList = list;
    }

    /**
     * Appends in place to the current list, which may be the list passed to the constructor, and
     * also does not notify.
     */
    public void addAll(List<Bean_Team> addList) {
        mList.addAll(addList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_list_team, null);
            holder.sf_name = (TextView) convertView.findViewById(R.id.product_name);
            holder.sf_price = (TextView) convertView.findViewById(R.id.product_price);
            holder.sf_saled = (TextView) convertView.findViewById(R.id.product_salecounts);
            holder.ac_img = (ImageView) convertView.findViewById(R.id.shopin_img);
            holder.btn_select = (ImageView) convertView.findViewById(R.id.btn_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The bound bean is kept on the holder so the shared row listener can reach
        // doctorProductId through the view tag.
        holder.bean = mList.get(position);
        holder.sf_price.setText(mList.get(position).doctorNickName);
        holder.sf_saled.setText(mList.get(position).keshi);
        // For example, hospitalAddr "A" and doctorDesc "B" show as "A" on one line and "B" on the
        // next.
        holder.sf_name.setText(mList.get(position).hospitalAddr + "\n" + mList.get(position).doctorDesc);
        if (!StringUtils.isEmpty(holder.bean.postA)) {
            setADPic(holder.ac_img, holder.bean.postA);
        } else {
            // Clearing the tag makes any pending image callback for the row's previous URL fail
            // its tag check, so the placeholder is not overwritten.
            holder.ac_img.setTag("");
            holder.ac_img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.backgroud));
        }

        if (mList.get(position).share == 1) {
            holder.btn_select.setImageDrawable(mContext.getResources().getDrawable(R.drawable.share_xuanze));
        } else {
            holder.btn_select.setImageDrawable(mContext.getResources().getDrawable(R.drawable.share_weixuan));
        }

        // The click handler reads its position from this tag; it is reset on every bind, so a
        // recycled row acts on the item it currently shows.
        holder.btn_select.setTag(position);
        holder.btn_select.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // A share value of 1 becomes 0 and the id is removed; any other value becomes 1
                // and the id is added. For example, doctorProductId 42 with share 0 becomes share
                // 1 and adds "42". The id is turned into a string, so removal matches by string
                // equality.
                int position = Integer.valueOf(arg0.getTag().toString());
                if (mList.get(position).share == 1) {
                    mList.get(position).share = 0;
                    MyApp.instance.mList_share.remove(mList.get(position).doctorProductId + "");
                } else {
                    mList.get(position).share = 1;
                    MyApp.instance.mList_share.add(mList.get(position).doctorProductId + "");
                }

                // Redraws so that every visible icon reflects its record's current share flag.
                notifyDataSetChanged();
            }
        });
        convertView.setOnClickListener(mOnclick);

        return convertView;
    }

    static class ViewHolder {
        Bean_Team bean;

        TextView sf_name;
        TextView sf_detail;
        TextView listen_name;
        TextView listen_detail;
        TextView sf_sees;
        TextView sf_around;
        TextView sf_around_width;

        TextView sf_price_name;
        TextView sf_price;
        TextView sf_saled;
        TextView sf_acing;
        ImageView ac_img, btn_select;
        LinearLayout mLin_sf;
    }

    /**
     * The tag is first cleared and then set to the URL before the cache lookup, so the callback
     * can tell whether the view still wants this image; an exception from the lookup is caught and
     * leaves the image unchanged.
     */
    private void setADPic(final ImageView iv, String url) {
        try {
            iv.setTag("");

            if (!StringUtils.isEmpty(url)) {
                iv.setTag(url);
                mImageCacheManager.getFromCache(
                        url, new ImgCacheCallback(url, iv));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only the ImageView is stored; the URL check uses the URL that the cache hands back to
     * callback.
     */
    private class ImgCacheCallback implements ImageCacheManager.ICallback {

        private ImageView iv;

        public ImgCacheCallback(final String url, final ImageView imageView) {
            iv = imageView;
        }

        @Override
        public void callback(String url,
                             SoftReference<Bitmap> bmp) {
            // For example, a row rebound from URL A to URL B ignores a late callback for A. A soft
            // reference that has already been cleared leaves the current image in place.
            if (iv != null
                    && iv.getTag().toString().equals(url)) {
                if (bmp != null && bmp.get() != null) {
                    iv.setImageBitmap(bmp.get());
                }
            }
        }
    }
}
