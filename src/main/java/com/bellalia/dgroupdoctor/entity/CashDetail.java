/*
 * Holds one cash record as serializable state: money and createDate as primitive longs, plus bank
 * name, real name and bank ID strings, all reached through plain getters and setters.
 */
package com.bellalia.dgroupdoctor.entity;

import java.io.Serializable;

public class CashDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * money is a long with no unit or scale applied here, and an unset value reads as 0, as does
     * createDate.
     */
    private long money;
    private long createDate;
    private String bankName;
    private String userRealName;
    private String bankID;

    public long getMoney() {
        return money;
    }

    public void setMoney(long money) {
        this.money = money;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getUserRealName() {
        return userRealName;
    }

    public void setUserRealName(String userRealName) {
        this.userRealName = userRealName;
    }

    public String getBankID() {
        return bankID;
    }

    public void setBankID(String bankID) {
        this.bankID = bankID;
    }
}
