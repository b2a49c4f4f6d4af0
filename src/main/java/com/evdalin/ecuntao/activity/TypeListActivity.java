/*
 * First-level type picker. On create it posts mType and loads the returned type list into the list
 * view. Tapping a type saves two of its fields through MyApp.instance. A type with subtypes opens
 * Type2ListActivity for a result; a type without them finishes this screen with RESULT_OK at once.
 * When the second level returns RESULT_OK, this screen also finishes with RESULT_OK, so the caller
 * sees one result after both choices are saved.
 */
package com.evdalin.ecuntao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evdalin.ecuntao.MyApp;
import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.adapter.SubAdapter;
import com.evdalin.ecuntao.bean.Bean_Type;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean.ResponseTypeList;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.UIHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

// 类型选择
public class TypeListActivity extends Activity {
	private Activity mActivity;
	private ListView mLv_type;
	private TitlebarHelper titleHelper;
	/**
	 * The "2" default is overwritten in getBundle, which yields null when the launching intent has
	 * no "mType" extra.
	 */
	private String mType = "2";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addr_list);
		mActivity = this;
		init();
	}

	private void init() {
		getBundle();
		findView();
		setHead();
		reqType();
	}

	private void getBundle() {
		mType = getIntent().getStringExtra("mType");
	}

	private void findView() {
		mLv_type = (ListView) findViewById(R.id.list_addr);
	}

	private void setHead() {
		titleHelper = new TitlebarHelper(mActivity);
		titleHelper.setTitle_Left("类型选择");
	}

	private void reqType() {
		RequestBean req = new RequestBean();
		req.value0 = mType;
		req.requestShopinType();
		reqTypeData(req);
	}

	private void reqTypeData(RequestBean request) {
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.setProgressShow(true);
		requestObj.load(request, new ICallback() {
			@Override
			public void callback(String result) {
				ResponseTypeList res = (ResponseTypeList) ResponseTypeList
						.parse(result);
				if (res.isOk()) {
					// Reads the static type_list that ResponseTypeList.parse fills.
					setAdapter(ResponseTypeList.type_list);
				} else {
					UIHelper.showToast(mActivity, res.msg);
				}
			}
		});
	}

	/**
	 * type_list is final so the click listener can index it; positions match the adapter rows.
	 */
	private void setAdapter(final List<Bean_Type> type_list) {
		SubAdapter adapter = new SubAdapter(mActivity, type_list);
		mLv_type.setAdapter(adapter);
		mLv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The key "typeName" stores the bean's type field, and "type1" stores its typeName
				// field.
				MyApp.instance
						.save("typeName", type_list.get(position).type);
				MyApp.instance.save("type1", type_list.get(position).typeName);
				// For example, a type with three subtypes opens the second picker, while one with
				// an empty subList ends the flow here.
				if (type_list.get(position).subList.size() > 0) {
					Intent intent = new Intent(mActivity,
							Type2ListActivity.class);
					intent.putStringArrayListExtra("subList", type_list.get(position).subList);
					mActivity.startActivityForResult(intent, 1);
				} else {
					mActivity.setResult(RESULT_OK);
					mActivity.finish();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled second picker leaves this list open so another type can be chosen.
		// "typeName" and "type1" already hold the values from the last tap.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				mActivity.setResult(RESULT_OK);
				mActivity.finish();
				break;

			default:
				break;
			}
		}
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}
}
