/*
 * Payload of selectAliNumber: a list of entries, each with an id, an aliUserName and a select
 * flag.
 */
package com.mirorix.calligraphy.bean;

import java.io.Serializable;
import java.util.List;

public class AliNumberBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable {

        private int id;
        private String aliUserName;
        /**
         * Public as well as behind isSelect and setSelect, so direct writes and accessor writes
         * change the same flag. It stays false until set.
         */
        public boolean select;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getAliUserName() {
            return aliUserName;
        }

        public void setAliUserName(String aliUserName) {
            this.aliUserName = aliUserName;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
