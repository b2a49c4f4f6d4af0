/*
 * Runs a bottom-tab screen where three tab views switch between fragments in one container.
 * onCreate clears the first-open flag, finds the views, wires the tab clicks and may select the
 * mine tab from the "home" intent extra. onStart then either refreshes the current fragment or, if
 * none is set yet, shows the first one. Each tab click calls changeFragment, which first hides
 * every known fragment and then adds a fresh instance under the tab's tag; changeTab greys all
 * tabs before the clicked tab is coloured. mFragmentList and mCurrentFragment carry this state
 * between calls.
 */
package com.evdalin.ecuntao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdalin.ecuntao.MyApp;
import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.common.Constant;
import com.evdalin.ecuntao.fragment.FirstFragment;
import com.evdalin.ecuntao.fragment.IRefresh;
import com.evdalin.ecuntao.fragment.MineFragment;
import com.evdalin.ecuntao.fragment.MoreFragment;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity implements View.OnClickListener {

	private Activity mActivity = this;

	private FrameLayout mFrameLayout;

	private LinearLayout mRadioGroup_BottomTab;
	private LinearLayout mRadioButton_First, mRadioButton_Mine, mRadioButton_More;
	private TextView text_first,text_mine,text_more;
	private ImageView pic_first,pic_mine, pic_more;
	private TitlebarHelper title;

	/**
	 * Every fragment this activity has added or found by tag, so hideFragment can hide them all
	 * before another is shown.
	 */
	private List<Fragment> mFragmentList = new ArrayList<Fragment>();
	private Fragment mCurrentFragment;
	/**
	 * Holds the "home" extra read in setPager; the changeFragment parameter of the same name hides
	 * this field inside that method.
	 */
	private int tag = 0;

	@Override
	protected void onStart() {
		super.onStart();
		// When setPager has already clicked the mine tab during onCreate, mCurrentFragment is set,
		// so this path refreshes it instead of replacing it with FirstFragment.
		if (mCurrentFragment != null) {
			// Only fragments implementing IRefresh are refreshed; any other fragment is left
			// unchanged.
			if (mCurrentFragment instanceof IRefresh) {
				((IRefresh) mCurrentFragment).refresh();
			}
		} else {
			changeFragment("FirstFragment");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Stores false under the first-open key on every creation, not just the first one.
		MyApp.instance.save(Constant.KAY_ISFIRST_OPEN, false);
		init();
		
		//友盟更新服务
		UmengUpdateAgent.update(this);
	}

	private void init() {
		findView();
		setListner();
		setPager();
	}

	private void setPager() {
		// A value of 1 opens the mine tab, and any other value (default 0) leaves the choice to
		// onStart.
		tag = getIntent().getIntExtra("home", 0);
		if(tag==1){
			// performClick goes through onClick, so the fragment and the tab highlight both
			// change.
			mRadioButton_Mine.performClick();
		}
	}

	private void setTitle() {
		title = new TitlebarHelper(mActivity);
		title.setBack();
	}

	private void findView() {
		mRadioGroup_BottomTab = (LinearLayout) this
				.findViewById(R.id.task_botttom_tab);
		mFrameLayout = (FrameLayout) this.findViewById(R.id.task_container);
		mRadioButton_First = (LinearLayout) this.findViewById(R.id.rb_first);
		mRadioButton_Mine = (LinearLayout) this.findViewById(R.id.rb_mine);
		mRadioButton_More = (LinearLayout) this.findViewById(R.id.rb_about);
		pic_first = (ImageView) findViewById(R.id.pic_first);
		pic_mine = (ImageView) findViewById(R.id.pic_mine);
		pic_more = (ImageView) findViewById(R.id.pic_more);
		text_first = (TextView)findViewById(R.id.text_first);
		text_mine = (TextView)findViewById(R.id.text_mine);
		text_more = (TextView)findViewById(R.id.text_more);
		
	}

	private void setListner() {
		mRadioButton_First.setOnClickListener(this);
		mRadioButton_Mine.setOnClickListener(this);
		mRadioButton_More.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each case swaps the fragment, resets all tabs, then sets the chosen tab's icon and blue
		// text; the reset has to come first or it would undo the highlight.
		switch (v.getId()) {
		case R.id.rb_first:
			changeFragment("FirstFragment");
			changeTab(pic_first,text_first);
			pic_first.setImageResource(R.drawable.tab_lezi);
			text_first.setTextColor(getResources().getColor(R.color.blue));
			break;
		case R.id.rb_mine:
			changeFragment("MineFragment");
			changeTab(pic_mine,text_mine);
			pic_mine.setImageResource(R.drawable.tab_mine);
			text_mine.setTextColor(getResources().getColor(R.color.blue));
			break;
		case R.id.rb_about: 
			changeFragment("MoreFragment");
			changeTab(pic_more,text_more);
			pic_more.setImageResource(R.drawable.tab_more);
			text_more.setTextColor(getResources().getColor(R.color.blue));
			break;
		default:
			break;
		}
	}
	
	private void changeTab(ImageView img,TextView tvt){
		// Puts all three tabs in the unselected state; the caller then highlights one of them.
		pic_first.setImageResource(R.drawable.tab_lezi_no);
		pic_mine.setImageResource(R.drawable.tab_mine_no);
		pic_more.setImageResource(R.drawable.tab_more_no);
		
		text_first.setTextColor(getResources().getColor(R.color.lightgray));
		text_mine.setTextColor(getResources().getColor(R.color.lightgray));
		text_more.setTextColor(getResources().getColor(R.color.lightgray));
	}

	private void changeFragment(String tag) {
		// Hiding runs in its own transaction and is committed first, so it is queued ahead of the
		// add or replace below.
		hideFragment();
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		Fragment fragment = manager.findFragmentByTag(tag);
		// A fragment already under this tag is removed and a new instance is added in the same
		// transaction, so each visit to a tab builds a fresh fragment.
		if (null != fragment) {
			if (fragment instanceof FirstFragment) {
				transaction.remove(fragment);
				mFragmentList.remove(fragment);
				fragment = new FirstFragment();
				mFragmentList.add(fragment);
				transaction.add(R.id.task_container, fragment, tag);
			} else if (fragment instanceof MineFragment) {
				transaction.remove(fragment);
				mFragmentList.remove(fragment);
				fragment = new MineFragment();
				mFragmentList.add(fragment);
				transaction.add(R.id.task_container, fragment, tag);
			} else if(fragment instanceof MoreFragment) {
				transaction.remove(fragment);
				mFragmentList.remove(fragment);
				fragment = new MoreFragment();
				mFragmentList.add(fragment);
				transaction.add(R.id.task_container, fragment, tag);
			}
			transaction.show(fragment);
			transaction.commit();
		} else {

			if (tag.equals("FirstFragment")) {
				fragment = new FirstFragment();
			} else if (tag.equals("MineFragment")) {
				fragment = new MineFragment();
			} else if (tag.equals("MoreFragment")) {
				fragment = new MoreFragment();
			} 
			mFragmentList.add(fragment);
			transaction.add(R.id.task_container, fragment, tag);
			transaction.commit();
		}
		mCurrentFragment = fragment;
	}

	private void hideFragment() {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		// Fragments the manager still holds under these tags but the list lacks are added so they
		// get hidden too.
		for (String t : new String[] { "FirstFragment", "MineFragment", "MoreFragment" }) {
			Fragment restored = manager.findFragmentByTag(t);
			if (restored != null && !mFragmentList.contains(restored)) {
				mFragmentList.add(restored);
			}
		}
		int size = mFragmentList.size();
		for (int i = 0; i < size; i++) {
			Fragment f = mFragmentList.get(i);
			transaction.hide(f);
		}
		transaction.commit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the location client held on the app singleton whenever this activity is destroyed.
		MyApp.instance.mLocationClient.stop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored for every request code.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 7: {
				Intent intents = new Intent();
				// Request 7 opens FabuShopinActivity only if a user is logged in; otherwise it
				// does nothing.
				if(MyApp.instance.hasLogined()){
					intents.setClass(mActivity, FabuShopinActivity.class);
					mActivity.startActivity(intents);
				}
			}
				break;
			case 8: {
				// Request 8 goes back to the first tab by clicking it, which also updates the tab
				// highlight.
				mRadioButton_First.performClick();
			}
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
