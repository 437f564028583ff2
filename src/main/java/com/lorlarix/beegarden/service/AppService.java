/*
 * Initialises the app's third-party SDKs on the IntentService worker thread when an
 * ACTION_INIT_SDKS intent arrives. onHandleIntent dispatches on the action, and initSdks runs the
 * setup in a fixed order. JD Kepler starts first. Any base-URL overrides stored in Preferences are
 * then copied into the static ApiUrls fields, and the WeChat API and share helper are created into
 * MyApplication statics. The Alibaba trade SDK, Umeng and JPush follow, and the StrictMode VM
 * policy comes last. Other code reads those static fields, so it sees the built-in values until
 * this intent has been handled.
 */
package com.lorlarix.beegarden.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.login.KeplerApiManager;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;
import com.lorlarix.beegarden.api.ApiUrls;
import com.lorlarix.beegarden.main.MyApplication;
import com.lorlarix.beegarden.utils.DebugLogger;
import com.lorlarix.beegarden.utils.Preferences;
import com.lorlarix.beegarden.wxapi.WXShare;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class AppService extends IntentService {
    /**
     * Public so other code can build the intent that triggers SDK initialisation; onHandleIntent
     * compares the action against this exact value.
     */
    public static final String ACTION_INIT_SDKS = "com.lorlarix.beegarden.service.action.FOO";
    private static final String ACTION_BAZ = "com.lorlarix.beegarden.service.action.BAZ";

    private static final String EXTRA_PARAM1 = "com.lorlarix.beegarden.service.extra.PARAM1";
    private static final String EXTRA_PARAM2 = "com.lorlarix.beegarden.service.extra.PARAM2";

    public AppService() {
        super("AppService");
    }

    private void initSdks(String param1, String param2) {
        initKeplerSdk();
        // The instance is fetched with the application context before the static getString reads
        // below.
        Preferences.getInstance(getApplication());
        // A stored "appurl" that is present and non-empty replaces the built-in API base URL. A
        // missing key returns the default, which leaves ApiUrls.beesApiUrl unchanged.
        String appurl = Preferences.getString("appurl", "");
        if (!TextUtils.isEmpty(appurl)) {
            ApiUrls.beesApiUrl = appurl;
        }
        // "h5url" likewise replaces the base of the H5 pages.
        if (!TextUtils.isEmpty(Preferences.getString("h5url", ""))) {
            ApiUrls.h5BaseUrl = Preferences.getString("h5url", "");
        }
        // The WeChat API object lives in a MyApplication static so other screens reuse it, and it
        // must exist before registerApp is called on it.
        MyApplication.mWxApi = WXAPIFactory.createWXAPI(getApplication(), MyApplication.APP_ID, true);
        // 将该app注册到微信
        MyApplication.mWxApi.registerApp(MyApplication.APP_ID);
        // 初始化社会化分享工具
        MyApplication.socialHelper = new WXShare.Builder()
                .setAppId(MyApplication.APP_ID)
                .setAppSecret(MyApplication.APP_SECRET)
                .build();
        // The result comes back through the callback: success needs no action, and a failure is
        // only logged with its code and message.
        AlibcTradeSDK.asyncInit(getApplication(), new AlibcTradeInitCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int code, String msg) {
                DebugLogger.logVerbose("socialHelper", code + "   " + msg);
            }
        });
        // Umeng is initialised as a phone-type device with the app's key.
        UMConfigure.init(getApplicationContext(), MyApplication.APP_UM_KEY, "", UMConfigure.DEVICE_TYPE_PHONE, "");
        // init jpush
        JPushInterface.setDebugMode(true);
        JPushInterface.init(getApplicationContext());
        // Applied after every SDK has been started; setVmPolicy replaces the VM-wide StrictMode
        // policy.
        setupStrictMode();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or an unknown action does nothing. Only ACTION_INIT_SDKS initialises the SDKs.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_INIT_SDKS.equals(action)) {
                final String param1 = intent.getStringExtra(EXTRA_PARAM1);
                final String param2 = intent.getStringExtra(EXTRA_PARAM2);
                initSdks(param1, param2);
            } else if (ACTION_BAZ.equals(action)) {
                final String param1 = intent.getStringExtra(EXTRA_PARAM1);
                final String param2 = intent.getStringExtra(EXTRA_PARAM2);
                handleBaz(param1, param2);
            }
        }
    }

    /**
     * Handle action Baz in the provided background thread with the provided
     * parameters.
     */
    private void handleBaz(String param1, String param2) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Starts JD Kepler authorisation with the app key and secret, and only logs the result. The
     * failure text points to library resources, package name or signing certificate not matching
     * the registration.
     */
    public void initKeplerSdk() {
        KeplerApiManager.asyncInitSdk(getApplication(), MyApplication.APP_JD_KEY,
                MyApplication.APP_JD_SECRET,
                new AsyncInitListener() {
                    @Override
                    public void onFailure() {
                        DebugLogger.logVerbose("Kepler", "Kepler asyncInitSdk 授权失败，请检查lib 工程资源引用；包名,签名证书是否和注册一致");
                    }

                    @Override
                    public void onSuccess() {
                        DebugLogger.logVerbose("Kepler", "Kepler asyncInitSdk onSuccess ");
                    }
                });
    }

    private void setupStrictMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }
}
