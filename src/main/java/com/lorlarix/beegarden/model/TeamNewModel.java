package com.lorlarix.beegarden.model;

/**
 * Counts, amounts and ids are all Strings here, so callers must parse them before any arithmetic
 * or comparison.
 */
public class TeamNewModel {
    public String avatar;
    public String nickName;
    public String phone;
    public boolean isStraight;//是否直属
    public String raiseStraight;//推荐的是几级
    public String raisebetween;//到该级别的级数
    public String thisAddCount;//这里是本周 新增 数量
    public String thisAddAmount;//这里是本周 新增 预估
    public String lastAddAmount;//这里是下周新增预估
    public String lastAddCount;
    public String zongCount;
    public String thisAddOrderSum;//本周订单总额
    public String lastAddOrderSum;//上周订单总额
    public String roleName;//会员名称
    public String roleNameText;//会员
    /**
     * Although it is named Url, the note says it holds a 0/1 flag.
     */
    public String roleNameUrl;//会员b标识 0普通1vip
    public String uid;
    public String wX;
    public String createTime;
    public String updateTime;
}
