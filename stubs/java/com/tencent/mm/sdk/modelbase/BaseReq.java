package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's request base: a request sent to WeChat; getType() is its command
 * type (5: pay).
 */
public abstract class BaseReq {

	public abstract int getType();
}
