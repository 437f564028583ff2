/*
 * Read-only holder for the notice response, which nests data two levels deep. The outer getData()
 * gives a wrapper, and its own getData() gives the notice list, each with content and message id.
 * Status sits beside data for the caller to check.
 */
package com.lorlarix.beegarden.model;

import java.util.List;

/**
 * Notices for the user: {"status":200,"data":{"data":[{"content":...,"message_id":...}]}}.
 */
public class ExclusiveNoticeModel {
    private int status;
    private DataBeanX data;

    public int getStatus() {
        return status;
    }

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String content;
            private String message_id;

            public String getContent() {
                return content;
            }

            public String getMessage_id() {
                return message_id;
            }
        }
    }
}
