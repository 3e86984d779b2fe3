// Stand-in for Geetest OneLogin's OneLoginThemeConfig (not served): the look of the auth page. The
// stand-in shows no auth page, so the settings are accepted and not used.
package com.geetest.onelogin.config;

public class OneLoginThemeConfig {

    public static class Builder {

        public Builder setLogoImgView(String imgPath, int width, int height, boolean hidden,
                                      int offsetY, int offsetBottomY, int offsetX) {
            return this;
        }

        public Builder setPrivacyCheckBox(String unCheckedImgPath, String checkedImgPath, boolean isChecked,
                                          int width, int height) {
            return this;
        }

        public Builder setPrivacyClauseText(String clauseNameOne, String clauseUrlOne, String clauseNameTwo,
                                            String clauseUrlTwo, String clauseNameThree, String clauseUrlThree) {
            return this;
        }

        public OneLoginThemeConfig build() {
            return new OneLoginThemeConfig();
        }
    }
}
