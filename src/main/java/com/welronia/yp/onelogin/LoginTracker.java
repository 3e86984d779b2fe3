/*
 * Records when each stage of one token request happened, in insertion order. markStart stores the
 * absolute start time and drops earlier marks, and every later mark stores milliseconds elapsed
 * since that start. getExtension converts the map with JsonUtils. The methods that touch the map
 * are synchronized.
 */
package com.welronia.yp.onelogin;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 记录一次取号各阶段的耗时（毫秒，相对 markStart），随 submitToken 作为 extension 上报
 */
class LoginTracker {
    private final Map<String, Object> marks = new LinkedHashMap<String, Object>();
    private long startTime;

    synchronized void markStart() {
        startTime = System.currentTimeMillis();
        marks.clear();
        marks.put("start", startTime);
    }

    void markCheckStart() {
        mark("check_start");
    }

    void markPreGetTokenEnd() {
        mark("pre_get_token_end");
    }

    void markRequestTokenStart() {
        mark("request_token_start");
    }

    void markRequestTokenEnd() {
        mark("request_token_end");
    }

    void markSubmitTokenEnd() {
        mark("submit_token_end");
    }

    void markEnd() {
        mark("end");
    }

    private synchronized void mark(String name) {
        // For example, with markStart at 1000 and this call at 1250, the stored value is 250.
        // Before any markStart, startTime is 0, so the value is the absolute time.
        marks.put(name, System.currentTimeMillis() - startTime);
    }

    /**
     * 到目前为止的记录（JSONObject）
     */
    synchronized Object getExtension() {
        return JsonUtils.toJsonObject(marks);
    }
}
