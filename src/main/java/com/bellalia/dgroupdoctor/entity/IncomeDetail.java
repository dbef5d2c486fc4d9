/*
 * Holds one income line as four serializable strings. money is kept as text here, unlike the long
 * amounts in IncomeDetailModel and CashDetail, so arithmetic on it needs parsing first.
 */
package com.bellalia.dgroupdoctor.entity;

import java.io.Serializable;

public class IncomeDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Stores a file name as given; nothing here builds a path or URL from it.
     */
    private String headPicFileName;
    private String userName;
    private String remark;
    private String money;

    public String getHeadPicFileName() {
        return headPicFileName;
    }

    public void setHeadPicFileName(String headPicFileName) {
        this.headPicFileName = headPicFileName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
