/*
 * Client for the backend's one-tap and SMS verification endpoints. Each call builds a Map,
 * converts it with JsonUtils.toJsonObject, and sends it through postJson, which returns the raw
 * outcome as an ApiResult<String>. The caller then copies code and msg, and parses the body into a
 * JSONObject when the code is 200. Code -1 marks a local failure rather than an HTTP status.
 */
package com.welronia.yp.onelogin;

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
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

class MobileAuthApi {

    /**
     * Holds the HTTP status or -1, and isSuccess is true only for 200. On failure msg holds the
     * error text; on success body holds the parsed response.
     */
    public static class ApiResult<T> {
        private int code;
        private T body;
        private String msg;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setBody(T body) {
            this.body = body;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getMsg() {
            return msg;
        }

        public T getBody() {
            return body;
        }

        public boolean isSuccess() {
            return code == 200;
        }

        @Override
        public String toString() {
            return "code = " + getCode() + " msg = " + msg + " body = " + getBody();
        }
    }

    /**
     * 开始一键登录流程，返回结果中包含 cid 和 providers
     *
     * @param androidAppId 应用的 AppId
     */
    static ApiResult<JSONObject> startOneGet(String androidAppId) {
        // If a 200 response has a body that isn't a JSON object, the result becomes code -1 with
        // the parse error as msg.
        Map<String, Object> bean = new HashMap<String, Object>();
        bean.put("appId", androidAppId);
        bean.put("clientType", "Android");

        ApiResult<String> apiResult = postJson("api/oneget/start", JsonUtils.toJsonObject(bean));
        ApiResult<JSONObject> result = new ApiResult<JSONObject>();
        result.setCode(apiResult.getCode());
        result.setMsg(apiResult.getMsg());
        if (apiResult.getCode() == 200) {
            try {
                result.setBody(new JSONObject(apiResult.getBody()));
            } catch (JSONException e) {
                result.setCode(-1);
                result.setMsg(e.toString());
            }
        }
        return result;
    }

    /**
     * 请求获取验证码
     *
     * @param secret 用户申请的secret
     * @param appId  应用的 AppId
     * @param mobile 手机号码
     */
    static ApiResult<JSONObject> startSmsVerify(String secret, String appId, String mobile, long timestamp) {
        // The random token is a UUID without dashes, wrapped in braces. It is appended to
        // appId|secret|mobile|timestamp for the digest, and it is also placed in clear in front of
        // that digest before SignUtils.encode.
        String randomToken = "{" + UUID.randomUUID().toString().trim().replaceAll("-", "") + "}";

        String baseSign = appId + "|" + secret + "|" + mobile + "|" + timestamp + randomToken;
        String encodedSign = SignUtils.digest(baseSign);
        String sign = SignUtils.encode(randomToken + encodedSign);

        Map<String, Object> bean = new HashMap<String, Object>();
        bean.put("appId", appId);
        bean.put("phone", mobile);
        bean.put("timestamp", timestamp);
        bean.put("sign", sign);
        bean.put("clientType", "Android");

        ApiResult<String> apiResult = postJson("api/smsverify/start", JsonUtils.toJsonObject(bean));
        ApiResult<JSONObject> result = new ApiResult<JSONObject>();
        result.setCode(apiResult.getCode());
        result.setMsg(apiResult.getMsg());
        if (apiResult.getCode() == 200) {
            try {
                result.setBody(new JSONObject(apiResult.getBody()));
            } catch (JSONException e) {
                result.setCode(-1);
                result.setMsg(e.toString());
            }
        } else if (apiResult.getCode() == 400) {
            // On a 400 the body becomes msg plus timestamp, where timestamp is the server Date
            // header in epoch milliseconds as a string. If no Date header arrived, that value is
            // null and put leaves the key out.
            try {
                // postJson 已把错误 JSON 取成其中的 msg 文本
                JSONObject jsonObject = new JSONObject().put("msg", result.getMsg());
                // 对手机当前时间进行刷新
                jsonObject.put("timestamp", apiResult.getBody());
                result.setBody(jsonObject);
            } catch (JSONException e) {
                // A JSON failure here still yields an empty body object, with code -1.
                result.setCode(-1);
                result.setBody(new JSONObject());
            }
        }
        return result;
    }

    static ApiResult<JSONObject> verifySms(Context context, String cid, String verificationCode) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("cid", cid);
        map.put("verificationCode", verificationCode);

        ApiResult<String> apiResult = postJson("api/smsverify/verify", JsonUtils.toJsonObject(map));
        ApiResult<JSONObject> result = new ApiResult<JSONObject>();
        result.setCode(apiResult.getCode());
        result.setMsg(apiResult.getMsg());
        if (apiResult.getCode() == 200) {
            try {
                result.setBody(new JSONObject(apiResult.getBody()));
            } catch (JSONException e) {
                result.setCode(-1);
                result.setMsg(e.toString());
            }
        }
        return result;
    }

