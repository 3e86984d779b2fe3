/*
 * Holds a list of entries, each with an id and three strings, stored and returned as set.
 */
package com.mirorix.calligraphy.bean;

import java.util.List;

public class MyWorksBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private int id;
        private String worksImageUrl;
        /**
         * Kept as a String, so any numeric sort or comparison needs parsing by the caller, and it
         * may be null.
         */
        private String score;
        /**
         * A String too, so ordering by it is text order unless the caller parses it.
         */
        private String createdTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getWorksImageUrl() {
            return worksImageUrl;
        }

        public void setWorksImageUrl(String worksImageUrl) {
            this.worksImageUrl = worksImageUrl;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }
    }
}
