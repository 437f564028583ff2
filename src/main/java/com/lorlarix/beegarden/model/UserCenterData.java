/*
 * User profile header data with role fields, counts and city, embedding one UserCenterModel page
 * of BeeModel rows.
 */
package com.lorlarix.beegarden.model;

public class UserCenterData {
    public String avatar;
    public String nickname;
    public String role;
    public String rolecode;
    public String rolenames;
    public int fansCount;
    public int uid;
    /**
     * Despite its name, list holds a single page object, not a collection.
     */
    public UserCenterModel list;
    public String city;
    public int zanAndCollectCount;  //赞和收藏数
    public int myInterestCount;  //我的关注(我关注的用户数)
}
