package com.welbedor.richeditordemo.utils;

/**
 * 消息编码
 * 
 */
public class MessageCode {
    
    /** 没有状态 **/
    public static final int CODE_NO_CARE = -1;
    /** 默认处理 **/
    public static final int UPDATE_UI = 0;
    /** 请求数据返回成功 **/
    public static final int SUCCESS = 10000;
    /** 请求数据返回失败 **/
    public static final int FAILED = 10001;
    
    /** 发布帖子成功 **/
    public static final int SEND_POST_SUCCESS = 10418;
    /** 发布帖子失败 **/
    public static final int SEND_POST_FAILED = 10419;
}
