/*
 * Holds one page of records: total, pageNum and numPerPage describe the paging, description and
 * result are kept as untyped Objects, and data holds the DataEntity list. Members are plain
 * setters and getters that keep references as given, with no validation or derived values. The one
 * exception is the public tag field on each entry, which has no accessor at all.
 */
package com.evdalin.ecuntao.bean2;

import java.util.List;

public class Bean_Coupon {


    /**
     * total, pageNum and numPerPage are stored independently and nothing here derives a page
     * count; a caller computing one as (total + numPerPage - 1) / numPerPage gets 5 for 45 and 10,
     * and must guard against numPerPage being 0.
     */
    private int total;
    /**
     * description and result are Object, so they hold whatever was set, a String, a number or
     * null; read them with an instanceof check before casting.
     */
    private Object description;
    private Object result;
    private int pageNum;
    private int numPerPage;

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

    /**
     * Keeps the caller's list by reference, so later changes to that list show through getData,
     * and a null argument makes getData return null.
     */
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
     * One entry. startDate, createDate and deadLineDate are plain Strings with no parsing, so any
     * ordering or expiry check has to parse them first.
     */
    public static class DataEntity {
        private String name;
        private int id;
        private String desc;
        private int businessId;
        private String startDate;
        private String businessName;
        private double price;
        private String poster;
        private String title;
        private String wxTitle;
        private String wxPoster;
        private String createDate;
        private int cardType;
        private int reFlag;
        private String deadLineDate;
        private int cardCount;
        /**
         * cardCount and leftCount are stored separately; nothing keeps leftCount at or below
         * cardCount, or at zero or above.
         */
        private int leftCount;
        private int isOffLine;
        private int kfsPid;
        /**
         * An int field, so it holds at most 2,147,483,647; its setter already takes an int, so any
         * narrowing from a larger value happens before the value reaches this class.
         */
        private int currentTimeStamp;
        private String poster1;
        private Object docPid;
        /**
         * Public mutable field with no getter or setter, starting at 0 for every new instance;
         * code that copies an entry through its accessors alone does not carry this value across.
         */
        public int tag = 0;

        public String getWxPoster() {
            return wxPoster;
        }

        public void setWxPoster(String wxPoster) {
            this.wxPoster = wxPoster;
        }

        public String getWxTitle() {
            return wxTitle;
        }

        public void setWxTitle(String wxTitle) {
            this.wxTitle = wxTitle;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setBusinessId(int businessId) {
            this.businessId = businessId;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public void setBusinessName(String businessName) {
            this.businessName = businessName;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setPoster(String poster) {
            this.poster = poster;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setCardType(int cardType) {
            this.cardType = cardType;
        }

        public void setReFlag(int reFlag) {
            this.reFlag = reFlag;
        }

        public void setDeadLineDate(String deadLineDate) {
            this.deadLineDate = deadLineDate;
        }

        public void setCardCount(int cardCount) {
            this.cardCount = cardCount;
        }

        public void setLeftCount(int leftCount) {
            this.leftCount = leftCount;
        }

        public void setIsOffLine(int isOffLine) {
            this.isOffLine = isOffLine;
        }

        public void setKfsPid(int kfsPid) {
            this.kfsPid = kfsPid;
        }

        public void setCurrentTimeStamp(int currentTimeStamp) {
            this.currentTimeStamp = currentTimeStamp;
        }

        public void setPoster1(String poster1) {
            this.poster1 = poster1;
        }

        public void setDocPid(Object docPid) {
            this.docPid = docPid;
        }

        public String getName() {
            return name;
        }

        public int getId() {
            return id;
        }

        public String getDesc() {
            return desc;
        }

        public int getBusinessId() {
            return businessId;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getBusinessName() {
            return businessName;
        }

        public double getPrice() {
            return price;
        }

        public String getPoster() {
            return poster;
        }

        public String getTitle() {
            return title;
        }

        public String getCreateDate() {
            return createDate;
        }

        public int getCardType() {
            return cardType;
        }

        public int getReFlag() {
            return reFlag;
        }

        public String getDeadLineDate() {
            return deadLineDate;
        }

        public int getCardCount() {
            return cardCount;
        }

        public int getLeftCount() {
            return leftCount;
        }

        public int getIsOffLine() {
            return isOffLine;
        }

        public int getKfsPid() {
            return kfsPid;
        }

        public int getCurrentTimeStamp() {
            return currentTimeStamp;
        }

        public String getPoster1() {
            return poster1;
        }

        public Object getDocPid() {
            return docPid;
        }
    }
}
