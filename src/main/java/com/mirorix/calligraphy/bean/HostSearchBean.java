/*
 * Wraps a single list of strings behind a getter and setter; the list is null until set.
 */
package com.mirorix.calligraphy.bean;

import java.util.List;

public class HostSearchBean {

    private List<String> list;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
