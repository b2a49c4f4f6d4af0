/*
 * Shows a dialog-style picker for a quantity that starts at 1, lets the user step it between 1 and
 * the "currNum" extra, and on confirm returns the chosen value as the string extra "num" with
 * RESULT_OK.
 */
package com.evdalin.ecuntao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.evdalin.ecuntao.R;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

public class SelectNumDialog extends Activity  {

	private Activity mActivity;
	
	private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	/**
	 * Upper limit read from the "currNum" extra; it defaults to 0, and then the add button can
	 * never raise the count above 1.
	 */
	private int currNum = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_add_nums);
		
		mActivity = this;
		
		init();
	}

	/** 初始化  */
	private void init() {
		
        //可选最大数量
		currNum = getIntent().getIntExtra("currNum", 0);
        // The text view itself holds the current count, and both buttons parse it again on every
        // click.
        final TextView tvt_num = (TextView)findViewById(R.id.tvt_num);
        tvt_num.setText("1");
        TextView btn_delete = (TextView)findViewById(R.id.btn_delete);
        btn_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int num = Integer.valueOf(tvt_num.getText().toString());
				// The count never goes below 1; tapping minus at 1 leaves it at 1.
				if(num>1){
					num--;
				}
				tvt_num.setText(num+"");
			}
		});
        TextView btn_add = (TextView)findViewById(R.id.btn_add);
        btn_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int num = Integer.valueOf(tvt_num.getText().toString());
				// With currNum 3, tapping plus goes 1, 2, 3 and then stays at 3.
				if(num<currNum){
					num++;
				}
				tvt_num.setText(num+"");
			}
		});
        
        
        //取消
        TextView cancle = (TextView)findViewById(R.id.dialog_cancle);
        cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing without setResult leaves the caller with RESULT_CANCELED.
				finish();
			}
		});
        //确定
        TextView commit = (TextView)findViewById(R.id.dialog_commit);
        commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The count is put on the launching intent and sent back as the result, still as
				// text.
				Intent intent = getIntent();
				intent.putExtra("num", tvt_num.getText().toString());
				setResult(RESULT_OK,getIntent());
				finish();
			}
		});
        

	}

}
