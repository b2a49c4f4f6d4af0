/*
 * Holds a paged response: a top-level int result and String description wrap a DataBean, which
 * carries a current page number, a page count and the list of TieBean records. Every class here
 * only stores what its setters receive and returns it from its getters, with no checks, copies or
 * computed values. Whatever fills an instance therefore defines all of its contents. Primitive
 * fields read 0, 0.0 or false until set, and String, Object and List fields read null, so code
 * reading a fresh or partly filled instance must handle both.
 */
package com.evdalin.ecuntao.bean2;

import java.util.List;


public class BeanTiezi {


    /**
     * Stays 0 until setResult runs; nothing in this class interprets the number, so any meaning of
     * 0 versus non-zero lives in the code that reads it.
     */
    private int result;
    private String description;
    /**
     * Null until setData runs, so a chain such as getData().getData() needs a null check at both
     * levels.
     */
    private DataBean data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Stores the given DataBean by reference, so later changes made through either handle are seen
     * by both.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Declared static, so a DataBean can be created on its own without an enclosing BeanTiezi
     * instance.
     */
    public static class DataBean {

        /**
         * curnum and pages are independent ints: nothing ties curnum to pages or bounds either
         * one, so a last-page test such as curnum >= pages is only as reliable as the values that
         * were set.
         */
        private int curnum;
        private int pages;
        private List<TieBean> data;

        public int getCurnum() {
            return curnum;
        }

        public void setCurnum(int curnum) {
            this.curnum = curnum;
        }

        public int getPages() {
            return pages;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }

        /**
         * Returns the stored list itself, not a copy, so adding or removing through the result
         * changes this page; a list that was never set comes back as null, not as an empty list.
         */
        public List<TieBean> getData() {
            return data;
        }

        public void setData(List<TieBean> data) {
            this.data = data;
        }

        /**
         * One record of the page. Fields mix concrete types with Object, and the Object ones
         * (distance, level and several param and poster slots) accept any value, so a reader must
         * test the runtime type before casting.
         */
        public static class TieBean {

            /**
             * agentPrice, postPrice and vprice are doubles, so sums carry binary rounding: 0.1 +
             * 0.2 yields 0.30000000000000004, and values should be rounded or formatted before
             * display or equality checks.
             */
            private double agentPrice;
            private int businessId;
            private String businessName;
            /**
             * Held as a long, so a value such as 1,600,000,000,000, well above Integer.MAX_VALUE
             * of 2,147,483,647, fits without overflow.
             */
            private long cdate;
            private int count;
            private Object distance;
            private String docSubTitle;
            private String docPosterA;

            private int id;
            private int inputxuanjiao;
            private int isAgent;
            /**
             * lat and lng default to 0.0 when never set, which this class cannot tell apart from a
             * value that was actually set to 0.0.
             */
            private double lat;
            private Object level;
            private double lng;
            /**
             * Primitive boolean, so isMySelfProduct returns false both when false was set and when
             * no setter ever ran.
             */
            private boolean mySelfProduct;
            private Object paramA;
            private Object paramB;
            private Object paramC;
            private Object paramD;
            private Object paramE;
            /**
             * Declared String and set through String parameters, while their getters further down
             * return Object.
             */
            private String paramF;
            private String paramG;
            private Object paramH;
            private double postPrice;
            private String posterA;
            private Object posterB;
            private String posterC;
            private Object posterD;
            private String posterDesc;
            private Object posterE;
            private String posterF;
            private Object productComments;
            private String productDesc;
            private String productName;
            private int productStatus;
            private int productType;
            private int saleCount;
            private String serviceArea;
            private Object subType;
            private String type;
            private int viewCounts;
            private double vprice;

            public String getDocPosterA() {
                return docPosterA;
            }

            public void setDocPosterA(String docPosterA) {
                this.docPosterA = docPosterA;
            }

            public String getDocSubTitle() {
                return docSubTitle;
            }

