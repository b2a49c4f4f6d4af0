package com.evdalin.ecuntao.net;

/**
 * Receives the response text; with HttpConn this may be a JSONERROR_* string.
 */
public interface ICallback {
	public void callback(String result);
}
