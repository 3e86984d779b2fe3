/*
 * Runs one-tap login through the geetest OneLogin SDK and the backend calls in MobileAuthApi.
 * preGetToken asks the backend for the SDK app id and a cid, then has the SDK pre-fetch.
 * requestToken reuses a valid pre-fetch or runs preGetToken first, then opens the authorization
 * page; when the SDK succeeds it submits the token and cid to the backend before reporting. The
 * cid field is shared state: preGetToken writes it and the submission reads it, so a token request
 * relies on an earlier pre-fetch made on this instance. Network work runs on new threads, and
 * several results are posted through the supplied handler.
 */
package com.welronia.yp.onelogin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.webkit.WebViewClient;

import com.geetest.onelogin.OneLoginHelper;
import com.geetest.onelogin.config.OneLoginThemeConfig;
import com.geetest.onelogin.listener.AbstractOneLoginListener;
import com.welronia.yp.onelogin.callback.AbsQPResultCallback;
import com.welronia.yp.onelogin.callback.QPResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class LoginProviderImpl implements LoginProvider {

    private Context context;
    private Handler handler;

    /**
     * This is the caller's app id, sent to the backend start call, and it is distinct from the
     * geetest app id that call returns.
     */
    private String appId;
    /**
     * Set from the backend start response in preGetToken, and null until one succeeds.
     */
    private String cid;

    LoginProviderImpl(Context context, Handler handler, String appId) {
        this.context = context;
        this.handler = handler;
        this.appId = appId;
    }

    /**
     * These pass-through methods call OneLoginHelper.with() directly and keep no state in this
     * provider.
     */
    @Override
    public String getSimOperator(Context context) {
        return OneLoginHelper.with().getSimOperator(context);
    }

    @Override
    public void cancel() {
        OneLoginHelper.with().cancel();
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        OneLoginHelper.with().setWebViewClient(client);
    }

    @Override
    public void requestToken(final OneLoginThemeConfig theme, final AbsQPResultCallback callback) {
        // Each stage is marked on this tracker, and its getExtension() value is sent along with
        // the token.
        final LoginTracker tracker = new LoginTracker();
        tracker.markStart();

        // Starts the SDK on demand when this provider holds a context. With a null context the
        // request goes ahead without initialization.
        if (!OneLoginHelper.with().isInitSuccess() && context != null) {
            // 自动初始化
            OneLoginHelper.with().init(context);
            Logger.log("requestToken auto init sdk");
        }
        Logger.log("requestToken start");
        new Thread(new Runnable() {
            @Override
            public void run() {
                tracker.markCheckStart();
                // A fresh pre-fetch is needed when none has succeeded or the SDK access code has
                // expired. Otherwise the earlier pre-fetch, and the cid it stored, are reused.
                if (!OneLoginHelper.with().isPreGetTokenSuccess() || OneLoginHelper.with().isAccessCodeExpired()) {
                    Logger.log("requestToken auto getToken isPreGetToken Success = " + OneLoginHelper.with().isPreGetTokenSuccess() + " isExpired " + OneLoginHelper.with().isAccessCodeExpired());

                    // 没有预取号成功或者有效的 token，自动预取号
                    preGetToken(new QPResultCallback() {
                        @Override
                        public void onSuccess(String result) {
                            Logger.log("requestToken auto getToken suc");
                            tracker.markPreGetTokenEnd();
                            doRequestToken(theme, tracker, callback);
                        }

                        @Override
                        public void onFail(String message) {
                            Logger.logError("requestToken auto getToken fail: message = " + message);
                            // Passes on the failure text that preGetToken already formatted,
                            // unchanged.
                            callback.onFail(message);
                        }
                    });
                } else {
                    tracker.markPreGetTokenEnd();
                    Logger.log("requestToken valid then request");
                    doRequestToken(theme, tracker, callback);
                }
            }
        }).start();
    }

    /**
     * Opens the SDK authorization page and forwards its UI events to the callback. A status-200
     * result is submitted to the backend, and the caller gets onSuccess only after the backend
     * accepts it. Any other status closes the page and fails with code -5.
     */
    private void doRequestToken(OneLoginThemeConfig theme, final LoginTracker tracker, final AbsQPResultCallback callback) {
        try {
            tracker.markRequestTokenStart();

            Logger.log("requestToken wait for result");
            QPOneLogin.getInstance().beforeTokenRequest();
            OneLoginHelper.with().requestToken(theme, new AbstractOneLoginListener() {
                @Override
                public void onResult(final JSONObject object) {
                    try {
                        tracker.markRequestTokenEnd();

                        Logger.log("requestToken result = " + object.toString());

                        // getInt throws if status is missing or not numeric, which leads to the -1
                        // failure below.
                        int status = object.getInt("status");
                        if (status == 200) {
                            // The submission does blocking HTTP I/O, so it runs on its own thread
                            // instead of inside the SDK callback.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Map<String, Object> parameters = new HashMap<String, Object>();
                                    parameters.put("cid", cid);
                                    parameters.put("token", object.optString("token"));
                                    parameters.put("process_id", object.optString("process_id"));
                                    parameters.put("provider", "geetest");
                                    // The whole SDK result goes along as a nested object, because
                                    // toJsonValue passes JSONObject through.
                                    parameters.put("pparams", object);
                                    parameters.put("extension", tracker.getExtension());

                                    final MobileAuthApi.ApiResult<JSONObject> result = MobileAuthApi.submitToken(parameters);

                                    // Both outcomes of the submission are delivered on the
                                    // handler's thread.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (result.isSuccess()) {
                                                try {
                                                    // Before the object reaches the caller, the
                                                    // token-bearing fields are removed and cid and sdk
                                                    // are added. If a put fails, the failure is logged
                                                    // and success is still reported.
                                                    object.put("cid", cid);
                                                    object.remove("app_id");
                                                    object.remove("process_id");
                                                    object.remove("token");
                                                    object.put("sdk", "v2.0.3");
                                                } catch (JSONException e) {
                                                    Logger.logError("requestToken submitToken put cid error " + object);
                                                }

                                                tracker.markSubmitTokenEnd();
                                                tracker.markEnd();
                                                callback.onSuccess(object.toString());
                                            } else {
                                                // The failure carries the msg set by postJson,
                                                // either the error text or an exception message.
                                                callback.onFail(result.getMsg());
                                                Logger.logError("requestToken submitToken fail result = " + object.toString());
                                            }
                                        }
                                    });
                                }
                            }).start();
                        } else {
                            // 关掉授权页面
                            dismissAuthActivity();

                            // For example, {"status":-20200,"msg":"m"} gains extra_msg,
                            // extra_status -5 and errorCode -5.
                            callback.onFail(JsonUtils.mergeErrorJson(-5, object));
                        }
                    } catch (JSONException e) {
                        Logger.logError("requestToken JSONException " + e.toString());
                        callback.onFail(JsonUtils.errorJsonWithMsg(-1, "requestToken JSONException"));
                    }
                }

                @Override
                public void onAuthActivityCreate(Activity activity) {
                    callback.onAuthActivityCreate(activity);
                }

                @Override
                public void onAuthWebActivityCreate(Activity activity) {
                    callback.onAuthWebActivityCreate(activity);
                }

                @Override
                public void onLoginButtonClick() {
                    callback.onLoginButtonClick();
                }

                @Override
                public void onPrivacyCheckBoxClick(boolean isChecked) {
                    callback.onPrivacyCheckBoxClick(isChecked);
                }

                @Override
                public void onPrivacyClick(String privacyName, String privacyUrl) {
                    callback.onPrivacyClick(privacyName, privacyUrl);
                }
            });

        } catch (final NullPointerException e) {
            // Only a NullPointerException raised while starting the request is caught here, and it
            // is reported through the handler with code -1.
            Logger.logError("requestToken NullPointerException = " + e.toString());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFail(JsonUtils.errorJsonWithMsg(-1, e.toString()));
                }
            });
        }
    }

    @Override
    public void preGetToken(final QPResultCallback callback) {
        // The callback may be null, and every report checks for that. A backend start failure is
        // posted through the handler, while SDK results are reported directly from the SDK
        // listener.
        Logger.log("preGetToken start");
        QPOneLogin.getInstance().beforeTokenRequest();

        new Thread(new Runnable() {
            @Override
            public void run() {
                final MobileAuthApi.ApiResult<JSONObject> result = MobileAuthApi.startOneGet(appId);
                Logger.log("preGetToken start result = " + result.toString());
                if (result.isSuccess()) {
                    // 取到认证要用的 app id
                    String geetestAppId = JsonUtils.findGeetestAppId(result.getBody());

                    // 存储 AppId 及其更新时间
                    PrefsStore.getInstance(context).saveAppId(geetestAppId);
                    // The id is saved whatever its value, so an empty string is stored when no
                    // geetest provider was listed.
                    PrefsStore.getInstance(context).putLong("KEY_LAST_UPDATE_JY_APP_ID_TIME", System.currentTimeMillis());

                    // cid must be set before the SDK call, because the success result and a later
                    // token submission both read it.
                    cid = result.getBody().optString("cid");
                    Logger.log("preGetToken wait for result");

                    OneLoginHelper.with().preGetToken(geetestAppId, 15000, new AbstractOneLoginListener() {
                        @Override
                        public void onResult(JSONObject object) {
                            try {
                                Logger.log("preGetToken result = " + object.toString());
                                int status = object.getInt("status");
                                if (status == 200) {
                                    // Starts from the success template, replaces msg and status
                                    // with the SDK's values, and adds operatorType and cid.
                                    JSONObject resultObject = new JSONObject(JsonUtils.successJson());
                                    resultObject.put("msg", object.optString("msg"));
                                    resultObject.put("operatorType", object.optString("operatorType"));
                                    resultObject.put("status", status);
                                    resultObject.put("cid", cid);

                                    if (callback != null) {
                                        callback.onSuccess(resultObject.toString());
                                    }
                                } else {
                                    if (callback != null) {
                                        // A non-200 SDK status is reported as code -4 merged into
                                        // the SDK object.
                                        callback.onFail(JsonUtils.mergeErrorJson(-4, object));
                                    }
                                }
                            } catch (JSONException e) {
                                Logger.logError("preGetToken JSONException " + e.toString());
                                if (callback != null) {
                                    callback.onFail(JsonUtils.errorJsonWithMsg(-1, "preGetToken JSONException " + e.toString()));
                                }
                            }
                        }
                    });
                } else {
                    Logger.logError("preGetToken start error " + result.toString());
                    if (callback != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Reports the HTTP status, or -1, together with the step name and
                                // postJson's message.
                                callback.onFail(JsonUtils.methodErrorJson(result.getCode(), "preGetToken start", result.getMsg()));
                            }
                        });
                    }
                }
            }
        }).start();
    }

    @Override
    public void dismissAuthActivity() {
        OneLoginHelper.with().dismissAuthActivity();
    }

    @Override
    public String getSecurityPhone() {
        return OneLoginHelper.with().getSecurityPhone();
    }

    @Override
    public boolean isPrivacyChecked() {
        return OneLoginHelper.with().isPrivacyChecked();
    }

}
