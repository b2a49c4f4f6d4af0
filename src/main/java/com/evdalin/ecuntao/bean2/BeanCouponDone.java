/*
 * Holds one page of a list reply: paging counts, loosely typed description and result fields, and
 * DataEntity rows that each give a username with an order code, time and name. Every member is a
 * plain getter or setter with no validation, so values come back exactly as they were set.
 */
package com.evdalin.ecuntao.bean2;

import java.util.List;

public class BeanCouponDone {

    /**
     * data : [{"username":...,"ordercode":"100005","ordertime":"2014-12-27 22:35:18","ordername":"为亲人赢得一个好医生"},{"username":...,"ordercode":"100006","ordertime":"2014-12-28 11:18:21","ordername":"为亲人赢得一个好医生"}]
     * total : 2
     * description : null
     * result : 0
     * pageNum : 9
     * numPerPage : 10
     */
    private int total;
    private Object description;
    /**
     * result is an Object, so a caller comparing it with a status code must check its runtime type
     * first. The sample here shows 0, while the doing-list sample shows null.
     */
    private Object result;
    private int pageNum;
    private int numPerPage;
    /**
     * username
     * ordercode : 100005
     * ordertime : 2014-12-27 22:35:18
     * ordername : 为亲人赢得一个好医生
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
     * One order row. ordertime stays a string such as 2014-12-27 22:35:18, and ordercode stays a
     * string such as 100005, so sorting or arithmetic needs a conversion first.
     */
    public static class DataEntity {
        private String username;
        private String ordercode;
        private String ordertime;
        private String ordername;

        public void setUsername(String username) {
            this.username = username;
        }

        public void setOrdercode(String ordercode) {
            this.ordercode = ordercode;
        }

        public void setOrdertime(String ordertime) {
            this.ordertime = ordertime;
        }

        public void setOrdername(String ordername) {
            this.ordername = ordername;
        }

        public String getUsername() {
            return username;
        }

        public String getOrdercode() {
            return ordercode;
        }

        public String getOrdertime() {
            return ordertime;
        }

        public String getOrdername() {
            return ordername;
        }
    }
}
