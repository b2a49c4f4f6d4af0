/*
 * Binds cart rows from a list of Bean_CartShopin to a row layout and keeps the hosting
 * CartListActivity's running total in step as the user ticks rows, changes quantities or deletes
 * rows. getView reuses row views through ViewHolder, and each clickable child view carries that
 * holder as its tag, so a listener reads the row's current bean from the clicked view instead of
 * capturing a position. Quantity and row total are changed in place on the bean, using BigDecimal
 * arithmetic over the double fields. The activity is then told the amount to add or subtract
 * through setHeji_add or setHeji_delete, and a delete goes through the ClickItem callback.
 * Pictures load asynchronously and are applied only while the ImageView's tag still holds the
 * requested URL.
 */
package com.evdalin.ecuntao.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.activity2.CartListActivity;
import com.evdalin.ecuntao.bean.Bean_CartShopin;
import com.evdalin.ecuntao.util.StringUtils;
import com.java.net.imagecache.ImageCacheManager;

import java.lang.ref.SoftReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CartShopinItemAdapter extends BaseAdapter {

	/**
	 * Typed as CartListActivity rather than Context because the row listeners call its
	 * setHeji_add, setHeji_delete and edtDan.
	 */
	private CartListActivity mContext;
	private List<Bean_CartShopin> mList;
	private LayoutInflater mInflater;
	private ClickItem mClickDelete;

	/**
	 * clickDelete receives the row position and the amount the total should lose: the row's
	 * totalPrice when it is ticked, 0 when it is not.
	 */
	public interface ClickItem {
		public void clickDelete(int postion, double money);
	}

	private ImageCacheManager mImageCacheManager;

	public CartShopinItemAdapter(CartListActivity context,
			List<Bean_CartShopin> list, ClickItem mClickDelete) {
		mContext = context;
		// The caller's list is stored by reference, so addAll below also appends to the list the
		// caller passed in.
		mList = list;
		this.mClickDelete = mClickDelete;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		if (mList == null)
			mList = new ArrayList<Bean_CartShopin>();

		mImageCacheManager = ImageCacheManager.getCacheManager(mContext, 0,
				"oldbaby");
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

	/**
	 * Only the reference is swapped; the ListView keeps its old rows until notifyDataSetChanged is
	 * called.
	 */
	public void setList(List<Bean_CartShopin> list) {
		mList = list;
	}

	public void addAll(List<Bean_CartShopin> list) {
		mList.addAll(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_list_shopcar, null);
			holder.shop_img = (ImageView) convertView
					.findViewById(R.id.car_shopin_pic);
			holder.select_img = (ImageView) convertView
					.findViewById(R.id.img_select);
			holder.shop_name = (TextView) convertView
					.findViewById(R.id.car_shopin_name);
			holder.shop_price = (TextView) convertView
					.findViewById(R.id.car_shopin_money);
			holder.shop_nums = (TextView) convertView
					.findViewById(R.id.car_shopin_num2);
			holder.delete = (TextView) convertView
					.findViewById(R.id.car_delete);
			holder.edit = (TextView) convertView.findViewById(R.id.car_bianjia);
			holder.Lin_edt = (RelativeLayout) convertView
					.findViewById(R.id.lin_edt_nums);
			holder.edt_delete = (TextView) convertView
					.findViewById(R.id.num_delete);
			holder.edt_nums = (TextView) convertView
					.findViewById(R.id.car_shopin_num);
			holder.edt_add = (TextView) convertView.findViewById(R.id.num_add);
			convertView.setTag(holder);

			// Tagging each child view with the holder lets the listeners, which are set again on
			// every bind, find the holder from the clicked view. Because holder.bean is reassigned
			// on each bind, a recycled row acts on the bean it currently shows.
			holder.delete.setTag(holder);
			holder.edit.setTag(holder);
			holder.Lin_edt.setTag(holder);
			holder.edt_delete.setTag(holder);
			holder.edt_nums.setTag(holder);
			holder.edt_add.setTag(holder);
			holder.select_img.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// row position, read back by the delete button
		holder.delete.setTag(R.id.ac_addr_dong, position);
		holder.bean = mList.get(position);
		holder.shop_name.setText(holder.bean.productName);
		holder.shop_price.setText("￥" + holder.bean.unitPrice);
		holder.shop_nums.setText("×" + holder.bean.quantity);
		holder.edt_nums.setText(holder.bean.quantity + "");
		setADPic(holder.shop_img, holder.bean.poster);
		// select_tag 1 means ticked and shows the xuanze drawable; any other value shows weixuan.
		if (holder.bean.select_tag == 1) {
			holder.select_img.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.xuanze));
		} else {
			holder.select_img.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.weixuan));
		}

		// The mode is read from the button's own text: "编辑" (edit) switches to the quantity
		// stepper, and any other text switches back. Leaving edit mode rewrites the ×quantity
		// label because the stepper may have changed the quantity. edtDan is called in both
		// directions.
		holder.edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewHolder holder = (ViewHolder) v.getTag();
				TextView edt = (TextView) v;
				if (edt.getText().toString().equals("编辑")) {
					holder.select_img.setVisibility(View.GONE);
					holder.Lin_edt.setVisibility(View.VISIBLE);
					holder.shop_nums.setVisibility(View.GONE);
					holder.edit.setText("完成");

					holder.edit.setTextColor(mContext.getResources().getColor(
							R.color.blue));
				} else {
					holder.select_img.setVisibility(View.VISIBLE);
					holder.Lin_edt.setVisibility(View.GONE);
					holder.edit.setText("编辑");

					holder.edit.setTextColor(mContext.getResources().getColor(
							R.color.black));

					holder.shop_nums.setVisibility(View.VISIBLE);
					holder.shop_nums.setText("×" + holder.bean.quantity);

				}
				mContext.edtDan();
			}
		});
		holder.edt_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewHolder holder = (ViewHolder) v.getTag();
				// Quantity never drops below 1; at 1 a click changes nothing.
				if (holder.bean.quantity > 1) {
					holder.edt_nums.setText((holder.bean.quantity - 1) + "");
					holder.bean.quantity = holder.bean.quantity - 1;
					// BigDecimal built from Double.toString avoids binary rounding, so a
					// totalPrice of 0.3 minus a unitPrice of 0.1 gives 0.2 rather than
					// 0.19999999999999998.
					BigDecimal b1 = new BigDecimal(
							Double.toString(holder.bean.totalPrice));
					BigDecimal b2 = new BigDecimal(
							Double.toString(holder.bean.unitPrice));
					holder.bean.totalPrice = b1.subtract(b2).doubleValue();

					// Only a ticked row is in the total.
					if (holder.bean.select_tag == 1) {
						mContext.setHeji_delete(holder.bean.unitPrice);
					}
				}
			}
		});
		holder.edt_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewHolder holder = (ViewHolder) v.getTag();
				// Raising the quantity also marks the row selected, so an unticked row brings its
				// new row total into the total and a ticked one a unit price.
				holder.edt_nums.setText((holder.bean.quantity + 1) + "");
				holder.bean.quantity = holder.bean.quantity + 1;

				// Example: unitPrice 9.9, quantity 2 and totalPrice 19.8 become quantity 3 and
				// totalPrice 29.7. The total then grows by 9.9 if the row was ticked, or by 29.7
				// if it was not.
				BigDecimal b1 = new BigDecimal(
						Double.toString(holder.bean.totalPrice));
				BigDecimal b2 = new BigDecimal(
						Double.toString(holder.bean.unitPrice));
				holder.bean.totalPrice = b1.add(b2).doubleValue();

				// select_tag is read here before it is set to 1 below. Swapping the order would
				// always add only the unit price, even for a row that was not yet counted.
				mContext.setHeji_add(holder.bean.select_tag == 1 ? holder.bean.unitPrice
						: holder.bean.totalPrice);
				holder.select_img.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.xuanze));
				holder.bean.select_tag = 1;
			}
		});

		holder.delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Read at click time from the tag set during the latest bind, so it matches the
				// row as currently shown.
				int postion = Integer.valueOf(v.getTag(R.id.ac_addr_dong)
						.toString());
				ViewHolder holder = (ViewHolder) v.getTag();
				if (holder.bean.select_tag == 1) {
					mClickDelete.clickDelete(postion, holder.bean.totalPrice);
				} else {
					mClickDelete.clickDelete(postion, 0);
				}
			}
		});

		holder.select_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewHolder holder = (ViewHolder) v.getTag();
				// Ticking or unticking moves the whole row total. For example, a ticked row worth
				// 29.7 subtracts 29.7 when it is unticked.
				if (holder.bean.select_tag == 1) {
					holder.select_img.setImageDrawable(mContext.getResources()
							.getDrawable(R.drawable.weixuan));
					holder.bean.select_tag = 0;
					mContext.setHeji_delete(holder.bean.totalPrice);
				} else {
					holder.select_img.setImageDrawable(mContext.getResources()
							.getDrawable(R.drawable.xuanze));
					holder.bean.select_tag = 1;
					mContext.setHeji_add(holder.bean.totalPrice);
				}
				mContext.edtDan();
			}
		});
		return convertView;
	}

	static class ViewHolder {
		ImageView shop_img, select_img;
		TextView shop_name, shop_price, shop_nums, delete, edit;
		TextView edt_delete, edt_nums, edt_add;
		Bean_CartShopin bean;
		RelativeLayout Lin_edt;
	}

	/**
	 * The tag and image are cleared first, so a recycled row drops the previous picture and a late
	 * callback for the old URL fails the tag check. An empty URL leaves the view blank, and any
	 * exception from the lookup is caught and dropped.
	 */
	private void setADPic(ImageView view, String urls) {
		try {
			view.setTag("");
			view.setImageDrawable(null);
			if (!StringUtils.isEmpty(urls)) {
				view.setTag(urls);
				mImageCacheManager.getFromCache(urls, new ImgCacheCallback(
						urls, view));
			}
		} catch (Exception e) {
		}
	}

	private class ImgCacheCallback implements
			ImageCacheManager.ICallback {
		private ImageView iv;

		public ImgCacheCallback(String url, ImageView imageView) {
			iv = imageView;
		}

		@Override
		public void callback(String url, SoftReference<Bitmap> bmp) {
			// The tag is compared when the bitmap arrives. If the view was rebound to another URL,
			// or the soft reference was cleared, nothing is set.
			if (iv != null && iv.getTag().toString().equals(url)) {
				if (bmp != null && bmp.get() != null) {
					iv.setImageBitmap(bmp.get());
				}
			}
		}
	}
}
