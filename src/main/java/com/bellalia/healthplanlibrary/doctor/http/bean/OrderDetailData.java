/*
 * Serializable bean for order details: free-text health and visit strings, a list of image path
 * strings and one nested OrderInfo in orderVo. Each getter returns what its setter last stored,
 * and the list and the nested OrderInfo are shared by reference. msgGroupId exists both here and
 * on OrderInfo, and no code copies one into the other, so the two values can differ.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.io.Serializable;
import java.util.List;

public class OrderDetailData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String diseaseDesc;
    /**
     * heigth and weigth are kept as strings with no unit or number check; a caller that needs
     * numbers must parse them and handle null or non-numeric text.
     */
    private String heigth;
    private String weigth;
    private String marriage;
    private String profession;
    private String seeDoctorMsg;
    /**
     * Both an empty list and null can be stored here, so readers should test for null before
     * iterating.
     */
    private List<String> imgStringPath;
    private OrderInfo orderVo;

    public String getDiseaseDesc() {
        return diseaseDesc;
    }

    public void setDiseaseDesc(String diseaseDesc) {
        this.diseaseDesc = diseaseDesc;
    }

    public String getHeigth() {
        return heigth;
    }

    public void setHeigth(String heigth) {
        this.heigth = heigth;
    }

    public String getWeigth() {
        return weigth;
    }

    public void setWeigth(String weigth) {
        this.weigth = weigth;
    }

    public String getMarriage() {
        return marriage;
    }

    public void setMarriage(String marriage) {
        this.marriage = marriage;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getSeeDoctorMsg() {
        return seeDoctorMsg;
    }

    public void setSeeDoctorMsg(String seeDoctorMsg) {
        this.seeDoctorMsg = seeDoctorMsg;
    }

    public List<String> getImgStringPath() {
        return imgStringPath;
    }

    public void setImgStringPath(List<String> imgStringPath) {
        this.imgStringPath = imgStringPath;
    }

    public OrderInfo getOrderVo() {
        return orderVo;
    }

    public void setOrderVo(OrderInfo orderVo) {
        this.orderVo = orderVo;
    }

    /**
     * The fields from here on are strings stored without validation; visitTime is text, unlike the
     * long time fields on OrderInfo.
     */
    private String msgGroupId;
    private String diseaseInfoNow;
    private String diseaseInfoOld;
    private String familyDiseaseInfo;
    private String menstruationdiseaseInfo;
    private String visitTime;

    public String getMsgGroupId() {
        return msgGroupId;
    }

    public void setMsgGroupId(String msgGroupId) {
        this.msgGroupId = msgGroupId;
    }

    public String getDiseaseInfoNow() {
        return diseaseInfoNow;
    }

    public void setDiseaseInfoNow(String diseaseInfoNow) {
        this.diseaseInfoNow = diseaseInfoNow;
    }

    public String getDiseaseInfoOld() {
        return diseaseInfoOld;
    }

    public void setDiseaseInfoOld(String diseaseInfoOld) {
        this.diseaseInfoOld = diseaseInfoOld;
    }

    public String getFamilyDiseaseInfo() {
        return familyDiseaseInfo;
    }

    public void setFamilyDiseaseInfo(String familyDiseaseInfo) {
        this.familyDiseaseInfo = familyDiseaseInfo;
    }

    public String getMenstruationdiseaseInfo() {
        return menstruationdiseaseInfo;
    }

    public void setMenstruationdiseaseInfo(String menstruationdiseaseInfo) {
        this.menstruationdiseaseInfo = menstruationdiseaseInfo;
    }

    public String getVisitTime() {
        return visitTime;
    }

    public void setVisitTime(String visitTime) {
        this.visitTime = visitTime;
    }
}