    /**
     * @param parameters 请求体参数
     */
    static ApiResult<JSONObject> submitToken(Map<String, Object> parameters) {
        // Only code and msg come back to the caller; the body stays null.
        ApiResult<String> apiResult = postJson("api/oneget/submitToken", JsonUtils.toJsonObject(parameters));
        ApiResult<JSONObject> result = new ApiResult<JSONObject>();
        result.setCode(apiResult.getCode());
        result.setMsg(apiResult.getMsg());
        if (apiResult.getCode() == 200) {
            // 响应 body 不做解析
            result.setBody(result.getBody());
        }
        return result;
    }

    /**
     * Applied to every request before Content-Type is set, so a Content-Type given here is
     * overridden. A null map adds nothing.
     */
    static Map<String, String> commonHeaders;

    private static String readStream(InputStream inputStream) throws IOException {
        // Lines are joined with no separator, so line breaks in the response are lost. Bytes are
        // decoded with the platform default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuffer sb = new StringBuffer();
        String line;
        while ((line = reader.readLine()) != null) {
            sb.append(line);
        }

        return sb.toString();
    }

    /**
     * Reads header fields by index until getHeaderField returns null. A key may be null, a
     * repeated name keeps its last value, and lookups by name are case-sensitive.
     */
    private static Map<String, String> readHeaders(HttpURLConnection urlConnect) {
        Map<String, String> headers = new LinkedHashMap<String, String>();
        int i = 0;
        while (true) {
            String headerValue = urlConnect.getHeaderField(i);
            if (headerValue == null) {
                break;
            }
            String headerName = urlConnect.getHeaderFieldKey(i);
            headers.put(headerName, headerValue);
            i++;
        }
        return headers;
    }

    private static void applyCommonHeaders(URLConnection urlConnect) {
        if (commonHeaders != null) {
            for (String key : commonHeaders.keySet()) {
                urlConnect.setRequestProperty(key, commonHeaders.get(key));
            }
        }
    }

    private static ApiResult<String> postJson(String path, JSONObject jsonObject) {
        URL url = null;
        HttpURLConnection urlConnect = null;
        InputStream inputStream = null;
        ApiResult<String> result = new ApiResult<String>();

        try {
            // The base URL comes from the welronia.mobileauth.url system property, with a local
            // fallback. For example, path api/oneget/start becomes base/api/oneget/start.
            url = new URL(System.getProperty("welronia.mobileauth.url", "http://127.0.0.1:18081") + "/" + path);
            // 新建连接实例
            urlConnect = (HttpURLConnection) url.openConnection();
            applyCommonHeaders(urlConnect);

            // 这里设置的是post方式
            urlConnect.setRequestMethod("POST");
            urlConnect.setDoOutput(true);
            // 表示设置请求体的类型是json格式
            urlConnect.setRequestProperty("Content-Type", "application/json");
            // Connect and read each time out after 5000 ms, and a timeout ends as code -1 through
            // the catch.
            urlConnect.setConnectTimeout(5000);
            urlConnect.setReadTimeout(5000);

            // 往服务器里面发送数据
            OutputStream os = urlConnect.getOutputStream();
            os.write(jsonObject.toString().getBytes());
            os.flush();
            os.close();

            // Any status other than 200, including other 2xx codes, takes the error path.
            int returnCode = urlConnect.getResponseCode();
            if (HttpURLConnection.HTTP_OK == returnCode) {
                inputStream = urlConnect.getInputStream();
                // The whole body is URL-decoded as UTF-8, so a literal + becomes a space, and a
                // malformed % sequence throws and ends as -1.
                String returnValue = URLDecoder.decode(readStream(inputStream), "UTF-8");
                result.setCode(HttpURLConnection.HTTP_OK);
                result.setBody(returnValue);
            } else {
                inputStream = urlConnect.getErrorStream();
                String body = readStream(inputStream);
                result.setCode(urlConnect.getResponseCode());
                result.setMsg(body);

                // A 400 response gets extra handling. The Date header is parsed into epoch millis
                // and stored as body; Date.parse throws on a bad value, which ends as -1. msg is
                // then replaced by the error JSON's msg field, or by an empty string if the JSON
                // has no msg.
                if (result.getCode() == 400) {
                    Map<String, String> headers = readHeaders(urlConnect);
                    if (headers.containsKey("Date")) {
                        String dateGMT = headers.get("Date");
                        long timeDate = Date.parse(dateGMT);
                        result.setBody(String.valueOf(timeDate));
                    }

                    try {
                        JSONObject error = new JSONObject(body);
                        result.setMsg(error.optString("msg"));
                    } catch (Exception e) {
                    }
                }

                Logger.logError(url.getPath() + " " + result.toString());
            }
        } catch (Exception e) {
            // Any exception, such as a failed connect, becomes code -1 with the exception's
            // message, which can be null.
            result.setCode(-1);
            result.setMsg(e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (urlConnect != null) {
                urlConnect.disconnect();
            }
        }

        return result;
    }

}
