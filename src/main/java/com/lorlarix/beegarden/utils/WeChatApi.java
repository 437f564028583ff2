package com.lorlarix.beegarden.utils;

public class WeChatApi {
    public static String appId = "YOUR_WECHAT_APP_ID";
    public static String appSecret ="YOUR_WECHAT_APP_SECRET";
  
    
    public static String getAccessTokenUrl(String code) {
        return "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + appId
                + "&secret=" + appSecret + "&code=" + code
                + "&grant_type=authorization_code";
                
    }

    public static String getUserInfoUrl(String access_token,String openId) {

        return "https://api.weixin.qq.com/sns/userinfo?access_token="+access_token+"&openid="+openId;
    }
}
