/*
 * Stores one package record in private fields: two Strings, two double prices, six int fields and
 * a list of CurriculumListBean entries. Each field is reached only through a plain getter and
 * setter pair, which store or return the value exactly as given, with no validation, defaults or
 * copying.
 */
package com.mirorix.calligraphy.bean;

import java.util.List;

public class PackageDetailBean {


    /**
     * Primitive fields start at 0 and object fields start at null until their setters run, so a
     * caller cannot tell an unset count from a real zero.
     */
    private String comboImage;
    /**
     * Prices are doubles, so decimal amounts may not be exact: for example, 0.1 + 0.2 evaluates to
     * 0.30000000000000004. Display code should format or round these values.
     */
    private double comboNowPrice;
    private int comboExercisesNum;
    private double comboOriginalPrice;
    /**
     * Kept as an int rather than a boolean, and nothing here limits which values it may take.
     */
    private int isPurchased;
    private int comboCurriculumNum;
    private int comboTermOfValidity;
    private int comboVoideNum;
    private String comboInfo;
    private List<CurriculumListBean> curriculumList;

    public int getIsPurchased() {
        return isPurchased;
    }

    public void setIsPurchased(int isPurchased) {
        this.isPurchased = isPurchased;
    }

    public int getComboVoideNum() {
        return comboVoideNum;
    }

    public void setComboVoideNum(int comboVoideNum) {
        this.comboVoideNum = comboVoideNum;
    }

    public int getComboTermOfValidity() {
        return comboTermOfValidity;
    }

    public void setComboTermOfValidity(int comboTermOfValidity) {
        this.comboTermOfValidity = comboTermOfValidity;
    }

    public String getComboInfo() {
        return comboInfo;
    }

    public void setComboInfo(String comboInfo) {
        this.comboInfo = comboInfo;
    }

    public int getComboCurriculumNum() {
        return comboCurriculumNum;
    }

    public void setComboCurriculumNum(int comboCurriculumNum) {
        this.comboCurriculumNum = comboCurriculumNum;
    }

    public double getComboOriginalPrice() {
        return comboOriginalPrice;
    }

    public void setComboOriginalPrice(double comboOriginalPrice) {
        this.comboOriginalPrice = comboOriginalPrice;
    }

    public double getComboNowPrice() {
        return comboNowPrice;
    }

    public void setComboNowPrice(double comboNowPrice) {
        this.comboNowPrice = comboNowPrice;
    }

    public int getComboExercisesNum() {
        return comboExercisesNum;
    }

    public void setComboExercisesNum(int comboExercisesNum) {
        this.comboExercisesNum = comboExercisesNum;
    }

    public String getComboImage() {
        return comboImage;
    }

    public void setComboImage(String comboImage) {
        this.comboImage = comboImage;
    }

    /**
     * Returns the stored reference itself, so changes made through it alter this bean's list. It
     * is null until setCurriculumList is called.
     */
    public List<CurriculumListBean> getCurriculumList() {
        return curriculumList;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show up here.
     */
    public void setCurriculumList(List<CurriculumListBean> curriculumList) {
        this.curriculumList = curriculumList;
    }

    /**
     * A static nested class, so entries can be created without a PackageDetailBean instance. Its
     * fields follow the same rules as the outer class: ints default to 0 and strings to null, with
     * no checks.
     */
    public static class CurriculumListBean {

        private int curriculumId;
        private int curriculumVideoNum;
        private int curriculumExercisesNum;
        private String curriculumName;
        private String curriculumImage;

        public String getCurriculumName() {
            return curriculumName;
        }

        public void setCurriculumName(String curriculumName) {
            this.curriculumName = curriculumName;
        }

        public int getCurriculumExercisesNum() {
            return curriculumExercisesNum;
        }

        public void setCurriculumExercisesNum(int curriculumExercisesNum) {
            this.curriculumExercisesNum = curriculumExercisesNum;
        }

        public int getCurriculumVideoNum() {
            return curriculumVideoNum;
        }

        public void setCurriculumVideoNum(int curriculumVideoNum) {
            this.curriculumVideoNum = curriculumVideoNum;
        }

        public String getCurriculumImage() {
            return curriculumImage;
        }

        public void setCurriculumImage(String curriculumImage) {
            this.curriculumImage = curriculumImage;
        }

        public int getCurriculumId() {
            return curriculumId;
        }

        public void setCurriculumId(int curriculumId) {
            this.curriculumId = curriculumId;
        }
    }
}
