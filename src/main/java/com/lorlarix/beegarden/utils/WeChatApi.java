package com.lorlarix.beegarden.utils;

public class WeChatApi {
    public static String appId = "YOUR_WECHAT_APP_ID";
    public static String appSecret ="YOUR_WECHAT_APP_SECRET";
  
    
    public static String getAccessTokenUrl(String code) {
        return host() + "sns/oauth2/access_token?appid=" + appId
                + "&secret=" + appSecret + "&code=" + code
                + "&grant_type=authorization_code";
                
    }

    public static String getUserInfoUrl(String access_token,String openId) {

        return host() + "sns/userinfo?access_token="+access_token+"&openid="+openId;
    }

    /** The WeChat API host; the pref "wxurl" replaces it, as "appurl" replaces the app's own API. */
    static String host() {
        return Preferences.getString("wxurl", "https://api.weixin.qq.com/");
    }
}
