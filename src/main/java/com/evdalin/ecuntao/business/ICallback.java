/*
 * One-method callback that receives a text message when work finishes.
 */
package com.evdalin.ecuntao.business;

public interface ICallback {
    public void callback(String msg);
}
