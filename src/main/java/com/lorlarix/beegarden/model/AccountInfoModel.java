/*
 * Plain holder for the signed-in account's profile, earnings figures, counters and feature
 * switches, with public fields and no logic, so every value is read and written directly.
 */
package com.lorlarix.beegarden.model;

public class AccountInfoModel {

    public String kefu;
    /**
     * token, unionid, rong_appkey, relationId, appkey and redirect_uri start as empty strings, so
     * a fresh instance gives "" for them, while the other String fields start as null.
     */
    public String token = "";
    public String unionid = "";
    public String code;
    public String nickname;
    public String rong_appkey = "";
    public String avatar;
    public double balance;//总余额
    public double gestimateincomeLastmonth; //预计上月收入
    public double estimateincomeLastmonth;  //预计流水收入
    public double this_month_activation_reward;
    /**
     * point is a long and overage_points is a double, so comparing or adding the two needs a
     * conversion first.
     */
    public long point;
    public double overage_points;
    public RoleModel rolenames;
    public MUser muser;
    public int unreadAnno;
    public int unreadQuestion;
    public String yunfadan;
    public boolean isSeller;//是否是卖家

    public String relationId = "";
    public String appkey = "";
    public String redirect_uri = "";
    public int completeOrderCount; //完成单量
    public int orderTotal;  //已下单量
    public int inviteTotal;  //邀新数
    public int invitedCount; //已邀新数
    /**
     * Only the number is stored; nothing in this class checks that it is 0 or 1.
     */
    public int mode;//0=积分模式，1=额度模式
    public String muid;
    public String roleUrl;
    public String weChat;
    public String phone;
    public String role;

    public double zongincome;  //今日收入+历史收入
    public double estimateincomeToday;  //今日收入
    public double estimateincomeYesterday;  //昨日收入
    public double zongincome1; //累积收入

    public String todayEstimateNew;
    public String yesterdayEstimateNew;
    public String lastMonehEstimateNew;
    public String currentMonthEstimateNew;
    public double estimateincomeCurrentmonth;   //本月收入（预估）
    public double rate;
    public double gaoRate; //高佣比例
    public double TBRate;//淘礼金和放单编辑显示值(物料库占位显示)
    /**
     * These switches default to false until set, the same as paizhuan, signin and rongim below.
     */
    public boolean commissionSwitch;
    public boolean teamSwitch;
    public boolean walletSwitch;
    public boolean doubleCommissionSwitch;
    public boolean orderSwitch;
    public String rolecode;
    public boolean paizhuan = false;
    public boolean signin = false;// 签到 true 显示 false 隐藏
    public boolean rongim = false;// 融云消息 true 显示 false 隐藏
    /**
     * The activity balance is held twice, as text in walletAmount and as a number in
     * activityWallet, and nothing here keeps the two in step.
     */
    public String walletAmount; //活动余额
    public double activityWallet; //活动余额
    public String areaCode;
}
