/*
 * Chat user record; unionid and muid start empty, nickname and avatar null.
 */
package com.lorlarix.beegarden.model;

public class IMUserModel
{
    public String unionid = "";

    public String muid = "";
    public String nickname;
    public String avatar;
}
