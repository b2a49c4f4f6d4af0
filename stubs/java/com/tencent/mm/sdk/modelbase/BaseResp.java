package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's response base: WeChat's answer to a request of command type
 * getType(); errCode 0 success, -1 error, -2 cancelled by the user.
 */
public abstract class BaseResp {

	public int errCode;

	public abstract int getType();
}
