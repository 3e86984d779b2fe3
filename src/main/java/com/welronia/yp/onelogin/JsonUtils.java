/*
 * Converts Java maps, collections and arrays into org.json trees and builds the small JSON strings
 * that serve as success and error results. toJsonObject and toJsonArray pass every element to
 * toJsonValue, which calls back into them for nested containers, so a Map holding a List of arrays
 * becomes nested JSONObject and JSONArray values. The result builders share the keys msg and
 * status, and the error variants add errorCode. mergeErrorJson writes those same keys into an
 * object the caller supplies.
 */
package com.welronia.yp.onelogin;

import android.text.TextUtils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class JsonUtils {

    /**
     * 将对象转换为可放入 JSON 的值
     */
    private static Object toJsonValue(Object value) {
        // Containers recurse, prebuilt JSON and boxed primitives or strings pass through
        // unchanged, and other java.* objects (a BigDecimal, say) become their toString().
        // Anything else, including a value whose conversion throws, yields null, and
        // JSONObject.put drops a key whose value is null.
        if (value == null) {
            return null;
        }

        if (value instanceof JSONArray || value instanceof JSONObject) {
            return value;
        }

        try {
            if (value instanceof Collection) {
                return toJsonArray((Collection) value);
            } else if (value.getClass().isArray()) {
                return arrayToJson(value);
            } else if (value instanceof Map) {
                return toJsonObject((Map) value);
            } else if (value instanceof Boolean || value instanceof Byte || value instanceof Character
                || value instanceof Double || value instanceof Float || value instanceof Integer
                || value instanceof Long || value instanceof Short || value instanceof String) {
                return value;
            } else if (value.getClass().getPackage().getName().startsWith("java.")) {
                return value.toString();
            }
        } catch (Exception ignored) {
        }

        return null;
    }

    /**
     * Yields {"msg":"success","status":200}.
     */
    static String successJson() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("msg", "success");
            jsonObject.put("status", 200);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * The same code is used to look up the ErrorMessages text and as the status.
     */
    static String errorJson(int code) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("msg", ErrorMessages.getMessage(code));
            jsonObject.put("status", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    static String errorJsonWithMsg(int code, String msg) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("msg", msg);
            jsonObject.put("status", code);
            jsonObject.put("errorCode", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * For example, methodErrorJson(500, "preGetToken start", m) gives method "preGetToken start",
     * msg m, and status and errorCode both 500.
     */
    static String methodErrorJson(int code, String method, String msg) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("method", method);
            jsonObject.put("msg", msg);
            jsonObject.put("status", code);
            jsonObject.put("errorCode", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Changes the given object in place and then serializes it. Each of msg, status and errorCode
     * goes under its own name, or under an extra_ prefix if the object already has that key, so
     * the source fields survive. For example, {"status":-20301,"msg":"x"} with code -4 gains
     * extra_msg, extra_status -4 and errorCode -4.
     */
    static String mergeErrorJson(int code, JSONObject jsonObject) {
        try {
            String msg = "msg";
            if (!jsonObject.has(msg)) {
                jsonObject.put(msg, ErrorMessages.getMessage(code));
            } else {
                jsonObject.put("extra_" + msg, ErrorMessages.getMessage(code));
            }

            String status = "status";
            if (jsonObject.has(status)) {
                status = "extra_" + status;
            }
            jsonObject.put(status, code);

            String errorCode = "errorCode";
            if (jsonObject.has(errorCode)) {
                errorCode = "extra_" + errorCode;
            }
            jsonObject.put(errorCode, code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Returns the appId of the first providers entry named geetest. A missing providers array or a
     * non-object entry ends in the catch, and that case or no match returns an empty string.
     */
    static String findGeetestAppId(JSONObject json) {
        try {
            JSONArray providers = json.optJSONArray("providers");
            for (int i = 0; i < providers.length(); i++) {
                JSONObject provider = providers.getJSONObject(i);
                String name = provider.optString("name");
                String appId = provider.optString("appId");
                if (TextUtils.equals(name, "geetest")) {
                    // 极验appId
                    return appId;
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * A null collection yields an empty array.
     */
    private static JSONArray toJsonArray(Collection collection) {
        JSONArray jsonArray = new JSONArray();
        if (collection != null) {
            for (Object value : collection) {
                jsonArray.put(toJsonValue(value));
            }
        }
        return jsonArray;
    }

    /**
     * Every key must be a non-null String. Another key type throws ClassCastException and a null
     * key throws NullPointerException, and both happen outside the try, so they reach the caller.
     * A value that fails to convert only loses its own entry.
     */
    static JSONObject toJsonObject(Map<?, ?> map) {
        JSONObject jsonObject = new JSONObject();
        Set<? extends Map.Entry<?, ?>> entries = map.entrySet();

        for (Map.Entry<?, ?> entry : entries) {
            String key = (String) entry.getKey();
            Objects.requireNonNull(key, "key == null");

            try {
                jsonObject.put(key, toJsonValue(entry.getValue()));
            } catch (Exception ignored) {
            }
        }

        return jsonObject;
    }

    /**
     * Reflection handles primitive arrays as well, because Array.get boxes each element:
     * int[]{1,2} becomes [1,2].
     */
    private static JSONArray arrayToJson(Object array) throws JSONException {
        if (!array.getClass().isArray()) {
            throw new JSONException("Not a primitive data: " + array.getClass());
        }

        final int length = Array.getLength(array);
        JSONArray result = new JSONArray();

        for (int i = 0; i < length; ++i) {
            result.put(toJsonValue(Array.get(array, i)));
        }

        return result;
    }

}
