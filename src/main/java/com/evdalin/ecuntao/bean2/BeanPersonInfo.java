/*
 * Holds a doctor's profile fields: service area, product id, hospital address, nickname, keshi,
 * real name, title and description. Each sits behind a plain getter and setter with no checks.
 */
package com.evdalin.ecuntao.bean2;

public class BeanPersonInfo {

    /**
     * String fields stay null until set, so display code should expect null for any field the
     * source left out.
     */
    private String serviceArea;
    /**
     * doctorProductId is a primitive int, so an unset value reads as 0 rather than null, and
     * callers cannot tell a missing id from id 0.
     */
    private int doctorProductId;
    private String hospitalAddr;
    private String doctorNickName;
    private String keshi;
    private String realName;
    private String doctorTitle;
    private String doctorDesc;

    public String getServiceArea() {
        return serviceArea;
    }

    public void setServiceArea(String serviceArea) {
        this.serviceArea = serviceArea;
    }

    public int getDoctorProductId() {
        return doctorProductId;
    }

    public void setDoctorProductId(int doctorProductId) {
        this.doctorProductId = doctorProductId;
    }

    public String getHospitalAddr() {
        return hospitalAddr;
    }

    public void setHospitalAddr(String hospitalAddr) {
        this.hospitalAddr = hospitalAddr;
    }

    public String getDoctorNickName() {
        return doctorNickName;
    }

    public void setDoctorNickName(String doctorNickName) {
        this.doctorNickName = doctorNickName;
    }

    public String getKeshi() {
        return keshi;
    }

    public void setKeshi(String keshi) {
        this.keshi = keshi;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getDoctorTitle() {
        return doctorTitle;
    }

    public void setDoctorTitle(String doctorTitle) {
        this.doctorTitle = doctorTitle;
    }

    public String getDoctorDesc() {
        return doctorDesc;
    }

    public void setDoctorDesc(String doctorDesc) {
        this.doctorDesc = doctorDesc;
    }
}
