// Stand-in for citypicker's ProvinceBean (com.github.crazyandcoder:citypicker, not served): one entry of the
// picker's data (its name).
package com.lljjcoder.bean;

public class ProvinceBean {

    private final String name;

    public ProvinceBean(String name) {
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
