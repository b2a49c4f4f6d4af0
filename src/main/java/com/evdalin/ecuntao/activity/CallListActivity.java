/*
 * Hosts a CallListFragment in the call_content container, under a titlebar reading 呼叫列表.
 */
package com.evdalin.ecuntao.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.fragment.CallListFragment;
import com.evdalin.ecuntao.helper.TitlebarHelper;

/**
 * 呼叫列表：承载 CallListFragment
 */
public class CallListActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_call_list);
		new TitlebarHelper(this).setTitle_Left("呼叫列表");
		// The fragment is added only on a fresh start; after recreation the fragment manager
		// restores it, and adding it again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.call_content, new CallListFragment()).commit();
		}
	}
}
