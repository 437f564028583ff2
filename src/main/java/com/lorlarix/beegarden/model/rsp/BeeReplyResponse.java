/*
 * Wraps one page of ReplyModel rows in data, together with the total, totalPages, ps, pn and start
 * fields.
 */
package com.lorlarix.beegarden.model.rsp;

import com.lorlarix.beegarden.model.ReplyModel;

import java.util.ArrayList;
import java.util.List;

public class BeeReplyResponse extends BaseResponse {
    public class ReplyData {
        public int total;
        public int totalPages;
        public int ps;
        public int pn;
        public int start;
        /**
         * Starts as an empty list, so rows is non-null unless something reassigns it.
         */
        public List<ReplyModel> rows = new ArrayList<>();
    }

    public ReplyData data;
}
