/*
 * Holds a list, under the name content, of entries with an id, product and SKU names, a price, an
 * order count and a URL string. VideoDetialsBean uses ListBean as the element type of
 * giveInfoDtos, so changing it changes that list too.
 */
package com.mirorix.calligraphy.bean;

import java.util.List;

public class ShiWuBean {

    /**
     * Named content, not list as in most sibling holders, with getContent and setContent to match.
     */
    private List<ListBean> content;

    public List<ListBean> getContent() {
        return content;
    }

    public void setContent(List<ListBean> content) {
        this.content = content;
    }

    public static class ListBean {

        private int id;
        private String productName;
        /**
         * One price per entry; nothing here links it to the per-SKU prices held by
         * ShiWuDetailBean.
         */
        private double skuPrice;
        private int orderCount;
        private String url;
        private String skuName;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public double getSkuPrice() {
            return skuPrice;
        }

        public void setSkuPrice(double skuPrice) {
            this.skuPrice = skuPrice;
        }

        public int getOrderCount() {
            return orderCount;
        }

        public void setOrderCount(int orderCount) {
            this.orderCount = orderCount;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getSkuName() {
            return skuName;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
        }
    }
}
