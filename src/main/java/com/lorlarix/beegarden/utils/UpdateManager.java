/*
 * Checks the server for a newer app version, downloads the APK into the public Downloads folder
 * and offers to install it. checkVersion compares the server's version code with the installed one
 * and calls downloadUpdate. That method asks for storage permission, then either reuses a matching
 * APK already on disk or starts a download through InstallUtils, and a finished download leads to
 * showInstallDialog. One shared instance keeps the dialog message, the APK path and a downloading
 * flag between these steps.
 */
package com.lorlarix.beegarden.utils;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;

import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.event.UpdateEvent;
import com.lorlarix.beegarden.model.VersionModel;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.rxpermissions.RxPermissions;

import java.io.File;
import java.util.Timer;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class UpdateManager {

    private Context context;
    /**
     * The context from the first getInstance call; restoreContext switches back to it.
     */
    private Context appContext;
    private static UpdateManager instance;
    /**
     * Set when InstallUtils starts a download and cleared on failure, on cancel or when the
     * install dialog is shown. downloadUpdate checks it before deleting an outdated APK and
     * downloading again.
     */
    private boolean downloading = false;

    public String updateUrl = "";
    /**
     * Kept from the latest downloadUpdate call and shown as the install dialog's message.
     */
    public String updateMessage = "";

    /**
     * Creates the instance on first use. Every call then replaces the current context with the
     * caller's, so the last caller's context is used for dialogs, toasts and permission requests.
     */
    public static UpdateManager getInstance(Context context) {
        if (instance == null) {
            instance = new UpdateManager();
            instance.appContext = context;
        }
        instance.context = context;
        return instance;
    }

    private void showInstallDialog(final String apkFilePath) {
        downloading = false;
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("版本更新")
                .setCancelable(false)
                .setMessage(updateMessage)
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        File apkfile = new File(apkFilePath);

                        int apkVersionCode = JumpUtils.getApkVersionCode(context, apkFilePath);
                        int appVersionCode = JumpUtils.getAppVersionCode(context);
                        // The file is checked again when the user agrees: unless it is newer than
                        // the installed app and has the same package name, it is deleted and
                        // nothing is installed. Example: APK code 12 against installed code 12
                        // gives 12 <= 12, so the file is removed.
                        if (apkVersionCode <= appVersionCode
                                || !JumpUtils.getAppPackageName(context).equals(JumpUtils.getApkPackageName(context, apkFilePath))) {
                            // 如果文件版本小于等于本应用版本
                            // 或不是相同包名的文件
                            // 删除此文件
                            apkfile.delete();
                            return;
                        }

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Uri uri;
                        // From Android 7 a file Uri may not be passed to another app, so the APK
                        // is shared through the FileProvider authority with a temporary read
                        // grant. Older versions use the file Uri directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = FileProvider.getUriForFile(context, "com.lorlarix.beegarden.fileprovider", apkfile);
                            // 给目标应用一个临时授权
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            uri = Uri.fromFile(apkfile);
                        }
                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton("稍候", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
        // The buttons exist only once show() has run, so their colours are set afterwards.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.RED);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }

    public void restoreContext() {
        this.context = this.appContext;
    }

    // 删除旧的apk包
    public void deleteOldApk(String downloadURL) {
        try {
            // The file name is the text between the last slash and the last dot, so a URL ending
            // in /files/bee-2.3.apk gives Downloads/bee-2.3.apk. Any exception, such as one from a
            // last segment with no dot, is caught and printed.
            String apkFileName = downloadURL.substring(downloadURL.lastIndexOf("/") + 1, downloadURL.lastIndexOf("."));
            apkPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator + apkFileName + ".apk";
            File file = new File(apkPath);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    String apkPath;

    public void downloadUpdate(String url, String updateMessage, int code, boolean forceUpdate) {
        this.updateUrl = url;
        this.updateMessage = updateMessage;
        // Both storage permissions are requested before the Downloads folder is touched, and the
        // callback receives one Boolean for the request.
        RxPermissions.getInstance(context)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        onPermissionResult(aBoolean);
                    }

                    public void onPermissionResult(Boolean granted) {
                        if (granted) {
                            // An UpdateEvent carrying the URL is posted on the default EventBus
                            // before any file work.
                            org.greenrobot.eventbus.EventBus.getDefault().post(new UpdateEvent(url));
                            String apkFileName = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
                            apkPath = Environment.getExternalStoragePublicDirectory(Environment
                                    .DIRECTORY_DOWNLOADS).getPath() + File.separator + apkFileName + ".apk";
                            File file = new File(apkPath);

                            if (!file.exists()) {
                                startDownload(url, apkFileName, forceUpdate);
                            } else {
                                // An APK already on disk is installed without a new download when
                                // its version code is at least the server's and its package name
                                // matches this app's. Otherwise it is replaced, unless a download
                                // is running.
                                if (JumpUtils.getApkVersionCode(context, apkPath) >= code
                                        && JumpUtils.getAppPackageName(context).equals
                                        (JumpUtils.getApkPackageName(context, apkPath))) {
                                    showInstallDialog(apkPath);
                                } else {
                                    if (!downloading) {
                                        file.delete();
                                        startDownload(url, apkFileName, forceUpdate);
                                    } else {
                                        CustomToast.showShort(context, "已经在下载中...");
                                    }
                                }
                            }
                        } else {
                            // Without the storage permissions, the URL is opened in an app the
                            // user picks. The new-task flag lets this start from a non-activity
                            // context.
                            Uri uri = Uri.parse(url);
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                            if (it.resolveActivity(context.getPackageManager()) != null) {
                                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(Intent.createChooser(it, "打开方式"));
                            } else {
                                CustomToast.showShort(context, "没有可打开的应用");
                            }
                        }
                    }
                });
    }

    /**
     * Downloads url into the public Downloads folder under name. InstallUtils reports through the
     * callback, whose onComplete opens the install dialog with the saved file path.
     */
    public void startDownload(String url, String name, boolean forceUpdate) {
        CustomToast.showShort(context, "新版本下载中...");
        com.maning.updatelibrary.InstallUtils.with(context)
                .setApkUrl(url)
                .setApkName(name)
                .setApkPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath())
                .setCallBack(new com.maning.updatelibrary.InstallUtils.DownloadCallBack() {
                    @Override
                    public void onStart() {
                        downloading = true;
                    }

                    @Override
                    public void onLoading(long l, long l1) {

                    }

                    @Override
                    public void onComplete(String apkFilePath) {
                        showInstallDialog(apkFilePath);
                    }

                    @Override
                    public void onFail(Exception e) {
                        downloading = false;
                    }

                    @Override
                    public void cancle() {
                        downloading = false;
                    }
                }).startDownload();
    }

    /**
     * The toast flag decides whether the "already latest" message is shown, so a check without it
     * stays silent. Errors always show a busy message.
     */
    public void checkVersion(final boolean toast) {
        // The request runs on the io scheduler, and results arrive on the main thread, where the
        // dialogs and toasts can be shown.
        HttpClientFactory.createDefaultService(context).getVersion(AccountManager.getInstance().getAccount
                ().auth_token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<VersionModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        CustomToast.showShort(context, "系统繁忙，请稍候再试");
                    }

                    @Override
                    public void onNext(VersionModel versionModel) {
                        if (versionModel != null) {
                            int versionCode = JumpUtils.getAppVersionCode(context);
                            int code = versionModel.getDetail().getCode();
                            // Only a strictly higher server code triggers an update: installed 12
                            // with server 13 downloads, while server 12 does not.
                            if (code > versionCode) {
                                // replaceAll turns every "http:" into "https:"; an https URL stays
                                // as it is because "https:" does not contain "http:".
                                downloadUpdate(versionModel.getDetail().getDownloadURL().replaceAll("http:", "https:"),
                                        versionModel.getDetail().getVersionDesc(), code, toast);
                            } else {
                                if (toast) {
                                    CustomToast.showShort(context, "已是最新版本");
                                }
                                // With no newer version, a previously downloaded APK named after
                                // the same URL is deleted. The scheme does not matter because only
                                // the last path segment is used.
                                deleteOldApk(versionModel.getDetail().getDownloadURL());
                            }
                        } else {
                            if (toast) {
                                CustomToast.showShort(context, "已是最新版本");
                            }
                        }
                    }
                });
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int progress = msg.getData().getInt("progress");
            if (progress == 100) {
                timer.cancel();
                showInstallDialog(apkPath);
            }
        }
    };
    Timer timer;
}
