/*
 * Client for the verification server's JSON endpoints. Each public call builds a parameter map,
 * converts it with JsonUtils.toJsonObject, and sends it through postJson, which returns the raw
 * text wrapped in ApiResult; the caller then parses that text into a JSONObject. Code 200 means
 * success, another HTTP code means the server refused, and -1 means a local failure such as a
 * network error or an unparsable reply. Headers in extraHeaders are added to every request.
 */
package com.welronia.yp.onepass;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

class OnePassApi {

    /**
     * Shared by all requests and read at send time; null adds no headers, and a change affects
     * every request made afterwards.
     */
    public static Map<String,String> extraHeaders = null;

    public static ApiResult<JSONObject> startOneVerify(Context context, String appId) {

        HashMap<String, Object> mapParams = new HashMap<>();
        mapParams.put("appId", appId);
        mapParams.put("clientType", "Android");
        ApiResult<String> response = postJson("api/oneverify/start", JsonUtils.toJsonObject(mapParams));

        OnePassApi.ApiResult<JSONObject> result = new OnePassApi.ApiResult<>();
        result.setCode(response.getCode());
        result.setMessage(response.getMessage());

        // Only a 200 reply is parsed. A parse failure sets the code to -1 so isSuccess() becomes
        // false, and for every other code the body stays null.
        if (response.getCode() == 200) {
            try {
                result.setBody(new JSONObject(response.getBody()));
            } catch (JSONException jsonException) {
                result.setCode(-1);
                result.setMessage(jsonException.toString());
            }
        }
        return result;
    }

    public static ApiResult<JSONObject> verifySmsCode(Context context, String cid, String verificationCode) {
        HashMap<String, Object> mapParams = new HashMap<>();
        mapParams.put("cid", cid);
        mapParams.put("verificationCode", verificationCode);

        ApiResult<String> response = postJson("api/smsverify/verify", JsonUtils.toJsonObject(mapParams));

        OnePassApi.ApiResult<JSONObject> result = new OnePassApi.ApiResult<>();
        result.setCode(response.getCode());
        result.setMessage(response.getMessage());

        if (response.getCode() == 200) {
            try {
                result.setBody(new JSONObject(response.getBody()));
            } catch (JSONException jsonException) {
                result.setCode(-1);
                result.setMessage(jsonException.toString());
            }
        }
        return result;
    }

    public static ApiResult<JSONObject> startSmsVerify(String secret, String appId, String phone, long timestamp) {

        // The random part is 32 hex digits in braces, 34 characters in all, so each request signs
        // a different string.
        String uuid = "{" + (UUID.randomUUID().toString().trim().replaceAll("-", "")) + "}";
        // The timestamp is joined to the uuid with no separator; e.g. appId A, secret S, phone P
        // and timestamp 5 sign "A|S|P|5{...}".
        String sign = appId + "|" + secret + "|" + phone + "|" + timestamp + uuid;

        sign = DeviceUtils.md5(sign);
        // The uuid travels with the hash so the signed text can be rebuilt. 34 uuid characters
        // plus 32 hex digits make 66 bytes, which Base64 encodes to 88 characters with no padding.
        sign = DeviceUtils.base64Encode(uuid + sign );

        HashMap<String, Object> mapParams = new HashMap<>();
        mapParams.put("appId", appId);
        mapParams.put("phone", phone);
        mapParams.put("timestamp", timestamp);
        mapParams.put("sign", sign);
        mapParams.put("clientType", "Android");

        ApiResult<String> response = postJson("api/smsverify/start", JsonUtils.toJsonObject(mapParams));

        OnePassApi.ApiResult<JSONObject> result = new OnePassApi.ApiResult<>();
        result.setCode(response.getCode());
        result.setMessage(response.getMessage());

        if (response.getCode() == 200) {
            try {
                result.setBody(new JSONObject(response.getBody()));
            } catch (JSONException jsonException) {
                result.setCode(-1);
                result.setMessage(jsonException.toString());
            }
        } else if (response.getCode() == 400) {
            try {
                // postJson 已把错误 JSON 取成其中的 msg 文本
                JSONObject body = new JSONObject().put("msg", result.getMessage());
                body.put("timestamp", response.getBody());
                result.setBody(body);
            } catch (JSONException jsonException) {
                result.setCode(-1);
                result.setBody(new JSONObject());
            }
        }
        return result;
    }

    /**
     * Holds a status code, message and body. The code is 0 until set, and isSuccess() is true only
     * for 200.
     */
    static public class ApiResult<T> {

