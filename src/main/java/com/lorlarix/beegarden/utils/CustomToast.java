/*
 * Shows toasts with the app's custom toast_layout view, anchored to the bottom of the screen. Both
 * methods share one static Toast and cancel it before building the next, so a new message replaces
 * the one on screen instead of queuing behind it. They differ only in duration.
 */
package com.lorlarix.beegarden.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlarix.beegarden.R;

/**
 * Toast 相关的工具类
 */
public class CustomToast {

    /**
     * The last toast shown by either method; null until the first call.
     */
    private static Toast toast;

    /**
     * 显示吐司消息
     * 
     * @param context
     * @param text
     */
    public static void showLong(Context context, String text) {
        if (toast != null) {
            toast.cancel();
        }
        toast = new Toast(context);//context为要显示的Activity的上下文
        // 设置toast的显示位置在底部并设置y轴偏移量
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.toast_layout, null);
        TextView toastText = (TextView) view.findViewById(R.id.toast_text);
        // If the inflated layout has no toast_text view, the toast still shows, just without the
        // text.
        if (toastText != null) {
            toastText.setText(text);
        }
        // A y offset of 150 pixels lifts the toast above the bottom edge.
        toast.setGravity(Gravity.BOTTOM, 0,150);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }

    public static void showShort(Context context, String text) {
        if (toast != null) {
            toast.cancel();
        }
        toast = new Toast(context);//context为要显示的Activity的上下文
        // 设置toast的显示位置在底部并设置y轴偏移量
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.toast_layout, null);
        TextView toastText = (TextView) view.findViewById(R.id.toast_text);
        if (toastText != null) {
            toastText.setText(text);
        }
        toast.setGravity(Gravity.BOTTOM, 0,150);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

}
