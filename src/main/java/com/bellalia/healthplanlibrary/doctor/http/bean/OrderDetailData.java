package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.io.Serializable;

public class OrderDetailData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String diseaseDesc;
    private String heigth;
    private String weigth;
    private String marriage;
    private String profession;
    private String seeDoctorMsg;
    private String[] imgStringPath;
    private OrderVo orderVo;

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

    public String[] getImgStringPath() {
        return imgStringPath;
    }

    public void setImgStringPath(String[] imgStringPath) {
        this.imgStringPath = imgStringPath;
    }

    public OrderVo getOrderVo() {
        return orderVo;
    }

    public void setOrderVo(OrderVo orderVo) {
        this.orderVo = orderVo;
    }
}
