/*
 * Binds a list of strings to rows of the centered selection layout and reuses all list logic from
 * StringAdapter.
 */
package com.evdalin.ecuntao.adapter;

import android.content.Context;

import com.evdalin.ecuntao.R;

import java.util.List;

/**
 * 筛选栏中间（价格）弹出的选项，文字居中。同 StringAdapter，行布局不同。
 */
public class String_mid_Adapter extends StringAdapter {

	public String_mid_Adapter(Context context, List<String> list) {
		super(context, list, R.layout.item_list_string_mid_select, R.id.sub_value);
	}

}
