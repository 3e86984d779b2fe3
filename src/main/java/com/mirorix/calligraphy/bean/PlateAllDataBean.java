/*
 * Holds a list of entries with id, name, two image strings, an int count, a price, a video count
 * and an untyped list. SearchContentBean.ListBean subclasses the nested type, so renaming or
 * removing a field here also changes search items.
 */
package com.mirorix.calligraphy.bean;

import java.util.List;

public class PlateAllDataBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Left non-final because SearchContentBean.ListBean extends it; making it final would break
     * that subclass.
     */
    public static class ListBean {

        private int id;
        private String name;
        private String image;
        private String imageVertical;
        private int learnPeople;
        /**
         * A double; unset it reads 0.0, which cannot be told apart from a price of zero.
         */
        private double presentPrice;
        private int videoNum;
        /**
         * Element type is Object, so entries must be cast or inspected before use; null until set.
         */
        private List<Object> buyOneGetOneFreeList;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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

        public String getImageVertical() {
            return imageVertical;
        }

        public void setImageVertical(String imageVertical) {
            this.imageVertical = imageVertical;
        }

        public int getLearnPeople() {
            return learnPeople;
        }

        public void setLearnPeople(int learnPeople) {
            this.learnPeople = learnPeople;
        }

        public double getPresentPrice() {
            return presentPrice;
        }

        public void setPresentPrice(double presentPrice) {
            this.presentPrice = presentPrice;
        }

        public int getVideoNum() {
            return videoNum;
        }

        public void setVideoNum(int videoNum) {
            this.videoNum = videoNum;
        }

        public List<Object> getBuyOneGetOneFreeList() {
            return buyOneGetOneFreeList;
        }

        public void setBuyOneGetOneFreeList(List<Object> buyOneGetOneFreeList) {
            this.buyOneGetOneFreeList = buyOneGetOneFreeList;
        }
    }
}
