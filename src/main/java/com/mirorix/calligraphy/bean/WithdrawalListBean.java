/*
 * Plain data holder: the outer object wraps a list of nested records, each carrying a created-time
 * string, an aliUserName string and a price, all read and written only through getters and
 * setters.
 */
package com.mirorix.calligraphy.bean;

import java.util.List;

public class WithdrawalListBean {

    /**
     * Null until setList is called, because no empty list is created by default.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String createdTime;
        private String aliUserName;
        /**
         * A binary double, so a value such as 0.1 is held only approximately.
         */
        private double price;

        public String getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public String getAliUserName() {
            return aliUserName;
        }

        public void setAliUserName(String aliUserName) {
            this.aliUserName = aliUserName;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }
    }
}
