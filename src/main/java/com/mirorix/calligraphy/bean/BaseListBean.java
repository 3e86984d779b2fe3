/*
 * Generic holder of a single list field; isHot uses it with HostIsFree.VideoListBean as T.
 */
package com.mirorix.calligraphy.bean;

import java.util.List;

public class BaseListBean<T> {

    private List<T> list;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
