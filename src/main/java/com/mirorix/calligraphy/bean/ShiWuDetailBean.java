/*
 * Holds one record: a product name, an info string, a top-level price, a list of SKU variants each
 * with id, name and price, and a list of entries each wrapping one URL string.
 */
package com.mirorix.calligraphy.bean;

import java.util.List;

public class ShiWuDetailBean {

    private String productName;
    private String info;
    /**
     * Stored independently of the prices in proSkuVos; nothing here keeps it equal to any variant
     * or to their minimum.
     */
    private double skuPrice;
    /**
     * Both lists are null until set; an empty list and a missing one must both be handled.
     */
    private List<ProSkuVosBean> proSkuVos;
    private List<ProResourceVosBean> proResourceVos;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public double getSkuPrice() {
        return skuPrice;
    }

    public void setSkuPrice(double skuPrice) {
        this.skuPrice = skuPrice;
    }

    public List<ProSkuVosBean> getProSkuVos() {
        return proSkuVos;
    }

    public void setProSkuVos(List<ProSkuVosBean> proSkuVos) {
        this.proSkuVos = proSkuVos;
    }

    public List<ProResourceVosBean> getProResourceVos() {
        return proResourceVos;
    }

    public void setProResourceVos(List<ProResourceVosBean> proResourceVos) {
        this.proResourceVos = proResourceVos;
    }

    public static class ProSkuVosBean {

        private int id;
        private String skuName;
        private double skuPrice;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getSkuName() {
            return skuName;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
        }

        public double getSkuPrice() {
            return skuPrice;
        }

        public void setSkuPrice(double skuPrice) {
            this.skuPrice = skuPrice;
        }
    }

    /**
     * Each entry holds one url String, so callers map entries through getUrl to get the plain
     * strings.
     */
    public static class ProResourceVosBean {

        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
