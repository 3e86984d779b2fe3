// Stand-in for citypicker's CityBean (com.github.crazyandcoder:citypicker, not served): one entry of the
// picker's data (its name).
package com.lljjcoder.bean;

public class CityBean {

    private final String name;

    public CityBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
