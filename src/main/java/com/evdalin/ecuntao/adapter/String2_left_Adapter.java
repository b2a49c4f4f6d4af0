/*
 * Binds a list of strings to rows of the left-aligned selection layout and reuses all list logic
 * from StringAdapter.
 */
package com.evdalin.ecuntao.adapter;

import android.content.Context;

import com.evdalin.ecuntao.R;

import java.util.List;

/**
 * 字符串列表，文字靠左（银行、城市等）。同 StringAdapter，行布局不同。
 */
public class String2_left_Adapter extends StringAdapter {

	public String2_left_Adapter(Context context, List<String> list) {
		super(context, list, R.layout.item_list_string_left_select, R.id.sub_value);
	}

}
