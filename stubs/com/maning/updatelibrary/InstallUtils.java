// Stand-in for MNUpdateAPK (com.maning.updatelibrary.InstallUtils): the APK url is handed on as a VIEW Intent; the library itself downloads nothing.
package com.maning.updatelibrary;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class InstallUtils {
    private final Context context;
    private String apkUrl, apkName, apkPath;
    private DownloadCallBack callBack;

    public interface DownloadCallBack {
        void onStart();

        void onLoading(long total, long current);

        void onComplete(String apkPath);

        void onFail(Exception e);

        void cancle();
    }

    private InstallUtils(Context context) {
        this.context = context;
    }

    public static InstallUtils with(Context context) {
        return new InstallUtils(context);
    }

    public InstallUtils setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public InstallUtils setApkName(String apkName) {
        this.apkName = apkName;
        return this;
    }

    public InstallUtils setApkPath(String apkPath) {
        this.apkPath = apkPath;
        return this;
    }

    public InstallUtils setCallBack(DownloadCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public void startDownload() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("apkName", apkName).putExtra("apkPath", apkPath);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            callBack.onFail(e);
        }
    }
}
