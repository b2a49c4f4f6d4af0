/*
 * Front end that screens read from: it checks the network, shows a MyProgressDialog and returns
 * the reply text to an ICallback. load with a receive type goes through a reused HttpConn and
 * honours the progress settings. load without it posts through FinalHttpUtil and always shows a
 * fresh dialog. The setters must be called before load, because the dialog takes its settings only
 * when it is created.
 */
package com.evdalin.ecuntao.net;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.evdalin.ecuntao.MyApp;
import com.evdalin.ecuntao.R;
import com.evdalin.ecuntao.bean.RequestObject;
import com.evdalin.ecuntao.helper.MyProgressDialog;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.message.BasicNameValuePair;

/**
 * http 访问 Request 类
 */
public class Request {
	private HttpConn mHttpConn;
	private Context mContext;
	private ICallback mCallback;
	private MyProgressDialog mMyProgressDialog;
	private boolean mProgressCancelable = true;
	private boolean mProgressShow = true;// 是否显示进度条
	private String mProgressMessage;
	private String mProgressTitle;
	private DialogInterface.OnCancelListener mProgressCancelListener;
	/**
	 * Passed to HttpConn on each typed load; POST sends the request data as multipart parts.
	 */
	private String mHttpMethod = HttpConn.HTTP_POST;

	public Request(Context context) {
		this.mContext = context;
	}

	public void setProgressCancelable(boolean cancelable) {
		mProgressCancelable = cancelable;
	}

	public void setProgressShow(boolean ifShow) {
		mProgressShow = ifShow;
	}

	/**
	 * 初始化进度对话框
	 */
	public void initMyProgressDialog() {
		mMyProgressDialog = new MyProgressDialog(mContext);
		if (mProgressTitle != null) {
			mMyProgressDialog.setTitle(mProgressTitle);
		} else {
			mMyProgressDialog.setTitle(R.string.pls_wait);
		}
		if (mProgressMessage != null) {
			mMyProgressDialog.setMessage(mProgressMessage);
		} else {
			mMyProgressDialog.setMessage(mContext.getString(R.string.loading));
		}
		mMyProgressDialog.setCancelable(mProgressCancelable);
		mMyProgressDialog.setOnCancelListener(mProgressCancelListener);
	}

	public void setProgressDialogText(String title, String message) {
		mProgressMessage = message;
		mProgressTitle = title;
	}

	public void setProgressCancelListener(
			final DialogInterface.OnCancelListener progressCancelListener) {
		mProgressCancelListener = progressCancelListener;
	}

	/**
	 * 设置请求方式
	 * 
	 * @param method
	 */
	public void setHttpMethod(String method) {
		mHttpMethod = method;
	}

	public String getHttpMethod() {
		return mHttpMethod;
	}

	/**
	 * 通过类型获取数据
	 * 
	 * @param requestObject
	 * @param callback
	 */
	public void load(int receiveType, RequestObject requestObject,
			ICallback callback) {
		// With no network only a toast is shown and the callback is never called; a null
		// MyApp.instance skips the check.
		if(MyApp.instance != null && !MyApp.instance.isNetworkConnected()) {
			Toast.makeText(mContext, R.string.message_no_net, Toast.LENGTH_SHORT).show();
		} else {
			// The dialog is reused across loads once built.
			if (mProgressShow && mMyProgressDialog == null
					&& mContext instanceof Activity) {
					initMyProgressDialog();
			}
			this.mCallback = callback;
			if (mHttpConn == null)
				mHttpConn = new HttpConn();
			mHttpConn.setHttpMethod(mHttpMethod);
			mHttpConn.setReceivedListener(new HttpConn.IReceivedListener() {

				@Override
				public void onReceived(final String result) {
					if (mMyProgressDialog != null && mMyProgressDialog.isShowing())
						mMyProgressDialog.dismiss();
					// Reads the field when the reply arrives, so if load is called again before an
					// earlier reply arrives, that reply goes to the newest callback.
					mCallback.callback(result);
				}
			});
			mHttpConn.conn(requestObject);
			// Shown after the request starts; the listener dismisses it when the reply arrives.
			if (mProgressShow) {
				if (mMyProgressDialog == null)
					initMyProgressDialog();
				mMyProgressDialog.show();
			}
		}
	}

	/**
	 * 通过http访问
	 * 
	 * @param requestObject
	 * @param callback
	 */
	public void load(RequestObject requestObject, ICallback callback) {
		if(MyApp.instance != null && !MyApp.instance.isNetworkConnected()) {
			Toast.makeText(mContext, R.string.message_no_net, Toast.LENGTH_SHORT).show();
		} else {
			// Shown on every call, whatever mProgressShow is set to.
			final MyProgressDialog progressDialog = new MyProgressDialog(
					mContext);
			progressDialog.show();

			this.mCallback = callback;
			// 获取参数
			AjaxParams ajaxParams = getParams(requestObject);
			FinalHttpUtil.post(requestObject.getmRequestPath(), ajaxParams,
					new AjaxCallBack<Object>() {

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							progressDialog.dismiss();
							Toast.makeText(mContext, strMsg, Toast.LENGTH_SHORT)
									.show();
						}

						@Override
						public void onSuccess(Object t) {
							super.onSuccess(t);
							progressDialog.dismiss();
							mCallback.callback(t.toString());
						}
					});
		}
	}

	/**
	 * 获取参数
	 * 
	 * @param requestObject
	 * @return
	 */
	private AjaxParams getParams(RequestObject requestObject) {
		// Null pairs are skipped; names and values are passed on unchanged, including null values.
		AjaxParams ajaxParams = new AjaxParams();
		if (requestObject != null) {
			BasicNameValuePair[] parms = requestObject.getData();
			if (parms != null) {
				for (BasicNameValuePair nameValuePair : parms) {
					if (nameValuePair != null) {
						String value = nameValuePair.getValue();
						String key = nameValuePair.getName();
						ajaxParams.put(key, value);
					}
				}
			}
		}
		return ajaxParams;
	}
}
