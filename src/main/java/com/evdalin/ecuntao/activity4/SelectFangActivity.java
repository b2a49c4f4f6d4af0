/*
 * Lets the user pick one of two options and forwards to SelectShopinActivity with the id it was
 * started with plus a type code, "hl" for rel_shopin and "xj" for rel_xuanjiao; the close button
 * just finishes.
 */
package com.evdalin.ecuntao.activity4;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evdalin.ecuntao.R;

/**
 * 选择 宣教 或 护理 药方
 */
public class SelectFangActivity extends Activity implements
        View.OnClickListener {
    private ImageView btn_close;

    private RelativeLayout rel_xuanjiao;
    private RelativeLayout rel_shopin;
    private String id = "";
    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_shopin_type);
        mActivity = this;
        init();
    }

    private void init() {
        // If the starting intent has no "id" extra, getStringExtra returns null, which replaces
        // the empty default and is forwarded unchanged.
        id = getIntent().getStringExtra("id");
        findView();
    }

    private void findView() {
        rel_shopin = (RelativeLayout) findViewById(R.id.rel_shopin);
        rel_xuanjiao = (RelativeLayout) findViewById(R.id.rel_xuanjiao);
        btn_close = (ImageView) findViewById(R.id.btn_close);

        rel_xuanjiao.setOnClickListener(this);
        rel_shopin.setOnClickListener(this);

        btn_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rel_shopin:
                // 跳转新的activity
                Intent intent = new Intent(this, SelectShopinActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("type", "hl");
                startActivity(intent);
                // Finishing after starting the next screen removes this chooser, so going back
                // from SelectShopinActivity returns to the screen that opened it.
                finish();
                break;
            case R.id.rel_xuanjiao:
                // 跳转新的activity
                Intent intent2 = new Intent(this, SelectShopinActivity.class);
                intent2.putExtra("id", id);
                intent2.putExtra("type", "xj");
                startActivity(intent2);
                finish();
                break;
        }

    }

}
