/*
 * Shows the result of a WeChat payment. On creation it builds the WeChat API handle with APP_ID
 * and hands it the launching intent; the API then calls back onResp, which writes a success or
 * error message into the pay_result text view, or closes the screen when the user cancelled.
 */
package com.evdalin.ecuntao.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.helper.TitlebarHelper;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付回调
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "WXPayEntryActivity";
	
	private final String APP_ID = "YOUR_WECHAT_APP_ID";
	
	private IWXAPI api;
	private TextView pay_result;
	private Activity mActivity;
	private TitlebarHelper titleHelper;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        
        mActivity = this;
        
    	api = WXAPIFactory.createWXAPI(this, APP_ID);
        api.handleIntent(getIntent(), this);
        
        pay_result = (TextView) this.findViewById(R.id.pay_result);
        
        setHead();
    }
    
	/**
	 * 顶部设置
	 */
	private void setHead() {
		titleHelper = new TitlebarHelper(mActivity);
		titleHelper.setTitle_LR("微信支付结果", "");
		titleHelper.setBack();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stored so that later getIntent calls see the newest intent rather than the one that
		// first created the activity.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		
		// Looked up again here because onCreate hands the intent to the API before it assigns this
		// field, so the callback can arrive while the field is still unset.
		pay_result = (TextView) this.findViewById(R.id.pay_result);
		
		// 5: 微信支付回调类型
		if(resp.getType() == 5){
			switch (resp.errCode) {
			case 0:// 成功
				pay_result.setText("支付成功！\n商家将尽早发货");
				break;
			case -1:// 异常
				pay_result.setText("发生位置错误，\n您还可以选择支付宝支付");
				break;
			case -2:// 取消
				finish();
				break;
			}
		}
	}
}
