/*
 * Holds the result of scoring one uploaded work. It carries a works image reference, an overall
 * score and rate, four review texts, a code, the work's id, and a nested list of per-item results.
 * There are only getters and setters, with no validation. SingleBean wraps the list, and each
 * SingleListBean carries per-item measurement and review strings plus a selection flag. Every
 * value except worksId and isselect is a String, so numeric-looking fields have to be parsed by
 * callers.
 */
package com.mirorix.calligraphy.bean;

import java.util.List;

public class AiUpLoadResultBean {

    private String worksImageUrl;
    private SingleBean single;
    /**
     * Stored as text. Nothing here checks that it is numeric, so a caller that parses it must
     * handle null or malformed values.
     */
    private String score;
    private String rate;
    /**
     * The four reviews are separate fields, not a list. Code that reads them by index must map 0
     * to 3 onto review0 to review3 itself.
     */
    private String review0;
    private String review1;
    private String review2;
    private String review3;
    private String code;
    /**
     * A primitive int, so a value that was never set reads as 0.
     */
    private int worksId;

    public int getWorksId() {
        return worksId;
    }

    public void setWorksId(int worksId) {
        this.worksId = worksId;
    }

    public SingleBean getSingle() {
        return single;
    }

    public void setSingle(SingleBean single) {
        this.single = single;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getWorksImageUrl() {
        return worksImageUrl;
    }

    public void setWorksImageUrl(String worksImageUrl) {
        this.worksImageUrl = worksImageUrl;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getReview3() {
        return review3;
    }

    public void setReview3(String review3) {
        this.review3 = review3;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getReview2() {
        return review2;
    }

    public void setReview2(String review2) {
        this.review2 = review2;
    }

    public String getReview1() {
        return review1;
    }

    public void setReview1(String review1) {
        this.review1 = review1;
    }

    public String getReview0() {
        return review0;
    }

    public void setReview0(String review0) {
        this.review0 = review0;
    }

    /**
     * Only wraps the list. Either single or its list may be null when never set, so callers check
     * both.
     */
    public static class SingleBean {

        private List<SingleListBean> singleList;

        public List<SingleListBean> getSingleList() {
            return singleList;
        }

        public void setSingleList(List<SingleListBean> singleList) {
            this.singleList = singleList;
        }

        /**
         * One entry of the nested result list. All of its values are text apart from the selection
         * flag.
         */
        public static class SingleListBean {
            private String strokes;
            private String ocr;
            private String structure;
            private String merge;
            private String similarity;
            /**
             * This is a String, so sorting by it is lexicographic: "10" comes before "2" unless it
             * is parsed first.
             */
            private String seriaNum;
            private String center;
            private String handwritten;
            private String standard;
            private String area;
            /**
             * These four review texts share their suffixes with area, center, strokes and
             * structure above, but the class does not link the fields.
             */
            private String singleReviewArea;
            private String singleReviewCenter;
            private String singleReviewStrokes;
            private String singleReviewStructure;

            /**
             * Defaults to false. Both isIsselect and getIsselect read this field, so a value set
             * through setIsselect is seen through either one.
             */
            private boolean isselect;

            public boolean isIsselect() {
                return isselect;
            }
            /**
             * Returns the same field as isIsselect. Keep both accessors reading the same field if
             * the field changes.
             */
            public boolean getIsselect() { return isselect; }

            public void setIsselect(boolean isselect) {
                this.isselect = isselect;
            }

            public String getStandard() {
                return standard;
            }

            public void setStandard(String standard) {
                this.standard = standard;
            }

            public String getArea() {
                return area;
            }

            public void setArea(String area) {
                this.area = area;
            }

            public String getStrokes() {
                return strokes;
            }

            public void setStrokes(String strokes) {
                this.strokes = strokes;
            }

            public String getCenter() {
                return center;
            }

            public void setCenter(String center) {
                this.center = center;
            }

            public String getHandwritten() {
                return handwritten;
            }

            public void setHandwritten(String handwritten) {
                this.handwritten = handwritten;
            }

            public String getStructure() {
                return structure;
            }

            public void setStructure(String structure) {
                this.structure = structure;
            }

            public String getSingleReviewStrokes() {
                return singleReviewStrokes;
            }

            public void setSingleReviewStrokes(String singleReviewStrokes) {
                this.singleReviewStrokes = singleReviewStrokes;
            }

            public String getSimilarity() {
                return similarity;
            }

            public void setSimilarity(String similarity) {
                this.similarity = similarity;
            }

            public String getSeriaNum() {
                return seriaNum;
            }

            public void setSeriaNum(String seriaNum) {
                this.seriaNum = seriaNum;
            }

            public String getMerge() {
                return merge;
            }

            public void setMerge(String merge) {
                this.merge = merge;
            }

            public String getSingleReviewArea() {
                return singleReviewArea;
            }

            public void setSingleReviewArea(String singleReviewArea) {
                this.singleReviewArea = singleReviewArea;
            }

            public String getSingleReviewCenter() {
                return singleReviewCenter;
            }

            public void setSingleReviewCenter(String singleReviewCenter) {
                this.singleReviewCenter = singleReviewCenter;
            }

            public String getSingleReviewStructure() {
                return singleReviewStructure;
            }

            public void setSingleReviewStructure(String singleReviewStructure) {
                this.singleReviewStructure = singleReviewStructure;
            }

            public String getOcr() {
                return ocr;
            }

            public void setOcr(String ocr) {
                this.ocr = ocr;
            }
        }
    }
}
