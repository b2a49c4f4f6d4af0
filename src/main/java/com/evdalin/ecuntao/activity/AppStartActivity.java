/*
 * Shows a three-page welcome pager whose last page has a start button that opens FirstActivity4
 * and closes this screen. onCreate inflates the three page layouts once into mPages and wires the
 * button on the third page. It then gives the list to an inline PagerAdapter, which adds and
 * removes those same views as the pager scrolls.
 */
package com.evdalin.ecuntao.activity;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.activity4.FirstActivity4;

/**
 * 首次启动的引导页：三页，最后一页进入首页
 */
public class AppStartActivity extends Activity {

	/**
	 * Page views inflated once in onCreate; the adapter reuses these views and never inflates one
	 * per position.
	 */
	private List<View> mPages = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		int[] layouts = { R.layout.pager_start1, R.layout.pager_start2, R.layout.pager_start3 };
		for (int layout : layouts) {
			mPages.add(getLayoutInflater().inflate(layout, null));
		}
		// Index 2 is pager_start3, the layout expected to hold btn_start.
		mPages.get(2).findViewById(R.id.btn_start).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(AppStartActivity.this, FirstActivity4.class));
				// finish takes the welcome pages off the back stack, so Back from the home screen
				// does not come back here.
				finish();
			}
		});
		((ViewPager) findViewById(R.id.start_pic)).setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mPages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The view itself is returned as the page key, which is why isViewFromObject
				// compares by identity.
				container.addView(mPages.get(position));
				return mPages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}
}
