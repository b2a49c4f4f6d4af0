package net.tsz.afinal.http;

/**
 * Stand-in for afinal's HTTP callback: FinalHttp calls it on the main thread with the response
 * body (a String) or the failure. Both do nothing unless overridden.
 */
public abstract class AjaxCallBack<T> {

	public void onSuccess(T t) {
	}

	/** errorNo is the HTTP status, or 0 when no response came. */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
