/*
 * Holds the basic login data of a user; every field starts at an empty string, 0 or false, so none
 * reads null on a fresh instance.
 */
package com.lorlarix.beegarden.model;

/**
 * Description:用户数据实体类
 *
 */
public class AccountModel {

    public String nickname = "";
    public String avatar = "";
    public String token = "";
    public String auth_token = "";
    public int uid = 0;
    public int status = 0;
    public String rolecode = "";
    public String role = "";
    public String relationId = "";
    public boolean isBindPhone;
}
