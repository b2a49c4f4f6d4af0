/*
 * Shows a paged, pull-to-refresh list of items for the post whose id comes from the intent, and
 * lets the user tick items and attach them to that post. getListData builds a list request from
 * id, currentpage and type, and requestData posts it. On success, requestData passes the parsed
 * list to handler, tagged with the loadType held when the request was sent, and handler then
 * replaces the adapter's rows or adds to them. The title bar's right button collects the ids of
 * the ticked rows into one string and sends them through addShopin. When that succeeds, the screen
 * shows a toast and closes. Callers must set loadType and currentpage before calling getListData,
 * because the request and the later handling read them.
 */
package com.evdalin.ecuntao.activity4;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.evdalin.ecuntao.MyApp;
import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.activity.LoginActivity2;
import com.evdalin.ecuntao.activity2.PersonCenterActivity;
import com.evdalin.ecuntao.adapter3.ShopinAdapter;
import com.evdalin.ecuntao.bean.Bean_User;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseObject;
import com.evdalin.ecuntao.bean2.BeanTiezi;
import com.evdalin.ecuntao.common.Constant;
import com.evdalin.ecuntao.db.UserManager;
import com.evdalin.ecuntao.helper.RefreshLayout;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.evdalin.ecuntao.net.GsonParser;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.PageUtils;
import com.evdalin.ecuntao.util.StringUtils;
import com.evdalin.ecuntao.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子选择商品
 */
public class SelectShopinActivity extends Activity implements View.OnClickListener {

