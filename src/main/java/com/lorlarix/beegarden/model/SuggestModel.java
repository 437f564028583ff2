package com.lorlarix.beegarden.model;

import java.util.List;

/**
 * Taobao search suggestions: {"result":[[word, count], ...]}.
 */
public class SuggestModel {
    private List<List<String>> result;

    public List<List<String>> getResult() {
        return result;
    }
}
