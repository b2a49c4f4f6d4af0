/*
 * Shows a rental order built from the launching Intent's extras and sends it to the server once a
 * delivery time is chosen. onCreate reads the order code, address, contact, comma-separated device
 * ids and a JSON array of devices. initData then keeps only the devices whose equipmentId is in
 * the id list and gives them to the list adapter. The time picker writes into mtime, mHour and
 * mMinute, and the rent button sends the request only after mtime has moved off its placeholder
 * text. When the server returns result 0, the screen closes and opens the rental history.
 */
package com.evdalin.ecuntao.activity2;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.activity.BaseActivity;
import com.evdalin.ecuntao.adapter.ShebeiAdapter;
import com.evdalin.ecuntao.bean.RequestBean;
import com.evdalin.ecuntao.helper.ListViewForScrollView;
import com.evdalin.ecuntao.helper.TimeDialog;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.evdalin.ecuntao.net.ICallback;
import com.evdalin.ecuntao.net.Request;
import com.evdalin.ecuntao.util.TimeHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FreeZuActivity extends BaseActivity {

	private ListViewForScrollView mLvZu;
	private TextView mTvOrder;
	private TextView mTvAddress;
	private TextView mTvContact;
	private TextView mTvTime;
	private Button mBtnZu;
	private Button mBtnCall;
	private JSONArray jsonArray;

	/**
	 * Placeholder shown until a time is picked. reqZulin compares against this exact text to tell
	 * whether a time was chosen, so the two strings must stay identical.
	 */
	private String mtime = "请选择期望送达时间";

	/**
	 * Last picked minute and hour, starting at 09:00. They seed the next picker so it reopens at
	 * the previous choice.
	 */
	private String mMinute = "00";
	private String mHour = "09";
	private String code;
	private String address;
	private String name;
	private String phone;
	/**
	 * Comma-separated equipment ids for this order, e.g. "3,7". They are used both to filter the
	 * shown list and as the request payload.
	 */
	private String ids;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_free_zu);
		code = getIntent().getStringExtra("code");
		address = getIntent().getStringExtra("address");
		name = getIntent().getStringExtra("name");
		phone = getIntent().getStringExtra("phone");
		ids = getIntent().getStringExtra("ids");
		// 选中的设备
		try {
			// Parsed before findViews and initData run, because initData walks this array. A JSON
			// error is only logged.
			jsonArray = new JSONArray(getIntent().getStringExtra("jsonArray"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		titleHelper = new TitlebarHelper(this);
		titleHelper.setTitle_Left("我要租赁");
		// Views must be bound before initData fills them and before setListeners attaches handlers
		// to them.
		findViews();
		initData();
		setListeners();
	}

	private void findViews() {
		mLvZu = (ListViewForScrollView) findViewById(R.id.lv_zu);
		mTvOrder = (TextView) findViewById(R.id.tv_order);
		mTvAddress = (TextView) findViewById(R.id.tv_address);
		mTvContact = (TextView) findViewById(R.id.tv_contact);
		mTvTime = (TextView) findViewById(R.id.tv_time);
		mBtnZu = (Button) findViewById(R.id.btn_zulin);
		mBtnCall = (Button) findViewById(R.id.btn_call);
	}

	private void setListeners() {
		mBtnZu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				reqZulin(ids);
			}
		});

		mTvTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picker opens at today's date with the last chosen hour and minute, e.g.
				// today plus "09:00" on first use. Its result replaces mtime, the label text and
				// the stored hour and minute.
				TimeDialog td = new TimeDialog(FreeZuActivity.this,
						new TimeDialog.TimePickerResultListener() {
							@Override
							public void onTimeResult(Dialog dialog,
									String time, String minute, String hour) {
								mtime = time;
								mTvTime.setText(time);
								mMinute = minute;
								mHour = hour;
							}
						}, TimeHelper.getCurrentYMD() + " " + mHour + ":"
								+ mMinute, mMinute, mHour);
				td.show();
			}
		});
		mBtnCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Places the call straight to the phone extra of the launching Intent.
				Intent intent_call = new Intent("android.intent.action.CALL",
						Uri.parse("tel:"
								+ getIntent().getStringExtra("phone")));
				startActivity(intent_call);
			}
		});
	}

	private void initData() {
		// Keeps each device whose equipmentId matches one of the ids. For example, ids "3,7" over
		// devices 3, 5 and 7 gives devices 3 and 7. Integer.valueOf throws on a non-numeric id,
		// and an id listed twice adds its device twice.
		String[] id = ids.split(",");
		JSONArray array = new JSONArray();
		for (int i = 0; i < jsonArray.length(); i++) {
			for (int j = 0; j < id.length; j++) {
				if (jsonArray.optJSONObject(i).optInt("equipmentId") == Integer
						.valueOf(id[j])) {
					array.put(jsonArray.optJSONObject(i));
				}
			}
		}

		ShebeiAdapter adapter = new ShebeiAdapter(this, null, 1);
		adapter.setJsonArray(array);
		mLvZu.setAdapter(adapter);

		mTvOrder.setText("订单号 " + code);
		mTvAddress.setText(address);
		mTvContact.setText(name + " " + phone);
	}

	private void reqZulin(String ids) {
		// Blocks sending while mtime still holds the placeholder, i.e. until the picker has
		// returned a time.
		if ("请选择期望送达时间".equals(mtime)) {
			Toast.makeText(FreeZuActivity.this, "请选择期望送达时间", Toast.LENGTH_SHORT).show();
			return;
		}
		RequestBean req = new RequestBean();
		// value0, value1 and value2 carry the order code, the chosen time text and the device ids.
		req.value0 = code;
		req.value1 = mtime;
		req.value2 = ids;
		req.requestZulin();
		requestZulin(req);
	}

	private void requestZulin(RequestBean request) {
		Request requestObj = new Request(this);
		requestObj.setHttpMethod("post");
		requestObj.setProgressShow(true);
		requestObj.load(request, new ICallback() {
			@Override
			public void callback(String result) {
				try {
					JSONObject json = new JSONObject(result);
					int status = json.optInt("result");
					// A result field of 0 means success. A missing field also reads as 0, because
					// optInt defaults to 0.
					if (status == 0) {
						Toast.makeText(FreeZuActivity.this, "租赁成功", Toast.LENGTH_SHORT).show();
						// The activity finishes before HistoryActivity starts, so Back from the
						// history does not return to this form.
						FreeZuActivity.this.finish();
						Intent intent = new Intent(FreeZuActivity.this,
								HistoryActivity.class);
						startActivity(intent);
					} else {
						Toast.makeText(FreeZuActivity.this, "租赁失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(FreeZuActivity.this, "租赁失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
