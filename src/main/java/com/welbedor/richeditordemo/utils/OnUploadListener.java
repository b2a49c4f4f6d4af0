package com.welbedor.richeditordemo.utils;

/**
 * 
 * @ClassName: OnUploadListener.java
 * @Description: 上传回调接口
 */
public interface OnUploadListener {

    /**
     * 上传中回调
     * @param progress 上传进度
     */
    public void onProgress(int progress);
    
    /**
     * 上传成功后的回调
     * @param data 解析数据
     */
    public void onCompleted(String data);
}
