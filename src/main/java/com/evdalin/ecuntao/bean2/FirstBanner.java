/*
 * A Gson target for the home banner reply. It holds a list of entries with a product id, an image
 * address and a link, read through getters.
 */
package com.evdalin.ecuntao.bean2;

import java.util.List;

/**
 * 首页轮播图（Gson）：{result, description, data:[{productId, img, url}]}。
 * productId 为 0 表示不可点。
 */
public class FirstBanner {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Gson leaves an int at 0 when the key is missing, so a missing id also means not
         * clickable.
         */
        private int productId;
        private String img;
        private String url;

        public int getProductId() {
            return productId;
        }

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }
    }
}
