package net.tsz.afinal;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.SimpleHttpConnectionManager;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.httpclient.params.HttpMethodParams;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Stand-in for afinal's FinalHttp, a working replacement: post() sends the form as
 * application/x-www-form-urlencoded; charset=UTF-8 on a background thread through
 * commons-httpclient and calls back on the main looper: onSuccess(body) for a 2xx answer, else
 * onFailure(error, HTTP status or 0, message).
 */
public class FinalHttp {

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private volatile int timeout = 30000;
	private volatile int retryCount = 0;

	/** Connect and read timeout, in ms. */
	public void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	/** How many times a request that failed before it was sent is tried again. */
	public void configRequestExecutionRetryCount(int count) {
		this.retryCount = count;
	}

	@SuppressWarnings("unchecked")
	public void post(final String url, final AjaxParams params, AjaxCallBack<? extends Object> callBack) {
		final AjaxCallBack<Object> cb = (AjaxCallBack<Object>) callBack;
		final int timeout = this.timeout;
		final int retryCount = this.retryCount;
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				HttpClient client = new HttpClient(new SimpleHttpConnectionManager(true));
				client.getHttpConnectionManager().getParams().setConnectionTimeout(timeout);
				client.getHttpConnectionManager().getParams().setSoTimeout(timeout);
				PostMethod post = null;
				try {
					post = new PostMethod(url);
					post.getParams().setParameter(HttpMethodParams.RETRY_HANDLER,
							new DefaultHttpMethodRetryHandler(retryCount, false));
					post.getParams().setContentCharset("UTF-8"); // body charset when the answer names none
					post.setRequestEntity(new StringRequestEntity(params == null ? "" : params.toString(),
							"application/x-www-form-urlencoded", "UTF-8"));
					final int status = client.executeMethod(post);
					final String body = post.getResponseBodyAsString();
					if (status >= 200 && status < 300) {
						deliver(cb, body, null, 0, null);
					} else {
						deliver(cb, null, new HttpException(post.getStatusLine().toString()), status,
								post.getStatusText());
					}
				} catch (Exception e) { // I/O error, or a URL that is not one
					deliver(cb, null, e, 0, e.toString());
				} finally {
					if (post != null) {
						post.releaseConnection();
					}
				}
			}
		}, "FinalHttp");
		t.setDaemon(true);
		t.start();
	}

	private void deliver(final AjaxCallBack<Object> cb, final String body, final Throwable error,
			final int errorNo, final String msg) {
		if (cb == null) {
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (error == null) {
					cb.onSuccess(body);
				} else {
					cb.onFailure(error, errorNo, msg);
				}
			}
		});
	}
}
