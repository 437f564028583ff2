/*
 * Read-only holder for the hot search labels. getData() gives the list, and each entry's getName()
 * gives its label text.
 */
package com.lorlarix.beegarden.model;

import java.util.List;

/**
 * Hot search labels: {"data":[{"name":...}]}.
 */
public class HotLabelsModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
