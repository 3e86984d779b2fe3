/*
 * Holds a list of records, each carrying ids, time strings, six price figures and three int codes.
 * Only the nested record implements Serializable, so a single record can go through Java
 * serialization while the outer holder cannot. No figure is derived from another: each is stored
 * exactly as set.
 */
package com.mirorix.calligraphy.bean;

import java.io.Serializable;
import java.util.List;

public class OrederBean {

    /**
     * Null until setList is called; callers must handle null as well as an empty list.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Serializable so a record can be passed whole through Java serialization; every field is a
     * primitive or String, so nothing else needs to be serializable for this to work.
     */
    public static class ListBean implements Serializable {

        private int id;
        private String orderNum;
        private String createdTime;
        /**
         * Text, not a number, so any countdown must parse it outside this class.
         */
        private String remainingTime;
        /**
         * The six price fields are independent doubles: setting price or discount changes none of
         * wxPrice, aliPrice, coinPrice or couponPrice, and no total is computed here. Being
         * doubles they can show rounding error, e.g. 0.1 + 0.2 gives 0.30000000000000004.
         */
        private double wxPrice;
        private double aliPrice;
        private double coinPrice;
        private double price;
        private double discount;
        private double couponPrice;
        private String plateName;
        /**
         * type, orderStatus and placeType are raw int codes; unset they read as 0, so 0 cannot be
         * told apart from a missing value.
         */
        private int type;
        private int videoNum;
        private String name;
        private String image;
        private int orderStatus;
        private int placeType;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public String getRemainingTime() {
            return remainingTime;
        }

        public void setRemainingTime(String remainingTime) {
            this.remainingTime = remainingTime;
        }

        public double getWxPrice() {
            return wxPrice;
        }

        public void setWxPrice(double wxPrice) {
            this.wxPrice = wxPrice;
        }

        public double getAliPrice() {
            return aliPrice;
        }

        public void setAliPrice(double aliPrice) {
            this.aliPrice = aliPrice;
        }

        public double getCoinPrice() {
            return coinPrice;
        }

        public void setCoinPrice(double coinPrice) {
            this.coinPrice = coinPrice;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public double getDiscount() {
            return discount;
        }

        public void setDiscount(double discount) {
            this.discount = discount;
        }

        public double getCouponPrice() {
            return couponPrice;
        }

        public void setCouponPrice(double couponPrice) {
            this.couponPrice = couponPrice;
        }

        public String getPlateName() {
            return plateName;
        }

        public void setPlateName(String plateName) {
            this.plateName = plateName;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getVideoNum() {
            return videoNum;
        }

        public void setVideoNum(int videoNum) {
            this.videoNum = videoNum;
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

        public int getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        public int getPlaceType() {
            return placeType;
        }

        public void setPlaceType(int placeType) {
            this.placeType = placeType;
        }
    }
}