            public void setDocSubTitle(String docSubTitle) {
                this.docSubTitle = docSubTitle;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            /**
             * Typed Object here, whereas Bean_KangS.DataEntity keeps level as an int, so code
             * reading level from both record types needs a conversion step.
             */
            public Object getLevel() {
                return level;
            }

            public void setLevel(Object level) {
                this.level = level;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public Object getSubType() {
                return subType;
            }

            public void setSubType(Object subType) {
                this.subType = subType;
            }

            public int getBusinessId() {
                return businessId;
            }

            public void setBusinessId(int businessId) {
                this.businessId = businessId;
            }

            public double getLat() {
                return lat;
            }

            public void setLat(double lat) {
                this.lat = lat;
            }

            public double getLng() {
                return lng;
            }

            public void setLng(double lng) {
                this.lng = lng;
            }

            public String getPosterF() {
                return posterF;
            }

            public void setPosterF(String posterF) {
                this.posterF = posterF;
            }

            public String getProductName() {
                return productName;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }

            public String getPosterDesc() {
                return posterDesc;
            }

            public void setPosterDesc(String posterDesc) {
                this.posterDesc = posterDesc;
            }

            public String getServiceArea() {
                return serviceArea;
            }

            public void setServiceArea(String serviceArea) {
                this.serviceArea = serviceArea;
            }

            public int getProductStatus() {
                return productStatus;
            }

            public void setProductStatus(int productStatus) {
                this.productStatus = productStatus;
            }

            public int getIsAgent() {
                return isAgent;
            }

            public void setIsAgent(int isAgent) {
                this.isAgent = isAgent;
            }

            public Object getPosterB() {
                return posterB;
            }

            public void setPosterB(Object posterB) {
                this.posterB = posterB;
            }

            public double getPostPrice() {
                return postPrice;
            }

            public void setPostPrice(double postPrice) {
                this.postPrice = postPrice;
            }

            public double getAgentPrice() {
                return agentPrice;
            }

            public void setAgentPrice(double agentPrice) {
                this.agentPrice = agentPrice;
            }

            public int getProductType() {
                return productType;
            }

            public void setProductType(int productType) {
                this.productType = productType;
            }

            public Object getParamD() {
                return paramD;
            }

            public void setParamD(Object paramD) {
                this.paramD = paramD;
            }

            public double getVprice() {
                return vprice;
            }

            public void setVprice(double vprice) {
                this.vprice = vprice;
            }

            public String getBusinessName() {
                return businessName;
            }

            public void setBusinessName(String businessName) {
                this.businessName = businessName;
            }

            public int getSaleCount() {
                return saleCount;
            }

            public void setSaleCount(int saleCount) {
                this.saleCount = saleCount;
            }

            public String getPosterA() {
                return posterA;
            }

            public void setPosterA(String posterA) {
                this.posterA = posterA;
            }

            public String getProductDesc() {
                return productDesc;
            }

            public void setProductDesc(String productDesc) {
                this.productDesc = productDesc;
            }

            public Object getParamH() {
                return paramH;
            }

            public void setParamH(Object paramH) {
                this.paramH = paramH;
            }

            public Object getParamE() {
                return paramE;
            }

            public void setParamE(Object paramE) {
                this.paramE = paramE;
            }

            public String getPosterC() {
                return posterC;
            }

            public void setPosterC(String posterC) {
                this.posterC = posterC;
            }

            public Object getParamC() {
                return paramC;
            }

            public void setParamC(Object paramC) {
                this.paramC = paramC;
            }

            public Object getParamA() {
                return paramA;
            }

            public void setParamA(Object paramA) {
                this.paramA = paramA;
            }

            public Object getPosterD() {
                return posterD;
            }

            public void setPosterD(Object posterD) {
                this.posterD = posterD;
            }

            public Object getPosterE() {
                return posterE;
            }

            public void setPosterE(Object posterE) {
                this.posterE = posterE;
            }

            public Object getParamB() {
                return paramB;
            }

            public void setParamB(Object paramB) {
                this.paramB = paramB;
            }

            public boolean isMySelfProduct() {
                return mySelfProduct;
            }

            public void setMySelfProduct(boolean mySelfProduct) {
                this.mySelfProduct = mySelfProduct;
            }

            public int getViewCounts() {
                return viewCounts;
            }

            public void setViewCounts(int viewCounts) {
                this.viewCounts = viewCounts;
            }

            public Object getProductComments() {
                return productComments;
            }

            public void setProductComments(Object productComments) {
                this.productComments = productComments;
            }

            public long getCdate() {
                return cdate;
            }

            public void setCdate(long cdate) {
                this.cdate = cdate;
            }

            /**
             * Returns the String field typed as Object, so callers cast to String to use it as
             * text; values stored through setParamF are always Strings or null, so that cast
             * cannot throw.
             */
            public Object getParamF() {
                return paramF;
            }

            public void setParamF(String paramF) {
                this.paramF = paramF;
            }

            /**
             * Same shape as getParamF: the value goes in as a String and comes out typed as
             * Object.
             */
            public Object getParamG() {
                return paramG;
            }

            public void setParamG(String paramG) {
                this.paramG = paramG;
            }

            /**
             * Returns whatever object was stored, possibly null; no numeric conversion happens, so
             * code that needs a number must check and convert the runtime type itself.
             */
            public Object getDistance() {
                return distance;
            }

            public void setDistance(Object distance) {
                this.distance = distance;
            }

            public int getInputxuanjiao() {
                return inputxuanjiao;
            }

            public void setInputxuanjiao(int inputxuanjiao) {
                this.inputxuanjiao = inputxuanjiao;
            }
        }
    }
}
