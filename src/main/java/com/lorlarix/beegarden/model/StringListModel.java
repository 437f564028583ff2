package com.lorlarix.beegarden.model;

import java.util.List;

/**
 * A list of strings kept as JSON, e.g. the acknowledged notice ids.
 */
public class StringListModel {
    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
