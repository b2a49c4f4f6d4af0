/*
 * Tab screen that shows one of several fragments in R.id.task_container, chosen by four tab views.
 * A tab click goes through onClick, which calls changeFragment with a tag string, then clears all
 * tab highlights with changeTab and highlights the chosen tab. changeFragment first hides every
 * known fragment. For a tag the fragment manager already holds, it removes that fragment and adds
 * a fresh instance, so switching tabs recreates the page. The intent extra "tag" picks the
 * starting tab during onCreate. onStart then refreshes that fragment if it implements IRefresh,
 * and falls back to FirstFragment only when no fragment has been chosen yet.
 */
package com.evdalin.ecuntao.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdalin.ecuntao.MyApp;
import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.common.Constant;
import com.evdalin.ecuntao.fragment.FirstFragment;
import com.evdalin.ecuntao.fragment.IRefresh;
import com.evdalin.ecuntao.fragment.MineDanFragment;
import com.evdalin.ecuntao.fragment.MineDianFragment;
import com.evdalin.ecuntao.fragment.MineIncomeFragment;
import com.evdalin.ecuntao.fragment.MineShopinFragment;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MineShopHuActivity extends FragmentActivity implements View.OnClickListener{
	private RelativeLayout mRadioButton_Dian;
	private RelativeLayout mRadioButton_Dan;
	private RelativeLayout mRadioButton_Shopin;
	private RelativeLayout mRadioButton_Income;
	/**
	 * Fragments added by this instance. An entry is swapped for its new instance whenever
	 * changeFragment recreates that page.
	 */
	private List<Fragment> mFragmentList = new ArrayList<Fragment>();
	private Activity mActivity=this;
	/**
	 * Set by every changeFragment call. It stays null only if no tab was selected during creation.
	 */
	private Fragment mCurrentFragment;
	private TitlebarHelper title;
	private ImageView pic_dian;
	private ImageView pic_dan;
	private ImageView pic_shopin;
	private ImageView pic_income;
	private TextView text_dian;
	private TextView text_dan;
	private TextView text_shopin;
	private TextView text_income;
	
	@Override
	protected void onStart() {
		super.onStart();
		// Because getTheIntent already clicked a tab in onCreate, the first onStart normally takes
		// this branch. A non-empty tag matching none of the four names, such as "x", leaves this
		// null and opens FirstFragment instead.
		if (mCurrentFragment != null) {
			// 当前页面支持刷新时刷新
			if (mCurrentFragment instanceof IRefresh) {
				((IRefresh) mCurrentFragment).refresh();
			}
		} else {
			// 初始化第一个页面
			changeFragment("FirstFragment");
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_shophu);
		// Each time this screen is created, it stores false under Constant.KAY_ISFIRST_OPEN.
		MyApp.instance.save(Constant.KAY_ISFIRST_OPEN, false);
		init();
	}
	private void init(){
		findView();
		setListner();
		// Must run after setListner, because performClick only switches tabs once the click
		// listeners are attached.
		getTheIntent();
	}
	private void getTheIntent(){
		String tag=getIntent().getStringExtra("tag");
		// A missing or empty extra selects the "dian" tab. An unmatched value clicks nothing.
		if(!TextUtils.isEmpty(tag)){
			if(tag.equals("dian")){
				mRadioButton_Dian.performClick();
			}else if(tag.equals("dan")){
				mRadioButton_Dan.performClick();
			}else if(tag.equals("shopin")){
				mRadioButton_Shopin.performClick();
			}else if(tag.equals("income")){
				mRadioButton_Income.performClick();
			}
		}else{
			mRadioButton_Dian.performClick();
		}
	}
	private void setTitle(){
		title=new TitlebarHelper(mActivity);
		title.setBack();
	}
	private void findView(){
		mRadioButton_Dian=(RelativeLayout) findViewById(R.id.rb_dian);
		mRadioButton_Dan=(RelativeLayout) findViewById(R.id.rb_dan);
		mRadioButton_Shopin=(RelativeLayout) findViewById(R.id.rb_shopin);
		mRadioButton_Income=(RelativeLayout) findViewById(R.id.rb_income);
		pic_dian=(ImageView) findViewById(R.id.pic_dian);
		pic_dan=(ImageView) findViewById(R.id.pic_dan);
		pic_shopin=(ImageView) findViewById(R.id.pic_shopin);
		pic_income=(ImageView) findViewById(R.id.pic_income);
		text_dian=(TextView) findViewById(R.id.text_dian);
		text_dan=(TextView) findViewById(R.id.text_dan);
		text_shopin=(TextView) findViewById(R.id.text_shopin);
		text_income=(TextView) findViewById(R.id.text_income);
	}
	private void setListner(){
		mRadioButton_Dian.setOnClickListener(this);
		mRadioButton_Dan.setOnClickListener(this);
		mRadioButton_Shopin.setOnClickListener(this);
		mRadioButton_Income.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Each case swaps the fragment, then clears every tab through changeTab, then highlights
		// its own tab. Calling changeTab last would erase the highlight.
		switch(v.getId()){
		case R.id.rb_dian:
			changeFragment("MineDianFragment");
			changeTab();
			pic_dian.setVisibility(View.VISIBLE);
			text_dian.setTextColor(getResources().getColor(R.color.blue));
			break;
		case R.id.rb_dan:
			changeFragment("MineDanFragment");
			changeTab();
			pic_dan.setVisibility(View.VISIBLE);
			text_dan.setTextColor(getResources().getColor(R.color.blue));
			break;
		case R.id.rb_shopin:
			changeFragment("MineShopinFragment");
			changeTab();
			pic_shopin.setVisibility(View.VISIBLE);
			text_shopin.setTextColor(getResources().getColor(R.color.blue));
			break;
		case R.id.rb_income:
			changeFragment("MineIncomeFragment");
			changeTab();
			pic_income.setVisibility(View.VISIBLE);
			text_income.setTextColor(getResources().getColor(R.color.blue));
			break;
		default:
			break;
		}
	}
	/**
	 * Returns all four tabs to the unselected look: indicator hidden, gray text.
	 */
	private void changeTab(){
		pic_dian.setVisibility(View.GONE);
		pic_dan.setVisibility(View.GONE);
		pic_shopin.setVisibility(View.GONE);
		pic_income.setVisibility(View.GONE);
		text_dian.setTextColor(getResources().getColor(R.color.lightgray));
		text_dan.setTextColor(getResources().getColor(R.color.lightgray));
		text_shopin.setTextColor(getResources().getColor(R.color.lightgray));
		text_income.setTextColor(getResources().getColor(R.color.lightgray));
	}
	/**
	 * 更新Fragment页面
	 */
	private void changeFragment(String tag) {
		// 先将所有Fragment hide
		hideFragment();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// Tags must match the strings used in onClick, onStart and hideFragment's tag list.
		Fragment fragment = fm.findFragmentByTag(tag);
		// 判断是否已经初始化
		if (fragment != null) {
			// An existing fragment of a known type is removed and replaced by a new instance under
			// the same tag in this transaction, so the old page's state is dropped.
			if (fragment instanceof FirstFragment) {
				// 重新初始化首页
				transaction.remove(fragment);
				mFragmentList.remove(fragment);
				fragment = new FirstFragment();
				mFragmentList.add(fragment);
				transaction.add(R.id.task_container, fragment, tag);
			}else if(fragment instanceof MineDianFragment){
				transaction.remove(fragment);
				mFragmentList.remove(fragment);
				fragment = new MineDianFragment();
				mFragmentList.add(fragment);
				transaction.add(R.id.task_container, fragment, tag);
			}else if(fragment instanceof MineDanFragment){
				transaction.remove(fragment);
				mFragmentList.remove(fragment);
				fragment = new MineDanFragment();
				mFragmentList.add(fragment);
				transaction.add(R.id.task_container, fragment, tag);
			}else if(fragment instanceof MineShopinFragment){
				transaction.remove(fragment);
				mFragmentList.remove(fragment);
				fragment = new MineShopinFragment();
				mFragmentList.add(fragment);
				transaction.add(R.id.task_container, fragment, tag);
			}else if(fragment instanceof MineIncomeFragment){
				transaction.remove(fragment);
				mFragmentList.remove(fragment);
				fragment = new MineIncomeFragment();
				mFragmentList.add(fragment);
				transaction.add(R.id.task_container, fragment, tag);
			}
			// show also makes visible a found fragment that matched none of the types, which
			// hideFragment had just hidden.
			transaction.show(fragment);
			transaction.commit();
		} else {
			// 初始化该Fragment，将之add到mFragmentList中，并commit
			if (tag.equals("FirstFragment")) {
				fragment = new FirstFragment();
			}else if(tag.equals("MineDianFragment")){
				fragment = new MineDianFragment();
			}else if(tag.equals("MineDanFragment")){
				fragment = new MineDanFragment();
			}else if(tag.equals("MineShopinFragment")){
				fragment = new MineShopinFragment();
			}else if(tag.equals("MineIncomeFragment")){
				fragment = new MineIncomeFragment();
			}
			mFragmentList.add(fragment);
			transaction.add(R.id.task_container, fragment, tag);
			transaction.commit();
		}
		// Records the page for onStart's refresh, including a newly created fragment.
		mCurrentFragment = fragment;
	}

	/**
	 * hide所有的Fragment
	 */
	private void hideFragment() {
		// Runs as its own committed transaction before the one in changeFragment. Queued commits
		// execute in order, so the hide happens before the new add and show.
		FragmentManager fm = getSupportFragmentManager();
		// With no fragments this commits an empty transaction, which does nothing.
		FragmentTransaction mTransaction = fm.beginTransaction();
		int size = mFragmentList.size();
		for (int i = 0; i < size; i++) {
			Fragment f = mFragmentList.get(i);
			mTransaction.hide(f);
		}
		// Fragments restored by the fragment manager are not in mFragmentList, so look them up by tag.
		for (String t : new String[] {"FirstFragment", "MineDianFragment", "MineDanFragment", "MineShopinFragment", "MineIncomeFragment"}) {
			Fragment f = fm.findFragmentByTag(t);
			if (f != null) {
				mTransaction.hide(f);
			}
		}
		mTransaction.commit();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Starts the umeng analytics session timing for this screen. onPause ends it.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
