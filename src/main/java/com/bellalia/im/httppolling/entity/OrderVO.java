/*
 * Four text fields behind getters and setters, reached through ImgTextMsg.order.
 */
package com.bellalia.im.httppolling.entity;

/**
 * 通知消息所带的订单支付信息
 */
public class OrderVO {
    /**
     * The amount is kept as text exactly as set, so callers that add or compare amounts must parse
     * it themselves.
     */
    private String money;
    private String details;
    private String payment;
    private String number;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
