// Stand-in for Geetest OneLogin's OneLoginHelper (one-click login with the SIM's number; the SDK and
// its carrier libraries are not served). It answers as a phone does, on the main thread:
// - No SIM (the default): preGetToken and requestToken answer
//   {"status":500,"errorCode":"-20201","msg":"..."} (-20201 = no SIM card).
// - With the System property geetest.sim.number set (e.g. "13800000000") the phone has that SIM:
//   preGetToken answers {"status":200,"process_id","operatorType":"CM","number":"138****0000",...};
//   then requestToken (no auth page is shown) answers
//   {"status":200,"process_id","token","authcode","app_id","operatorType"} and the pre-token is used up.
// A token is an opaque string. Whoever verifies it (the mobile-auth stand-in) learns the SIM number
// with the static OneLoginHelper.numberForToken(token).
package com.geetest.onelogin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebViewClient;

import com.geetest.onelogin.config.OneLoginThemeConfig;
import com.geetest.onelogin.listener.AbstractOneLoginListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class OneLoginHelper {

    private static final OneLoginHelper INSTANCE = new OneLoginHelper();
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();

    private Handler mainHandler;
    private Context context;
    private String appId;
    private String processId;
    private String preGetNumber;

    public static OneLoginHelper with() {
        return INSTANCE;
    }

    /** The SIM number a token given out by requestToken stands for, or null. */
    public static String numberForToken(String token) {
        return token == null ? null : TOKENS.get(token);
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isInitSuccess() {
        return context != null;
    }

    public void setWebViewClient(WebViewClient client) {
    }

    public String getSimOperator(Context context) {
        return simNumber() == null ? "" : "CM";
    }

    public synchronized void preGetToken(String appId, int timeout, AbstractOneLoginListener listener) {
        this.appId = appId;
        processId = UUID.randomUUID().toString().replace("-", "");
        String number = simNumber();
        if (number == null) {
            preGetNumber = null;
            answer(listener, noSim());
            return;
        }
        preGetNumber = number;
        JSONObject result = new JSONObject();
        try {
            result.put("status", 200);
            result.put("msg", "success");
            result.put("process_id", processId);
            result.put("app_id", appId);
            result.put("operatorType", "CM");
            result.put("number", getSecurityPhone());
        } catch (JSONException ignored) {
        }
        answer(listener, result);
    }

    public synchronized void requestToken(OneLoginThemeConfig theme, AbstractOneLoginListener listener) {
        if (simNumber() == null) {
            answer(listener, noSim());
            return;
        }
        if (preGetNumber == null) {
            answer(listener, error("-20206", "preGetToken has not succeeded"));
            return;
        }
        String token = "gt1-" + UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, preGetNumber);
        JSONObject result = new JSONObject();
        try {
            result.put("status", 200);
            result.put("msg", "success");
            result.put("process_id", processId);
            result.put("token", token);
            result.put("authcode", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
            result.put("app_id", appId);
            result.put("operatorType", "CM");
        } catch (JSONException ignored) {
        }
        preGetNumber = null;
        answer(listener, result);
    }

    public synchronized boolean isPreGetTokenSuccess() {
        return preGetNumber != null;
    }

    public boolean isAccessCodeExpired() {
        return false;
    }

    /** The masked number of the last successful preGetToken ("138****0000"), or null. */
    public synchronized String getSecurityPhone() {
        if (preGetNumber == null) {
            return null;
        }
        String n = preGetNumber;
        return n.length() < 8 ? n : n.substring(0, 3) + "****" + n.substring(n.length() - 4);
    }

    public boolean isPrivacyChecked() {
        return true;
    }

    public void dismissAuthActivity() {
    }

    /** Drops the answers not yet delivered. */
    public synchronized void cancel() {
        mainHandler().removeCallbacksAndMessages(null);
    }

    private synchronized Handler mainHandler() {
        if (mainHandler == null || mainHandler.getLooper() != Looper.getMainLooper()) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private static String simNumber() {
        String n = System.getProperty("geetest.sim.number");
        return n == null || n.trim().isEmpty() ? null : n.trim();
    }

    private static JSONObject noSim() {
        return error("-20201", "没有检测到SIM卡");
    }

    private static JSONObject error(String errorCode, String msg) {
        JSONObject result = new JSONObject();
        try {
            result.put("status", 500);
            result.put("errorCode", errorCode);
            result.put("msg", msg);
        } catch (JSONException ignored) {
        }
        return result;
    }

    private void answer(final AbstractOneLoginListener listener, final JSONObject result) {
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(result);
            }
        });
    }
}
