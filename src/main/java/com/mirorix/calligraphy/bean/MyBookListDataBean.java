/*
 * Holds a list of entries with an id, two strings and three int values, stored and returned as set
 * with no logic.
 */
package com.mirorix.calligraphy.bean;

import java.util.List;

public class MyBookListDataBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private int id;
        private String imageVertical;
        private String name;
        /**
         * validityDays and isValidity are stored separately with no link between them, so setting
         * one never updates the other.
         */
        private int validityDays;
        private int videoNum;
        /**
         * An int, not a boolean; this class fixes no meaning for its values and unset it reads as
         * 0.
         */
        private int isValidity;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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

        public int getValidityDays() {
            return validityDays;
        }

        public void setValidityDays(int validityDays) {
            this.validityDays = validityDays;
        }

        public int getVideoNum() {
            return videoNum;
        }

        public void setVideoNum(int videoNum) {
            this.videoNum = videoNum;
        }

        public int getIsValidity() {
            return isValidity;
        }

        public void setIsValidity(int isValidity) {
            this.isValidity = isValidity;
        }
    }
}
