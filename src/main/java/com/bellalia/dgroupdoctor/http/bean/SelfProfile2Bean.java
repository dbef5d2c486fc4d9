/*
 * Holds a result code, a result message, a detail message and a nested Data wrapper holding one
 * User. These are public fields that also have getters and setters. The class declares these
 * result fields itself rather than extending BaseResponse.
 */
package com.bellalia.dgroupdoctor.http.bean;

import com.bellalia.dgroupdoctor.entity.User;
import java.io.Serializable;

public class SelfProfile2Bean implements Serializable {

    private static final long serialVersionUID = 1L;

    public int resultCode;
    public String resultMsg;
    public String detailMsg;
    public Data data;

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

    public String getDetailMsg() {
        return detailMsg;
    }

    public void setDetailMsg(String detailMsg) {
        this.detailMsg = detailMsg;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * User must itself be Serializable for this object to serialize; otherwise writing it
         * throws NotSerializableException.
         */
        public User user;

        public User getUser() {
            return user;
        }

        public void setUser(User user) {
            this.user = user;
        }
    }
}
