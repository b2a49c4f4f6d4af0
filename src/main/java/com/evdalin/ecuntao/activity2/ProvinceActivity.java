/*
 * Shows a province list fetched from the server and passes the chosen hospital back to the caller.
 * On create it posts a province request; on success the list fills the ListView, and an empty list
 * shows the no_comment image instead. Tapping a row starts CityofProvinceActivity with that row's
 * provinceId under "ciy_id" and request code 1. When that screen returns RESULT_OK with a
 * non-empty "hospital" extra, the value is put on this activity's own intent, returned with
 * RESULT_OK, and this screen finishes as well.
 */
package com.evdalin.ecuntao.activity2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.adapter.ProvinceItemAdapter;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean2.Bean_Province;
import com.evdalin.ecuntao.bean2.ResponseProvinceList;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.StringUtils;
import com.evdalin.ecuntao.util.UIHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ProvinceActivity extends Activity {
	private Activity mActivity;
	private TitlebarHelper	titleHelper;
	private ListView	   mLv_com;
	private int productId;
	private ImageView	no_comment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_com_list);
		mActivity = this;
		init();
	}

	private void init() {
		// Falls back to 0 when the caller sends no "productId" extra.
		productId = getIntent().getIntExtra("productId", 0);
		findView();
		setHead();
		reqCommentList();
	}
	
	private void findView(){
		mLv_com		   = (ListView) findViewById(R.id.list_com);
		no_comment     = (ImageView) findViewById(R.id.no_comment);
		
	}
	
	private void setHead() {
		titleHelper = new TitlebarHelper(mActivity);
		titleHelper.setTitle_LR("选择省份", "");
		titleHelper.setBack();
	}
	
	private void reqCommentList() {
		RequestBean req = new RequestBean();
		req.requestProvince();
		requestCom(req);
	}
	
	private void requestCom(RequestBean request) {//获取list<bean>
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.setProgressShow(true);
		requestObj.load(request, new ICallback() {

			@Override
			public void callback(String result) {
				// The adapter is filled from the static ResponseProvinceList.list_pro rather than
				// from a member of res.
				ResponseProvinceList res = (ResponseProvinceList) ResponseProvinceList.parse(result);
				if (res.isOk()) {
					setComAdapter(ResponseProvinceList.list_pro);
					UIHelper.showToast(mActivity, res.msg);
				} else {
					UIHelper.showToast(mActivity, res.msg);
				}
			}
		});
	}
	
	private void setComAdapter(final List<Bean_Province> list){
		// An empty list sets no adapter and shows no_comment, but the item click listener below is
		// still installed.
		if (list.size() > 0) {
			ProvinceItemAdapter adapter = new ProvinceItemAdapter(mActivity, list);
			mLv_com.setAdapter(adapter);
		}else {
			no_comment.setVisibility(View.VISIBLE);
		}
		
		mLv_com.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new	Intent(mActivity, CityofProvinceActivity.class);
				// The list is captured as final, so the tapped position indexes the same list that
				// was handed to the adapter.
				intent.putExtra("ciy_id", list.get(position).provinceId);
				mActivity.startActivityForResult(intent, 1);
			}
		});
		
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    MobclickAgent.onPageStart("SplashScreen"); //统计页面
	    MobclickAgent.onResume(this);          //统计时长
	}
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPageEnd("SplashScreen"); 
	    MobclickAgent.onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK for request code 1 is handled. Reusing getIntent() returns the caller's
		// original extras along with the added "hospital" value.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1://回退 医院选择
				String hos = data.getStringExtra("hospital");
				if (!StringUtils.isEmpty(hos)) {
					Intent intent = getIntent();
					intent.putExtra("hospital", hos);
					setResult(RESULT_OK, intent);
					mActivity.finish();
				}
				break;
			default:
				break;
			}
		}
	}
}
