/*
 * Holds a list of entries, each pairing curriculumId and videoId with display strings and four int
 * values, through plain accessors with no logic.
 */
package com.mirorix.calligraphy.bean;

import java.util.List;

public class HostoryListBean {

    /**
     * Null until setList is called; an empty list and null must both be handled.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested, so entries can be built and held without an outer HostoryListBean.
     */
    public static class ListBean {

        private int curriculumId;
        private int videoId;
        private String curriculumImageVertical;
        private String curriculumName;
        /**
         * videoPlayNowTime and videoTimelen are separate ints with no unit or bound enforced here;
         * a ratio of them such as 30 over 120 giving 0.25 must be computed by the caller, which
         * must also guard against videoTimelen being 0.
         */
        private int videoPlayNowTime;
        private int videoTimelen;
        /**
         * videoNum and episodes are independent ints; nothing here keeps episodes within videoNum.
         */
        private int videoNum;
        private int episodes;

        public int getCurriculumId() {
            return curriculumId;
        }

        public void setCurriculumId(int curriculumId) {
            this.curriculumId = curriculumId;
        }

        public int getVideoId() {
            return videoId;
        }

        public void setVideoId(int videoId) {
            this.videoId = videoId;
        }

        public String getCurriculumImageVertical() {
            return curriculumImageVertical;
        }

        public void setCurriculumImageVertical(String curriculumImageVertical) {
            this.curriculumImageVertical = curriculumImageVertical;
        }

        public String getCurriculumName() {
            return curriculumName;
        }

        public void setCurriculumName(String curriculumName) {
            this.curriculumName = curriculumName;
        }

        public int getVideoPlayNowTime() {
            return videoPlayNowTime;
        }

        public void setVideoPlayNowTime(int videoPlayNowTime) {
            this.videoPlayNowTime = videoPlayNowTime;
        }

        public int getVideoTimelen() {
            return videoTimelen;
        }

        public void setVideoTimelen(int videoTimelen) {
            this.videoTimelen = videoTimelen;
        }

        public int getVideoNum() {
            return videoNum;
        }

        public void setVideoNum(int videoNum) {
            this.videoNum = videoNum;
        }

        public int getEpisodes() {
            return episodes;
        }

        public void setEpisodes(int episodes) {
            this.episodes = episodes;
        }
    }
}
