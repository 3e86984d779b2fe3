// Stand-in for citypicker's CityBean (com.github.crazyandcoder:citypicker, not served): one entry of the
// picker's data (id = administrative code, name).
package com.lljjcoder.bean;

public class CityBean {

    private final String id;
    private final String name;

    public CityBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
