/*
 * Holds a list of records, each with a time string, an int type code and a double amount.
 */
package com.mirorix.calligraphy.bean;

import java.util.List;

public class RecharHistoryBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String payTime;
        /**
         * payType is a raw int code that reads 0 when unset; price is a double and can carry
         * rounding error when summed across records.
         */
        private int payType;
        private double price;

        public String getPayTime() {
            return payTime;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }

        public int getPayType() {
            return payType;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }
    }
}
