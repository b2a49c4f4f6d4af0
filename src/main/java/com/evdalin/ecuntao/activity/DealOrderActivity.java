/*
 * Presents the state of an order after confirmation, together with the idle equipment that can be
 * offered with it. onCreate reads the "stat" and "code" extras, finds the views, picks the status
 * image, texts and button mode for that state, then requests the equipment list. The callback
 * stores the JSON array in jsonArray and binds it to a ShebeiAdapter. The adapter reports ticked
 * rows through onSelected into selectMap, which the rent button reads to build the id list sent to
 * FreeZuActivity with the order code and the contact extras.
 */
package com.evdalin.ecuntao.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.activity2.FreeZuActivity;
import com.evdalin.ecuntao.adapter.ShebeiAdapter;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.helper.ListViewForScrollView;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单确认状态页
 */
public class DealOrderActivity extends Activity implements ShebeiAdapter.ISelect {	
	private TitlebarHelper titleHelper;
	
	private ImageView mIvStat;
	private TextView mTvStat;
	private TextView mTvTip;
	private Button mBtnNoNeed;
	private Button mBtnZulin;
	private ListViewForScrollView mLvZu;		//设备列表
	private ImageView mIvKong;					//无设备图标
	private JSONArray jsonArray;
	private Button mBtnCall;
	private String code;
	/**
	 * Maps an equipment id (Integer) to whether it is ticked (Boolean); the rent handler casts
	 * each entry to exactly these types.
	 */
	private HashMap selectMap = new HashMap();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_order);
		titleHelper = new TitlebarHelper(this);
		String stat = getIntent().getStringExtra("stat");
		code = getIntent().getStringExtra("code");
		findViews();
		// The equals checks are called on the literals, so a null or unknown "stat" matches no
		// branch and leaves the layout defaults and the buttons without listeners.
		if ("confirm_need_pay".equals(stat)){    //待付款确认信息
			titleHelper.setTitle_Left("订单已确认");
			mIvStat.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_ok1));
			mTvStat.setText("您已确认成功，等待用户付款");
			mTvTip.setText("请您提醒用户尽快完成付款");
			setButton(0);
		}else if ("haspay".equals(stat)){    //用户付过款
			titleHelper.setTitle_Left("订单已确认");
			mIvStat.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_ok2));
			mTvStat.setText("用户已成功付款!");
			mTvTip.setText("请您安排好服务的时间");
			setButton(1);
		}else if ("confirm_pay_last".equals(stat)){   //已确认，待用户付尾款
			titleHelper.setTitle_Left("订单已确认");
			mIvStat.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_ok1));
			mTvStat.setText("您已确认成功!");
			mTvTip.setText("请您在服务结束后提醒您的用户完成付款");
			setButton(1);
		}else if ("overtime".equals(stat)){     //付款超时，订单已取消
			titleHelper.setTitle_Left("订单超时");
			mIvStat.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_ok3));
			mTvStat.setText("付款超时");
			mTvTip.setText("用户未在规定时间内付款，该订单已被取消");
			setButton(0);
		}
		// Runs for every state, including those where the buttons are disabled, so the equipment
		// list loads regardless of the order state.
		reqShebei();
		
	}
	
	/**
	 * 查看是否有闲置设备
	 */
	private void reqShebei() {
		RequestBean req = new RequestBean();
		req.requestShebei();
		requestShebei(req);
		
	}
	private void requestShebei(RequestBean request) {
		Request requestObj = new Request(this);
		requestObj.setHttpMethod("post");
		requestObj.setProgressShow(true);
		requestObj.load(request,new ICallback() {
			@Override
			public void callback(String result) {
				try {
					JSONObject json = new JSONObject(result);
					// Only a result of 0 is handled; any other code leaves both the list and the
					// empty-state image unchanged.
					if (json.optInt("result")==0) {
						jsonArray = json.getJSONObject("data").getJSONArray("data");
						if (jsonArray.length()==0) {
							mIvKong.setVisibility(View.VISIBLE);
							mLvZu.setVisibility(View.GONE);
						}else {
							mIvKong.setVisibility(View.GONE);
							mLvZu.setVisibility(View.VISIBLE);
							// The activity is passed in because it implements
							// ShebeiAdapter.ISelect, which is how selections reach onSelected.
							ShebeiAdapter adapter = new ShebeiAdapter(DealOrderActivity.this,DealOrderActivity.this,0);
							adapter.setJsonArray(jsonArray);
							mLvZu.setAdapter(adapter);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
	}
	
	/**
	 * 
	 * @param type   0为不可用       1为可用
	 */
	private void setButton(int type) {
		// Click listeners are attached only in mode 1, so in mode 0 the buttons are both disabled
		// and without handlers.
		switch (type) {
		case 0:
			mBtnNoNeed.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_no_gray));
			mBtnZulin.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_zu_gray));
			mBtnNoNeed.setEnabled(false);
			mBtnZulin.setEnabled(false);
			break;
		case 1:
			mBtnNoNeed.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_no_red));
			mBtnZulin.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_zulin_red));
			mBtnNoNeed.setEnabled(true);
			mBtnZulin.setEnabled(true);
			mBtnZulin.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					StringBuilder ids = new StringBuilder();
					Iterator iter = selectMap.entrySet().iterator();
					while (iter.hasNext()) {
						Map.Entry entry = (Map.Entry) iter.next();
						int key = (Integer) entry.getKey();
						boolean val = (Boolean) entry.getValue();
						// Unticked ids stay in the map with the value false, so they are skipped
						// here rather than removed.
						if (val) {
							ids.append(key).append(",");
						}
					}
					if (ids.length()==0) {
						Toast.makeText(DealOrderActivity.this, "请选择设备", Toast.LENGTH_SHORT).show();
					}else {
						// Drops the trailing comma: ticks on ids 3 and 9 build "3,9," and send
						// "3,9". The order follows HashMap iteration, not the row order.
						String str_ids = ids.substring(0, ids.length()-1);
						Intent intent = new Intent(DealOrderActivity.this,FreeZuActivity.class);
						intent.putExtra("code", code);
						intent.putExtra("ids",str_ids);
						// The whole equipment array is passed as its JSON string, alongside the
						// selected ids.
						intent.putExtra("jsonArray",jsonArray.toString());
						intent.putExtra("address",getIntent().getStringExtra("address"));
						intent.putExtra("name",getIntent().getStringExtra("name"));
						intent.putExtra("phone",getIntent().getStringExtra("phone"));
						startActivity(intent);
					}
				}
			});
			mBtnNoNeed.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Declining the equipment only closes the screen; no request is sent.
					DealOrderActivity.this.finish();
					
				}
			});
			break;

		}
	}
	
	private void findViews() {
		mIvStat = (ImageView) findViewById(R.id.iv_stat);
		mTvStat = (TextView) findViewById(R.id.tv_stat);
		mTvTip = (TextView) findViewById(R.id.tv_tip);
		mBtnNoNeed = (Button) findViewById(R.id.btn_no_need);
		mBtnZulin = (Button)findViewById(R.id.btn_zulin);
		mLvZu = (ListViewForScrollView)findViewById(R.id.lv_zu);
		mIvKong = (ImageView)findViewById(R.id.iv_kong);
		mBtnCall = (Button)findViewById(R.id.btn_call);
		mLvZu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent =  new Intent();
				intent.setClass(DealOrderActivity.this, DetailShopinActivity.class);
				// The clicked position indexes jsonArray directly, which depends on the adapter
				// rows following the array order. The extra "bottom" is passed to the detail
				// screen with the value "no".
				intent.putExtra("productId", jsonArray.optJSONObject(arg2).optInt("equipmentId"));
				intent.putExtra("bottom", "no");
				startActivity(intent);
			}
		});
		//拨打用户电话
		mBtnCall.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// ACTION_CALL dials at once instead of opening the dialler, and it needs the
				// CALL_PHONE permission at run time.
				Intent intent_call = new Intent("android.intent.action.CALL",Uri.parse("tel:"+getIntent().getStringExtra("phone")));
				startActivity(intent_call);
				
			}
		});
		
	}

	@Override
	public void onSelected(HashMap map) {
		// Replaces the field with the adapter's map on each selection change, so the rent button
		// reads the latest ticks.
		selectMap = map;
	}
	
}
