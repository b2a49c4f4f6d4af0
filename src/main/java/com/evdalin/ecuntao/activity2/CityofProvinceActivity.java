/*
 * Lists the cities of a province chosen on an earlier screen and passes a hospital picked for one
 * of them back to the caller. The province id comes from the intent extra "ciy_id" and is posted
 * to the server, and the returned city names fill the list. Tapping a city opens
 * HospitalListActivity with that name under request code 1. When that screen returns OK with a
 * non-empty "hospital", the value is copied onto this activity's own intent, set as its result,
 * and the activity finishes.
 */
package com.evdalin.ecuntao.activity2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.activity.HospitalListActivity;
import com.evdalin.ecuntao.adapter.String2_left_Adapter;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.bean2.ResponseCityList;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.StringUtils;
import com.evdalin.ecuntao.util.UIHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CityofProvinceActivity extends Activity {
	private Activity mActivity;
	private ListView mLv_com;
	private int provinceId;
	private TitlebarHelper titleHelper;
	private ImageView no_comment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_com_list);
		mActivity = this;
		init();
	}
	
	private void init(){
		// A missing extra gives 0, which is still sent as the string value0.
		provinceId = getIntent().getIntExtra("ciy_id", 0);
		findView();
		setHead();
		reqCommentList();
	}
	
	private void findView(){
		mLv_com = (ListView)findViewById(R.id.list_com);
		no_comment = (ImageView)findViewById(R.id.no_comment);
	}
	
	private void setHead(){
		titleHelper = new TitlebarHelper(mActivity);
		titleHelper.setTitle_LR("选择城市","");
		titleHelper.setBack(); 
	}
	
	/*******************************网络请求区*****************************************/
	private  void reqCommentList() {
		 RequestBean req = new RequestBean();
	      req.value0 =provinceId+"";
	      req.requestCityofProvince();
	      requestCom(req);
	}
	
	private void requestCom(RequestBean request) {
		Request requestObj = new Request(mActivity);
		requestObj.setHttpMethod("post");
		requestObj.setProgressShow(true);
		requestObj.load(request, new ICallback() {
			@Override
			public void callback(String result) {
				// Cities are read from the static ResponseCityList.list_city; on failure only a
				// toast is shown and the screen stays open.
				ResponseCityList res = (ResponseCityList) ResponseCityList.parse(result);
				if (res.isOk()) {
					setComAdapter(ResponseCityList.list_city);
					UIHelper.showToast(mActivity, res.msg);
				} else {
					UIHelper.showToast(mActivity,  res.msg);
				}
			}
		});
	}
	
	private void setComAdapter(final List<String> list){
		// An empty list shows the no_comment image and attaches no adapter, but the click listener
		// is still set.
		if(list.size()>0){
			String2_left_Adapter adapter = new String2_left_Adapter(mActivity,list);
			mLv_com.setAdapter(adapter);
		}else{
			no_comment.setVisibility(View.VISIBLE);
		}
		// The final list parameter lets each tapped position map back to its city name; request
		// code 1 must match the case in onActivityResult.
		mLv_com.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			  @Override
			  public void onItemClick(AdapterView<?> parent, View view,
			    int position, long id) {
				  Intent in = new Intent(mActivity,HospitalListActivity.class);
				  in.putExtra("city", list.get(position));
				  startActivityForResult(in, 1);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
  		super.onActivityResult(requestCode, resultCode, data);
  		// Results other than RESULT_OK, such as a back press giving RESULT_CANCELED, are ignored
  		// before data is read.
  		if (resultCode != RESULT_OK) {
  			return;
  		}
  		switch (requestCode) {
  		case 1:
  			// Only a non-empty hospital is forwarded; an empty one leaves this screen open.
  			String hos = data.getStringExtra("hospital");
  			if(!StringUtils.isEmpty(hos)){
  				Intent intent = this.getIntent();
        		intent.putExtra("hospital", hos);
        		this.setResult(RESULT_OK, intent);
        		this.mActivity.finish();
  			}
  			break;
  		}
  	}
    
}
