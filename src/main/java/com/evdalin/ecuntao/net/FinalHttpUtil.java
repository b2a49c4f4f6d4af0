/*
 * Wraps one shared FinalHttp client whose static initializer sets a 10000 ms timeout and one retry
 * before any call to post can reach it.
 */
package com.evdalin.ecuntao.net;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class FinalHttpUtil {

    public static FinalHttp finalHttp = new FinalHttp();
    static {
        finalHttp.configTimeout(10000);
        finalHttp.configRequestExecutionRetryCount(1);
    }

    public static void post(String url, AjaxParams ajaxParams, AjaxCallBack<? extends Object> ajaxCallBack){
        finalHttp.post(url, ajaxParams, ajaxCallBack);
    }
}
