/*
 * Holds a list of records plus a total count. The outer class only stores total and the DataEntity
 * list. Each DataEntity is a wide flat record whose members are all plain setters and getters with
 * no validation, conversion or copying. Many values that look numeric, such as price, lat, lng,
 * saleCount and count, are typed Object, so their runtime type depends entirely on what was
 * stored. A smaller set of ids and flags are primitive ints that read 0 until set, and the public
 * tag field is the only member with no accessor.
 */
package com.evdalin.ecuntao.bean2;

import java.util.List;

public class Bean_KangS {


    /**
     * total is independent of the list size: a list may hold fewer entries than total, and nothing
     * here reconciles the two.
     */
    private int total;

    private List<DataEntity> data;

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Stores the caller's list by reference; later changes to that list are visible through
     * getData, and passing null makes getData return null.
     */
    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Returns the stored list itself, or null if none was set, never an empty placeholder.
     */
    public List<DataEntity> getData() {
        return data;
    }

    /**
     * No constructor is declared, so the default one leaves ints at 0, the boolean false, tag at 0
     * and every reference field null until its setter runs.
     */
    public static class DataEntity {
        private Object actExDocList;
        private Object actExtPid;
        private Object actPid;
        /**
         * agentPrice, postPrice, price and vprice are Object here, unlike the double fields in
         * BeanTiezi.TieBean. A caller must check for null and for the runtime type before
         * arithmetic: ((Number) price).doubleValue() works for an Integer or a Double but throws
         * ClassCastException if a String was stored.
         */
        private Object agentPrice;
        private Object authType;
        private Object businessDesc;
        private int businessId;
        private String businessName;
        /**
         * A long, so values above Integer.MAX_VALUE fit; getCdate returns 0 when nothing was set.
         */
        private long cdate;
        private Object count;
        private Object distance;
        private Object docActExtPid;
        /**
         * docActStat and the kfs-prefixed int fields are plain ints; nothing in this class limits
         * them to particular codes.
         */
        private int docActStat;
        private Object geo;
        private int id;
        private Object isAgent;
        private Object isFinished;
        private Object kangfushiKey;
        private Object kangfushiProInfos;
        private int kfsExtIsCoupon;
        private int kfsIsEntity;
        private int kfsIsValidate;
        private String kfsUrl;
        /**
         * lat and lng are Object, so an unset value reads null rather than 0.0, which lets a
         * reader tell an absent value from zero, at the cost of a cast before use.
         */
        private Object lat;
        /**
         * An int here, unlike the Object-typed level in BeanTiezi.TieBean, so it can never be null
         * and reads 0 when unset.
         */
        private int level;
        private Object lng;
        private Object mobileDetailImg;
        /**
         * Primitive boolean; unset and false are the same state.
         */
        private boolean mySelfProduct;
        private Object orgD;
        /**
         * paramA through paramK are all Strings here, and their getters in this class also return
         * String, so no cast is needed, unlike BeanTiezi.TieBean.getParamF and getParamG.
         */
        private String paramA;
        private String paramB;
        private String paramC;
        private String paramD;
        private String paramE;
        private String paramF;
        private String paramG;
        private String paramH;
        private String paramI;
        private String paramJ;
        private String paramK;
        private Object postPrice;
        private String posterA;
        private String posterB;
        private String posterC;
        private String posterD;
        private String posterDesc;
        private String posterE;
        private String posterF;
        private Object price;
        private Object proIntegration;
        private Object productComments;
        private Object productDesc;
        private Object productImg;
        private String productName;
        private int productPayType;
        private int productStatus;
        private int productType;
        private Object recomentProducts;
        /**
         * recommends is a String while recomentProducts is an Object; they are separate slots and
         * nothing links their contents.
         */
        private String recommends;
        /**
         * saleCount and count are Object, so null and a stored zero are distinct states, while
         * viewCounts below is an int that cannot be null.
         */
        private Object saleCount;
        private Object score;
        private String serviceArea;
        private Object showDistance;
        private Object sort;
        private Object startDate;
        private Object subTitle;
        /**
         * subType is a String here but an Object in BeanTiezi.TieBean, so code shared between the
         * two cannot treat it as text without a check.
         */
        private String subType;
        private String type;
        /**
         * An int flag that reads 0 until set; nothing in this class gives it a range.
         */
        private int userIsHaveCoupon;
        private int viewCounts;
        private Object vprice;
        /**
         * Public mutable field with no accessor, starting at 0 for every instance and read or
         * written directly.
         */
        public int tag = 0;

        /**
         * Setters store each argument as given, Object parameters included, without type checks,
         * so a value of an unexpected type only fails later when a reader casts it.
         */
        public void setActExDocList(Object actExDocList) {
            this.actExDocList = actExDocList;
        }

        public void setActExtPid(Object actExtPid) {
            this.actExtPid = actExtPid;
        }

        public void setActPid(Object actPid) {
            this.actPid = actPid;
        }

        public void setAgentPrice(Object agentPrice) {
            this.agentPrice = agentPrice;
        }

