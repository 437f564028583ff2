/*
 * Read-only holder for the page's clipboard request. Callers reach the text through
 * getData().getText().
 */
package com.lorlarix.beegarden.model;

/**
 * The page's clipboard request: {"data":{"text":...}}.
 */
public class BeeCopyModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String text;

        public String getText() {
            return text;
        }
    }
}
