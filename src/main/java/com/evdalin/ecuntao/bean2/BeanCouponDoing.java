/*
 * Holds one page of a list reply: paging counts, loosely typed description and result fields, and
 * a list of DataEntity rows that each pair a username with a receive time. The class only stores
 * and returns values through plain setters and getters, with no checks. Whoever calls the setters
 * is responsible for filling it.
 */
package com.evdalin.ecuntao.bean2;

import java.util.List;

public class BeanCouponDoing {

    /**
     * data : [{"username":...,"receiveTime":"2014-12-18"}]
     * total : 1
     * description : null
     * result : null
     * pageNum : 1
     * numPerPage : 10
     */
    private int total;
    /**
     * This field is typed Object, so callers must check or cast it before use; the sample reply
     * shows both description and result as null.
     */
    private Object description;
    private Object result;
    private int pageNum;
    private int numPerPage;
    /**
     * username
     * receiveTime : 2014-12-18
     */
    private List<DataEntity> data;

    public void setTotal(int total) {
        this.total = total;
    }

    public void setDescription(Object description) {
        this.description = description;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setNumPerPage(int numPerPage) {
        this.numPerPage = numPerPage;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public int getTotal() {
        return total;
    }

    public Object getDescription() {
        return description;
    }

    public Object getResult() {
        return result;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getNumPerPage() {
        return numPerPage;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * One row of data; receiveTime stays a string such as 2014-12-18 and is not parsed into a
     * date.
     */
    public static class DataEntity {
        private String username;
        private String receiveTime;

        public void setUsername(String username) {
            this.username = username;
        }

        public void setReceiveTime(String receiveTime) {
            this.receiveTime = receiveTime;
        }

        public String getUsername() {
            return username;
        }

        public String getReceiveTime() {
            return receiveTime;
        }
    }
}
