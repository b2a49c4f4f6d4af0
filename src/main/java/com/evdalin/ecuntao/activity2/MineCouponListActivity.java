/*
 * Hosts two coupon tabs as fragments in R.id.frame. The first tab shows on start, and the two
 * header buttons switch between them. Each switch hides every known fragment in one transaction,
 * then either shows the tagged fragment the manager already holds or adds a new one. Each tab is
 * therefore created once per fragment manager and keeps its state. The launching intent's coupon
 * id and name are exposed as public fields.
 */
package com.evdalin.ecuntao.activity2;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.fragment.MineCouponDoingFragment;
import com.evdalin.ecuntao.fragment.MineCouponDoneFragment;

import java.util.ArrayList;
import java.util.List;

public class MineCouponListActivity extends FragmentActivity {
	private LinearLayout mLin_left_back;
	private TextView mBtn_page_undo, mBtn_page_done;
	/**
	 * The tags name the fragments in the manager and also pick the class changeFragment creates:
	 * index 0 is the doing list, index 1 the done list.
	 */
	private String[] tabs = { "call", "patient" };
	private List<Fragment> mFragmentList = new ArrayList<Fragment>();
	public String couponIdString = "";
	public String couponName = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_list);
		findViews();
		// getStringExtra yields null when the extra is absent, so these fields can become null.
		couponIdString = getIntent().getStringExtra("coupon_id");
		couponName = getIntent().getStringExtra("coupon_name");
		changeFragment(tabs[0]);
	}

    private void findViews(){
    	mBtn_page_undo = (TextView) findViewById(R.id.page_undo);
    	mBtn_page_done = (TextView) findViewById(R.id.page_done);
    	mLin_left_back = (LinearLayout)findViewById(R.id.left_back);
    	mLin_left_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    	mBtn_page_undo.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// Backgrounds are swapped on both buttons to mark which tab is active.
				mBtn_page_undo.setBackground(getResources().getDrawable(R.drawable.btn_weichuli_white2));
				mBtn_page_done.setBackground(getResources().getDrawable(R.drawable.btn_finished_blue2));
				changeFragment(tabs[0]);
			}
		});
    	mBtn_page_done.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				mBtn_page_undo.setBackground(getResources().getDrawable(R.drawable.btn_finished_white2));
				mBtn_page_done.setBackground(getResources().getDrawable(R.drawable.btn_weichuli_blue2));
				changeFragment(tabs[1]);
			}
		});
    }
	public void changeFragment(String tag) {
		hideFragment();
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment fragment = null;
		Fragment temp = getSupportFragmentManager()
				.findFragmentByTag(tag);
		// An existing fragment is shown again rather than recreated, which keeps its state.
		if (null != temp) {
			ft.show(temp);
			fragment = temp;
		} else {
			if (tag.equals(tabs[0])) {
				fragment = new MineCouponDoingFragment();
			} else if (tag.equals(tabs[1])) {
				fragment = new MineCouponDoneFragment();
			}
			mFragmentList.add(fragment); 
			
			ft.add(R.id.frame, fragment, tag);
		}
		ft.commit();
	}

	/**
	 * Adds fragments the manager holds under either tag to mFragmentList, skipping those it
	 * already holds. This includes fragments restored after recreation, so all of them get hidden.
	 */
	private void hideFragment() {

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (String t : tabs) {
			Fragment restored = getSupportFragmentManager().findFragmentByTag(t);
			if (restored != null && !mFragmentList.contains(restored)) {
				mFragmentList.add(restored);
			}
		}
		for (Fragment f : mFragmentList) {
			ft.hide(f);
		}
		ft.commit();
	}

}
