/*
 * A progress dialog without a bar that uses its own layout, starts a frame animation on the
 * loading image and shows a message. The message is kept in mMessage and written to the text view
 * only in onCreate, so it must be set through the constructor or setTitle before the dialog is
 * first shown.
 */
package com.evdalin.ecuntao.helper;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdalin.ecuntao.R;

/**
 * 自定义的没有进度条进度对话框
 */
public class MyProgressDialog extends ProgressDialog {

	/**
	 * 说明文字
	 */
	private TextView mTvMessage;
	
	private String mMessage;
	
	private AnimationDrawable animationDrawable;
	
	private ImageView anima_loading;

	public MyProgressDialog(Context context) {
		super(context);
		mMessage = "";
	}

	public MyProgressDialog(Context context, String s) {
		super(context);
		mMessage = s;
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		mMessage = title.toString();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_progress_dialog);

		mTvMessage = (TextView) findViewById(R.id.progress_msg);
		anima_loading = (ImageView) findViewById(R.id.anima_loading);
		// The image's background must be an AnimationDrawable or this cast throws.
		animationDrawable = (AnimationDrawable) anima_loading.getBackground();  
		animationDrawable.start();
		
		mTvMessage.setText(mMessage);
	}

}
