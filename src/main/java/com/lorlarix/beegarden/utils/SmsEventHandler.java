/*
 * Turns SMS SDK events into UI feedback. afterEvent moves its work onto the activity's UI thread.
 * There, only the code-request event is handled: it shows a toast and reports success or failure
 * to the optional callback.
 */
package com.lorlarix.beegarden.utils;

import android.app.Activity;

import cn.smssdk.EventHandler;

import com.lorlarix.beegarden.R;

/**
 * 发送验证码回调
 */
public class SmsEventHandler extends EventHandler {

    private SmsCallback callback;
    private Activity activity;

    public interface SmsCallback {
        void onSendSuccess();
        void onSendFailure();
    }

    public SmsEventHandler(Activity activity, SmsCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void afterEvent(final int event, final int result, final Object data) {

        // Toasts and callbacks are posted to the activity's UI thread, so they run there whichever
        // thread delivers the event.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // -1: 操作完成；2: 获取验证码事件
                if (result == -1) {
                    if (event == 2) {
                        ToastUtil.showLong(activity, "发送成功，请注意查收");
                        // The callback may be null; the success toast still shows.
                        if (callback != null)
                            callback.onSendSuccess();
                    }
                } else {
                    // On failure, data is cast to a Throwable. The error toast and onSendFailure
                    // both happen only when a callback was supplied.
                    if (event == 2) {
                        ((Throwable) data).printStackTrace();
                        if (callback != null) {
                            ToastUtil.showLong(activity,activity.getString(R.string.send_code_error));
                            callback.onSendFailure();
                        }
                    }
                }
            }
        });

    }
}
