/*
 * Mutable record of one team profile: identity and role strings, an amount, invite and order
 * counts, and contact fields.
 */
package com.lorlarix.beegarden.model;

public class TeamModel {
    public String avatar;
    public String rolename;
    public String rolecode;
    public String role;
    public String code;
    public float amount;
    public int invitecount;
    public int ordercount;
    public String name;
    public String nickname;
    public int uid;
    /**
     * isfollow starts true and unionid starts non-null, unlike the other reference fields, which
     * start null.
     */
    public boolean isfollow = true;
    public String unionid = "";
    public int isInterest;
    public int isok; //是否是自己
    public String phone;
    public String kefu;
}
