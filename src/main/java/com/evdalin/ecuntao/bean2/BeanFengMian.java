/*
 * A Gson target for the cover-upload reply. The nested DataBean exposes four image addresses
 * through read-only getters, and Gson leaves any field null when its key is absent.
 */
package com.evdalin.ecuntao.bean2;

/**
 * 封面图上传的回复（Gson）：{result, description, data:{postA, postC, postD, postF}}，
 * 各为图片地址。宣教/商品读 A、F、C，康复师（BeanFengMianKFS）读 D、F。
 */
public class BeanFengMian {

    /**
     * This is null when the reply carries no data object, so callers check it before reading the
     * addresses.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String postA;
        private String postC;
        private String postD;
        private String postF;

        public String getPostA() {
            return postA;
        }

        public String getPostC() {
            return postC;
        }

        public String getPostD() {
            return postD;
        }

        public String getPostF() {
            return postF;
        }
    }
}
