/*
 * Opens a link either in the installed shopping app, through a deep link built from pddLink, or in
 * BaseWebActivity. BaseWebActivity gets url and the app name as its title, and is used when
 * pddLink is empty or that app's package is missing.
 */
package com.lorlarix.beegarden.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.base.BaseWebActivity;

public class PageOpener {

    public static void openLink(Context context, String pddLink, String url) {

        Intent intent;

        if (TextUtils.isEmpty(pddLink))
            intent = new Intent(context, BaseWebActivity.class);
        else {
            // Without the app installed, the web page opens with url, not pddLink.
            boolean isPddInstalled = JumpUtils.isAppInstalled(context, "com.xunmeng.pinduoduo");
            if (!isPddInstalled) {
                intent = new Intent(context, BaseWebActivity.class);
            } else {
                // Keeps everything after the first ".com/" as the deep-link path. When that text
                // is absent, indexOf gives -1, so the first four characters are dropped instead.
                pddLink = pddLink.substring(pddLink.indexOf(".com/") + 5);
                Intent intent1 = new Intent("android.intent.action.VIEW", Uri.parse("pinduoduo://com.xunmeng.pinduoduo/" + pddLink));
                // NEW_TASK allows context to be a non-activity context.
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent1);
                return;
            }
        }

        // Both web-page cases reach these extras; the deep-link branch has already returned.
        intent.putExtra("title", context.getString(R.string.app_name));
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
