/*
 * Second-level type picker. It shows the strings passed in the "subList" extra and saves the
 * tapped one under "type2" through MyApp.instance.save. It then finishes with RESULT_OK and a
 * slide-out animation. TypeListActivity starts it for a result and finishes itself when that
 * result is RESULT_OK.
 */
package com.evdalin.ecuntao.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evdalin.ecuntao.MyApp;
import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.adapter.StringAdapter;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

// 类型选择
public class Type2ListActivity extends Activity {
	private Activity mActivity;
	private ListView mLv_type;
	private TitlebarHelper titleHelper;
	private ArrayList<String> mSubList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addr_list);
		mActivity = this;
		mSubList = new ArrayList<String>();
		init();
	}

	private void init() {
		getIntents();
		findView();
		setHead();
		setAdapter();
	}

	private void getIntents() {
		// Replaces the empty list made in onCreate. The click handler indexes this same list, so
		// positions match the adapter's rows.
		mSubList = getIntent().getStringArrayListExtra("subList");
	}

	private void findView() {
		mLv_type = (ListView) findViewById(R.id.list_addr);
	}

	private void setHead() {
		titleHelper = new TitlebarHelper(mActivity);
		titleHelper.setTitle_Left("类型选择");
	}

	private void setAdapter() {
		StringAdapter adapter = new StringAdapter(mActivity, mSubList);
		mLv_type.setAdapter(adapter);
		mLv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MyApp.instance.save("type2", mSubList.get(position));

				// The launching intent goes back as the result. The chosen value travels through
				// the saved "type2" entry, not the intent.
				setResult(RESULT_OK, getIntent());
				mActivity.finish();
				// Called straight after finish so the closing transition uses these animations.
				overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			}
		});
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}
}
