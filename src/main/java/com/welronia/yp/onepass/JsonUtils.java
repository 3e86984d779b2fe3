/*
 * Builds the small {"msg","status"} JSON strings returned to callbacks, reads the Geetest app id
 * from a server reply, and converts Java collections, arrays and maps into org.json values for
 * request bodies. The converters recurse through toJsonValue, which decides for each value whether
 * to keep, convert, stringify or drop it.
 */
package com.welronia.yp.onepass;

import android.text.TextUtils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*package*/ class JsonUtils {

    /**
     * Produces {"msg":"success","status":200}, matching the 200 code that ApiResult treats as
     * success.
     */
    public static String buildSuccessJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("msg", "success");
            jsonObject.put("status", 200);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static String buildErrorJson(int errId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("msg", ErrorCodes.getMessage(errId));
            jsonObject.put("status", errId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static String buildJson(int code, String msg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("msg", msg);
            jsonObject.put("status", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /** Returns the appId of the "geetest" entry in "providers", or an empty string. */
    static String findGeetestAppId(JSONObject body) {
        // A missing providers array leaves array null, so array.length() throws. The catch turns
        // that, or a non-object element met before a match, into the empty-string result. The
        // first entry named geetest wins.
        try {
            JSONArray array = body.optJSONArray("providers");
            for (int i=0; i<array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                String name = object.optString("name");
                String appId = object.optString("appId");
                if (TextUtils.equals(name, "geetest")) {
                    return appId;
                }
            }
        } catch (Exception e) {}
        return "";
    }

    /** Converts a Java array to a JSONArray. */
    public static JSONArray toJsonArray(Object array) throws JSONException {
        // Handles primitive arrays as well, because Array.get boxes each element; e.g. int[]{1,2}
        // becomes [1,2].
        Class<?> objectClass = array.getClass();
        if (!objectClass.isArray()) {
            throw new JSONException("Not a primitive data: " + objectClass);
        }
        final int length = Array.getLength(array);
        JSONArray result = new JSONArray();
        for (int i = 0; i < length; ++i) {
            result.put(toJsonValue(Array.get(array, i)));
        }
        return result;
    }

    /** Converts a collection to a JSONArray. */
    public static JSONArray toJsonArray(Collection<?> list) {
        JSONArray result = new JSONArray();
        if (list != null) {
            for (Object item : list) {
                result.put(toJsonValue(item));
            }
        }
        return result;
    }

    /** Converts a map with String keys to a JSONObject. */
    public static JSONObject toJsonObject(Map<?, ?> map) {
        JSONObject result = new JSONObject();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            // Keys must be Strings. A non-String key throws ClassCastException and a null key
            // throws NullPointerException, both outside the try, so they leave this method. A
            // value whose put fails is skipped.
            String key = (String)entry.getKey();
            Objects.requireNonNull(key, "key == null");
            try {
                result.put(key, toJsonValue(entry.getValue()));
            } catch (Exception e) {}
        }
        return result;
    }

    /**
     * Keeps null, JSON values, boxed primitives and strings, and recurses into collections, arrays
     * and maps. Other java.* objects become their toString text, e.g. a UUID. Any other class, or
     * a conversion that throws, yields null.
     */
    private static Object toJsonValue(Object value) {
        if (value == null
                || value instanceof JSONArray
                || value instanceof JSONObject) {
            return value;
        }
        try {
            if (value instanceof Collection<?>) {
                return toJsonArray((Collection<?>) value);
            } else if (value.getClass().isArray()) {
                return toJsonArray(value);
            } else if (value instanceof Map<?, ?>) {
                return toJsonObject((Map<?, ?>) value);
            } else if (value instanceof Boolean
                    || value instanceof Byte
                    || value instanceof Character
                    || value instanceof Double
                    || value instanceof Float
                    || value instanceof Integer
                    || value instanceof Long
                    || value instanceof Short
                    || value instanceof String) {
                // fall out
            } else if (value.getClass().getPackage().getName().startsWith("java.")) {
                return value.toString();
            } else {
                return null;
            }
            return value;
        } catch (Exception e) {
            return null;
        }
    }
}
