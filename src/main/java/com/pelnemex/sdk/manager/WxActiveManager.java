/*
 * Handles SDK activation for an app. An activation response comes either from ActiveConfig's
 * built-in table, keyed by package name and product id, or from the native WXActive call. The
 * response is kept Base64-encoded in SdkPreferences under activeKey + productId and read back
 * later to decide whether activation is valid and which functions are enabled. getInstance must
 * run first, because the constructor initializes SdkPreferences. active fills the store,
 * containsFunction only reads it, and isActive may also seed it from the table.
 */
package com.pelnemex.sdk.manager;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.pelnemex.sdk.active.WXActive;
import com.pelnemex.sdk.model.ActiveConfig;
import com.pelnemex.sdk.model.ActiveFunction;
import com.pelnemex.sdk.model.ActiveResponse;
import com.pelnemex.sdk.model.ActiveResult;
import com.pelnemex.sdk.utils.SdkPreferences;
import com.pelnemex.wxcastcommonlib.logger.WXCastLog;
import com.pelnemex.wxcastcommonlib.utils.DeviceUtil;

import java.util.List;

public class WxActiveManager {
    public static final String PLATFORM = "Android";
    public static final String TAG = "WxActiveManager";
    /**
     * Volatile so the double-checked locking in getInstance never publishes a half-built instance.
     */
    private static volatile WxActiveManager instance;
    /**
     * Replaced on every active call; isActive reads the package name from it.
     */
    private Context application;

    private WxActiveManager(Context application) {
        this.application = application;
        SdkPreferences.getInstance().init(application);
    }

    /**
     * Returns null when nothing is stored. Otherwise it decodes the Base64 text and parses the
     * result. The key is plain concatenation: activeKey "k" and productId "42" read "k42".
     */
    private ActiveResponse getActiveInfo(String activeKey, String productId) {
        String defaultStr = "";
        String activeInfo = SdkPreferences.getInstance().getString(activeKey + productId, defaultStr);
        if (!TextUtils.isEmpty(activeInfo)) {
            activeInfo = new String(Base64.decode(activeInfo.getBytes(), Base64.DEFAULT));
            return SdkPreferences.parseActiveResponse(activeInfo);
        }
        return null;
    }


    /**
     * Returns "" if the label lookup throws.
     */
    public static synchronized String getAppName(Context context) {
        try {
            return String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
        } catch (Exception e) {
            e.printStackTrace();
            WXCastLog.e(TAG, "getAppName error:" + e.getMessage());
            return "";
        }
    }

    /**
     * Only the first context ever passed is used; contexts passed in later calls are ignored.
     */
    public static WxActiveManager getInstance(Context context) {
        if (instance == null) {
            synchronized (WxActiveManager.class) {
                if (instance == null) {
                    instance = new WxActiveManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * The built-in table is checked first. On a match its data, already Base64, is stored and the
     * native call is skipped.
     */
    public void active(Application application, String appkey, String activeKey, String productId, String version) {
        this.application = application;
        WXCastLog.d("WxActive", productId + "active version" + version);

        String deviceId = DeviceUtil.getNewDeviceId(application);


        // The table key is package name + "_" + productId, for example "com.example.app_7".
        if (ActiveConfig.checkContainsConfig(application.getPackageName() + "_" + productId)) {
            String activeJson = ActiveConfig.getConfigData(application.getPackageName() + "_" + productId);
            WXCastLog.d("ActiveConfig WxActive", "WxActive success");
            SdkPreferences.getInstance().putString(activeKey + productId, activeJson);
            return;
        }

        String activeJson = com.pelnemex.sdk.active.WXActive.WXActive(appkey, activeKey,
                deviceId, productId, PLATFORM + Build.VERSION.RELEASE, version, getAppName(application), application.getPackageName());

        //将请求出来的数据进行BASE64编码后保存
        activeJson = Base64.encodeToString(activeJson.getBytes(), Base64.DEFAULT);

        // An empty native result encodes to an empty string, so this else branch handles an empty
        // response.
        if (!TextUtils.isEmpty(activeJson)) {
            WXCastLog.d("WxActive", "WxActive request success");
            SdkPreferences.getInstance().putString(activeKey + productId, activeJson);
        } else {
            WXCastLog.e("WxActive", "WxActive request fail");
        }
    }

    /**
     * Returns true only if the stored response lists a function whose name is exactly equal. Any
     * exception, such as null data or a null name, gives false.
     */
    public boolean containsFunction(String function, String activeKey, String productId) {
        try {
            ActiveResponse activeResponse = getActiveInfo(activeKey, productId);
            List<ActiveFunction> functionList = null;

            if (activeResponse != null) {
                functionList = activeResponse.getData().getFunctions();
            }

            if (functionList != null) {
                for (ActiveFunction activeFunction : functionList) {
                    if (activeFunction.getName().equals(function)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        WXCastLog.d(TAG, "containsFunction " + function + " false");
        return false;
    }

    /**
     * Checks in three stages: the built-in table, then the stored response with its expiry, then
     * failure code 1.
     */
    public ActiveResult isActive(String activeString, String productId) {
        if (ActiveConfig.checkContainsConfig(application.getPackageName() + "_" + productId)) {
            String activeJson = ActiveConfig.getConfigData(application.getPackageName() + "_" + productId);

            // The store is seeded only when it is empty, so a response already stored wins in
            // later getActiveInfo reads. The table entry alone decides success here, with no
            // expiry check.
            if (!TextUtils.isEmpty(activeJson)) {
                String localActiveJson = SdkPreferences.getInstance().getString(activeString + productId, "");

                if (TextUtils.isEmpty(localActiveJson)) {
                    SdkPreferences.getInstance().putString(activeString + productId, activeJson);
                }

                activeJson = new String(Base64.decode(activeJson.getBytes(), Base64.DEFAULT));
                ActiveResponse response = SdkPreferences.parseActiveResponse(activeJson);
                // If the table response is not status 200, control falls through to the stored
                // response.
                if (response != null && response.getStatus() == 200) {
                    return new ActiveResult(true);
                }
            }
        }

        ActiveResponse response = getActiveInfo(activeString, productId);
        if (response != null && response.getStatus() == 200) {
            // expire_time is in seconds. The current millis are divided down with integer
            // division, so expire 1000 at 999500 ms compares 1000 > 999 and is active. The failure
            // message shows the expiry multiplied by 1000, and code 2 marks expiry.
            if (response.getData().getExpire_time() > (System.currentTimeMillis() / 1000)) {
                return new ActiveResult(true);
            } else {
                String failMsg = "SDK激活码过期: " + response.getData().getExpire_time() * 1000;
                WXCastLog.e("WxActive", failMsg);
                return new ActiveResult(false, 2, failMsg);
            }
        }

        // Reached when nothing is stored or the status is not 200. The message is the decoded
        // stored text, or "" when nothing is stored.
        String failMsg;
        String defaultStr = "";
        String activeInfo = SdkPreferences.getInstance().getString(activeString + productId, defaultStr);
        if (!TextUtils.isEmpty(activeInfo)) {
            failMsg = new String(Base64.decode(activeInfo.getBytes(), Base64.DEFAULT));
        } else {
            failMsg = "";
        }
        WXCastLog.d(TAG, "FAIL_NETWORK_REQUEST " + failMsg);
        return new ActiveResult(false, 1, failMsg);
    }
}
