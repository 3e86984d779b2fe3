/*
 * Payload of selectCoupon: a list of coupon entries. Each entry is Serializable, so one can be put
 * into an Intent or a Bundle.
 */
package com.mirorix.calligraphy.bean;

import java.io.Serializable;
import java.util.List;

public class CouponBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable {

        private int id;
        /**
         * type, status and comboOrCurriclum are plain ints. This class gives their values no
         * meaning and does no range check.
         */
        private int type;
        private int status;
        /**
         * Stored as a double and returned as stored.
         */
        private double coupon;
        /**
         * Kept as the string received; nothing here parses it as a date.
         */
        private String endTime;
        private String comboOrCurriclumName;
        private int comboOrCurriclum;
        /**
         * A separate int next to the coupon's own id; the two are never compared here.
         */
        private int comboOrCurriclumId;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public double getCoupon() {
            return coupon;
        }

        public void setCoupon(double coupon) {
            this.coupon = coupon;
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

        public int getComboOrCurriclum() {
            return comboOrCurriclum;
        }

        public void setComboOrCurriclum(int comboOrCurriclum) {
            this.comboOrCurriclum = comboOrCurriclum;
        }

        public int getComboOrCurriclumId() {
            return comboOrCurriclumId;
        }

        public void setComboOrCurriclumId(int comboOrCurriclumId) {
            this.comboOrCurriclumId = comboOrCurriclumId;
        }
    }
}
