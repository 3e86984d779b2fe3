/*
 * Builds one shared Retrofit on first use and creates API proxies from it. The token stored by
 * SPHelper is attached in two ways: the OkHttp interceptor adds it as a header to each request,
 * and getRequestJsonData adds it as a field of JSON bodies.
 */
package com.sydevo.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sydevo.AppConfig;
import com.sydevo.utils.SPHelper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtils {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Gson GSON = new Gson();
    private static Retrofit sRetrofit;

    /**
     * synchronized so concurrent first callers build a single instance; the base URL is read once,
     * here.
     */
    private static synchronized Retrofit retrofit() {
        if (sRetrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        Request.Builder builder = chain.request().newBuilder();
                        // Read per request rather than at build time, so a login or logout affects
                        // the next call; no header is sent when the token is empty.
                        String token = SPHelper.getToken();
                        if (!TextUtils.isEmpty(token)) {
                            builder.header("token", token);
                        }
                        return chain.proceed(builder.build());
                    })
                    .build();
            // 回调在主线程执行，与手机上一致
            Executor mainExecutor = command -> new Handler(Looper.getMainLooper()).post(command);
            sRetrofit = new Retrofit.Builder()
                    .baseUrl(AppConfig.BASE_URL_ONLINE)
                    .client(client)
                    .callbackExecutor(mainExecutor)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return sRetrofit;
    }

    public static <T> T createApi(Class<T> service) {
        return retrofit().create(service);
    }

    /** map 的各项加上 "token" 组成的 JSON 对象 */
    public static RequestBody getRequestJsonData(Map<String, ?> map) {
        // Insertion order is kept with token last, and a caller's own "token" entry is
        // overwritten. Example: {page=1} gives {"page":1,"token":""} when no token is stored.
        Map<String, Object> json = new LinkedHashMap<>();
        if (map != null) {
            json.putAll(map);
        }
        String token = SPHelper.getToken();
        json.put("token", token == null ? "" : token);
        return RequestBody.create(JSON, GSON.toJson(json));
    }

    public static RequestBody getRequestJsonData(String key, String value) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(key, value);
        return getRequestJsonData(map);
    }
}
