/*
 * Payload of couponCenter: a list of coupon entries. The entries use couponId and couponType where
 * CouponBean.ListBean uses id and type.
 */
package com.mirorix.calligraphy.bean;

import java.util.List;

public class CouponCenterBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Not Serializable, unlike CouponBean.ListBean, so it cannot be put into an Intent as a
     * Serializable extra.
     */
    public static class ListBean {

        private int couponId;
        private int couponType;
        /**
         * status and couponType are plain ints whose values this class does not interpret.
         */
        private int status;
        /**
         * endTime is kept as the text received, not parsed.
         */
        private String endTime;
        private String comboOrCurriclumName;
        /**
         * A double, read back exactly as stored.
         */
        private double price;

        public int getCouponId() {
            return couponId;
        }

        public void setCouponId(int couponId) {
            this.couponId = couponId;
        }

        public int getCouponType() {
            return couponType;
        }

        public void setCouponType(int couponType) {
            this.couponType = couponType;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getComboOrCurriclumName() {
            return comboOrCurriclumName;
        }

        public void setComboOrCurriclumName(String comboOrCurriclumName) {
            this.comboOrCurriclumName = comboOrCurriclumName;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }
    }
}
