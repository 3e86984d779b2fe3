/*
 * Holds a title, a String id and a selection flag for one entry of a left-hand list. The
 * two-argument constructor starts unselected by passing false to the three-argument one.
 */
package com.mirorix.calligraphy.bean;

public class CotentFragmentLeftBean {

    private String title;
    /**
     * A String, unlike the int ids of the other beans.
     */
    private String id;
    private boolean isSelect;

    public CotentFragmentLeftBean(String title, String id) {
        this(title, id, false);
    }

    public CotentFragmentLeftBean(String title, String id, boolean isSelect) {
        this.title = title;
        this.id = id;
        this.isSelect = isSelect;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
