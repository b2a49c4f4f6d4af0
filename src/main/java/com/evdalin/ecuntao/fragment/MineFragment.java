/*
 * Builds the personal-center screen, switching its header labels, masked phone line and menu
 * blocks between a signed-out and a signed-in layout, and routes each tap to the matching screen
 * or to login. On view creation, init restores a stored user from the local user table unless this
 * is the first launch or the user logged out. It then binds views, title and click handlers and,
 * when signed in, asks the server for the member auth type. That reply rewrites the shared user's
 * company value and toggles the shop entry, and findView and refresh read the same value with the
 * same threshold. Logging out clears the shared user and shop, saves the logged-out flag and
 * reruns init, while refresh repeats the layout switch without a server call.
 */
package com.evdalin.ecuntao.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdalin.ecuntao.MyApp;
import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.activity.DetailPersonActivity;
import com.evdalin.ecuntao.activity.FabuShopinActivity;
import com.evdalin.ecuntao.activity.LoginActivity2;
import com.evdalin.ecuntao.activity.MineFabuListActivity;
import com.evdalin.ecuntao.activity.ShopHuActivity;
import com.evdalin.ecuntao.activity2.AddrListActivity;
import com.evdalin.ecuntao.activity2.CartListActivity;
import com.evdalin.ecuntao.activity2.MyDanPayedListActivity;
import com.evdalin.ecuntao.activity2.MyDanUnComListActivity;
import com.evdalin.ecuntao.activity2.MyDanUnPayListActivity;
import com.evdalin.ecuntao.bean.Bean_User;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseAuthType;
import com.evdalin.ecuntao.common.Constant;
import com.evdalin.ecuntao.db.UserManager;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.MyDialog_Anim;
import com.evdalin.ecuntao.util.StringUtils;
import com.evdalin.ecuntao.util.UIHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * The view fields below are looked up from mFragView by findView and stay null until onCreateView
 * has run, so refresh must not be called before then.
 */
public class MineFragment extends Fragment implements IRefresh{

	public static final String TAG = "MineFragment";
	/**
	 * Request code for the login started from the publish-entry block; onActivityResult checks for
	 * it before opening the publish screen.
	 */
	private static final int REQ_LOGIN_FABU = 7;
	private View mFragView;
	private Activity mActivity;
	
	private TextView mTvt_phone; // 登录电话
	private TextView mTvt_left; // 底部标题左
	private TextView mTvt_right; // 底部标题右

	private TextView mTvt_lebi; // 乐币数
	private TextView mTvt_dianpu; // 店铺

	private LinearLayout mLin_addr; // 地址列表
	private LinearLayout mLin_shopCar; // 购物车
	
	private LinearLayout mLin_to_fabu; // 发布
	private LinearLayout mLin_fabu; // 发布的摊单列表

	private LinearLayout mLin_daifukuan; // 待付款
	private LinearLayout mLin_yifukuan; // 已付款
	private LinearLayout mLin_daiping; // 待评价
	
	private LinearLayout mLin_dian; // 我的店铺
	
	private LinearLayout mLin_logout; // 注销
	private LinearLayout mLin_logon; // 登录后显示
	
