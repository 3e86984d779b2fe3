/*
 * Holds one flat record of three strings and two doubles behind plain accessors, with no logic.
 */
package com.mirorix.calligraphy.bean;

public class OrderDetialsBean {

    private String orderNum;
    private String name;
    private String image;
    /**
     * presentPrice and user3Coin are independent doubles; nothing here compares them, subtracts
     * one from the other or checks that either is non-negative.
     */
    private double presentPrice;
    private double user3Coin;

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public double getPresentPrice() {
        return presentPrice;
    }

    public void setPresentPrice(double presentPrice) {
        this.presentPrice = presentPrice;
    }

    public double getUser3Coin() {
        return user3Coin;
    }

    public void setUser3Coin(double user3Coin) {
        this.user3Coin = user3Coin;
    }
}
