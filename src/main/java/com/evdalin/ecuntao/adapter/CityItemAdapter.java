/*
 * Binds city name strings through StringAdapter, using the item_list_city row layout and its
 * city_name text view.
 */
package com.evdalin.ecuntao.adapter;

import android.content.Context;

import com.evdalin.ecuntao.R;

import java.util.List;

/**
 * 城市网格，每格一个城市名。同 StringAdapter，行布局不同。
 */
public class CityItemAdapter extends StringAdapter {

	public CityItemAdapter(Context context, List<String> list) {
		super(context, list, R.layout.item_list_city, R.id.city_name);
	}

}
