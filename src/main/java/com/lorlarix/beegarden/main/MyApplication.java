package com.lorlarix.beegarden.main;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.lorlarix.beegarden.service.AppService;
import com.lorlarix.beegarden.utils.ForegroundMonitor;
import com.lorlarix.beegarden.utils.Preferences;
import com.lorlarix.beegarden.utils.WeChatApi;
import com.lorlarix.beegarden.wxapi.WXShare;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * The manifest's application. The SDKs, the WeChat API and the share helper are set up by
 * AppService (ACTION_INIT_SDKS), started here.
 */
public class MyApplication extends Application {

    public static final String APP_ID = WeChatApi.appId;
    public static final String APP_SECRET = WeChatApi.appSecret;
    public static final String APP_UM_KEY = "YOUR_UMENG_APP_KEY";
    public static final String APP_JD_KEY = "YOUR_JD_APP_KEY";
    public static final String APP_JD_SECRET = "YOUR_JD_APP_SECRET";
    public static final String QQ_ID = "YOUR_QQ_APP_ID";
    public static final String SMS_KEY = "YOUR_SMS_KEY";
    /**
     * true: SMS codes through the MobTech SMSSDK; false: through the own server (sendCommonSms).
     */
    public static boolean mobSwitch = false;
    public static Context mContext;
    public static IWXAPI mWxApi;
    public static WXShare socialHelper;

    public static WXShare getSocialHelper() {
        return socialHelper;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        // Every static Preferences accessor but getString(key) needs this first.
        Preferences.getInstance(this);
        registerActivityLifecycleCallbacks(ForegroundMonitor.getInstance());
        Fresco.initialize(this);
        startService(new Intent(this, AppService.class).setAction(AppService.ACTION_INIT_SDKS));
    }
}
