/*
 * Holds one order's details: its number, creation and payment times, status, a physical-order
 * flag, and paid and gifted item lists. It also holds amounts split into total, per-channel, coin,
 * coupon and discount values. It implements Serializable, so the whole object, lists included, can
 * go through Java serialization. There is no logic; each field has a getter and a setter.
 */
package com.mirorix.calligraphy.bean;

import java.io.Serializable;
import java.util.List;

public class OrderShoppingDetailBean implements Serializable{

    /**
     * 实体订单标志
     */
    private int physical;

    /**
     * An int flag, not a boolean. It defaults to 0 when absent, and its other values are not
     * defined in this class.
     */
    public int getPhysical() {
        return physical;
    }

    public void setPhysical(int physical) {
        this.physical = physical;
    }

    /***
     * 订单编号
     */
    private String orderNum;

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    /**
     * 创建时间
     */
    private String createdTime;

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * 订单状态
     */
    private int status;

    /**
     * A primitive int, so it reads 0 when absent. The meanings of the codes are not defined here.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /***
     * 购买子商品
     */
    private List<ShoppingCartBean.ListBean> payProdDtos;

    /**
     * Serializing this bean also serializes these list elements. ShoppingCartBean.ListBean must
     * therefore be Serializable, or writeObject throws NotSerializableException.
     */
    public List<ShoppingCartBean.ListBean> getPayProdDtos() {
        return payProdDtos;
    }

    public void setPayProdDtos(List<ShoppingCartBean.ListBean> payProdDtos) {
        this.payProdDtos = payProdDtos;
    }

    /***
     * 赠送子商品
     */
    private List<ShoppingCartBean.ListBean> giveProdDtos;

    public List<ShoppingCartBean.ListBean> getGiveProdDtos() {
        return giveProdDtos;
    }

    public void setGiveProdDtos(List<ShoppingCartBean.ListBean> giveProdDtos) {
        this.giveProdDtos = giveProdDtos;
    }

    /***
     * 商品金额
     */
    private Double price;

    /**
     * Each amount is a boxed Double and may be null. Check it before doing arithmetic, because
     * unboxing a null throws.
     */
    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    /***
     * 支付宝实际支付金额
     */
    private Double aliPrice;

    public Double getAliPrice() {
        return aliPrice;
    }

    public void setAliPrice(Double aliPrice) {
        this.aliPrice = aliPrice;
    }

    /***
     * 微信实际支付金额
     */
    private Double wxPrice;

    public Double getWxPrice() {
        return wxPrice;
    }

    public void setWxPrice(Double wxPrice) {
        this.wxPrice = wxPrice;
    }

    /***
     * 3币金额
     */
    private Double coinPrice;

    public Double getCoinPrice() {
        return coinPrice;
    }

    public void setCoinPrice(Double coinPrice) {
        this.coinPrice = coinPrice;
    }

    /***
     *  优惠金额
     */
    private Double couponPrice;

    public Double getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(Double couponPrice) {
        this.couponPrice = couponPrice;
    }

    /***
     * 折扣
     */
    private Double discount;

    public Double getDiscount() {
        return discount;
    }

    public void setDiscount(Double discount) {
        this.discount = discount;
    }

    /***
     * 支付时间
     */
    private String payTime;

    /**
     * Kept as text, so any date handling needs parsing by the caller.
     */
    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    /***
     * 支付类型
     */
    private Integer payType;

    /**
     * A boxed Integer, so unlike status it may be null. Check for null, or compare with equals,
     * before unboxing.
     */
    public Integer getPayType() {
        return payType;
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }

    /***
     * 下单类型
     */
    private Integer placeType;

    /**
     * A boxed Integer, with the same null rules as payType.
     */
    public Integer getPlaceType() {
        return placeType;
    }

    public void setPlaceType(Integer placeType) {
        this.placeType = placeType;
    }
}
