/*
 * Feeds a ViewPager one new ImageView per page, loading the "logo" value of the matching map and
 * forwarding clicks to EventClick without a page index. With infinite loop on and a non-empty
 * list, the pager is told there are Integer.MAX_VALUE pages, and each position maps back to the
 * list by remainder.
 */
package com.widget.recycle.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evdalin.ecuntao.util.ImageLoaderUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 轮播图 adapter：每页一张图（"logo"），点击回调 EventClick；无限循环时位置对列表长度取模
 */
public class ImagePagerAdapter extends PagerAdapter {

	private Context context;
	private List<HashMap<String, String>> list;
	private EventClick eventClick;
	private boolean isInfiniteLoop;

	public ImagePagerAdapter(Context context, List<HashMap<String, String>> list, EventClick eventClick) {
		this.context = context;
		this.list = list;
		this.eventClick = eventClick;
	}

	public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}

	@Override
	public int getCount() {
		int size = ListUtils.getSize(list);
		// An empty or null list gives 0 even in loop mode, so instantiateItem never takes a
		// remainder by zero.
		return (isInfiniteLoop && size > 0) ? Integer.MAX_VALUE : size;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// With 3 items, position 7 shows item 7 % 3 = 1.
		ImageLoaderUtil.displayImage(list.get(position % ListUtils.getSize(list)).get("logo"), imageView);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (eventClick != null) {
					eventClick.eventClick();
				}
			}
		});
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so identity is the match.
		return view == object;
	}
}
