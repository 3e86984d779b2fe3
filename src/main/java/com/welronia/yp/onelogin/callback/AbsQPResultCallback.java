/*
 * Base class for requestToken callbacks. Every authorization-page hook has an empty body, so
 * subclasses override only the events they need besides onSuccess and onFail.
 */
package com.welronia.yp.onelogin.callback;

import android.app.Activity;

/**
 * 取号（拉起授权页）的回调：onSuccess / onFail 之外，授权页上的事件可按需覆写
 */
public abstract class AbsQPResultCallback implements QPResultCallback {

    public void onAuthActivityCreate(Activity activity) {
    }

    public void onAuthWebActivityCreate(Activity activity) {
    }

    public void onLoginButtonClick() {
    }

    public void onPrivacyCheckBoxClick(boolean isChecked) {
    }

    public void onPrivacyClick(String privacyName, String privacyUrl) {
    }
}
