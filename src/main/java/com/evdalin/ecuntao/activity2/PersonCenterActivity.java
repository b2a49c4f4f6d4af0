/*
 * Shows the signed-in user's personal center and switches its layout by the numeric authType of
 * the Bean_Doc held on MyApp.instance.mUser. onCreate finds the views, wires the click handlers
 * and renders the cached doc once. onResume and pull-to-refresh then post the session id to the
 * user-info endpoint, store the returned doc back on the shared user, render it again and load the
 * avatar through ImageCacheManager. For low or pending auth types that render also fetches system
 * messages. A Handler-driven Runnable then cycles their titles through msg_tip every two seconds
 * while isAlive is true.
 */
package com.evdalin.ecuntao.activity2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.evdalin.ecuntao.MyApp;
import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.activity.CallListActivity;
import com.evdalin.ecuntao.activity.LoginActivity2;
import com.evdalin.ecuntao.activity.MoreActivity;
import com.evdalin.ecuntao.activity.TeamSetActivity;
import com.evdalin.ecuntao.activity4.DuiZhangListActivity;
import com.evdalin.ecuntao.activity4.FirstActivity4;
import com.evdalin.ecuntao.activity4.MyFabuActivity;
import com.evdalin.ecuntao.bean.Bean_Doc;
import com.evdalin.ecuntao.bean.Bean_Msg;
import com.evdalin.ecuntao.bean.Bean_User;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseAuthType;
import com.evdalin.ecuntao.bean.ResponseMSG;
import com.evdalin.ecuntao.bean2.BeanSelector;
import com.evdalin.ecuntao.business.ICallback;
import com.evdalin.ecuntao.business.Load;
import com.evdalin.ecuntao.helper.RefreshableView;
import com.evdalin.ecuntao.net.FinalHttpUtil;
import com.evdalin.ecuntao.util.CircUtil;
import com.evdalin.ecuntao.util.StringUtils;
import com.evdalin.ecuntao.util.UIHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.java.net.imagecache.ImageCacheManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.lang.ref.SoftReference;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the shared click listener for the buttons dispatched by id in onClick, and as the
 * pull-to-refresh listener of mRefreshableView.
 */
