/*
 * Holds one list of entries, each a flat set of strings, ints and two prices behind plain
 * accessors with no logic. Values are only stored and returned: nothing is checked, derived or
 * copied, so a list passed to a setter is the same object its getter later returns, and changes
 * made through either reference show through both.
 */
package com.mirorix.calligraphy.bean;

import java.util.List;

public class HostIsFree {

    /**
     * Stays null until setVideoList is called, so callers must handle null as well as an empty
     * list.
     */
    private List<VideoListBean> videoList;

    public List<VideoListBean> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<VideoListBean> videoList) {
        this.videoList = videoList;
    }

    /**
     * Static nested, so instances need no enclosing HostIsFree and can be created and held on
     * their own.
     */
    public static class VideoListBean {

        /**
         * Unset int fields read as 0 and unset String fields as null, so a stored 0 cannot be told
         * apart from a missing value.
         */
        private int id;
        private String image;
        private String imageVertical;
        private String name;
        private int curriculumLearnPeople;
        /**
         * Both prices are doubles and are independent of each other; nothing here checks that
         * presentPrice is at most originalPrice.
         */
        private double presentPrice;
        private double originalPrice;
        private int videoNum;
        private String plateName;
        private String info;
        /**
         * Element type is Object, so each entry must be cast or inspected before use.
         */
        private List<Object> buyOneGetOneFreeList;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCurriculumLearnPeople() {
            return curriculumLearnPeople;
        }

        public void setCurriculumLearnPeople(int curriculumLearnPeople) {
            this.curriculumLearnPeople = curriculumLearnPeople;
        }

        public double getPresentPrice() {
            return presentPrice;
        }

        public void setPresentPrice(double presentPrice) {
            this.presentPrice = presentPrice;
        }

        public double getOriginalPrice() {
            return originalPrice;
        }

        public void setOriginalPrice(double originalPrice) {
            this.originalPrice = originalPrice;
        }

        public int getVideoNum() {
            return videoNum;
        }

        public void setVideoNum(int videoNum) {
            this.videoNum = videoNum;
        }

        public String getPlateName() {
            return plateName;
        }

        public void setPlateName(String plateName) {
            this.plateName = plateName;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public List<Object> getBuyOneGetOneFreeList() {
            return buyOneGetOneFreeList;
        }

        public void setBuyOneGetOneFreeList(List<Object> buyOneGetOneFreeList) {
            this.buyOneGetOneFreeList = buyOneGetOneFreeList;
        }
    }
}
