/*
 * Process-wide wrapper around one private SharedPreferences file, plus a static parser that turns
 * the activation reply's JSON into an ActiveResponse. The instance is created lazily, but its
 * storage exists only after init, so getString and putString need init to have run first. The
 * parser needs no init, since it touches no stored state.
 */
package com.pelnemex.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelnemex.sdk.model.ActiveFunction;
import com.pelnemex.sdk.model.ActiveInfo;
import com.pelnemex.sdk.model.ActiveResponse;
import com.pelnemex.wxcastcommonlib.logger.WXCastLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 的本地存储（激活回复等）
 */
public class SdkPreferences {
    private static final String TAG = "SdkPreferences";
    private static final String PREFS_NAME = "pelnemex_sdk";
    /**
     * volatile plus the second null check inside the lock keep concurrent first calls from
     * building two instances.
     */
    private static volatile SdkPreferences instance;
    private SharedPreferences preferences;

    private SdkPreferences() {
    }

    public static SdkPreferences getInstance() {
        if (instance == null) {
            synchronized (SdkPreferences.class) {
                if (instance == null) {
                    instance = new SdkPreferences();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // The application context is used, so the singleton holds no Activity; calling init again
        // rebinds to the same file.
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a following
        // getString already sees the value.
        preferences.edit().putString(key, value).apply();
    }

    /**
     * 解析激活回复，不是合法 JSON 时返回 null
     */
    public static ActiveResponse parseActiveResponse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            ActiveResponse response = new ActiveResponse();
            // Missing fields fall back to optInt's 0 and optString's empty string instead of
            // throwing.
            response.setStatus(object.optInt("status"));
            response.setMessage(object.optString("message"));

            ActiveInfo info = new ActiveInfo();
            // data is set even when the JSON has no data object, leaving the expiry and function
            // list unset.
            JSONObject data = object.optJSONObject("data");
            if (data != null) {
                info.setExpire_time(data.optLong("expire_time"));
                JSONArray array = data.optJSONArray("functions");
                if (array != null) {
                    List<ActiveFunction> functions = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        // Entries that aren't objects are skipped: [{"name":"a"},5] yields one
                        // function named a.
                        JSONObject item = array.optJSONObject(i);
                        if (item != null) {
                            ActiveFunction function = new ActiveFunction();
                            function.setName(item.optString("name"));
                            functions.add(function);
                        }
                    }
                    info.setFunctions(functions);
                }
            }
            response.setData(info);
            return response;
        } catch (JSONException e) {
            WXCastLog.e(TAG, "parseActiveResponse error:" + e.getMessage());
            return null;
        }
    }
}
