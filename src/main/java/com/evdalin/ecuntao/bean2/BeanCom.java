/*
 * A Gson target for a paged comment reply. Gson fills the private fields by reflection, matching
 * each field name to a JSON key, so renaming a field breaks that mapping. Only the nested DataCom
 * has getters, and they are read-only.
 */
package com.evdalin.ecuntao.bean2;

import java.util.List;

/**
 * 评论分页（Gson）：{result, description, data:{curnum, pages, data:[评论]}}，
 * 同 BeanTiezi 的结构；评论的键同 bean.Bean_Comment。
 */
public class BeanCom {

    private DataBean data;

    public static class DataBean {

        /**
         * Gson leaves this null when the reply has no inner data array.
         */
        private List<DataCom> data;

        public static class DataCom {

            private String headIcon;
            private String userName;
            private String createDateStr;
            private String content;

            public String getHeadIcon() {
                return headIcon;
            }

            public String getUserName() {
                return userName;
            }

            public String getCreateDateStr() {
                return createDateStr;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
