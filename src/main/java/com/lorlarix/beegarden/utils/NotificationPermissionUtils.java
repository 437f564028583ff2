/*
 * Decides whether the app may post notifications. On API 26 and above, it first checks the app's
 * notification importance. On every version, it then asks AppOpsManager, through reflection,
 * whether this package's uid is allowed the post-notification op.
 */
package com.lorlarix.beegarden.utils;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotificationPermissionUtils {

    @SuppressLint("NewApi")
    public static boolean areNotificationsEnabled(Context appContext) {
        // On API 26 and above, IMPORTANCE_NONE returns false before the app-op check.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager.getImportance() == NotificationManager.IMPORTANCE_NONE)
                return false;
        }

        AppOpsManager mAppOps = (AppOpsManager) appContext.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = appContext.getApplicationInfo();
        String pkg = appContext.getApplicationContext().getPackageName();
        // The uid and the package name together identify this app to the app-op check.
        int uid = appInfo.uid;

        Class appOpsClazz;

        try {
            // checkOpNoThrow and OP_POST_NOTIFICATION are reached by reflection, and any failure
            // there returns false.
            appOpsClazz = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClazz.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClazz.getDeclaredField("OP_POST_NOTIFICATION");
            // The field is static, so the argument to get is ignored.
            int value = (int) opPostNotificationValue.get(Integer.class);
            // Only MODE_ALLOWED counts as enabled; ignored, errored or default modes all give
            // false.
            return (int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED;

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the reflective lookup or call throws.
        return false;
    }
}
