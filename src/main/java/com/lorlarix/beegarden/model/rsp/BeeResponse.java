/*
 * Wraps one page of BeeModel rows in data, together with the total, totalPages, ps and pn fields.
 */
package com.lorlarix.beegarden.model.rsp;

import java.util.ArrayList;
import java.util.List;

public class BeeResponse extends BaseResponse {
    public class BeeData {
        public int total;
        public int totalPages;
        public int ps;
        public int pn;
        /**
         * Starts as an empty list, so rows is non-null unless something reassigns it.
         */
        public List<com.lorlarix.beegarden.model.BeeModel> rows = new ArrayList<>();
    }

    public BeeData data;
}
