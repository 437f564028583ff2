/*
 * Plain data holder for a team summary: six integer counters v1 to v6, a dirNum count, and a list
 * of member rows. Each row carries identity fields, a creation time, and invite and order counts
 * for the week, the month, yesterday and in total.
 */
package com.lorlarix.beegarden.model;

import java.util.List;

public class TeamDataModel {
    public int v1;
    public int v2;
    public int v3;
    public int v4;
    public int v5;
    public int v6;
    public int dirNum;
    public List<Data> list;

    /**
     * Data is a non-static inner class, so code that builds one directly needs an existing
     * TeamDataModel, as in outer.new Data().
     */
    public class Data {
        public String id;
        public int uid;
        public String rolenames;//角色名字
        public String avatar;
        public String nickname;
        public long createtime;//推广时间
        public int weekInviteNum;//本周新增个数
        public int monthInviteNum;//本月新增个数
        public int accumulationInviteNum;//累计新增个数
        public int yesterdayInviteNum;//上日新增个数

        public int weekOrderNum;//本周新增订单
        public int monthOrderNum;//邀请的好友本月新增订单
        public int accumulationOrderNum;//邀请的好友累计新增订单
        public int yesterdayOrderNum;//邀请的好友上日新增订单
    }
}
