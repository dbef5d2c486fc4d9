/*
 * Generic reply holder made of an int result code, a message and a list of T, each read and
 * written unchanged.
 */
package com.bellalia.healthplanlibrary.doctor.utils.volley;

import java.util.List;

/**
 * A reply whose data is a list of T.
 */
public class ArrayResult<T> {
    private int resultCode;
    private String resultMsg;
    /**
     * Null until setData is called, so check it before iterating.
     */
    private List<T> data;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
