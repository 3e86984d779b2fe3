/*
 * One entry of the functions array in the activation reply, filled by
 * SdkPreferences.parseActiveResponse.
 */
package com.pelnemex.sdk.model;

public class ActiveFunction {
    /**
     * 功能名称
     */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