        public void setAuthType(Object authType) {
            this.authType = authType;
        }

        public void setBusinessDesc(Object businessDesc) {
            this.businessDesc = businessDesc;
        }

        public void setBusinessId(int businessId) {
            this.businessId = businessId;
        }

        public void setBusinessName(String businessName) {
            this.businessName = businessName;
        }

        public void setCdate(long cdate) {
            this.cdate = cdate;
        }

        public void setCount(Object count) {
            this.count = count;
        }

        public void setDistance(Object distance) {
            this.distance = distance;
        }

        public void setDocActExtPid(Object docActExtPid) {
            this.docActExtPid = docActExtPid;
        }

        public void setDocActStat(int docActStat) {
            this.docActStat = docActStat;
        }

        public void setGeo(Object geo) {
            this.geo = geo;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsAgent(Object isAgent) {
            this.isAgent = isAgent;
        }

        public void setIsFinished(Object isFinished) {
            this.isFinished = isFinished;
        }

        public void setKangfushiKey(Object kangfushiKey) {
            this.kangfushiKey = kangfushiKey;
        }

        public void setKangfushiProInfos(Object kangfushiProInfos) {
            this.kangfushiProInfos = kangfushiProInfos;
        }

        public void setKfsExtIsCoupon(int kfsExtIsCoupon) {
            this.kfsExtIsCoupon = kfsExtIsCoupon;
        }

        public void setKfsIsEntity(int kfsIsEntity) {
            this.kfsIsEntity = kfsIsEntity;
        }

        public void setKfsIsValidate(int kfsIsValidate) {
            this.kfsIsValidate = kfsIsValidate;
        }

        public void setKfsUrl(String kfsUrl) {
            this.kfsUrl = kfsUrl;
        }

        public void setLat(Object lat) {
            this.lat = lat;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setLng(Object lng) {
            this.lng = lng;
        }

        public void setMobileDetailImg(Object mobileDetailImg) {
            this.mobileDetailImg = mobileDetailImg;
        }

        public void setMySelfProduct(boolean mySelfProduct) {
            this.mySelfProduct = mySelfProduct;
        }

        public void setOrgD(Object orgD) {
            this.orgD = orgD;
        }

        public void setParamA(String paramA) {
            this.paramA = paramA;
        }

        public void setParamB(String paramB) {
            this.paramB = paramB;
        }

        public void setParamC(String paramC) {
            this.paramC = paramC;
        }

        public void setParamD(String paramD) {
            this.paramD = paramD;
        }

        public void setParamE(String paramE) {
            this.paramE = paramE;
        }

        public void setParamF(String paramF) {
            this.paramF = paramF;
        }

        public void setParamG(String paramG) {
            this.paramG = paramG;
        }

        public void setParamH(String paramH) {
            this.paramH = paramH;
        }

        public void setParamI(String paramI) {
            this.paramI = paramI;
        }

        public void setParamJ(String paramJ) {
            this.paramJ = paramJ;
        }

        public void setParamK(String paramK) {
            this.paramK = paramK;
        }

        public void setPostPrice(Object postPrice) {
            this.postPrice = postPrice;
        }

        public void setPosterA(String posterA) {
            this.posterA = posterA;
        }

        public void setPosterB(String posterB) {
            this.posterB = posterB;
        }

        public void setPosterC(String posterC) {
            this.posterC = posterC;
        }

        public void setPosterD(String posterD) {
            this.posterD = posterD;
        }

        public void setPosterDesc(String posterDesc) {
            this.posterDesc = posterDesc;
        }

        public void setPosterE(String posterE) {
            this.posterE = posterE;
        }

        public void setPosterF(String posterF) {
            this.posterF = posterF;
        }

        public void setPrice(Object price) {
            this.price = price;
        }

        public void setProIntegration(Object proIntegration) {
            this.proIntegration = proIntegration;
        }

        public void setProductComments(Object productComments) {
            this.productComments = productComments;
        }

        public void setProductDesc(Object productDesc) {
            this.productDesc = productDesc;
        }

        public void setProductImg(Object productImg) {
            this.productImg = productImg;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setProductPayType(int productPayType) {
            this.productPayType = productPayType;
        }

        public void setProductStatus(int productStatus) {
            this.productStatus = productStatus;
        }

        public void setProductType(int productType) {
            this.productType = productType;
        }

        public void setRecomentProducts(Object recomentProducts) {
            this.recomentProducts = recomentProducts;
        }

        public void setRecommends(String recommends) {
            this.recommends = recommends;
        }

        public void setSaleCount(Object saleCount) {
            this.saleCount = saleCount;
        }

        public void setScore(Object score) {
            this.score = score;
        }

        public void setServiceArea(String serviceArea) {
            this.serviceArea = serviceArea;
        }

        public void setShowDistance(Object showDistance) {
            this.showDistance = showDistance;
        }

        public void setSort(Object sort) {
            this.sort = sort;
        }

        public void setStartDate(Object startDate) {
            this.startDate = startDate;
        }

        public void setSubTitle(Object subTitle) {
            this.subTitle = subTitle;
        }

        public void setSubType(String subType) {
            this.subType = subType;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUserIsHaveCoupon(int userIsHaveCoupon) {
            this.userIsHaveCoupon = userIsHaveCoupon;
        }

        public void setViewCounts(int viewCounts) {
            this.viewCounts = viewCounts;
        }

        public void setVprice(Object vprice) {
            this.vprice = vprice;
        }

        /**
         * Getters return the stored references unchanged; the Object-typed ones may return null or
         * any type their setter received.
         */
        public Object getActExDocList() {
            return actExDocList;
        }

        public Object getActExtPid() {
            return actExtPid;
        }

        public Object getActPid() {
            return actPid;
        }

        public Object getAgentPrice() {
            return agentPrice;
        }

        public Object getAuthType() {
            return authType;
        }

        public Object getBusinessDesc() {
            return businessDesc;
        }

        public int getBusinessId() {
            return businessId;
        }

        public String getBusinessName() {
            return businessName;
        }

        public long getCdate() {
            return cdate;
        }

        public Object getCount() {
            return count;
        }

        public Object getDistance() {
            return distance;
        }

        public Object getDocActExtPid() {
            return docActExtPid;
        }

        public int getDocActStat() {
            return docActStat;
        }

        public Object getGeo() {
            return geo;
        }

        public int getId() {
            return id;
        }

        public Object getIsAgent() {
            return isAgent;
        }

        public Object getIsFinished() {
            return isFinished;
        }

        public Object getKangfushiKey() {
            return kangfushiKey;
        }

        public Object getKangfushiProInfos() {
            return kangfushiProInfos;
        }

        public int getKfsExtIsCoupon() {
            return kfsExtIsCoupon;
        }

        public int getKfsIsEntity() {
            return kfsIsEntity;
        }

        public int getKfsIsValidate() {
            return kfsIsValidate;
        }

        public String getKfsUrl() {
            return kfsUrl;
        }

        public Object getLat() {
            return lat;
        }

        public int getLevel() {
            return level;
        }

        public Object getLng() {
            return lng;
        }

        public Object getMobileDetailImg() {
            return mobileDetailImg;
        }

        /**
         * Uses the is-prefix form for a boolean, so JavaBeans-style property readers expose it as
         * mySelfProduct.
         */
        public boolean isMySelfProduct() {
            return mySelfProduct;
        }

        public Object getOrgD() {
            return orgD;
        }

        public String getParamA() {
            return paramA;
        }

        public String getParamB() {
            return paramB;
        }

        public String getParamC() {
            return paramC;
        }

        public String getParamD() {
            return paramD;
        }

        public String getParamE() {
            return paramE;
        }

        public String getParamF() {
            return paramF;
        }

        public String getParamG() {
            return paramG;
        }

        public String getParamH() {
            return paramH;
        }

        public String getParamI() {
            return paramI;
        }

        public String getParamJ() {
            return paramJ;
        }

        public String getParamK() {
            return paramK;
        }

        public Object getPostPrice() {
            return postPrice;
        }

        public String getPosterA() {
            return posterA;
        }

        public String getPosterB() {
            return posterB;
        }

        public String getPosterC() {
            return posterC;
        }

        public String getPosterD() {
            return posterD;
        }

        public String getPosterDesc() {
            return posterDesc;
        }

        public String getPosterE() {
            return posterE;
        }

        public String getPosterF() {
            return posterF;
        }

        /**
         * May be null or any type; convert through Number after an instanceof check rather than
         * casting straight to Double, which fails when an Integer was stored.
         */
        public Object getPrice() {
            return price;
        }

        public Object getProIntegration() {
            return proIntegration;
        }

        public Object getProductComments() {
            return productComments;
        }

        public Object getProductDesc() {
            return productDesc;
        }

        public Object getProductImg() {
            return productImg;
        }

        public String getProductName() {
            return productName;
        }

        public int getProductPayType() {
            return productPayType;
        }

        public int getProductStatus() {
            return productStatus;
        }

        public int getProductType() {
            return productType;
        }

        public Object getRecomentProducts() {
            return recomentProducts;
        }

        public String getRecommends() {
            return recommends;
        }

        public Object getSaleCount() {
            return saleCount;
        }

        public Object getScore() {
            return score;
        }

        public String getServiceArea() {
            return serviceArea;
        }

        public Object getShowDistance() {
            return showDistance;
        }

        public Object getSort() {
            return sort;
        }

        public Object getStartDate() {
            return startDate;
        }

        public Object getSubTitle() {
            return subTitle;
        }

        public String getSubType() {
            return subType;
        }

        public String getType() {
            return type;
        }

        public int getUserIsHaveCoupon() {
            return userIsHaveCoupon;
        }

        public int getViewCounts() {
            return viewCounts;
        }

        public Object getVprice() {
            return vprice;
        }
    }
}
