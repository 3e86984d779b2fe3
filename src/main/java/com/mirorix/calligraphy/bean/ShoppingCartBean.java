/*
 * Holds entries in two separate lists, content and list, of the same type; each field is set on
 * its own and setting one leaves the other as it was. Each entry implements MultiItemEntity so a
 * multi-type list adapter can read a view type per row, and Serializable so it can pass whole
 * through Java serialization. Two boolean flags per entry keep local state next to the stored
 * values.
 */
package com.mirorix.calligraphy.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;
import java.util.List;

public class ShoppingCartBean {

    private List<ListBean> content;
    private List<ListBean> list;

    public List<ListBean> getContent() {
        return content;
    }

    public void setContent(List<ListBean> content) {
        this.content = content;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements MultiItemEntity, Serializable {

        private int id;
        private int type;
        /**
         * proNum and unitPrice are stored separately and no line total is computed here; a total
         * such as 3 times 12.5 giving 37.5 is left to the caller.
         */
        private int proNum;
        private String productName;
        private double unitPrice;
        private String skuName;
        private String cover;
        private int videoNum;
        /**
         * An int code, while isGive is a boolean; nothing here keeps the two in step.
         */
        private int givePhysical;
        /**
         * Defaults to false and is not transient, so its current value is included when an entry
         * is serialized.
         */
        private boolean isCheck;
        private boolean isGive;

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

        public int getProNum() {
            return proNum;
        }

        public void setProNum(int proNum) {
            this.proNum = proNum;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public double getUnitPrice() {
            return unitPrice;
        }

        public void setUnitPrice(double unitPrice) {
            this.unitPrice = unitPrice;
        }

        public String getSkuName() {
            return skuName;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public int getVideoNum() {
            return videoNum;
        }

        public void setVideoNum(int videoNum) {
            this.videoNum = videoNum;
        }

        public int getGivePhysical() {
            return givePhysical;
        }

        public void setGivePhysical(int givePhysical) {
            this.givePhysical = givePhysical;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean isCheck) {
            this.isCheck = isCheck;
        }

        public boolean isGive() {
            return isGive;
        }

        public void setGive(boolean isGive) {
            this.isGive = isGive;
        }

        /**
         * Returns the same field as getType, so calling setType also changes the view type a
         * multi-type adapter reads for this entry.
         */
        @Override
        public int getItemType() {
            return type;
        }
    }
}
