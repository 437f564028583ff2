/*
 * Wallet detail response: msg, message, flag and status alongside a paged DataBean whose rows are
 * RowsBean records.
 */
package com.lorlarix.beegarden.model;

import java.util.List;

public class WalletDetailMode {

    /**
     * data : {"total":12,"start":0,"ps":5,"pn":1,"totalPages":3,"key":"","rows":[{"id":"4","muid":"1337354998","uid":"0","code":"6","tradeno":"020193841959653079511668738","amount":"2315","createtime":1528597554,"remark":"","isConsole":1,"modifytime":1528597554,"codetext":"3"}]}
     * msg : 未登录
     * status : 1
     */

    public DataBean data;
    public String msg;
    public String message;
    public String flag;
    public int status;

    /**
     * The paging fields describe where rows sits; in the sample, 12 items at ps 5 per page give
     * totalPages 3, since 12/5 rounds up to 3.
     */
    public static class DataBean {
        /**
         * total : 12
         * start : 0
         * ps : 5
         * pn : 1
         * totalPages : 3
         * key :
         * rows : [{"id":"4","muid":"1337354998","uid":"0","code":"6","tradeno":"020193841959653079511668738","amount":"2315","createtime":1528597554,"remark":"","isConsole":1,"modifytime":1528597554,"codetext":"3"}]
         */

        public int total;
        public int start;
        public int ps;
        public int pn;
        public int totalPages;
        public String key;
        public List<RowsBean> rows;

        public static class RowsBean {
            /**
             * id : 4
             * muid : 1337354998
             * uid : 0
             * code : 6
             * tradeno : 020193841959653079511668738
             * amount : 2315
             * createtime : 1528597554
             * remark :
             * isConsole : 1
             * modifytime : 1528597554
             * codetext : 3
             */

            public int id;
            /**
             * The sample muid 1337354998 still fits an int, whose maximum is 2147483647; larger
             * ids would not fit this field.
             */
            public int muid;
            public int uid;
            public int code;
            public String tradeno;
            /**
             * createtime is a long while modifytime is an int; the sample seconds value 1528597554
             * fits both.
             */
            public long createtime;
            public String remark;
            public int isConsole;
            public int modifytime;
            public String codetext;

            /**
             * amount stays text, as in the quoted sample value, so callers parse it before doing
             * any arithmetic.
             */
            public String amount;

            /**
             * goodsName does not appear in the sample row, so it stays null when the key is
             * absent.
             */
            public String goodsName;//商品名称

        }
    }
}
