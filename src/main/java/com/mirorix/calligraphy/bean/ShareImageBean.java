/*
 * Holds two string values behind plain getters and setters. Neither value is validated or
 * defaulted, so each stays null until its setter runs.
 */
package com.mirorix.calligraphy.bean;

public class ShareImageBean {


    private String rewardImages;
    private String rewardImagesApp;

    public String getRewardImagesApp() {
        return rewardImagesApp;
    }

    public void setRewardImagesApp(String rewardImagesApp) {
        this.rewardImagesApp = rewardImagesApp;
    }

    public String getRewardImages() {
        return rewardImages;
    }

    public void setRewardImages(String rewardImages) {
        this.rewardImages = rewardImages;
    }
}
