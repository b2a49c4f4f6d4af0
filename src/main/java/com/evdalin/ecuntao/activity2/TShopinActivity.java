/*
 * Lets the user pick items across three tabs and share them together. MyApp.instance.mList_share
 * holds the ids to share; onCreate resets it, and the titlebar button joins it with commas to
 * request one share link. FragmentTabAdapter switches fragments with the RadioGroup, and its
 * listener tells each fragment whether it is the active one. The pt extra can preselect a tab, and
 * Back on a push-launched screen opens PersonCenterActivity.
 */
package com.evdalin.ecuntao.activity2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evdalin.ecuntao.MyApp;
import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseShare;
import com.evdalin.ecuntao.fragment2.FragmentTabAdapter;
import com.evdalin.ecuntao.fragment2.SShopinJiaoFragment;
import com.evdalin.ecuntao.fragment2.SShopinKangFragment;
import com.evdalin.ecuntao.fragment2.SShopinTeamFragment;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.StringUtils;
import com.evdalin.ecuntao.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 三个标签：宣教（SShopinJiaoFragment）、商品（SShopinKangFragment）、团队（SShopinTeamFragment）。
 * 商品和团队里勾选的 id 记在 MyApp.instance.mList_share，标题右边“分享”一起分享。
 * 额外参数 "pt" 是一开始显示的标签序号，可能是 int 也可能是 String；
 * 从推送进来（"push" 或 "jpush_intent" 非空）时，返回键回到个人中心。
 */
public class TShopinActivity extends FragmentActivity {

	private FragmentActivity mActivity;
	private RadioGroup rgs;
	private SShopinJiaoFragment mJiaoFragment;
	private SShopinKangFragment mKangFragment;
	private SShopinTeamFragment mTeamFragment;
	/**
	 * Order must match the RadioGroup's button order, because one tab index picks both the button
	 * and the fragment.
	 */
	public List<Fragment> fragments = new ArrayList<Fragment>();
	private FragmentTabAdapter tabAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tuan_shopin);
		mActivity = this;
		// 上次留下的勾选作废
		MyApp.instance.mList_share = new ArrayList<String>();
		setHead();
		updateUi();
	}

	private void setHead() {
		TitlebarHelper titleHelper = new TitlebarHelper(mActivity);
		titleHelper.setTitle_LR("选择分享", "分享");
		titleHelper.setRightTvtOnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String pids = TextUtils.join(",", MyApp.instance.mList_share);
				if (StringUtils.isEmpty(pids)) {
					UIHelper.showToast(mActivity, "请选择要分享的内容！");
				} else {
					reqShare(pids);
				}
			}
		});
	}

	private void updateUi() {
		rgs = (RadioGroup) findViewById(R.id.rg);
		mJiaoFragment = new SShopinJiaoFragment();
		mKangFragment = new SShopinKangFragment();
		mTeamFragment = new SShopinTeamFragment();
		// Only the first fragment starts active; the listener updates all three flags whenever the
		// tab changes.
		mJiaoFragment.setActived(true);
		// 顺序与 RadioGroup 里按钮的顺序一致
		fragments.add(mJiaoFragment);
		fragments.add(mKangFragment);
		fragments.add(mTeamFragment);
		tabAdapter = new FragmentTabAdapter(mActivity, fragments, R.id.tab_content, rgs);
		tabAdapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
			@Override
			public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
				// After each change, just the fragment at the chosen index is active.
				mJiaoFragment.setActived(index == 0);
				mKangFragment.setActived(index == 1);
				mTeamFragment.setActived(index == 2);
			}
		});

		int index = getTabIndex();
		// Index 0 is left as it is, and values past the last tab are ignored.
		if (index > 0 && index < fragments.size()) {
			((RadioButton) rgs.getChildAt(index)).setChecked(true);
		}
	}

	/** "pt"：PersonCenterActivity 和 JpushUtil.startActivity 传 int，JpushUtil.getActivity 传 String */
	private int getTabIndex() {
		Bundle extras = getIntent().getExtras();
		// extras.get returns the value whatever its type, so an int pt and a String pt both arrive
		// as an Object.
		Object pt = extras == null ? null : extras.get("pt");
		if (pt != null) {
			try {
				// toString handles both forms: Integer 2 gives "2", and " 2 " trims to 2; text
				// that is not a number falls through to 0.
				return Integer.parseInt(pt.toString().trim());
			} catch (NumberFormatException e) {
			}
		}
		return 0;
	}

	private void reqShare(String pids) {
		RequestBean req = new RequestBean();
		req.value0 = pids;
		req.requestShare();
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.load(req, new ICallback() {
			@Override
			public void callback(String result) {
				ResponseShare res = (ResponseShare) ResponseShare.parse(result);
				if (!res.isOk()) {
					UIHelper.showToast(mActivity, res.msg);
				} else if (StringUtils.isEmpty(ResponseShare.shareUrl)) {
					UIHelper.showToast(mActivity, "系统错误，请重试！");
				} else {
					// Shares the returned link with an empty image and the fixed title e村淘.
					UIHelper.setShare(mActivity, ResponseShare.shareUrl, "", "e村淘");
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles only the first Back key event and ignores auto-repeat.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = getIntent();
			// When the push or jpush_intent extra is set, the personal centre is opened before
			// this screen finishes; otherwise Back only finishes.
			if (!TextUtils.isEmpty(intent.getStringExtra("push"))
					|| !TextUtils.isEmpty(intent.getStringExtra("jpush_intent"))) {
				startActivity(new Intent(mActivity, PersonCenterActivity.class));
			}
			finish();
			// Returning true consumes the key, so the default Back handling does not also run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
