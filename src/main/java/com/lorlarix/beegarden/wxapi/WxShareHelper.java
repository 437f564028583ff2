package com.lorlarix.beegarden.wxapi;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lorlarix.beegarden.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shares text or local images to WeChat through the system share intents of the WeChat app
 * (friend share screen); without WeChat a toast says so. File uris are allowed by the VM policy
 * AppService sets.
 */
public class WxShareHelper {

    private static final String WECHAT = "com.tencent.mm";

    private static void send(Context context, Intent intent, String component) {
        intent.setComponent(new ComponentName(WECHAT, component));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showLong(context, "未安装微信");
        }
    }

    public static void shareText(Context context, String title, String desc, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        send(context, intent, "com.tencent.mm.ui.tools.ShareImgUI");
    }

    /**
     * Opens WeChat itself, for the user to ask a friend.
     */
    public static void share(Context context) {
        send(context, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), "com.tencent.mm.ui.LauncherUI");
    }

    /**
     * The first image with the text; with no image the text alone.
     */
    public static void shareSingleImage(Context context, String text, List<String> localPaths) {
        if (localPaths == null || localPaths.isEmpty()) {
            shareText(context, "", "", text);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(localPaths.get(0))));
        intent.putExtra(Intent.EXTRA_TEXT, text);
        send(context, intent, "com.tencent.mm.ui.tools.ShareImgUI");
    }

    public static void shareMultipleImages(Context context, String text, List<String> localPaths) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : localPaths) {
            uris.add(Uri.fromFile(new File(path)));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        send(context, intent, "com.tencent.mm.ui.tools.ShareImgUI");
    }

    public static void shareImages(Context context, String text, List<String> localPaths) {
        shareMultipleImages(context, text, localPaths);
    }
}
