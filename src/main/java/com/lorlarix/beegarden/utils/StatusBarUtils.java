package com.lorlarix.beegarden.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * Status bar helpers. Light mode (dark icons) is tried in the order of BaseActivity's
 * StatusBarLightMode: 1 the MIUI window flag, 2 the Flyme window flag, 3 SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.
 */
public class StatusBarUtils {

    public static void makeTransparent(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= 19) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Sets light mode by the first method that works and returns its number (0 when none does).
     */
    public static int getStatusBarMode(Activity activity) {
        if (Build.VERSION.SDK_INT < 19) return 0;
        int mode = setActivityLightStatusBar(activity, true) ? 1
                : setWindowLightStatusBar(activity.getWindow(), true) ? 2 : Build.VERSION.SDK_INT >= 23 ? 3 : 0;
        if (mode == 3) applyStatusBarMode(activity, 3);
        return mode;
    }

    public static void applyStatusBarMode(Activity activity, int mode) {
        if (mode == 1) {
            setActivityLightStatusBar(activity, true);
        } else if (mode == 2) {
            setWindowLightStatusBar(activity.getWindow(), true);
        } else if (mode == 3) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * MIUI: Window.setExtraFlags with EXTRA_FLAG_STATUS_BAR_DARK_MODE. False on other systems.
     */
    public static boolean setActivityLightStatusBar(Activity activity, boolean dark) {
        try {
            Window window = activity.getWindow();
            int flag = Class.forName("android.view.MiuiWindowManager$LayoutParams").getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(null);
            window.getClass().getMethod("setExtraFlags", int.class, int.class).invoke(window, dark ? flag : 0, flag);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Flyme: the meizuFlags bit MEIZU_FLAG_DARK_STATUS_BAR_ICON of the window attributes. False on
     * other systems.
     */
    public static boolean setWindowLightStatusBar(Window window, boolean dark) {
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            Field bit = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field flags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            bit.setAccessible(true);
            flags.setAccessible(true);
            int value = bit.getInt(null), old = flags.getInt(lp);
            flags.setInt(lp, dark ? old | value : old & ~value);
            window.setAttributes(lp);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
