/*
 * Keeps the state of the current prescription order in static fields for the whole process: the
 * recipe detail response, a drug store string, an ordered flag, recommendation data, a receipt id
 * and the patient's name and id. The private constructor stops instantiation, so every caller
 * reads and writes the same copy through the static getters and setters. A value stays until it is
 * overwritten, and each getter returns null, or 0 for ordered, before its setter has run.
 */
package com.bellalia.mediecinelibraryrealize.entity;

/**
 * 保存药单信息相关的类
 */
public class DrugListSingleTon {

    private DrugListSingleTon() {
    }

    /**
     * getRecomendData and getInfo both read this one field, so they return whatever
     * setRecomendData stored last.
     */
    private static MediceDetialResponse info;

    //存数据
    public static void setRecomendData(MediceDetialResponse rd) {
        info = rd;
    }

    //取数据
    public static MediceDetialResponse getRecomendData() {
        return info;
    }

    private static String mDrugStore;

    public static String getmDrugStore() {
        return mDrugStore;
    }

    public static void setmDrugStore(String drugStore) {
        mDrugStore = drugStore;
    }

    /**
     * Starts at 0 and changes only through setOrdered.
     */
    private static int ordered;

    //是否下单过
    public static int getOrdered() {
        return ordered;
    }

    public static void setOrdered(int ordered) {
        DrugListSingleTon.ordered = ordered;
    }

    private static RecomendData rd;

    public static RecomendData getRd() {
        return rd;
    }

    public static void setRd(RecomendData rd) {
        DrugListSingleTon.rd = rd;
    }

    public static MediceDetialResponse getInfo() {
        return info;
    }

    private static String receiptId;

    public static String getReceiptId() {
        return receiptId;
    }

    public static void setReceiptId(String receiptId) {
        DrugListSingleTon.receiptId = receiptId;
    }

    private static String mPatientName;

    public static String getPatientName() {
        return mPatientName;
    }

    public static void setPatientName(String patientName) {
        DrugListSingleTon.mPatientName = patientName;
    }

    private static String mPatientId;

    public static String getPatientId() {
        return mPatientId;
    }

    public static void setPatientId(String patientId) {
        DrugListSingleTon.mPatientId = patientId;
    }
}
