/*
 * A serializable record of one payout: an id, a settle table name, an actual money amount and a
 * creation time.
 */
package com.bellalia.dgroupdoctor.http.bean;

import java.io.Serializable;

public class IncomePaidListDetails implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Both the amount and the time are longs that default to 0, so an unset field cannot be told
     * apart from a set 0.
     */
    private long actualMoney;
    private long createTime;
    private String id;
    private String settleTableName;

    public long getActualMoney() {
        return actualMoney;
    }

    public void setActualMoney(long actualMoney) {
        this.actualMoney = actualMoney;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSettleTableName() {
        return settleTableName;
    }

    public void setSettleTableName(String settleTableName) {
        this.settleTableName = settleTableName;
    }
}
