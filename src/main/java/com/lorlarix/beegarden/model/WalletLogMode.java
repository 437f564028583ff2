/*
 * Wallet log response: msg, status and a DataBean with two balance strings and a result list. Each
 * ResultBean entry is a money record with a status, a description, a time and source ids.
 */
package com.lorlarix.beegarden.model;

import java.util.List;

public class WalletLogMode {

    /**
     * msg : 认证失败
     * data : {"result":[{"id":9884,"uid":24698256,"miniLogId":0,"money":1,"moneyStatus":0,"desc":"待审核提现","createTime":"2018-5-26 0:7","appOrderId":0,"plateform":0,"appGoodsId":0},{"id":9885,"uid":24698256,"miniLogId":0,"money":10,"moneyStatus":0,"desc":"通过应用宝(tb)购买商品赚钱: 11111","createTime":"2018-5-26 0:7","appOrderId":0,"plateform":0,"appGoodsId":0},{"id":1574109971558511,"uid":24698256,"miniLogId":0,"money":46.137,"moneyStatus":2,"desc":"通过应用宝(tb)购买商品赚钱: iPhone X","createTime":"2018-5-25 23:37","appOrderId":1574109971558511,"plateform":5,"appGoodsId":551823840892},{"id":1574109971558512,"uid":24698256,"miniLogId":0,"money":50.0025,"moneyStatus":2,"desc":"通过应用宝(tb)购买商品赚钱: iPhone X","createTime":"2018-5-25 23:37","appOrderId":1574109971558512,"plateform":5,"appGoodsId":551823840892}],"activity_overage":"16.5000","activity_withdraw":"0.0000"}
     * status : 0
     */

    public String msg;
    public DataBean data;
    public int status;

    public static class DataBean {
        /**
         * 显示注册余额
         */
        public String activity_overage;
        public String activity_withdraw;


        //注册奖励列表
        public List<ResultBean> result;


        public static class ResultBean {
            /**
             * id : 9884
             * uid : 24698256
             * miniLogId : 0
             * money : 1
             * moneyStatus : 0
             * desc : 待审核提现
             * createTime : 2018-5-26 0:7
             * appOrderId : 0
             * plateform : 0
             * appGoodsId : 0
             */

            public long id;
            public int uid;
            public int miniLogId;
            /**
             * money is a double so that fractional sample amounts such as 46.137 and 50.0025
             * survive.
             */
            public double money;
            public int moneyStatus;
            public String desc;
            /**
             * createTime is free text such as a date with unpadded parts, so ordering or date
             * arithmetic needs parsing first.
             */
            public String createTime;
            public String appOrderId;
            public int plateform;
            public String appGoodsId;
            public int muid;
            public String type; //类型：12 注册审核中 15注册返现  13邀请好友审核中  14邀请好友返现  16 余额提现、17 余额提现审核中、
        }
    }
}
