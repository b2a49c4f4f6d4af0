/*
 * Base request holding a path for subclasses to set. getData delegates to getDefaultData, which
 * returns null here, so subclasses override one of them to supply parameters.
 */
package com.evdalin.ecuntao.bean;

import org.apache.http.message.BasicNameValuePair;

public class RequestObject {
	protected String mRequestPath;

	public String getmRequestPath() {
		return mRequestPath;
	}

	public BasicNameValuePair[] getData() {
		return getDefaultData();
	}

	public BasicNameValuePair[] getDefaultData() {
		return null;
	}

}
