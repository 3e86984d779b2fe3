/*
 * Holds a two-level tree: a list of groups, each with a name, an icon string, an int type and its
 * own list of child entries with an id and name. Both nested levels implement Serializable, so a
 * group can be serialized together with its children.
 */
package com.mirorix.calligraphy.bean;

import java.io.Serializable;
import java.util.List;

public class PlateAllDetials {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Serializing a group also serializes plateList, which works only because PlateListBean is
     * Serializable and the list object itself is serializable.
     */
    public static class ListBean implements Serializable {

        private String name;
        private String iconUrl;
        private int type;
        private List<PlateListBean> plateList;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public List<PlateListBean> getPlateList() {
            return plateList;
        }

        public void setPlateList(List<PlateListBean> plateList) {
            this.plateList = plateList;
        }

        /**
         * Must stay Serializable: without it, serializing a parent ListBean whose plateList holds
         * entries throws NotSerializableException.
         */
        public static class PlateListBean implements Serializable {

            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
