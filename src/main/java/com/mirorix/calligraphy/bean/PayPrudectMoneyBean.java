/*
 * Holds a list of priced options, each with an id and a boolean selection flag that can be changed
 * locally.
 */
package com.mirorix.calligraphy.bean;

import java.util.List;

public class PayPrudectMoneyBean {

    private List<PrudectListBean> prudectList;

    public List<PrudectListBean> getPrudectList() {
        return prudectList;
    }

    public void setPrudectList(List<PrudectListBean> prudectList) {
        this.prudectList = prudectList;
    }

    public static class PrudectListBean {

        private int id;
        private double price;
        /**
         * Defaults to false; nothing here ensures only one option is selected at a time, so a
         * caller picking one must clear the flag on the others.
         */
        private boolean isSelect;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean isSelect) {
            this.isSelect = isSelect;
        }
    }
}
