/*
 * Holds a hot-search reply: an int status and a data block carrying a list of keyword strings.
 */
package com.lorlarix.beegarden.model;

import java.util.List;

public class HotSearchModel
{
    private DataBean data;
    private int status;

    public DataBean getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static class DataBean {
        /**
         * Neither data nor hot_keys has an initial value, so both getters return null until set.
         */
        private List<String> hot_keys;

        public List<String> getHot_keys() {
            return hot_keys;
        }

        public void setHot_keys(List<String> hot_keys) {
            this.hot_keys = hot_keys;
        }
    }
}
