/*
 * Opens a URL in a web page through the Kepler SDK's web view service. The SDK status callback is
 * re-posted to the caller's Handler, so its handling runs on that Handler's thread.
 */
package com.lorlarix.beegarden.utils;

import android.content.Context;
import android.os.Handler;

import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

public class JdAppOpener {

    /**
     * A single parameter object, created once and reused for every call on this instance.
     */
    private KeplerAttachParameter attachParameter = new KeplerAttachParameter();

    public void openJdWebPage(final Context context, final String url, final Handler handler) {

        KeplerApiManager.getWebViewService().openAppWebViewPage(context, url, attachParameter, new OpenAppAction() {
            @Override
            public void onStatus(final int status, final String url) {
                // The handler must not be null, or posting fails when the SDK reports a status.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 打开状态暂未处理
                        int statusCopy = status;
                        if (status != 3 && status != 4 && status != 2 && status != 0) {
                            statusCopy = status;
                        }
                    }
                });
            }
        });
    }
}
