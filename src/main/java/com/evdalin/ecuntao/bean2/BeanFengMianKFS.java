package com.evdalin.ecuntao.bean2;

/**
 * 康复师封面图上传的回复，与 BeanFengMian 同形（读 postD、postF）。
 */
public class BeanFengMianKFS extends BeanFengMian {
}
