/*
 * User record of code, uid, avatar, nickname and contact strings.
 */
package com.lorlarix.beegarden.model;

public class MUser
{
    public String code;
    public String uid;
    public String avatar;
    public String nickname;

    public String weChat; //微信号
    public String phone; //手机号

}
