/*
 * Carries one String value, img, null until setImg is called.
 */
package com.mirorix.calligraphy.bean;

public class UserUpLoadImgBean {

    private String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
