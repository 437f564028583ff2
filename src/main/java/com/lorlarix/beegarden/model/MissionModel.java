/*
 * Describes a mission: its publisher, item, planned and actual account counts, commission, status
 * and a set of long timestamps. Applications reuse the same type, so applys holds further
 * MissionModel entries. Every field is private and reached through plain getters and setters that
 * store values unchecked, so nothing keeps status in step with statusText or actualnum within
 * plannum.
 */
package com.lorlarix.beegarden.model;

import java.util.List;

public class MissionModel
{
    /**
     * uid is a long while auid is an int, so moving uid into auid needs a narrowing cast.
     */
    private long uid; //发布者ID
    private long finishtime; //完成时间
    private long settletime; //结算时间
    private long tuiguangtime; //提交推广截图时间
    private long publishtime; //创建时间
    private long starttime; //开始时间 数据创建或暂存 草稿箱使用
    private int jsstatus; //结算 0 未结算 1 结算
    private int applynum;
    private String sku;
    private int auid;
    private String avatar;
    private String nickname;
    /**
     * price and amount are ints, so they hold whole numbers only, unlike the double amounts in the
     * income models.
     */
    private int price;
    private int id;
    private int status;
    /**
     * item and iteminfo are set separately; changing one does not update the other.
     */
    private CommonGoods item;
    private long choicetime;
    private String title;
    private String memo;
    /**
     * No code here checks actualnum against plannum, or applynum against the size of applys.
     */
    private int plannum; //原定账号数
    private int actualnum; //实际接活账号
    private int amount; //佣金
    /**
     * Stored as given and not derived from status, so setStatus alone leaves statusText unchanged.
     */
    private String statusText;
    private int applyStatus;//申请状态，对于商家，表示申请列表的申请状态，对于客户，表示我的接活记录的申请状态
    private long createtime;
    /**
     * Nested applications reuse MissionModel, so an entry may carry its own applys; the list is
     * null until set.
     */
    private List<MissionModel> applys;
    /**
     * aavatar and anickname sit beside avatar and nickname as a second, separate pair of profile
     * strings.
     */
    private String aavatar;
    private String anickname;
    private String iteminfo;


    public String getAavatar()
    {
        return aavatar;
    }

    public int getActualnum()
    {
        return actualnum;
    }

    public int getAmount()
    {
        return amount;
    }

    public String getAnickname()
    {
        return anickname;
    }

    public int getApplyStatus()
    {
        return applyStatus;
    }

    public int getApplynum()
    {
        return applynum;
    }

    /**
     * Returns the stored list itself, so changes made through it affect this mission.
     */
    public List<MissionModel> getApplys()
    {
        return applys;
    }

    public int getAuid()
    {
        return auid;
    }

    public String getAvatar()
    {
        return avatar;
    }

    public long getChoicetime()
    {
        return choicetime;
    }

    public long getCreatetime()
    {
        return createtime;
    }

    public long getFinishtime()
    {
        return finishtime;
    }

    public int getId()
    {
        return id;
    }

    public CommonGoods getItem()
    {
        return item;
    }

    public String getIteminfo()
    {
        return iteminfo;
    }

    public int getJsstatus()
    {
        return jsstatus;
    }

    public String getMemo()
    {
        return memo;
    }

    public String getNickname()
    {
        return nickname;
    }

    public int getPlannum()
    {
        return plannum;
    }

    public int getPrice()
    {
        return price;
    }

    public long getPublishtime()
    {
        return publishtime;
    }

    public long getSettletime()
    {
        return settletime;
    }

    public String getSku()
    {
        return sku;
    }

    public long getStarttime()
    {
        return starttime;
    }

    public int getStatus()
    {
        return status;
    }

    public String getStatusText()
    {
        return statusText;
    }

    public String getTitle()
    {
        return title;
    }

    public long getTuiguangtime()
    {
        return tuiguangtime;
    }

    public long getUid()
    {
        return uid;
    }

    public void setAavatar(String aavatar)
    {
        this.aavatar = aavatar;
    }

    public void setActualnum(int actualnum)
    {
        this.actualnum = actualnum;
    }

    public void setAmount(int amount)
    {
        this.amount = amount;
    }

    public void setAnickname(String anickname)
    {
        this.anickname = anickname;
    }

    public void setApplyStatus(int applyStatus)
    {
        this.applyStatus = applyStatus;
    }

    public void setApplynum(int applynum)
    {
        this.applynum = applynum;
    }

    /**
     * Stores the given list reference, so later changes to the caller's list show up here.
     */
    public void setApplys(List<MissionModel> applys)
    {
        this.applys = applys;
    }

    public void setAuid(int auid)
    {
        this.auid = auid;
    }

    public void setAvatar(String avatar)
    {
        this.avatar = avatar;
    }

    public void setChoicetime(long choicetime)
    {
        this.choicetime = choicetime;
    }

    public void setCreatetime(long createtime)
    {
        this.createtime = createtime;
    }

    public void setFinishtime(long finishtime)
    {
        this.finishtime = finishtime;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setItem(CommonGoods item)
    {
        this.item = item;
    }

    public void setIteminfo(String iteminfo)
    {
        this.iteminfo = iteminfo;
    }

    public void setJsstatus(int jsstatus)
    {
        this.jsstatus = jsstatus;
    }

    public void setMemo(String memo)
    {
        this.memo = memo;
    }

    public void setNickname(String nickname)
    {
        this.nickname = nickname;
    }

    public void setPlannum(int plannum)
    {
        this.plannum = plannum;
    }

    public void setPrice(int price)
    {
        this.price = price;
    }

    public void setPublishtime(long publishtime)
    {
        this.publishtime = publishtime;
    }

    public void setSettletime(long settletime)
    {
        this.settletime = settletime;
    }

    public void setSku(String sku)
    {
        this.sku = sku;
    }

    public void setStarttime(long starttime)
    {
        this.starttime = starttime;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public void setStatusText(String statusText)
    {
        this.statusText = statusText;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setTuiguangtime(long tuiguangtime)
    {
        this.tuiguangtime = tuiguangtime;
    }

    /**
     * Takes a long to match uid, while setAuid takes an int.
     */
    public void setUid(long uid)
    {
        this.uid = uid;
    }
}
