package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * Stand-in for the WeChat SDK (pay): no WeChat pay service is served. A pay request is answered
 * as WeChat answers, by starting the app's wxapi.WXPayEntryActivity, and the answer is always
 * "not paid" (errCode -1): it never reports a payment. The API object only keeps the Context it
 * is given until it sends a request, so it may be made in a field initializer.
 */
public class WXAPIFactory {

	private static final String TAG = "WXAPI";
	private static final String EXTRA_COMMAND_TYPE = "_wxapi_command_type";
	private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new WXApi(context);
	}

	private static class WXApi implements IWXAPI {

		private final Context context;

		WXApi(Context context) {
			this.context = context;
		}

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (!(req instanceof PayReq)) {
				return false;
			}
			PayReq pay = (PayReq) req;
			Log.i(TAG, "pay request prepayId=" + pay.prepayId + " partnerId=" + pay.partnerId
					+ ": not paid");
			String pkg = context.getPackageName();
			Intent answer = new Intent().setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity")
					.putExtra(EXTRA_COMMAND_TYPE, req.getType())
					.putExtra(EXTRA_ERR_CODE, -1)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(answer);
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || intent.getIntExtra(EXTRA_COMMAND_TYPE, 0) != 5) {
				return false;
			}
			PayResp resp = new PayResp();
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
			handler.onResp(resp);
			return true;
		}
	}
}
