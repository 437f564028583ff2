/*
 * Logs every push broadcast delivered to it and acts on only one: when a notification is opened,
 * its extra JSON string is handed to LinkRouter.openPushJson. onReceive dispatches on the intent
 * action after first rendering all extras through bundleToString for the debug log. All other
 * actions, including registration, custom messages, received notifications and connection changes,
 * are only logged.
 */
package com.lorlarix.beegarden.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.jpush.PushLogger;
import com.lorlarix.beegarden.router.LinkRouter;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    /**
     * Tag shared by every log call in this receiver.
     */
    private static final String TAG = "JIGUANG-Example";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception, including a null extras bundle reaching bundleToString or
        // bundle.getString, ends handling silently, so an opened notification without extras is
        // never routed.
        try {
            Bundle bundle = intent.getExtras();
            PushLogger.debug(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

            if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
                PushLogger.debug(TAG, "[MyReceiver] 接收Registration Id : " + regId);

            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                PushLogger.debug(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                PushLogger.debug(TAG, "[MyReceiver] 接收到推送下来的通知");
                int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
                PushLogger.debug(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                PushLogger.debug(TAG, "[MyReceiver] 用户点击打开了通知");
                // The raw extra string is passed on unparsed, null included, to LinkRouter.
                String open = bundle.getString(JPushInterface.EXTRA_EXTRA);
                LinkRouter.openPushJson(open, context);
            } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
                PushLogger.debug(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
            } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
                // Read from the intent rather than the bundle, with false when the extra is
                // missing.
                boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
                PushLogger.warn(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                PushLogger.debug(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception ignored) {

        }
    }

    // 拼接所有的 intent extra 数据
    private static String bundleToString(Bundle bundle) {
        // Builds one line per extra, each starting with a newline; typed keys are read with their
        // own getter because getString returns null for a non-string value.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // An empty or absent extra logs an info line and adds nothing for that key.
                if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                    PushLogger.info(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    // Each top-level JSON field becomes its own line under the EXTRA_EXTRA key;
                    // for {"a":"1","b":2} it adds [a - 1] and [b - 2], since optString turns 2
                    // into "2".
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Malformed JSON fails in the JSONObject constructor, so nothing is appended
                    // for that key and the loop moves on to the next one.
                    PushLogger.error(TAG, "Get message extra JSON error!");
                }

            } else {
                // Any other key is read as a string, so non-string values show as null.
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

}
