/*
 * Pairs an int count with one nested record holding an id, four strings and a double, all through
 * plain accessors.
 */
package com.mirorix.calligraphy.bean;

public class PersonalBean {

    /**
     * Stored as given and not derived from any list here, so it can disagree with an actual list
     * length.
     */
    private int curriculumListSize;
    /**
     * Null until setUser3 is called, so callers must check for null before reading its fields.
     */
    private User3Bean user3;

    public int getCurriculumListSize() {
        return curriculumListSize;
    }

    public void setCurriculumListSize(int curriculumListSize) {
        this.curriculumListSize = curriculumListSize;
    }

    public User3Bean getUser3() {
        return user3;
    }

    public void setUser3(User3Bean user3) {
        this.user3 = user3;
    }

    public static class User3Bean {

        private int id;
        private String token;
        private String tel;
        private String image;
        private String name;
        /**
         * A double, so a value built by repeated addition can drift by rounding; round before
         * display or equality tests.
         */
        private double coin;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getCoin() {
            return coin;
        }

        public void setCoin(double coin) {
            this.coin = coin;
        }
    }
}
