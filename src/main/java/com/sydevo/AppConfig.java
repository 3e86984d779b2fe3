package com.sydevo;

public class AppConfig {

    /** Backend base URL (ends with "/"); set with -Dcalligraphy.backend=... */
    public static final String BASE_URL_ONLINE = System.getProperty("calligraphy.backend", "http://127.0.0.1:18080/");
}
