// Stand-in for Geetest OnePass's OnePassListener (not served): the answer of OnePassHelper.getToken,
// on the main thread.
package com.geetest.onepassv2.listener;

import org.json.JSONObject;

public interface OnePassListener {

    void onTokenSuccess(JSONObject jsonObject);

    void onTokenFail(JSONObject jsonObject);
}
