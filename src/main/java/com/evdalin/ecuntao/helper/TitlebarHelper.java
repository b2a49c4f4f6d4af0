/*
 * Finds the shared title bar views, either on an Activity or, for fragments, under a given root
 * view, and sets them up for a few layouts: title only, title with back, title with back and a
 * right label, and title with back and a right image. setBack makes the back area visible and
 * routes its clicks to onClick, which finishes the Activity. The set*OnClick methods replace
 * listeners, so calling setBack after setLeftImgOnClick restores finish-on-back.
 */
package com.evdalin.ecuntao.helper;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdalin.ecuntao.R;

/**
 * 处理标题栏的类
 */
public class TitlebarHelper implements  android.view.View.OnClickListener {

	private TextView 	mTextView_Title;
	private TextView 	mTextView_Right;
	private ImageView 	mButton_right;
	private LinearLayout 		mLin_left_back;

	private Activity mActivity;

	/**
	 * Root view searched by findViews2; stays null with the Activity-only constructor.
	 */
	private View mView;// 页面的跟目录view

	public TitlebarHelper(Activity a) {
		this.mActivity = a;
		findViews();
	}

	public TitlebarHelper(Activity a, View view) {
		this.mActivity = a;
		this.mView = view;
		findViews2();
	}

	/**
	 * 找到相关控件
	 */
	public void findViews() {
		// Lookups go through the Activity's window, so this must run after the Activity has set
		// its content view.
		mTextView_Title = (TextView) mActivity.findViewById(R.id.page_name);
		mTextView_Right = (TextView) mActivity.findViewById(R.id.title_right_tvt);
		mButton_right = (ImageView) mActivity.findViewById(R.id.title_right);
		mLin_left_back = (LinearLayout) mActivity.findViewById(R.id.left_back);
	}

	/**
	 * 使用fragment时候，需要在根目录的view上找控件
	 */
	public void findViews2() {

		mTextView_Title = (TextView) mView.findViewById(R.id.page_name);
		mTextView_Right = (TextView) mView.findViewById(R.id.title_right_tvt);
		mButton_right = (ImageView) mView.findViewById(R.id.title_right);
		mLin_left_back = (LinearLayout) mView.findViewById(R.id.left_back);
	}

	/**
	 * 只设置标题
	 * 
	 * @param title
	 */
	public void setOnlyTitle(String title) {
		// Hides the right image and the back area but leaves the right label's visibility as it
		// was.
		mTextView_Title.setText(title);

		mButton_right.setVisibility(View.GONE);
		mLin_left_back.setVisibility(View.GONE);
	}

	/**
	 * 设置左边的标题，和返回上一页按钮
	 * 
	 * @param title
	 */
	public void setTitle_Left(String title) {
		mTextView_Title.setText(title);

		setBack();
	}

	/**
	 * 设置标题，左边有返回按钮，右边有标签
	 * 
	 * @param title
	 * @param right
	 */
	public void setTitle_LR(String title, String right) {
		mTextView_Title.setText(title);
		mTextView_Right.setText(right);
		mTextView_Right.setVisibility(View.VISIBLE);

		setBack();
	}

	/**
	 * 设置标题，左-返回，右-购物车
	 * 
	 * @param title
	 */
	public void setTitle_LR_cart(String title) {
		mTextView_Title.setText(title);
		mTextView_Right.setVisibility(View.GONE);
		mButton_right.setVisibility(View.VISIBLE);
		mButton_right.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.shopcart));
		setBack();
	}

	/**
	 * 执行后，右边的标签隐藏，右边的button出现，并显示返回按钮
	 * 
	 * @param resId
	 */
	@SuppressWarnings("deprecation")
	public void setRight(int resId, View.OnClickListener listener) {
		mTextView_Right.setVisibility(View.GONE);
		mButton_right.setVisibility(View.VISIBLE);
		// Sets the image as the background, unlike setTitle_LR_cart, which sets the drawable.
		mButton_right.setBackgroundResource(resId);
		setBack();
	}

	/**
	 * 获得标题字段的高度，以检测标题字是一行还是两行
	 * 
	 * @return
	 */
	public int getTitleHight() {
		// Returns 0 until the view has been laid out, so call it after layout.
		return mTextView_Title.getHeight();
	}

	public void setBack() {
		mLin_left_back.setVisibility(View.VISIBLE);
		mLin_left_back.setOnClickListener(this);
	}

	public void setRightTvtOnClick(View.OnClickListener mOnclick) {
		mTextView_Right.setOnClickListener(mOnclick);
	}

	public void setRightImgOnClick(View.OnClickListener mOnclick) {
		mButton_right.setOnClickListener(mOnclick);
	}

	public void setLeftImgOnClick(View.OnClickListener mOnclick) {
		mLin_left_back.setOnClickListener(mOnclick);
	}
	
	@Override
	public void onClick(View v) {
		// Only the back area's id finishes the Activity; other views routed here are ignored.
		switch (v.getId()) {
		case R.id.left_back:
			mActivity.finish();
			break;
		}

	}
}
