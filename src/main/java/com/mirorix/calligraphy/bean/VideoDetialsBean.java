/*
 * Holds one record: int flags, descriptive strings, counts, a price, and three lists of videos,
 * paired entries and gift entries. The gift list reuses ShiWuBean.ListBean instead of a type of
 * its own, so that class defines what each gift entry carries. Every value is stored as set; none
 * is derived from another, and each list is null until its setter runs.
 */
package com.mirorix.calligraphy.bean;

import java.util.List;

public class VideoDetialsBean {

    /**
     * A plain int; unset it reads 0, so 0 cannot be told apart from a missing id.
     */
    private int curriculumParentId;
    /**
     * isPurchased and isValidity are int codes, not booleans, and are independent: a caller
     * deciding access must read both, since this class does not combine them.
     */
    private int isPurchased;
    private int isValidity;
    private String curriculumName;
    private String curriculumInfo;
    private String curriculumTeacher;
    private String curriculumImageVertical;
    private int curriculumLearnPeople;
    /**
     * A stored count, not the size of videos, so the two can differ; use videos.size() when
     * indexing into the list.
     */
    private int curriculumVideoNum;
    private double curriculumPresentPrice;
    /**
     * A String, so a numeric rating must be parsed by the caller, and parsing can fail on null or
     * non-numeric text.
     */
    private String curriculumStar;
    private List<VideosBean> videos;
    private List<BuyOneGetOneFreeListBean> buyOneGetOneFreeList;
    /**
     * Null until set; null and an empty list must both be handled as having no entries.
     */
    private List<ShiWuBean.ListBean> giveInfoDtos;

    public int getCurriculumParentId() {
        return curriculumParentId;
    }

    public void setCurriculumParentId(int curriculumParentId) {
        this.curriculumParentId = curriculumParentId;
    }

    public int getIsPurchased() {
        return isPurchased;
    }

    public void setIsPurchased(int isPurchased) {
        this.isPurchased = isPurchased;
    }

    public int getIsValidity() {
        return isValidity;
    }

    public void setIsValidity(int isValidity) {
        this.isValidity = isValidity;
    }

    public String getCurriculumName() {
        return curriculumName;
    }

    public void setCurriculumName(String curriculumName) {
        this.curriculumName = curriculumName;
    }

    public String getCurriculumInfo() {
        return curriculumInfo;
    }

    public void setCurriculumInfo(String curriculumInfo) {
        this.curriculumInfo = curriculumInfo;
    }

    public String getCurriculumTeacher() {
        return curriculumTeacher;
    }

    public void setCurriculumTeacher(String curriculumTeacher) {
        this.curriculumTeacher = curriculumTeacher;
    }

    public String getCurriculumImageVertical() {
        return curriculumImageVertical;
    }

    public void setCurriculumImageVertical(String curriculumImageVertical) {
        this.curriculumImageVertical = curriculumImageVertical;
    }

    public int getCurriculumLearnPeople() {
        return curriculumLearnPeople;
    }

    public void setCurriculumLearnPeople(int curriculumLearnPeople) {
        this.curriculumLearnPeople = curriculumLearnPeople;
    }

    public int getCurriculumVideoNum() {
        return curriculumVideoNum;
    }

    public void setCurriculumVideoNum(int curriculumVideoNum) {
        this.curriculumVideoNum = curriculumVideoNum;
    }

    public double getCurriculumPresentPrice() {
        return curriculumPresentPrice;
    }

    public void setCurriculumPresentPrice(double curriculumPresentPrice) {
        this.curriculumPresentPrice = curriculumPresentPrice;
    }

    public String getCurriculumStar() {
        return curriculumStar;
    }

    public void setCurriculumStar(String curriculumStar) {
        this.curriculumStar = curriculumStar;
    }

    public List<VideosBean> getVideos() {
        return videos;
    }

    public void setVideos(List<VideosBean> videos) {
        this.videos = videos;
    }

    public List<BuyOneGetOneFreeListBean> getBuyOneGetOneFreeList() {
        return buyOneGetOneFreeList;
    }

    public void setBuyOneGetOneFreeList(List<BuyOneGetOneFreeListBean> buyOneGetOneFreeList) {
        this.buyOneGetOneFreeList = buyOneGetOneFreeList;
    }

    public List<ShiWuBean.ListBean> getGiveInfoDtos() {
        return giveInfoDtos;
    }

    public void setGiveInfoDtos(List<ShiWuBean.ListBean> giveInfoDtos) {
        this.giveInfoDtos = giveInfoDtos;
    }

    /**
     * One entry of videos, with its own id and name next to a baoliId string and an isFree flag.
     */
    public static class VideosBean {

        private int id;
        private String name;
        private String baoliId;
        /**
         * A String here, unlike the int flags on the outer class, so tests on it compare text and
         * must handle null.
         */
        private String isFree;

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

        public String getBaoliId() {
            return baoliId;
        }

        public void setBaoliId(String baoliId) {
            this.baoliId = baoliId;
        }

        public String getIsFree() {
            return isFree;
        }

        public void setIsFree(String isFree) {
            this.isFree = isFree;
        }
    }

    /**
     * Typed entry for buyOneGetOneFreeList, unlike the Object lists in HostIsFree.VideoListBean
     * and PlateAllDataBean.ListBean. It shares id, name, presentPrice, learnPeople and
     * imageVertical with PlateAllDataBean.ListBean but is an unrelated type, so values must be
     * copied field by field to move between them.
     */
    public static class BuyOneGetOneFreeListBean {

        private int id;
        private String name;
        private String info;
        /**
         * A double; unset it reads 0.0, which cannot be told apart from a price of zero.
         */
        private double presentPrice;
        private int learnPeople;
        private String imageVertical;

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

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public double getPresentPrice() {
            return presentPrice;
        }

        public void setPresentPrice(double presentPrice) {
            this.presentPrice = presentPrice;
        }

        public int getLearnPeople() {
            return learnPeople;
        }

        public void setLearnPeople(int learnPeople) {
            this.learnPeople = learnPeople;
        }

        public String getImageVertical() {
            return imageVertical;
        }

        public void setImageVertical(String imageVertical) {
            this.imageVertical = imageVertical;
        }
    }
}
