// Stand-in for citypicker's ProvinceBean (com.github.crazyandcoder:citypicker, not served): one entry of the
// picker's data (id = administrative code, name).
package com.lljjcoder.bean;

public class ProvinceBean {

    private final String id;
    private final String name;

    public ProvinceBean(String id, String name) {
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
