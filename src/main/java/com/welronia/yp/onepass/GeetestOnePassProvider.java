/*
 * Implements OnePassProvider on top of the Geetest OnePassHelper SDK. getToken runs a chain of
 * steps. A background thread asks the server to start one-click verification, takes the Geetest
 * app id from the reply's providers list and caches it with the current time in PrefsHelper. It
 * then asks the SDK for a carrier token, and a second thread submits that token with the reply's
 * cid. Every outcome reaches the callback through the handler, so callbacks run on the handler's
 * thread.
 */
package com.welronia.yp.onepass;

import android.content.Context;
import android.os.Handler;

import com.geetest.onepassv2.OnePassHelper;
import com.geetest.onepassv2.listener.OnePassListener;
import com.welronia.yp.onepass.callback.QPResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class GeetestOnePassProvider implements OnePassProvider{

    private Context context;

    private String appId;

    private Handler handler = null;

    GeetestOnePassProvider(Context context, Handler handler, String appId) {
        this.context = context;
        this.handler = handler;
        this.appId = appId;
    }

    @Override
    public String getPhone() {
        return OnePassHelper.with().getPhone();
    }

    @Override
    public void getToken(String phone, final QPResultCallback callback) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // This network call blocks, which is why getToken starts its own thread. A reply
                // whose code is not 200, or whose body cannot be parsed, goes to the else branch
                // below.
                final OnePassApi.ApiResult<JSONObject> result = OnePassApi.startOneVerify(context, appId);
                if (result.isSuccess()) {
                    String geetestAppId = JsonUtils.findGeetestAppId(result.getBody());

                    PrefsHelper.getInstance(context).setJyAppId(geetestAppId);
                    PrefsHelper.getInstance(context).putLong("KEY_LAST_UPDATE_JY_APP_ID_TIME", System.currentTimeMillis());

                    // 每次请求各用自己的 cid，并发的请求互不覆盖
                    final String cid = result.getBody().optString("cid");

                    // If the reply has no geetest entry, findGeetestAppId yields an empty string,
                    // and that is still passed to the SDK.
                    OnePassHelper.with().getToken(phone, geetestAppId, new OnePassListener() {
                        @Override
                        public void onTokenSuccess(JSONObject json) {
                            QPLog.logDebug("getToken result = " + json + " cid = " + cid);

                            // Submitting is a blocking call, so it runs on a new thread rather
                            // than inside the SDK callback.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Map<String, Object> mapParams = new HashMap<>();
                                    mapParams.put("cid", cid);
                                    mapParams.put("phone", phone);
                                    mapParams.put("token", json.optString("token"));
                                    mapParams.put("process_id", json.optString("process_id"));
                                    mapParams.put("provider", "geetest");
                                    // pparams carries the SDK's whole JSON reply; toJsonObject
                                    // passes JSONObject values through unchanged.
                                    mapParams.put("pparams", json);

                                    final OnePassApi.ApiResult<JSONObject> submitResult = OnePassApi.submitToken(mapParams);
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // On success the caller gets the SDK reply with cid
                                            // added. On failure it gets the server's message text
                                            // as is, not a JSON object as on the other failure
                                            // paths.
                                            if (submitResult.isSuccess()) {
                                                try {
                                                    json.put("cid", cid);
                                                } catch (JSONException e) {
                                                    QPLog.logError("getToken submitToken put cid error " + json);
                                                }
                                                callback.onSuccess(json.toString());
                                            } else {
                                                callback.onFail(submitResult.getMessage());
                                                QPLog.logError("getToken submitToken fail result = " + result.toString());
                                            }
                                        }
                                    });
                                }
                            }).start();
                        }

                        @Override
                        public void onTokenFail(JSONObject json) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The SDK's failure JSON is passed to the caller unchanged.
                                    callback.onFail(json.toString());
                                    QPLog.logError("getToken fail " + json.toString());
                                }
                            });
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            QPLog.logError("getToken fail result = " + result.toString());
                            // Wraps the server code and message as {"msg":...,"status":...}; the
                            // code is -1 for network or parse errors.
                            callback.onFail(JsonUtils.buildJson(result.getCode(), result.getMessage()));
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void cancel() {
        // Delegates only to the SDK; threads already started by getToken are not stopped here and
        // still post their callbacks.
        OnePassHelper.with().cancel();
    }

}
