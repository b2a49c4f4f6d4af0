/*
 * A dialog using MyDialogStyle that fills the screen with a given layout, window offsets and the
 * DialogAnimation window animation.
 */
package com.evdalin.ecuntao.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.evdalin.ecuntao.R;

/**
 * 铺满屏幕、带进出动画的自定义对话框。调用方先 requestWindowFeature，再 showDialog，
 * 然后 findViewById 取控件，最后 show()。
 */
public class MyDialog_Anim extends Dialog {

	public MyDialog_Anim(Context context) {
		super(context, R.style.MyDialogStyle);
	}

	/** 装入布局；x、y 为窗口偏移 */
	public void showDialog(int layoutResID, int x, int y) {
		// Meant to run before show(), as the class comment describes. The edited attributes are
		// written back with setAttributes so they take effect on the window.
		setContentView(layoutResID);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = x;
		lp.y = y;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		window.setWindowAnimations(R.style.DialogAnimation);
	}
}
