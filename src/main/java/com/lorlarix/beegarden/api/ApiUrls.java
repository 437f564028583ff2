/*
 * Builds the addresses the app calls: fixed base addresses for its own services and for outside
 * shopping and suggestion sites, plus helpers that append a path and the signed-in account's
 * auth_token and/or uid. The helpers read both values from AccountManager on every call. Nothing
 * here URL-encodes, so paths and parameter values must already be valid URL text.
 */
package com.lorlarix.beegarden.api;

import com.lorlarix.beegarden.session.AccountManager;

public class ApiUrls {

    public static String jdBaseUrl = "https://item.m.jd.com/";

    public static String taobaoBaseUrl = "http://h5api.m.taobao.com/";
    public static String yangkeduoBaseUrl = "http://mobile.yangkeduo.com/";
    public static String mogujieBaseUrl = "https://shop.mogujie.com/";

    public static String beesBaseUrl = "https://main.service.example/";
    /**
     * Computed once when the class is initialised, so reassigning beesBaseUrl later leaves this
     * value unchanged; HttpClientFactory uses it as the base for two of its services.
     */
    public static String beesApiUrl = beesBaseUrl + "beesgarden/";
    public static String h5BaseUrl = "https://h5.service.example/";


    public static String testBaseUrl = "http://test.service.example/beesgarden/";


    public static String appBaseUrl = "https://apiapp.service.example/";

    public static String suggestBaseUrl = "https://suggest.taobao.com/";

    public static String cdnBaseUrl = "https://cdn.service.example/";

    public static String studyUrl() {
        // The token is read when the method runs, so a URL built before a sign-in or token refresh
        // keeps the old token and must be rebuilt.
        return beesApiUrl + "app/web/study?auth_token=" + AccountManager.getInstance().getAccount().auth_token;
    }


    public static String topicDetailUrl(int topicId) {
        // The account uid goes in the code parameter: topicDetailUrl(42) gives beesApiUrl +
        // "app/web/topicDetail?tid=42&code=" + uid.
        return beesApiUrl + "app/web/topicDetail?tid=" + topicId + "&code=" + AccountManager.getInstance().getAccount().uid;
    }

    public static String singlePageUrl(String pageType) {
        return beesApiUrl + "app/web/single?page=" + pageType + "&auth_token=" + AccountManager.getInstance().getAccount().auth_token;
    }


    public static String wxUrl() {
        return beesApiUrl + "wx?code=" + AccountManager
                .getInstance().getAccount().uid;
    }

    public static String cmodeIntroduceUrl(String cmodeId) {
        return beesApiUrl + "app/web/cmodeIntroduce?auth_token="
                + AccountManager.getInstance().getAccount().auth_token
                + "&type=" + cmodeId;
    }

    /**
     * Has no leading ? or &, so the caller picks the separator when appending it.
     */
    public static String authTokenParam() {
        return "auth_token=" + AccountManager.getInstance().getAccount().auth_token;
    }


    /**
     * These are stored already percent-encoded; nothing in this class encodes or decodes them.
     */
    public static String goodsJumpCommission21Path = "api/goods/api%3Aitem%3Anew%3Aactivity%3Ajump%3FcommissionType%3D21%26pn%3D1.json";
    public static String goodsJumpCommission22Path = "api/goods/api%3Aitem%3Anew%3Aactivity%3Ajump%3FcommissionType%3D22%26pn%3D1.json";
    public static String goodsJumpCommission23Path = "api/goods/api%3Aitem%3Anew%3Aactivity%3Ajump%3FcommissionType%3D23%26pn%3D1.json";
    public static String goodsJumpCommission24Path = "api/goods/api%3Aitem%3Anew%3Aactivity%3Ajump%3FcommissionType%3D24%26pn%3D1.json";
    public static String goodsJumpCommission25Path = "api/goods/api%3Aitem%3Anew%3Aactivity%3Ajump%3FcommissionType%3D25%26pn%3D1.json";
    public static String goodsJumpCommission26Path = "api/goods/api%3Aitem%3Anew%3Aactivity%3Ajump%3FcommissionType%3D26%26pn%3D1.json";
    public static String goodsJumpCommission27Path = "api/goods/api%3Aitem%3Anew%3Aactivity%3Ajump%3FcommissionType%3D27%26pn%3D1.json";

    public static String h5Url(String path) {
        return h5BaseUrl + path;
    }

    /**
     * Always appends ?auth_token=, so path must not carry a query string of its own or the result
     * gets a second ?.
     */
    public static String h5UrlWithToken(String path) {
        return h5BaseUrl + path + "?auth_token=" + AccountManager.getInstance().getAccount().auth_token;
    }

    public static String h5UrlWithTokenAndUid(String path) {
        return h5BaseUrl + path + "?auth_token=" + AccountManager.getInstance().getAccount().auth_token
                + "&uid=" + AccountManager.getInstance().getAccount().uid;
    }


    /**
     * Builds exactly the same string as h5UrlWithToken.
     */
    public static String h5PageWithToken(String path) {
        return h5BaseUrl + path + "?auth_token=" + AccountManager.getInstance().getAccount().auth_token;
    }

    /**
     * Prepends no base address, so path must be a complete URL without a query.
     */
    public static String rawUrlWithTokenAndUid(String path) {
        return path + "?auth_token=" + AccountManager.getInstance().getAccount().auth_token
                + "&uid=" + AccountManager.getInstance().getAccount().uid;
    }


    /**
     * Builds the same string as h5UrlWithTokenAndUid; no slash is added or removed, and h5BaseUrl
     * already ends in one.
     */
    public static String h5UrlWithTokenAndUidNoHeadSlash(String path) {
        return h5BaseUrl + path + "?auth_token=" + AccountManager.getInstance().getAccount().auth_token
                + "&uid=" + AccountManager.getInstance().getAccount().uid;
    }


}
