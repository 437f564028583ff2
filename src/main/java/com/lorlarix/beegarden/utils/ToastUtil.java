/*
 * Toast helpers: short messages go through CustomToast's custom layout, while long ones use a
 * plain system toast kept in a static field and reused.
 */
package com.lorlarix.beegarden.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 相关的工具类
 *
 */
public class ToastUtil {

    private static Toast toast = null;
    private static int lastDuration;

    public static void showShort(Context context, String text) {
        CustomToast.showShort(context, text);
    }

    /**
     * 显示吐司消息
     *
     * @param text
     */
    private static void showToast(Context context, String text, int duration) {
        // A new duration cancels and rebuilds the toast, while the same duration reuses it with
        // new text. Only showLong calls this, so after the first call the text is simply replaced.
        if (lastDuration != duration) {
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(context, text, duration);
        } else {
            if (toast != null) {
                toast.setText(text);
            } else {
                toast = Toast.makeText(context, text, duration);
            }
        }
        lastDuration = duration;
        toast.show();
    }

    public static void showLong(Context context, String text) {
        showToast(context, text, Toast.LENGTH_LONG);
    }
}
