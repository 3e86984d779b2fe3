// Stand-in for Geetest OnePass's OnePassHelper (checks that a typed phone number is the SIM's; the SDK
// is not served). getToken answers on the main thread, as a phone does:
// - No SIM (the default): onTokenFail({"status":500,"errorCode":"-20201","msg":"..."}).
// - With the System property geetest.sim.number set (e.g. "13800000000"):
//   onTokenSuccess({"status":200,"process_id","token","operatorType":"CM"}).
// The token stands for the SIM's number, not for the phone typed in: the verifier (the mobile-auth
// stand-in) gets it with the static OnePassHelper.numberForToken(token) and compares it with the phone.
package com.geetest.onepassv2;

import android.os.Handler;
import android.os.Looper;

import com.geetest.onepassv2.listener.OnePassListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class OnePassHelper {

    private static final OnePassHelper INSTANCE = new OnePassHelper();
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();

    private Handler mainHandler;
    private volatile String phone;

    public static OnePassHelper with() {
        return INSTANCE;
    }

    /** The SIM number a token given out by getToken stands for, or null. */
    public static String numberForToken(String token) {
        return token == null ? null : TOKENS.get(token);
    }

    /** The phone number given to the last getToken. */
    public String getPhone() {
        return phone;
    }

    public void getToken(String phone, String appId, final OnePassListener listener) {
        this.phone = phone;
        String sim = System.getProperty("geetest.sim.number");
        final JSONObject result = new JSONObject();
        final boolean ok = sim != null && !sim.trim().isEmpty();
        try {
            result.put("process_id", UUID.randomUUID().toString().replace("-", ""));
            if (ok) {
                String token = "gtp-" + UUID.randomUUID().toString().replace("-", "");
                TOKENS.put(token, sim.trim());
                result.put("status", 200);
                result.put("token", token);
                result.put("operatorType", "CM");
            } else {
                result.put("status", 500);
                result.put("errorCode", "-20201");
                result.put("msg", "没有检测到SIM卡");
            }
        } catch (JSONException ignored) {
        }
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    listener.onTokenSuccess(result);
                } else {
                    listener.onTokenFail(result);
                }
            }
        });
    }

    /** Drops the answer not yet delivered. */
    public synchronized void cancel() {
        mainHandler().removeCallbacksAndMessages(null);
    }

    private synchronized Handler mainHandler() {
        if (mainHandler == null || mainHandler.getLooper() != Looper.getMainLooper()) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
