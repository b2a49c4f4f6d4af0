/*
 * Binds a list of strings to rows of the right-aligned selection layout and reuses all list logic
 * from StringAdapter.
 */
package com.evdalin.ecuntao.adapter;

import android.content.Context;

import com.evdalin.ecuntao.R;

import java.util.List;

/**
 * 筛选栏右边（距离）弹出的选项，文字靠右。同 StringAdapter，行布局不同。
 */
public class String_right_Adapter extends StringAdapter {

	public String_right_Adapter(Context context, List<String> list) {
		super(context, list, R.layout.item_list_string_right_select, R.id.sub_value);
	}

}
