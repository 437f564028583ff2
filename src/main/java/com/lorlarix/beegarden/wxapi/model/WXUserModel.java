/*
 * Serializable public-field holder for a WeChat user profile, so it can be passed as an Intent or
 * Bundle extra.
 */
package com.lorlarix.beegarden.wxapi.model;

import java.io.Serializable;
import java.util.List;

public class WXUserModel implements Serializable {
    public String openid;
    public String nickname;
    public int sex;
    public String language;
    public String city;
    public String province;
    public String country;
    public String headimgurl;
    public List<String> privilege;
    public String unionid;
}
