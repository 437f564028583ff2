/*
 * A public-field response for a points log, holding totals and a list of ResultBean entries. The
 * totals are strings, while point entries pair a String point with long times.
 */
package com.lorlarix.beegarden.model;

import java.util.List;

public class PointsLogMode {

    public int status;
    public String msg;
    public DataBean data;

    public static class DataBean {

        /**
         * These totals are strings, so sums require parsing, and they stay null if absent.
         */
        public String total_points;
        public String overage_points;
        public List<ResultBean> result;

        public static class ResultBean {

            public int id;
            public String point;
            public int status;
            public int uid;
            public String orderid;
            public String info;
            public String source;
            /**
             * Unlike the totals, the two times are longs and default to 0.
             */
            public long createTime;
            public long createDate;
            public int level;
        }
    }
}
