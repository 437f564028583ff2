// Stand-in for the Tencent QQ open SDK entry point (com.tencent.tauth.Tencent): a share is handed to the QQ app as an Intent.
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final int REQUEST_QQ_SHARE = 10103;
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    /**
     * Ignores the context and makes a new object on each call, whereas the real SDK keeps one
     * shared instance per app id.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(QQ_PACKAGE).putExtras(params).putExtra("appid", appId);
        try {
            activity.startActivityForResult(intent, REQUEST_QQ_SHARE);
        } catch (ActivityNotFoundException e) {
            listener.onError(new UiError(e.getMessage()));
        }
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_QQ_SHARE) return false;
        if (resultCode != Activity.RESULT_OK || data == null) listener.onCancel();
        else listener.onComplete(data.getExtras());
        return true;
    }

    public static boolean handleResultData(Intent data, IUiListener listener) {
        if (data == null) return false;
        listener.onComplete(data.getExtras());
        return true;
    }
}
