/*
 * Pairs a "today" entry with a "tomorrow" entry. Each has a curriculum id, a name, a plain image
 * string and a vertical image string, plus a video id and name. Fields are plain, with getters and
 * setters and no logic. The two halves are independent: nothing checks that they differ or that
 * any value is set.
 */
package com.mirorix.calligraphy.bean;

public class MRMFBean {

    /**
     * All four ids are primitive ints, so a missing value reads as 0 and cannot be told apart from
     * a real id of 0.
     */
    private int todayVideoId;
    private String tomorrowCurriculumImage;
    private int tomorrowVideoId;
    private String todayCurriculumName;
    private String tomorrowVideoName;
    private int todayCurriculumId;
    private String todayVideoName;
    private String tomorrowCurriculumName;
    private String todayCurriculumImage;
    private int tomorrowCurriculumId;
    /**
     * The vertical and plain image strings are separate fields, and either may be null. Choosing
     * between them is left to the caller.
     */
    private String tomorrowCurriculumImageVertical;
    private String todayCurriculumImageVertical;

    public String getTodayVideoName() {
        return todayVideoName;
    }

    public void setTodayVideoName(String todayVideoName) {
        this.todayVideoName = todayVideoName;
    }

    public int getTomorrowVideoId() {
        return tomorrowVideoId;
    }

    public void setTomorrowVideoId(int tomorrowVideoId) {
        this.tomorrowVideoId = tomorrowVideoId;
    }

    public String getTomorrowCurriculumName() {
        return tomorrowCurriculumName;
    }

    public void setTomorrowCurriculumName(String tomorrowCurriculumName) {
        this.tomorrowCurriculumName = tomorrowCurriculumName;
    }

    public String getTomorrowVideoName() {
        return tomorrowVideoName;
    }

    public void setTomorrowVideoName(String tomorrowVideoName) {
        this.tomorrowVideoName = tomorrowVideoName;
    }

    public String getTodayCurriculumImage() {
        return todayCurriculumImage;
    }

    public void setTodayCurriculumImage(String todayCurriculumImage) {
        this.todayCurriculumImage = todayCurriculumImage;
    }

    public int getTomorrowCurriculumId() {
        return tomorrowCurriculumId;
    }

    public void setTomorrowCurriculumId(int tomorrowCurriculumId) {
        this.tomorrowCurriculumId = tomorrowCurriculumId;
    }

    public String getTodayCurriculumImageVertical() {
        return todayCurriculumImageVertical;
    }

    public void setTodayCurriculumImageVertical(String todayCurriculumImageVertical) {
        this.todayCurriculumImageVertical = todayCurriculumImageVertical;
    }

    public String getTomorrowCurriculumImageVertical() {
        return tomorrowCurriculumImageVertical;
    }

    public void setTomorrowCurriculumImageVertical(String tomorrowCurriculumImageVertical) {
        this.tomorrowCurriculumImageVertical = tomorrowCurriculumImageVertical;
    }

    public int getTodayCurriculumId() {
        return todayCurriculumId;
    }

    public void setTodayCurriculumId(int todayCurriculumId) {
        this.todayCurriculumId = todayCurriculumId;
    }

    public String getTomorrowCurriculumImage() {
        return tomorrowCurriculumImage;
    }

    public void setTomorrowCurriculumImage(String tomorrowCurriculumImage) {
        this.tomorrowCurriculumImage = tomorrowCurriculumImage;
    }

    /**
     * Returns 0 if the field was never set, not null.
     */
    public int getTodayVideoId() {
        return todayVideoId;
    }

    public void setTodayVideoId(int todayVideoId) {
        this.todayVideoId = todayVideoId;
    }

    public String getTodayCurriculumName() {
        return todayCurriculumName;
    }

    public void setTodayCurriculumName(String todayCurriculumName) {
        this.todayCurriculumName = todayCurriculumName;
    }
}
