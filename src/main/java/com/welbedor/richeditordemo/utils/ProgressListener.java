package com.welbedor.richeditordemo.utils;

/**
 * 上传进度Listener
 */
public interface ProgressListener {

    /** 
     * 传输进度回调
     * @param num 已传输量
     */
    public void transferred(long num);
}