	RefreshLayout refreshLayout;
	ListView mListView;
	private ShopinAdapter adapter;
	/**
	 * Page number sent as value1. Refresh and category clicks reset it to 1, and load-more
	 * recomputes it from the adapter.
	 */
	private int currentpage = 1;
	private List<BeanTiezi.DataBean.TieBean> mList = new ArrayList<BeanTiezi.DataBean.TieBean>();
	private String mSubType = "";
	private int loadType = 0;// 0是第一次加载，1是下拉刷新，2是加载更多
	private TitlebarHelper titleHelper;
	private String id = "";
	private String type = "hl";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_shopin);

		id = getIntent().getStringExtra("id");
		type = getIntent().getStringExtra("type");
		
		init();
	}

	private void init() {
		findView();
		setHead();
		initEvent();
		getListData();
	}

	private void setHead() {
		titleHelper = new TitlebarHelper(this);
		titleHelper.setTitle_LR("选择商品放入帖子下面", "放入");
		titleHelper.setBack();
		titleHelper.setRightTvtOnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rows whose getInputxuanjiao() is 1 count as ticked. For example, ticked rows
				// with ids 5 and 8 give "5,8". If nothing is ticked, an empty string is still sent
				// to addShopin.
				String shopId = "";
				for (int i = 0; i < adapter.getCount(); i++) {
					Log.e(adapter.getListData().get(i).getInputxuanjiao()+ ":",
							adapter.getListData().get(i).getId() + "");
					if (adapter.getListData().get(i).getInputxuanjiao() == 1) {
						if (TextUtils.isEmpty(shopId)) {
							shopId = adapter.getListData().get(i).getId() + "";
						} else {
							shopId = shopId + "," + adapter.getListData().get(i).getId();
						}
					}
				}
				Log.e("SelectShopinId:",shopId);
				addShopin(shopId);
			}
		});
	}

	private void findView() {
		refreshLayout = (RefreshLayout) findViewById(R.id.refresh_layout);
		mListView = (ListView) findViewById(R.id.list_view);
		adapter = new ShopinAdapter(this,2);
		mListView.setAdapter(adapter);
	}

	/**
	 * 点击大类
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_zixun:
			mSubType = "";
			break;
		case R.id.btn_yian:
			mSubType = "记录";
			break;
		case R.id.btn_xueyuan:
			mSubType = "科技";
			break;
		case R.id.btn_zhuanrang:
			mSubType = "共赢";
			break;
		case R.id.btn_shenghuo:
			mSubType = "生活";
			break;
		}
		// Going back to page 1 with loadType 1 makes this request's response replace the list
		// instead of adding to it.
		loadType = 1;
		currentpage = 1;
		getListData();
		// This clears the spinner as soon as the request is queued, not when the response arrives.
		refreshLayout.setRefreshing(false);
	}

	private void initEvent() {
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The reload runs 1500 ms after the pull, and the spinner is cleared right after
				// dispatch.
				refreshLayout.postDelayed(new Runnable() {
					@Override
					public void run() {
						mSubType = "";
						loadType = 1;
						currentpage = 1;
						getListData();
						refreshLayout.setRefreshing(false);
					}
				}, 1500);
			}
		});

		refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {

			@Override
			public void onLoad() {
				refreshLayout.postDelayed(new Runnable() {
					@Override
					public void run() {
						loadType = 2;
						if (adapter != null) {
							// The page is derived from the adapter's current rows with a page size
							// of 10, and the next line asks for the page after it.
							currentpage = PageUtils.getPage(adapter, 10);
						}
						currentpage = currentpage + 1;
						getListData();
						refreshLayout.setLoading(false);
					}
				}, 1500);

			}
		});
	}

	/**
	 * This sends the post id, the current page and the type. The response is routed by the
	 * loadType held when it was sent.
	 */
	private void getListData() {

		// 从网络获取
		RequestBean req = new RequestBean();
		req.value0 = id;
		req.value1 = currentpage + "";
		req.value2 = type;
		req.requestAddShopin();
		requestData(req, "list");
	}

	private void addShopin(String shopinId) {
		Log.e("SelectShopinActivity_ids",shopinId);
		RequestBean req = new RequestBean();
		req.value0 = id;
		req.value1 = shopinId;
		req.requestSelectShopin();
		requestData(req, "");
	}
	/**
	 * 从网络下载数据
	 * 
	 * @param request
	 * @param flag 非空时解析列表数据，为空时表示放入商品
	 */
	private void requestData(RequestBean request, final String flag) {
		final Request requestObj = new Request(this);
		requestObj.setHttpMethod("post");
		requestObj.setProgressShow(false);
		// loadType is captured now, so a refresh or load-more that changes the field before this
		// response arrives cannot change whether these rows replace the list or are added to it.
		final int sentType = loadType;
		requestObj.load(request, new ICallback() {
			@Override
			public void callback(String result) {
				Log.e("FirstActivity：Result>>", result);
				ResponseObject res = ResponseObject.parse(result);
				if (res.isOk()) {
					// A non-empty flag marks a list request; an empty flag marks the attach
					// request sent by addShopin.
					if (!TextUtils.isEmpty(flag)) {
						BeanTiezi tiezi = GsonParser.get(result,
								BeanTiezi.class);
						// mList only holds the latest page, while the adapter keeps the rows built
						// up across pages.
						mList = tiezi.getData().getData();
						// The list goes to the Handler field, which was created with the activity
						// on the main thread, so the adapter is changed there. msg.what carries
						// the captured loadType.
						handler.obtainMessage(sentType, mList).sendToTarget();
					} else {
						Toast.makeText(SelectShopinActivity.this, "放入成功", Toast.LENGTH_SHORT).show();
						// Closing after a successful attach takes the user back to the previous
						// screen.
						finish();
					}
				} else {
					// On failure the server's message is shown and the list stays unchanged.
					UIHelper.showToast(SelectShopinActivity.this, res.msg);
				}
			}
		});
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			@SuppressWarnings("unchecked")
			List<BeanTiezi.DataBean.TieBean> list = (List<BeanTiezi.DataBean.TieBean>) msg.obj;
			// First load (0) and load-more (2) add the page to the rows already shown; refresh (1)
			// replaces them.
			switch (msg.what) {
			case 0:
				adapter.appendToList(list);
				break;
			case 1:
				adapter.updateData(list);
				break;
			case 2:
				adapter.appendToList(list);
				break;
			}
		}
	};

	/**
	 * 有本地保存的用户则自动登录并进入个人中心，否则跳转登录页
	 */
	private void autoLogin() {
		Boolean isFirstOpen = true;
		Boolean isLoginOut = false;
		if (MyApp.instance.mPreference != null
				&& !StringUtils.isEmpty(Constant.KAY_ISFIRST_OPEN)) {
			isFirstOpen = MyApp.instance.mPreference.getBoolean(
					Constant.KAY_ISFIRST_OPEN, true);
			isLoginOut = MyApp.instance.mPreference.getBoolean("isLoginOut", false);
		}
		if (isFirstOpen || isLoginOut) {
			Intent intent = new Intent(this, LoginActivity2.class);
			startActivityForResult(intent, 9);
		} else {
			UserManager manager = UserManager.getUserManager(this);
			List<Bean_User> mList = manager.selectAllUser();
			System.out.println("-----mList-----" + mList.size());
			// 判断本地是否保存了用户
			if (mList.size() > 0) {
				if (mList.size() <= 2) {
					MyApp.instance.mUser = mList.get(0);
				} else {
					MyApp.instance.mUser = mList.get(mList.size() - 1);
				}
				Intent intent = new Intent(this, PersonCenterActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, LoginActivity2.class);
				startActivityForResult(intent, 9);
			}
		}
	}
}
