/*
 * Holds a created order's number and available coin amount, with getters and setters only.
 */
package com.mirorix.calligraphy.bean;

public class CreatedBuyOrderBean {

    /***
     * 订单编号
     */
    private String orderNum;

    /**
     * 可用3币
     */
    private double user3Coin;

    /**
     * A primitive double, so an unset value reads as 0.0.
     */
    public double getUser3Coin() {
        return user3Coin;
    }

    public void setUser3Coin(double user3Coin) {
        this.user3Coin = user3Coin;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }
}