        private int code;

        private String message;

        private T body;

        public ApiResult() {
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setBody(T body) {
            this.body = body;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getMessage() {
            return this.message;
        }

        public T getBody() {
            return body;
        }

        public boolean isSuccess() {
            return code == 200;
        }

        @Override
        public String toString() {
            return "code = " + getCode() + " msg = " + message + " body = " + getBody();
        }
    }

    /**
     * Posts the JSON text, encoded in the platform default charset, to the base URL from the
     * welronia.mobileauth.url system property plus the path, with 5-second connect and read
     * timeouts. Any exception, including a missing error stream, yields code -1 with the exception
     * message. The stream and connection are closed in every case.
     */
    private static ApiResult<String> postJson(String url, JSONObject json) {
        ApiResult<String> apiResult = new ApiResult<>();
        HttpURLConnection conn = null;
        InputStream responseStream = null;
        try {
            URL postUrl = new URL(System.getProperty("welronia.mobileauth.url", "http://127.0.0.1:18081") + "/" + url) ;
            conn = (HttpURLConnection) postUrl.openConnection();
            // Extra headers are set before the fixed Content-Type, so a Content-Type entry in
            // extraHeaders is overwritten.
            applyExtraHeaders(conn);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);

            conn.setRequestProperty("Content-Type", "application/json");
            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(5 * 1000);

            OutputStream outputStream = conn.getOutputStream();
            outputStream.write(json.toString().getBytes());

            // flush and close
            outputStream.flush();
            outputStream.close();

            if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
                responseStream = conn.getInputStream();
                // The whole reply is URL-decoded before JSON parsing, so %xx sequences are decoded
                // and each '+' becomes a space.
                String body = URLDecoder.decode(readStream(responseStream), "UTF-8");
                apiResult.setCode(200);
                apiResult.setBody(body);
            } else {
                responseStream = conn.getErrorStream();
                String msg = readStream(responseStream);
                apiResult.setCode(conn.getResponseCode());
                apiResult.setMessage(msg);

                // For 400, the body becomes the server's Date header as epoch milliseconds text.
                // The message becomes the error JSON's msg, or stays the raw text if that is not
                // JSON.
                if (apiResult.getCode() == 400) {
                    Map<String, String> headers = readHeaders(conn);
                    if (headers.containsKey("Date")) {
                        apiResult.setBody(String.valueOf(Date.parse(headers.get("Date"))));
                    }

                    try {
                        JSONObject error = new JSONObject(msg);
                        apiResult.setMessage(error.optString("msg"));
                    } catch (Exception e) {}
                }

                QPLog.logError(postUrl.getPath() + " " + apiResult.toString());
            }
        } catch (Exception e) {
            apiResult.setCode(-1);
            apiResult.setMessage(e.getMessage());
        } finally {
            if (responseStream != null) {
                try {
                    responseStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (conn != null) {
                conn.disconnect();
            }
        }

        return apiResult;
    }

    public static ApiResult<JSONObject> submitToken(Map<String, Object> params) {
        ApiResult<String> response = postJson("api/oneverify/submitToken", JsonUtils.toJsonObject(params));

        OnePassApi.ApiResult<JSONObject> result = new OnePassApi.ApiResult<>();
        result.setCode(response.getCode());
        result.setMessage(response.getMessage());

        if (response.getCode() == 200) {
            // The body stays null, so callers read only the code and message.
            result.setBody(result.getBody());
        }
        return result;
    }

    /**
     * Joins lines with their line breaks removed, decoding with the platform default charset.
     */
    private static String readStream(InputStream inputStream) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
        StringBuffer sb = new StringBuffer();
        String line;
        while ((line = in.readLine()) != null) {
            sb.append(line);
        }
        return sb.toString();
    }

    /**
     * Reads headers by index until getHeaderField returns null. A later header with the same name
     * replaces an earlier one, and lookups by name are case-sensitive, as with "Date" above.
     */
    private static Map<String, String> readHeaders(HttpURLConnection conn) {
        Map<String, String> headers = new LinkedHashMap<>();
        for (int i = 0; ; i++) {
            String field = conn.getHeaderField(i);
            if (field == null) {
                break;
            }
            String key = conn.getHeaderFieldKey(i);
            headers.put(key, field);
        }
        return headers;
    }

    private static void applyExtraHeaders(URLConnection connection) {
        if (extraHeaders != null) {
            Iterator<String> iterator = extraHeaders.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                connection.setRequestProperty(key, extraHeaders.get(key));
            }
        }
    }
}