	private TitlebarHelper titleHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "onCreate");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mFragView = inflater.inflate(R.layout.fragment_mine, null);
		// mActivity must be set before init, because the user-table lookup and the server request
		// both use it.
		mActivity = getActivity();
		Log.i(TAG, "onCreateView");
		init();
		return mFragView;
	}

	private void init() {
		
		// Defaults mean first launch and not logged out, so no stored user is restored unless the
		// preferences say otherwise.
		Boolean isFirstOpen = true;
		Boolean isLoginOut = false;
		// The flags are read only when the app holds a preference object; otherwise the defaults
		// above block the restore.
		if(MyApp.instance.mPreference != null &&!StringUtils.isEmpty(Constant.KAY_ISFIRST_OPEN)){
			isFirstOpen = MyApp.instance.mPreference.getBoolean(Constant.KAY_ISFIRST_OPEN, true);
			isLoginOut = MyApp.instance.mPreference.getBoolean("isLoginOut", false);
		}

		// A stored user is restored only on a later launch without an explicit logout, and only
		// when none is in memory yet.
		if(!isFirstOpen && !isLoginOut){
			if(!MyApp.hasLogined()){
				UserManager manager = UserManager.getUserManager(mActivity);
				List<Bean_User> mList = manager.selectAllUser();
				// One or two stored rows use the first row, three or more use the last: 2 rows
				// pick index 0, 5 rows pick index 4.
				if(mList.size() > 0){
					if(mList.size() <= 2){
						MyApp.instance.mUser = mList.get(0);
					}else{
						MyApp.instance.mUser = mList.get(mList.size() - 1);
					}
				}	
			}	
		}		
		
		// findView must come before setOnlick, since the listeners attach to the views it finds;
		// it also reads the user restored just above.
		findView();
		setHead();
		setOnlick();
		
		// Runs after findView because its callback toggles mLin_dian.
		reqJieshao(); // 会员店铺展示接口调用
	}
	
	private void findView(){
		mTvt_left = (TextView) mFragView.findViewById(R.id.person_left);
		mTvt_right = (TextView) mFragView.findViewById(R.id.person_right);
		mTvt_phone = (TextView) mFragView.findViewById(R.id.mine_user_phone);
		
		mTvt_lebi = (TextView) mFragView.findViewById(R.id.mine_lebi);
		mTvt_dianpu = (TextView) mFragView.findViewById(R.id.mine_dianpu);
		mLin_shopCar = (LinearLayout) mFragView.findViewById(R.id.mine_cart);
		mLin_addr = (LinearLayout) mFragView.findViewById(R.id.mine_addr);
		mLin_to_fabu = (LinearLayout) mFragView.findViewById(R.id.mine_to_fabu);
		mLin_logon = (LinearLayout) mFragView.findViewById(R.id.lin_logon);
		mLin_fabu = (LinearLayout) mFragView.findViewById(R.id.mine_fabu);
		mLin_dian = (LinearLayout) mFragView.findViewById(R.id.lin_dianpu);
		mLin_logout = (LinearLayout) mFragView.findViewById(R.id.mine_logout);
		
		mLin_daifukuan = (LinearLayout) mFragView.findViewById(R.id.mine_unpay);
		mLin_yifukuan = (LinearLayout) mFragView.findViewById(R.id.mine_payed);
		mLin_daiping = (LinearLayout) mFragView.findViewById(R.id.mine_uncomment);
		
		// The signed-out layout shows login and register labels and the publish-entry block that
		// leads through login, and hides the signed-in menu.
		if(!MyApp.hasLogined()){
			mTvt_phone.setVisibility(View.GONE);
			mTvt_left.setText("登录");
			mTvt_right.setText("注册");
			mLin_logon.setVisibility(View.GONE);
			mLin_to_fabu.setVisibility(View.VISIBLE);
		}else{
			mTvt_phone.setVisibility(View.VISIBLE);
			// Keeps characters 0–2 and 8–10 of the mobile number, so it needs at least 11
			// characters: "12345678901" shows as "登录账号：123*****901".
			mTvt_phone.setText("登录账号："+MyApp.instance.mUser.userMobile.substring(0, 3)+"*****"+MyApp.instance.mUser.userMobile.substring(8,11));
			mTvt_left.setText("我要发布");
			mTvt_right.setText("个人资料");
			mLin_to_fabu.setVisibility(View.GONE);
			mLin_logon.setVisibility(View.VISIBLE);

			// company holds the auth type as numeric text; below 2 hides the shop entry, 2 or more
			// shows it, and non-numeric text throws NumberFormatException.
			if(Integer.valueOf(MyApp.instance.mUser.company) < 2){
				mLin_dian.setVisibility(View.GONE);
			}else{
				mLin_dian.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private void setHead(){
		// Each init call, including the one after logout, builds a new helper over the same root
		// view.
		titleHelper = new TitlebarHelper(mActivity, mFragView);
		titleHelper.setOnlyTitle("我的");
	}

	/**
	 * One shared listener serves every view here, so each registration needs a matching id case in
	 * mClick.
	 */
	private void setOnlick(){
		mTvt_left.setOnClickListener(mClick);
		mTvt_right.setOnClickListener(mClick);
		mLin_shopCar.setOnClickListener(mClick);
		mLin_addr.setOnClickListener(mClick);
		mTvt_phone.setOnClickListener(mClick);
		mLin_fabu.setOnClickListener(mClick);
		mLin_dian.setOnClickListener(mClick);
		mLin_logout.setOnClickListener(mClick);
		
		mLin_daifukuan.setOnClickListener(mClick);
		mLin_yifukuan.setOnClickListener(mClick);
		mLin_daiping.setOnClickListener(mClick);
		mLin_to_fabu.setOnClickListener(mClick);
	}
	
	/**
	 * Dispatches on view id. The order, publish, profile and shop entries check login at tap time
	 * and send a signed-out user to the login screen, while the phone line, published list, cart
	 * and address open directly.
	 */
	View.OnClickListener mClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Given its target class only in the branches that use it; the other branches build
			// their own Intent.
			Intent intents=new Intent();
			switch (v.getId()) {
			case R.id.mine_user_phone:
				Intent detailIntent = new Intent(mActivity, DetailPersonActivity.class);
				getActivity().startActivity(detailIntent);
				break;
			case R.id.person_left:
				if(MyApp.hasLogined()){
					intents.setClass(getActivity(), FabuShopinActivity.class);
					getActivity().startActivity(intents);
				}else{
					Intent loginIntent = new Intent(getActivity(),LoginActivity2.class);
					getActivity().startActivity(loginIntent);
				}
				break;
			case R.id.person_right:
				if(MyApp.hasLogined()){
					Intent detIntent = new Intent(getActivity(), DetailPersonActivity.class);
					getActivity().startActivity(detIntent);
				}else{
					Intent loginIntent = new Intent(getActivity(),LoginActivity2.class);
					getActivity().startActivity(loginIntent);
				}	
				break;
			case R.id.mine_unpay: // 待付款
				if(MyApp.hasLogined()){
					intents.setClass(mActivity, MyDanUnPayListActivity.class);
					mActivity.startActivity(intents);
				}else{
					Intent loginIntent = new Intent(getActivity(),LoginActivity2.class);
					getActivity().startActivity(loginIntent);
				}
				break;
			case R.id.mine_payed: // 已付款
				if(MyApp.hasLogined()){
					intents.setClass(mActivity, MyDanPayedListActivity.class);
					mActivity.startActivity(intents);
				}else{
					Intent loginIntent = new Intent(getActivity(),LoginActivity2.class);
					getActivity().startActivity(loginIntent);
				}
				break;
			case R.id.mine_uncomment: // 待评价
				if(MyApp.hasLogined()){
					intents.setClass(mActivity, MyDanUnComListActivity.class);
					mActivity.startActivity(intents);
				}else{
					Intent loginIntent = new Intent(getActivity(),LoginActivity2.class);
					getActivity().startActivity(loginIntent);
				}
				break;
			// Started for a result under REQ_LOGIN_FABU, so the login's outcome can be matched to
			// this entry.
			case R.id.mine_to_fabu:
				Intent loginIntent = new Intent(mActivity,LoginActivity2.class);
				getActivity().startActivityForResult(loginIntent, REQ_LOGIN_FABU);
				break;
			case R.id.lin_dianpu: // 我的店铺
				if(MyApp.hasLogined()){
					Intent loIntent = new Intent(getActivity(),ShopHuActivity.class);
					getActivity().startActivity(loIntent);
				}else{
					Intent lgnIntent = new Intent(getActivity(),LoginActivity2.class);
					getActivity().startActivity(lgnIntent);
				}
			    break;
			case R.id.mine_fabu:
				Intent fabuIntent = new Intent(mActivity,MineFabuListActivity.class);
				getActivity().startActivity(fabuIntent);
				break;
			case R.id.mine_cart:
				Intent cartIntent = new Intent(getActivity(),CartListActivity.class);
				getActivity().startActivity(cartIntent);
				break;
			case R.id.mine_addr:
				Intent addrIntent = new Intent(mActivity,AddrListActivity.class);
				getActivity().startActivity(addrIntent);
				break;
			case R.id.mine_logout:

				// Confirmation dialog built from view_call, whose views are looked up after
				// showDialog.
				final MyDialog_Anim lDialog=new MyDialog_Anim(mActivity);
				lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				lDialog.showDialog(R.layout.view_call, 0, 0);

				RelativeLayout rl_dialog_back=(RelativeLayout) lDialog.findViewById(R.id.dialog_back);
				// The backdrop is drawn at alpha 100 of 255, so it dims, while the centre panel
				// stays fully opaque at 255.
				rl_dialog_back.getBackground().setAlpha(100);
				RelativeLayout r2=(RelativeLayout) lDialog.findViewById(R.id.dialog_center);
				r2.getBackground().setAlpha(255);
				TextView tvt_content=(TextView) lDialog.findViewById(R.id.dialog_content);
				tvt_content.setText("退出登录？");
				TextView tvt_cacle=(TextView) lDialog.findViewById(R.id.dialog_cancle);
				// Cancel only closes the dialog and leaves the login state untouched.
				tvt_cacle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						lDialog.dismiss();
					}
				});
				TextView tvt_commit=(TextView) lDialog.findViewById(R.id.dialog_commit);
				tvt_commit.setText("确定");
				tvt_commit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 清空所有登录信息
						MyApp.instance.mUser = null;
						MyApp.instance.mShopHu = null;
						// Stored under the same key init reads from the preferences, where true
						// stops a stored user from being restored.
						MyApp.instance.save("isLoginOut", true);
						
						lDialog.dismiss();
						
						// Reruns the whole setup so the signed-out layout appears; with no user,
						// reqJieshao sends nothing.
						init(); // 重新加载信息
					}
				});
				lDialog.show();
				break;
			default:
				break;
			}
		}
	};
	
	// 会员简介获得
	private void reqJieshao() {
		RequestBean req = new RequestBean();
		// Without a login no request is sent, and the shop entry keeps the visibility findView
		// gave it.
		if(MyApp.hasLogined()){
			req.requestAuthType();
			requestJieShao(req);
		}
	}

	private void requestJieShao(RequestBean request) {
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.load(request, new ICallback() {
			@Override
			public void callback(String result) {
				// The auth type is read from the static doc of ResponseAuthType, not from the
				// parsed instance.
				ResponseAuthType res = (ResponseAuthType) ResponseAuthType.parse(result);
				if (res.isOk()) {
					int authType = ResponseAuthType.doc.authType;

					// Writing the type back into company makes later findView and refresh calls
					// agree with the server; the null check covers a logout while the request was
					// pending.
					if (MyApp.instance.mUser != null) {
						MyApp.instance.mUser.company = String.valueOf(authType);
					}

					// Same threshold as findView: 0 or 1 hides the shop entry, 2 or more shows it.
					if(authType < 2){ // 未到会员阶段
						mLin_dian.setVisibility(View.GONE);
					}else { // 已升级为会员
						mLin_dian.setVisibility(View.VISIBLE);
					}
				} else {
					// On failure the server message is toasted and visibility is left unchanged.
					UIHelper.showToast(mActivity, res.msg);
				}
			}
		});
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	/**
	 * 刷新
	 */
	@Override
	public void refresh() {
		
		// Repeats findView's layout switch on the existing views without a server request, so the
		// shop entry follows the company value last stored.
		if(!MyApp.hasLogined()){
			mTvt_phone.setVisibility(View.GONE);
			mTvt_left.setText("登录");
			mTvt_right.setText("注册");
			mLin_logon.setVisibility(View.GONE);
			mLin_to_fabu.setVisibility(View.VISIBLE);
		}else{
			mTvt_phone.setVisibility(View.VISIBLE);
			mTvt_phone.setText("登录账号："+MyApp.instance.mUser.userMobile.substring(0, 3)+"*****"+MyApp.instance.mUser.userMobile.substring(8,11));
			mTvt_left.setText("我要发布");
			mTvt_right.setText("个人资料");
			mLin_logon.setVisibility(View.VISIBLE);
			mLin_to_fabu.setVisibility(View.GONE);

			if(Integer.valueOf(MyApp.instance.mUser.company) < 2){
				mLin_dian.setVisibility(View.GONE);
			}else{
				mLin_dian.setVisibility(View.VISIBLE);
			}
		}
		UIHelper.printLog("--------refresh()-----------");
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("------Activity.RESULT_OK------" + resultCode + requestCode);
		// Acts only on RESULT_OK; the inner switch then selects by request code.
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case REQ_LOGIN_FABU: // 登录后进入发布
				Intent intents=new Intent();
				// Even after an OK result, the publish screen opens only if a user is now signed
				// in.
				if(MyApp.hasLogined()){
					intents.setClass(getActivity(), FabuShopinActivity.class);
					getActivity().startActivity(intents);
				}
				
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start here and page end in onPause bracket each visible period for analytics.
		MobclickAgent.onPageStart("MainScreen"); //手动统计页面("MainScreen"为页面名称，可自定义)
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen"); 
	}
}
