// Stand-in for Geetest OneLogin's AbstractOneLoginListener (not served): onResult gets the JSON answer
// of preGetToken / requestToken on the main thread; the auth-page hooks are never called (no page).
package com.geetest.onelogin.listener;

import android.app.Activity;

import org.json.JSONObject;

public abstract class AbstractOneLoginListener {

    public abstract void onResult(JSONObject jsonObject);

    public void onAuthActivityCreate(Activity activity) {
    }

    public void onAuthWebActivityCreate(Activity activity) {
    }

    public void onLoginButtonClick() {
    }

    public void onPrivacyCheckBoxClick(boolean isChecked) {
    }

    public void onPrivacyClick(String name, String url) {
    }
}
