/*
 * Withdraw list response: msg, message, flag and status. A DataBean holds a balance string, muWx,
 * and a field named List of ListBean entries.
 */
package com.lorlarix.beegarden.model;

import java.util.List;

public class WithdrawListMode {

    /**
     * msg : 操作成功
     * data : {"amount":"100.0000","List":[{"amount":1,"status":0,"statustext":"微信提现","applytime":1531620578000,"remark":""}]}
     * status : 0
     */

    public String msg;
    public String message;
    public DataBean data;
    public int status;
    public String flag;

    public static class DataBean {
        /**
         * amount : 100.0000
         * List : [{"amount":1,"status":0,"statustext":"微信提现","applytime":1531620578000,"remark":""}]
         */

        public String amount;
        public String muWx;
        /**
         * The field name List matches the capitalised key in the sample; Java keeps field and type
         * names apart, so List<ListBean> still means java.util.List.
         */
        public List<ListBean> List;


        public static class ListBean {
            /**
             * amount : 1
             * status : 0
             * statustext : 微信提现
             * applytime : 1531620578000
             * remark :
             */

            public String amount;
            public int status;
            public String statustext;
            /**
             * applytime is a long because the sample millisecond value 1531620578000 exceeds the
             * int range.
             */
            public long applytime;
            public String remark;
            public Object reason;

        }
    }
}
