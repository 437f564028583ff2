// Stand-in for JD Kepler (com.kepler.jd.login.KeplerApiManager): init is only recorded; a page is handed to the JD app as a VIEW Intent.
package com.kepler.jd.login;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.kepler.jd.Listener;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

public class KeplerApiManager {
    public static final int STATUS_NO_JD_APP = 3;
    private static final KeplerApiManager INSTANCE = new KeplerApiManager();
    public static Listener.AsyncInitListener initListener;

    /**
     * The listener is only stored and never called, whereas the SDK calls onSuccess or onFailure
     * once its initialisation ends.
     */
    public static void asyncInitSdk(Application application, String appKey, String appSecret, Listener.AsyncInitListener listener) {
        initListener = listener;
    }

    public static KeplerApiManager getWebViewService() {
        return INSTANCE;
    }

    public void openAppWebViewPage(Context context, String url, KeplerAttachParameter parameter, Listener.OpenAppAction action) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage("com.jingdong.app.mall");
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            action.onStatus(STATUS_NO_JD_APP, url);
        }
    }
}