public class PersonCenterActivity extends Activity implements OnClickListener,
		RefreshableView.RefreshListener {
	private Activity mActivity;
	/**
	 * Static, so other classes can read whether an instance of this screen is between onResume and
	 * onPause; it is not per-instance state.
	 */
	public static boolean isForeground = false;
	private RelativeLayout btn_unpay;
	private RelativeLayout btn_payed;
	private RelativeLayout btn_tocomment;
	private RelativeLayout btn_shopcart;
	private RelativeLayout btn_addr;
	private ImageView btn_doc_team, doc_team1;
	private RelativeLayout btn_msg;
	private RelativeLayout btn_mine_dan;
	private ImageView rel_mine_dan1;

	private RelativeLayout btn_fa_tuan;
	private ImageView doc_fa_tuan, btn_fa_tuan2;
	private ImageView center_person_img, img_state;

	private LinearLayout left_back;
	private ImageView img_msg;
	private RelativeLayout mLin_doc;
	private RelativeLayout mLin_doc1;
	private LinearLayout mLin_doc2;
	private ImageView btn_jiao1, btn_jiao2;
	private TextView center_words;
	private LinearLayout lin_not_doc;
	private RelativeLayout mRlMore;
	private LinearLayout btn_dui_zhang;

	private ImageView btn_more4;
	private ImageView btn_huan;
	private ImageView btn_fee_set, btn_fee_set2;
	private RelativeLayout btn_edt_info;
	private ImageView btn_feeset;
	private ImageView btn_team_img;

	private ImageView mRlDoctor, rl_doctor1;
	private RelativeLayout mRlTobeDoc;
	private LinearLayout lin_no_msg;

	private TextView tvt_ecode, tvt_ecode1, tvt_ecode2;
	private TextView tvt_enum, tvt_hospital;
	private TextView tvt_zhicheng;

	private TextView tvt_ename;
	private RefreshableView mRefreshableView;
	private TextView msg_tip;

	/**
	 * Index of the next message title the ticker shows; it wraps to 0 after the last entry of
	 * mList_msg.
	 */
	private int mPosition = 0;
	/**
	 * Gate for the ticker Runnable: onPause clears it so a pending post does nothing while paused,
	 * and onResume sets it again.
	 */
	private Boolean isAlive = true;
	private ScrollView scroll_view;
	/**
	 * Assigned from ResponseMSG.list_msg in requestCom, and run is first posted only after that
	 * assignment.
	 */
	private List<Bean_Msg> mList_msg;
	private Load mLoad;
	private LinearLayout lin_doc_bottom;
	private LinearLayout mLin_doc_top;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView, so the SDK is set up ahead of inflating the layout.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_person_center2);
		mActivity = this;
		UmengUpdateAgent.update(this);
		// Created before init, so setADPic, which runs later from network callbacks, finds the
		// cache manager already set.
		mImageCacheManager = ImageCacheManager.getCacheManager(mActivity,
				0, "oldbaby");
		init();
	}

	private ImageCacheManager mImageCacheManager;

	private void init() {

		// contenttype keeps the "towhere" extra, 0 when absent. findView must run before
		// setListeners because the listeners are attached to the fields that findView assigns.
		if (getIntent() != null) {
			contenttype = getIntent().getIntExtra("towhere", 0);
		}
		findView();
		setListeners();
	}

	@SuppressWarnings("deprecation")
	private void findView() {
		mRlDoctor = (ImageView) findViewById(R.id.rl_doctor);
		rl_doctor1 = (ImageView) findViewById(R.id.rl_doctor1);
		mRlMore = (RelativeLayout) findViewById(R.id.btn_more);
		mRlTobeDoc = (RelativeLayout) findViewById(R.id.btn_tobe_doc);
		btn_doc_team = (ImageView) findViewById(R.id.doc_team);
		doc_team1 = (ImageView) findViewById(R.id.doc_team1);
		// The call-list button starts hidden and unclickable; setIsDoc reveals it only for auth
		// types 2 to 100.
		btn_doc_team.setVisibility(View.INVISIBLE);
		btn_doc_team.setClickable(false);
		btn_unpay = (RelativeLayout) findViewById(R.id.btn_unpay);
		btn_payed = (RelativeLayout) findViewById(R.id.btn_payed);
		btn_tocomment = (RelativeLayout) findViewById(R.id.btn_tocomment);
		btn_shopcart = (RelativeLayout) findViewById(R.id.btn_shopcart);
		btn_addr = (RelativeLayout) findViewById(R.id.btn_addr);
		mLin_doc = (RelativeLayout) findViewById(R.id.lin_doc);
		mLin_doc1 = (RelativeLayout) findViewById(R.id.lin_doc1);
		mLin_doc2 = (LinearLayout) findViewById(R.id.lin_doc2);
		lin_not_doc = (LinearLayout) findViewById(R.id.lin_not_doc);
		btn_more4 = (ImageView) findViewById(R.id.btn_more4);
		btn_msg = (RelativeLayout) findViewById(R.id.btn_msg);
		mLin_doc_top = (LinearLayout) findViewById(R.id.lin_doc_top);
		left_back = (LinearLayout) findViewById(R.id.left_back);
		btn_huan = (ImageView) findViewById(R.id.btn_huan);
		img_msg = (ImageView) findViewById(R.id.img_msg);
		btn_fee_set = (ImageView) findViewById(R.id.btn_fee_set);
		btn_fee_set2 = (ImageView) findViewById(R.id.btn_fee_set2);
		btn_mine_dan = (RelativeLayout) findViewById(R.id.rel_mine_dan);
		rel_mine_dan1 = (ImageView) findViewById(R.id.rel_mine_dan1);
		btn_jiao1 = (ImageView) findViewById(R.id.btn_jiao1);
		btn_jiao2 = (ImageView) findViewById(R.id.btn_jiao2);
		center_words = (TextView) findViewById(R.id.center_words);
		num_call = (TextView) findViewById(R.id.num_call);
		btn_edt_info = (RelativeLayout) findViewById(R.id.btn_edt_info);
		btn_fa_tuan = (RelativeLayout) findViewById(R.id.btn_fa_tuan);
		center_person_img = (ImageView) findViewById(R.id.center_person_img);
		img_state = (ImageView) findViewById(R.id.img_state);

		doc_fa_tuan = (ImageView) findViewById(R.id.doc_fa_tuan);
		btn_fa_tuan2 = (ImageView) findViewById(R.id.btn_fa_tuan2);
		tvt_enum = (TextView) findViewById(R.id.tvt_enum);
		tvt_ecode = (TextView) findViewById(R.id.tvt_ecode);
		tvt_ecode1 = (TextView) findViewById(R.id.tvt_ecode1);
		tvt_ecode2 = (TextView) findViewById(R.id.tvt_ecode2);

		tvt_hospital = (TextView) findViewById(R.id.tvt_hospital);
		tvt_zhicheng = (TextView) findViewById(R.id.tvt_zhiwei);

		tvt_ename = (TextView) findViewById(R.id.tvt_ename);

		msg_tip = (TextView) findViewById(R.id.msg_tip);

		scroll_view = (ScrollView) findViewById(R.id.scroll_view);
		lin_no_msg = (LinearLayout) findViewById(R.id.lin_no_msg);
		mRefreshableView = (RefreshableView) findViewById(R.id.refresh_root);
		btn_feeset = (ImageView) findViewById(R.id.btn_feeset);
		btn_team_img = (ImageView) findViewById(R.id.btn_team_img);
		lin_doc_bottom = (LinearLayout) findViewById(R.id.lin_doc_bottom);
		btn_dui_zhang = (LinearLayout) findViewById(R.id.btn_dui_zhang);
		mRefreshableView.setRefreshListener(this);

		// Renders the cached doc with tag 0, so no message request is made here. If the user or
		// its doc is missing, the screen toasts a re-login hint and calls finish, but the rest of
		// this method and setListeners still run afterwards.
		if (MyApp.instance.mUser != null) {
			if (MyApp.instance.mUser.doc != null) {
				System.out.println("-----authtype---"
						+ MyApp.instance.mUser.doc.authType);
				setIsDoc(MyApp.instance.mUser.doc, 0);
			} else {
				Toast.makeText(mActivity, "请重新登录！", Toast.LENGTH_LONG).show();
				mActivity.finish();
			}

		} else {
			Toast.makeText(mActivity, "请重新登录！", Toast.LENGTH_LONG).show();
			mActivity.finish();
		}
		btn_unpay.setOnClickListener(this);
		btn_payed.setOnClickListener(this);
		btn_tocomment.setOnClickListener(this);
		btn_shopcart.setOnClickListener(this);
		btn_addr.setOnClickListener(this);
		left_back.setOnClickListener(this);
		lin_no_msg.setOnClickListener(this);
		btn_fa_tuan.setOnClickListener(this);
		doc_fa_tuan.setOnClickListener(this);
		btn_fa_tuan2.setOnClickListener(this);
		btn_more4.setOnClickListener(this);
		btn_dui_zhang.setOnClickListener(this);
	}

	/**
	 * Renders a Bean_Doc: the four profile blocks are hidden first, then one of them is shown by
	 * authType. Types 4 to 100 get mLin_doc plus the bottom bar, with the settings entry hidden; 3
	 * gets mLin_doc1; 2 gets mLin_doc2. Any other value, such as 0, 1, 126 or 127, gets
	 * lin_not_doc with a state-specific label. For example, authType 3 shows mRlMore, hides
	 * lin_doc_bottom and shows mLin_doc1 with doctorNickName. A tag of 1 marks a render from fresh
	 * server data and may trigger the message fetch.
	 */
	@SuppressLint("NewApi")
	private void setIsDoc(Bean_Doc bean, int tag) {

		mLin_doc.setVisibility(View.GONE);
		lin_not_doc.setVisibility(View.GONE);
		mLin_doc1.setVisibility(View.GONE);
		mLin_doc2.setVisibility(View.GONE);
		System.out.println("----type------" + bean.authType);
		// Three separate labels receive the same integration value, so whichever of them is on
		// screen shows the current points.
		tvt_enum.setText("E家号：" + bean.bid);
		tvt_ecode.setText("(" + bean.integration + ")");
		tvt_ecode1.setText("(" + bean.integration + ")");
		tvt_ecode2.setText("(" + bean.integration + ")");

		tvt_hospital.setText(bean.hospitalAddr);
		tvt_zhicheng.setText(bean.keshi + " " + bean.doctorTitle);

		// The settings entry and the bottom bar are mutually exclusive: 4 to 100 shows the bar,
		// and any other value shows the settings entry.
		if (bean.authType >= 4 && bean.authType <= 100) {
			mRlMore.setVisibility(View.GONE);
			lin_doc_bottom.setVisibility(View.VISIBLE);
		} else {

			mRlMore.setVisibility(View.VISIBLE);
			lin_doc_bottom.setVisibility(View.GONE);

		}

		// The 2 to 100 range here is the same one the click handlers use to treat a profile as
		// verified.
		if (bean.authType >= 2 && bean.authType <= 100) {

			img_state.setVisibility(View.VISIBLE);
			tvt_ename.setText(bean.doctorNickName);
			System.out.println("----type-22-----" + bean.authType);
			mLin_doc.setVisibility(View.VISIBLE);
			lin_not_doc.setVisibility(View.GONE);
			mLin_doc_top.setVisibility(View.VISIBLE);

			center_words.setText("我的工作室");
			if (bean.authType >= 8) {
				center_words.setText("我的工作室");
			}
			mRlTobeDoc.setClickable(true);
			mRlTobeDoc.setBackground(getResources().getDrawable(
					R.drawable.shape_yuan_coner_lightyellow_3));
			btn_doc_team.setVisibility(View.VISIBLE);
			btn_doc_team.setClickable(true);

			if (bean.authType >= 4 && bean.authType <= 100) {
				mLin_doc.setVisibility(View.VISIBLE);
				mLin_doc1.setVisibility(View.GONE);
				mLin_doc2.setVisibility(View.GONE);

			} else if (bean.authType == 3) {
				mLin_doc1.setVisibility(View.VISIBLE);
				mLin_doc.setVisibility(View.GONE);
				mLin_doc2.setVisibility(View.GONE);
			} else {
				mLin_doc2.setVisibility(View.VISIBLE);
				mLin_doc.setVisibility(View.GONE);
				mLin_doc1.setVisibility(View.GONE);
			}

		} else {
			img_state.setVisibility(View.GONE);
			tvt_ename.setText(bean.nickName);
			mLin_doc.setVisibility(View.GONE);
			lin_not_doc.setVisibility(View.VISIBLE);
			mLin_doc_top.setVisibility(View.GONE);
			center_words.setText("我是农产品从业者");
			mRlTobeDoc.setClickable(true);
			mRlTobeDoc.setBackground(getResources().getDrawable(
					R.drawable.shape_yuan_coner_lightyellow_3));

			// Only 0, 126 and 127 change the label from the default set above. 126 also greys out
			// and disables mRlTobeDoc, while 127 keeps it clickable so its listener can start the
			// resubmission flow.
			if (bean.authType == 0) {
				center_words.setText("信息编辑");
			} else if (bean.authType == 126) {
				center_words.setText("审核中");
				mRlTobeDoc.setClickable(false);
				mRlTobeDoc.setBackground(getResources().getDrawable(
						R.drawable.shape_yuan_coner_lightgray_3));

			} else if (bean.authType == 127) {
				center_words.setText("请重新审核");
				mRlTobeDoc.setClickable(true);
			}

		}
		// Only fresh renders (tag 1) touch the message row. Types above 2, other than 126 and 127,
		// hide it; values up to 2 and the two pending types show it and fetch unread system
		// messages. For example, authType 2 fails the > 2 test, so messages are requested.
		if (tag == 1) {
			if (bean.authType > 2 && bean.authType != 126
					&& bean.authType != 127) {
				lin_no_msg.setVisibility(View.GONE);
			} else {
				lin_no_msg.setVisibility(View.VISIBLE);
				reqCommentList();
			}
		}
	}

	/**
	 * The handlers read MyApp.instance.mUser.doc at click time instead of capturing it, so they
	 * follow the doc that requestJieShao last stored.
	 */
	private void setListeners() {
		center_person_img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only types 2 to 100 open the photo screen; other types ignore the tap.
				int type = Integer.valueOf(MyApp.instance.mUser.doc.authType);
				if (type >= 2 && type <= 100) {
					Intent intent = new Intent(PersonCenterActivity.this,
							PicRenzActivity.class);
					startActivity(intent);
				}
			}
		});

		mRlDoctor.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(PersonCenterActivity.this,
						MineIncomeActivity.class);
				startActivity(intent);
			}
		});

		rl_doctor1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(PersonCenterActivity.this,
						MineIncomeActivity.class);
				startActivity(intent);
			}
		});
		// 设置
		mRlMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, MoreActivity.class);
				mActivity.startActivityForResult(intent, 0);
			}
		});
		// 申请专家

		mRlTobeDoc.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {

				// Routes by auth state: 127 reopens DocRenzActivity with tag "update", 2 to 100
				// opens MyKangFuShi, 0 opens PersonRenzActivity and 1 opens DocRenzActivity
				// without the extra. 126 and any other value do nothing, matching the disabled
				// look that setIsDoc gives 126.
				int type = Integer.valueOf(MyApp.instance.mUser.doc.authType);
				if (type == 127) {
					Intent intent = new Intent(mActivity, DocRenzActivity.class);
					intent.putExtra("tag", "update");
					mActivity.startActivity(intent);
				} else if (type >= 2 && type <= 100) {// 已经认证，进入我的康服士
					Intent intent = new Intent(PersonCenterActivity.this,
							MyKangFuShi.class);
					startActivity(intent);

				} else if (type == 0) {
					Intent in = new Intent(mActivity, PersonRenzActivity.class);
					startActivity(in);
				} else if (type == 1) {
					Intent in = new Intent(mActivity, DocRenzActivity.class);
					startActivity(in);
				}

			}
		});

		btn_fee_set.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, MyFabuActivity.class);
				mActivity.startActivity(intent);
			}
		});
		btn_fee_set2.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, KangSCoupon.class);
				mActivity.startActivity(intent);
			}
		});

		btn_doc_team.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				Intent intent2 = new Intent(mActivity, CallListActivity.class);
				mActivity.startActivity(intent2);
			}
		});
		doc_team1.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				Log.e("doc_team1----", "doc_team1");

				Intent intent = new Intent(mActivity, JiaoListActivity.class);
				mActivity.startActivity(intent);
			}
		});

		btn_msg.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				Intent intent3 = new Intent(mActivity, MsgListActivity.class);
				mActivity.startActivity(intent3);
			}
		});

		btn_mine_dan.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				Intent intent3 = new Intent(mActivity, MineDanActivity.class);
				mActivity.startActivity(intent3);
			}
		});
		rel_mine_dan1.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				Intent intent3 = new Intent(mActivity, MineDanActivity.class);
				mActivity.startActivity(intent3);
			}
		});

		btn_jiao1.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				Intent intent3 = new Intent(mActivity, DShopinActivity.class);
				mActivity.startActivity(intent3);
			}
		});

		btn_jiao2.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				Intent intent3 = new Intent(mActivity, JiaoListActivity.class);
				mActivity.startActivity(intent3);
			}
		});

		btn_huan.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, HuanFenActivity.class);
				// Passes the points total under "nums_mine", read from the shared user at tap
				// time.
				intent.putExtra("nums_mine",
						MyApp.instance.mUser.doc.integration);
				mActivity.startActivity(intent);
			}
		});

		btn_edt_info.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {

				// Uses the same 2 to 100 bound as setIsDoc: those profiles edit through
				// DPRenzActivity, and every other type edits through PersonRenzActivity.
				int type = Integer.valueOf(MyApp.instance.mUser.doc.authType);
				if (type >= 2 && type <= 100) {
					Intent intent = new Intent(mActivity, DPRenzActivity.class);
					startActivity(intent);
				} else {
					Intent in = new Intent(mActivity, PersonRenzActivity.class);
					mActivity.startActivity(in);
				}

			}
		});

		btn_feeset.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, FeeSetActivity.class);
				mActivity.startActivity(intent);
			}
		});
		btn_team_img.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, TeamSetActivity.class);
				mActivity.startActivity(intent);
			}
		});

		btn_dui_zhang.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, DuiZhangListActivity.class);
				mActivity.startActivity(intent);
			}
		});
	};

	/**
	 * Entry point for loading the profile from onResume and onRefresh. Nothing happens unless
	 * MyApp reports a login. A logged-in state with a missing user or an empty userPassword shows
	 * a toast instead of sending a request.
	 */
	private void reqJieshao() {
		new RequestBean();

		if (MyApp.hasLogined()) {
			if (MyApp.instance.mUser == null
					|| StringUtils.isEmpty(MyApp.instance.mUser.userPassword)) {
				UIHelper.showToast(mActivity, "登陆信息有误，请重新登录！");
			} else {
				requestJieShao();
			}
		}
	}

	/**
	 * Posts the app name, version code and session id to the user-info endpoint. The userPassword
	 * field is sent as sid and is also persisted under "user_sid" when non-empty.
	 */
	public void requestJieShao() {
		if (!MyApp.instance.isNetworkConnected()) {
			UIHelper.showToast(mActivity, "当前网络不可用");
			return;
		}
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("app", "android");
		ajaxParams.put("versionCode", String.valueOf(MyApp.getVersionCode()));
		ajaxParams.put("sid", MyApp.instance.mUser.userPassword);
		if (!TextUtils.isEmpty(MyApp.instance.mUser.userPassword)) {
			MyApp.instance.save("user_sid", MyApp.instance.mUser.userPassword);
		}
		String url = "http://www.shop.example/app/userinfo/get";
		FinalHttpUtil.post(url, ajaxParams, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object o) {
				super.onSuccess(o);
				try {
					JSONObject response = new JSONObject(o.toString());
					Log.e("请求个人类型的结果onSuccess-----:", o.toString());
					// description and data are read only to require their presence: getString
					// throws JSONException when either is missing, which leads to the failure
					// toast in the first catch.
					int status = response.getInt("result");
					response.getString("description");
					response.getString("data");
					// A result of 0 means the envelope succeeded. ResponseAuthType.parse then
					// exposes the doc and picture URL through static fields, which are read right
					// after parsing.
					if (status == 0) {
						ResponseAuthType res = (ResponseAuthType) ResponseAuthType.parse(o
								.toString());
						if (res.isOk()) {
							// The new doc replaces the shared user's doc and its authType is
							// copied onto the user, so click handlers see the server state before
							// the fresh render with tag 1.
							Bean_Doc doc = ResponseAuthType.doc;
							MyApp.instance.mUser.doc = doc;
							MyApp.instance.mUser.authType = doc.authType;
							setIsDoc(doc, 1);

							// The response picture URL takes precedence over the doc's headerIcon;
							// with neither one, the avatar stays as it was.
							if (!StringUtils
									.isEmpty(ResponseAuthType.pic_url)) {
								setADPic(center_person_img,
										ResponseAuthType.pic_url);
							} else if (!StringUtils.isEmpty(doc.headerIcon)) {
								setADPic(center_person_img, doc.headerIcon);
							}
							// briefIntro holds JSON for a BeanSelector, which is parsed into the
							// app-wide MySelector. A parse error falls into the generic catch,
							// after setIsDoc and the avatar request have already run.
							Gson gson = new Gson();
							MyApp.instance.MySelector = gson.fromJson(
									doc.briefIntro,
									new TypeToken<BeanSelector>() {
									}.getType());
						} else {
							// A rejected envelope sends the user to the login screen and closes
							// this one.
							Intent intent = new Intent(mActivity,
									LoginActivity2.class);
							mActivity.startActivity(intent);
							mActivity.finish();
							UIHelper.showToast(mActivity, res.msg);
						}
						// Each branch of this callback, success or failure, ends with
						// finishRefresh.
						mRefreshableView.finishRefresh();
					} else {
						UIHelper.showToast(mActivity, "数据加载失败，请重试");
						mRefreshableView.finishRefresh();
					}
				} catch (JSONException e) {
					UIHelper.showToast(mActivity, "数据加载失败");
					mRefreshableView.finishRefresh();
				} catch (Exception e) {
					e.printStackTrace();
					mRefreshableView.finishRefresh();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				UIHelper.showToast(mActivity, strMsg);
				mRefreshableView.finishRefresh();
			}
		});
	}

	/**
	 * Hands the user to Load.loadInsertUser, creating the Load on first use; the callback ignores
	 * the result string.
	 */
	private void reqHistorylist(Bean_User mUser) {
		if (mLoad == null)
			mLoad = new Load(mActivity);
		mLoad.loadInsertUser(mUser, new ICallback() {
			@Override
			public void callback(String result) {

			}
		});
	}

	/**
	 * Loads imgUrl into the view through the cache. The tag is reset to an empty string and then
	 * set to the URL, so ImgCacheCallback can tell whether this view still wants the bitmap it
	 * receives. An empty URL leaves the tag empty and loads nothing. Exceptions from the lookup
	 * are caught and dropped.
	 */
	private void setADPic(ImageView img_adpic, String imgUrl) {
		try {
			img_adpic.setTag("");
			if (!StringUtils.isEmpty(imgUrl)) {
				img_adpic.setTag(imgUrl);
				mImageCacheManager.getFromCache(imgUrl, new ImgCacheCallback(
						imgUrl, img_adpic));
			}

		} catch (Exception e) {
		}

	}

	/**
	 * Delivers a cached bitmap to one ImageView after CircUtil crops it to a circle; the match
	 * compares the URL passed to callback with the view's tag.
	 */
	private class ImgCacheCallback implements ImageCacheManager.ICallback {
		private ImageView iv;

		public ImgCacheCallback(String url, ImageView imageView) {
			this.iv = imageView;
		}

		/**
		 * Skips the bitmap when the view's tag no longer equals this URL, for example when
		 * setADPic was called again with a newer avatar before the older load returned. It is also
		 * skipped when the soft reference has already been cleared.
		 */
		public void callback(String url, SoftReference<Bitmap> softRefBmp) {
			if (iv != null && iv.getTag().toString().equals(url)
					&& softRefBmp != null && softRefBmp.get() != null) {
				iv.setImageBitmap(CircUtil.toRoundBitmap(softRefBmp.get()));
			}

		}
	}

	/**
	 * Sets both team icons' height to btn_doc_team's layout width, so a fixed pixel width makes
	 * them square. The profile is then reloaded on each resume while online; offline, the screen
	 * shows a toast and closes.
	 */
	public void onResume() {
		super.onResume();
		isForeground = true;
		MobclickAgent.onPageStart("SplashScreen"); // 统计页面
		MobclickAgent.onResume(this);
		ViewGroup.LayoutParams lp = btn_doc_team.getLayoutParams();
		ViewGroup.LayoutParams lp1 = doc_team1.getLayoutParams();
		int width = lp.width;
		lp.height = width;
		lp1.height = width;
		btn_doc_team.setLayoutParams(lp);
		doc_team1.setLayoutParams(lp1);

		isAlive = true;
		if (MyApp.instance.isNetworkConnected()) {
			reqJieshao();
		} else {
			UIHelper.showToast(mActivity, "请打开网络！");
			mActivity.finish();
		}
	}

	/**
	 * Clearing isAlive makes the next ticker run do nothing and skip re-posting, which ends the
	 * chain. Only a later requestCom that finds messages starts it again.
	 */
	public void onPause() {
		super.onPause();
		isForeground = false;
		isAlive = false;
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}

	private int contenttype = 0;
	/**
	 * Created while the activity is constructed on the main thread, so run executes there and may
	 * touch views.
	 */
	Handler han = new Handler();
	/**
	 * Ticker step: it hides msg_tip with the out animation. When that animation ends, it shows the
	 * title at mPosition with the in animation, advances mPosition and re-posts itself two seconds
	 * later. With three messages the titles go 0, 1, 2, 0 and so on. Earlier posts are removed
	 * before each re-post, so only one chain stays queued.
	 */
	Runnable run = new Runnable() {
		@Override
		public void run() {
			if (isAlive) {
				msg_tip.setVisibility(View.GONE);
				Animation anim = AnimationUtils.loadAnimation(mActivity,
						R.anim.translate_out);
				msg_tip.startAnimation(anim);
				anim.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// If mPosition is not below the list size, nothing is shown or re-posted,
						// which ends the chain.
						if (mPosition < mList_msg.size()) {
							msg_tip.setText(mList_msg.get(mPosition).msTitle);
							msg_tip.setVisibility(View.VISIBLE);
							Animation anim1 = AnimationUtils.loadAnimation(
									mActivity, R.anim.translate_in);
							msg_tip.startAnimation(anim1);
							if (mPosition < mList_msg.size() - 1) {
								mPosition++;
							} else {
								mPosition = 0;
							}
							han.removeCallbacks(run);
							han.postDelayed(run, 2000);
						}
					}
				});
			}

		}
	};
	private TextView num_call;

	/**
	 * Shared handler for the buttons registered in findView; ids not listed do nothing. intent is
	 * a blank Intent reused by the cases that only need setClass.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {

		// Uses request code 0 like mRlMore, so onActivityResult treats RESULT_OK from either
		// settings launch the same way.
		case R.id.btn_more4:
			Intent intent7 = new Intent(mActivity, MoreActivity.class);
			mActivity.startActivityForResult(intent7, 0);
			break;
		case R.id.btn_fa_tuan:
			Intent intent4 = new Intent(mActivity, TShopinActivity.class);
			mActivity.startActivity(intent4);
			break;
		case R.id.left_back:
			finish();
			break;
		case R.id.lin_no_msg:

			Intent intent3 = new Intent(mActivity, MsgListActivity.class);
			mActivity.startActivity(intent3);
			break;
		case R.id.btn_unpay:
			intent.setClass(mActivity, MyDanUnPayListActivity.class);
			mActivity.startActivity(intent);
			break;
		case R.id.btn_payed:
			intent.setClass(mActivity, MyDanPayedListActivity.class);
			mActivity.startActivity(intent);
			break;
		case R.id.btn_tocomment:
			intent.setClass(mActivity, MyDanUnComListActivity.class);
			mActivity.startActivity(intent);
			break;
		case R.id.btn_shopcart:
			intent.setClass(mActivity, CartListActivity.class);
			mActivity.startActivity(intent);
			break;
		case R.id.btn_addr:
			intent.setClass(mActivity, AddrListActivity.class);
			mActivity.startActivity(intent);
			break;
		// Same destination as the other two group buttons, but with the extra "pt" set to 2.
		case R.id.doc_fa_tuan:
			Intent intent5 = new Intent(mActivity, TShopinActivity.class);
			intent5.putExtra("pt", 2);
			mActivity.startActivity(intent5);
			break;
		case R.id.btn_fa_tuan2:
			Intent intent6 = new Intent(mActivity, TShopinActivity.class);
			mActivity.startActivity(intent6);
			break;
		}
	}

	/**
	 * Pull-to-refresh reloads the same way onResume does; when offline it closes the screen.
	 */
	@Override
	public void onRefresh(RefreshableView view) {
		if (MyApp.instance.isNetworkConnected()) {
			reqJieshao();
		} else {
			UIHelper.showToast(mActivity, "请打开网络！");
			mActivity.finish();
		}
	}

	/**
	 * Guard for requestCom: a missing user or an empty session id shows a toast instead of sending
	 * a request.
	 */
	private void reqCommentList() {
		new RequestBean();

		if (MyApp.instance.mUser == null
				|| StringUtils.isEmpty(MyApp.instance.mUser.userPassword)) {
			UIHelper.showToast(mActivity, "登陆信息有误，请重新登录！");
		} else {
			requestCom();
		}

	}

	/**
	 * Posts the session id with stat "no" to the system-message endpoint. On an ok response the
	 * list replaces mList_msg and the message row is shown. A non-empty list also switches the
	 * icon and starts the ticker after two seconds. Any exception while parsing is caught and
	 * ignored.
	 */
	public void requestCom() {
		if (!MyApp.instance.isNetworkConnected()) {
			UIHelper.showToast(mActivity, "当前网络不可用");
			return;
		}
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("app", "android");
		ajaxParams.put("versionCode", String.valueOf(MyApp.getVersionCode()));
		ajaxParams.put("sid", MyApp.instance.mUser.userPassword);
		ajaxParams.put("stat", "no");
		String url1 = "http://shop.example/ejia/sysmessages";
		FinalHttpUtil.post(url1, ajaxParams, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object o) {
				super.onSuccess(o);
				try {
					new JSONObject(o.toString());
					Log.e("请求个人消息的结果onSuccess-----:", o.toString());
					ResponseMSG res = (ResponseMSG) ResponseMSG.parse(o.toString());

					if (res.isOk()) {
						mList_msg = ResponseMSG.list_msg;

						lin_no_msg.setVisibility(View.VISIBLE);
						if (mList_msg.size() > 0) {
							img_msg.setImageDrawable(getResources().getDrawable(
									R.drawable.logo_msg1));

							// Removing pending posts first keeps a single ticker chain, even when
							// this response arrives while one is already running.
							han.removeCallbacks(run);
							han.postDelayed(run, 2000);
						} else {
							img_msg.setImageDrawable(getResources().getDrawable(
									R.drawable.logo_msg));
						}
					}

				} catch (JSONException e) {

				} catch (Exception e) {

				}
			}

			// Network failures only show the helper's message; the message row keeps the
			// visibility that setIsDoc gave it.
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				UIHelper.showToast(mActivity, strMsg);
			}
		});
	}

	/**
	 * Request code 0 comes from the two MoreActivity launches. When that screen returns RESULT_OK,
	 * this one starts FirstActivity4 with CLEAR_TOP, which clears the activities above it in the
	 * task, and then closes itself.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 0) {
			Intent intent = new Intent(mActivity, FirstActivity4.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	};

}
