/*
 * Static tip screen: shows the activity_tip_to_dai layout under the title 提示 and has no other
 * behaviour.
 */
package com.evdalin.ecuntao.activity2;

import android.app.Activity;
import android.os.Bundle;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.helper.TitlebarHelper;

/**
 * 提示页
 */
public class TipToDai extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tip_to_dai);
		new TitlebarHelper(this).setTitle_Left("提示");
	}
}
