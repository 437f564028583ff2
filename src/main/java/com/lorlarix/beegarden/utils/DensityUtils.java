/*
 * Converts dp to pixels and reads screen metrics. The one-argument dpToPx uses the system density
 * taken once when the class loads. The Context overload instead reads the density of that
 * context's resources at each call. Both add 0.5 before truncating.
 */
package com.lorlarix.beegarden.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Resources类与屏幕相关的静态工具类
 */
public class DensityUtils {
    /**
     * 屏幕密度系数，用于dp转换px
     */
    public final static float density = Resources.getSystem().getDisplayMetrics().density;

    private static Boolean cachedFlag = null;

    /**
     * 根据density 将dp转换为px
     */
    public static int dpToPx(int dp) {
        // Rounds to the nearest pixel. At density 2.75, 10 dp gives 27.5 + 0.5, so 28.
        return (int) (dp * density + 0.5f);
    }

    /**
     * Takes a float, so fractional dp such as 0.5 are accepted. For positive values the result
     * rounds half up.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }


    /**
     * 获取设备的物理信息
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        // Goes through the application context, so any Context can be passed in.
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    /**
     * 获取设备宽度信息(分辨率)
     */
    public static int getScreenWidth(Context context) {
        // The width in pixels of the default display, as getMetrics reports it.
        return getDisplayMetrics(context).widthPixels;
    }


}
