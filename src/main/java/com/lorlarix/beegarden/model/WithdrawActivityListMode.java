/*
 * Withdraw activity response with msg, muWx and status. Its DataBean pairs a wallet balance string
 * with result entries that reuse WithdrawListMode.DataBean.ListBean, so changes to that type
 * affect both responses.
 */
package com.lorlarix.beegarden.model;

import java.util.List;

public class WithdrawActivityListMode {


    /**
     * msg : 操作成功
     * data : {"result":[{"id":215,"muid":1399440375,"amount":"1.0000","charges":"0.9900","create_time":1556245037000,"audit_time":null,"update_time":null,"status":0,"remark":"待审核","memo":"注册奖励提现"}],"activity_wallet":"20.0000"}
     * status : 0
     */

    public String msg;
    public DataBean data;
    public String muWx;
    public int status;

    public static class DataBean {
        public String activity_wallet;
        public List<WithdrawListMode.DataBean.ListBean> result;

    }
}
