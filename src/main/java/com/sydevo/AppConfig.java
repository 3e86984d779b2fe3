/*
 * Holds the backend base URL that RetrofitUtils passes to Retrofit.
 */
package com.sydevo;

public class AppConfig {

    /** 后端基地址（以 "/" 结尾）；用 -Dcalligraphy.backend=... 设置 */
    public static final String BASE_URL_ONLINE = System.getProperty("calligraphy.backend", "http://127.0.0.1:18080/");
}
