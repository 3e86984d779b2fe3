/*
 * Holds one media URI, fixed at construction and returned unchanged by getUri.
 */
package com.pelnemex.dlnasender.api.bean;

/**
 * 要投屏的媒体：网络地址，或本地文件路径（setDataSourceLocal）
 */
public class MediaInfo {
    private String uri;

    public MediaInfo(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }
}
