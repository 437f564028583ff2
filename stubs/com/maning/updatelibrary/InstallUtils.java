// Stand-in for MNUpdateAPK (com.maning.updatelibrary.InstallUtils): downloads the APK to apkPath/apkName.apk on a
// thread of its own and reports to the callback on the main thread.
package com.maning.updatelibrary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class InstallUtils {
    private String apkUrl, apkName, apkPath;
    private DownloadCallBack callBack;

    public interface DownloadCallBack {
        void onStart();

        void onLoading(long total, long current);

        void onComplete(String apkPath);

        void onFail(Exception e);

        /**
         * Nothing in this stub calls cancle, as it has no way to stop a download. The library
         * calls it when a download is cancelled.
         */
        void cancle();
    }

    /** The download needs no context: files go to the path the caller gives. */
    public static InstallUtils with(Context context) {
        return new InstallUtils();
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
        Handler main = new Handler(Looper.getMainLooper());
        main.post(callBack::onStart);
        new Thread(() -> {
            File apk = new File(apkPath, apkName + ".apk");
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(apkUrl).openConnection();
                if (c.getResponseCode() != HttpURLConnection.HTTP_OK) throw new IOException("HTTP " + c.getResponseCode() + " for " + apkUrl);
                long total = c.getContentLength();
                apk.getParentFile().mkdirs();
                long done = 0;
                try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                    byte[] b = new byte[8192];
                    for (int n; (n = in.read(b)) > 0; ) {
                        out.write(b, 0, n);
                        long current = done += n;
                        main.post(() -> callBack.onLoading(total, current));
                    }
                }
                main.post(() -> callBack.onComplete(apk.getPath()));
            } catch (IOException e) {
                apk.delete();
                main.post(() -> callBack.onFail(e));
            }
        }).start();
    }
}
