/*
 * Hosts two tabs, the user's posts and the user's items, switched by a radio group through
 * FragmentTabAdapter into the tab_content container. The tab-change callback relabels the title
 * button, and that label decides which screen the button opens. The screen also reports page start
 * and end to MobclickAgent on resume and pause.
 */
package com.evdalin.ecuntao.activity4;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evdalin.ecuntao.MyApp;
import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.fragment2.FragmentTabAdapter;
import com.evdalin.ecuntao.fragment2.MyShopinsFragment;
import com.evdalin.ecuntao.fragment2.MyTiesFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的发帖
 */
public class MyFabuActivity extends FragmentActivity {

    public static final String TAG = "ZShopinActivity";
    private MyTiesFragment mMyTiesFragment = null;
    private MyShopinsFragment mShopinsFragment = null;
    private LinearLayout left_back;
    private RadioGroup rg_select;
    private TextView title_right_tvt;
    private ImageView bg_tie_select;
    private ImageView bg_shopin_select;
    public List<Fragment> fragments = new ArrayList<Fragment>();
    private FragmentTabAdapter tabAdapter;
    private FragmentActivity mActivity;

    @Override
    public void onCreate(Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        setContentView(R.layout.activity_my_fabu4);
        mActivity=this;
        // Replaces the app-wide mList_dai with an empty list each time this screen is created,
        // discarding whatever it held.
        MyApp.instance.mList_dai = new ArrayList<>();
        init();
    }

    private void init() {
        setHead();
        updateUi();
    }

    private void setHead() {
        rg_select = (RadioGroup) findViewById(R.id.rg_select);
        left_back = (LinearLayout) findViewById(R.id.left_back);
        title_right_tvt = (TextView) findViewById(R.id.title_right_tvt);
        bg_tie_select = (ImageView) findViewById(R.id.bg_tie_select);
        bg_shopin_select = (ImageView) findViewById(R.id.bg_shopin_select);

        left_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        title_right_tvt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "发布" opens AddShopinActivity; any other text, including whatever the layout
                // shows before a tab callback, opens SelectTieActivity.
                if (title_right_tvt.getText().toString().equals("发布")) {
                    Intent intent = new Intent(MyFabuActivity.this, AddShopinActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MyFabuActivity.this, SelectTieActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    private void updateUi() {
        mMyTiesFragment = new MyTiesFragment();
        mShopinsFragment = new MyShopinsFragment();
        // The order of adding fixes the tab index: 0 is MyTiesFragment and 1 is MyShopinsFragment,
        // matching the cases in the callback below.
        fragments.add(mMyTiesFragment);
        fragments.add(mShopinsFragment);
        tabAdapter = new FragmentTabAdapter(mActivity, fragments, R.id.tab_content, rg_select);
        tabAdapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
            @Override
            public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
                // Index 0 labels the button for posting and index 1 for publishing; each case also
                // swaps the two tab background images.
                switch (index) {
                    case 0:
                        title_right_tvt.setText("发帖");
                        bg_tie_select.setImageResource(R.drawable.rb_tie_off);
                        bg_shopin_select.setImageResource(R.drawable.rb_shopin_on);
                        break;
                    case 1:
                        title_right_tvt.setText("发布");
                        bg_tie_select.setImageResource(R.drawable.rb_tie_on);
                        bg_shopin_select.setImageResource(R.drawable.re_shopin_off);
                        break;
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Page start here and page end in onPause use the same name, so each visible period is
        // reported as a pair.
        MobclickAgent.onPageStart("MainScreen"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("MainScreen");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
