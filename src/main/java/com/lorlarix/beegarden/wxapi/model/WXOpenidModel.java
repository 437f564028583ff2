/*
 * Public-field holder for WeChat token data: access and refresh tokens, expiry, openid, scope and
 * unionid.
 */
package com.lorlarix.beegarden.wxapi.model;

public class WXOpenidModel {
    public String access_token;
    public String expires_in;
    public String refresh_token;
    public String openid;
    public String scope;
    public String unionid;
}
