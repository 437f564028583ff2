/*
 * Exposes native actions to JavaScript running in the WebView through @JavascriptInterface
 * methods, and every one of them first calls isOwnPage and returns quietly when the shown page is
 * not from an app host. The calls mostly parse a JSON argument with Gson and then start an
 * activity, ask for storage permissions through RxPermissions, or hand off to a helper. Slow work
 * runs off the main thread, on an AsyncTask or on an Rx scheduler, and the results come back on
 * the main thread. State shared across calls is the activity and view given at construction,
 * fileName (written by downloadFile and read back by shareFile), and progressDialog (touched only
 * by the three progress methods). sharePDF shows progress, then the task downloads, and its
 * completion hides progress before sharing.
 */
package com.lorlarix.beegarden.webjs;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.ApiUrls;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.BaseWebActivity;
import com.lorlarix.beegarden.event.JumpMainActivityTab;
import com.lorlarix.beegarden.main.MainActivity;
import com.lorlarix.beegarden.main.share.goods.ShareGoods2Activity;
import com.lorlarix.beegarden.mine.activity.MineShareActivity;
import com.lorlarix.beegarden.model.BeeActiveModel;
import com.lorlarix.beegarden.model.BeeCopyModel;
import com.lorlarix.beegarden.model.BeeDownloadModel;
import com.lorlarix.beegarden.model.BeeNormalShareModel;
import com.lorlarix.beegarden.model.rsp.AccountInfoResponse;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.ImageUtils;
import com.lorlarix.beegarden.utils.JumpUtils;
import com.lorlarix.beegarden.utils.NotificationPermissionUtils;
import com.lorlarix.beegarden.utils.StatusCodeChecker;
import com.lorlarix.beegarden.utils.ToastUtil;
import com.lorlarix.beegarden.utils.rxpermissions.RxPermissions;
import com.lorlarix.beegarden.widget.dialog.NotificationDialog;
import com.lorlarix.beegarden.wxapi.WxShareHelper;
import com.lorlarix.beegarden.router.LinkRouter;
import com.lorlarix.beegarden.pay.AlipayHelper;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.FutureTask;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 这里是H5 和 java 交互的 "桥梁", H5需要执行的方法全部在此执行.
 */
public class JsBridge {

    /**
     * Used as the Context for intents, dialogs, toasts and permission requests, and as the starter
     * of every activity.
     */
    Activity activity;
    /**
     * Read by isOwnPage before each bridge call and passed on to AlipayHelper.
     */
    WebView webView;

    public JsBridge(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * Whether the page now shown in webView comes from one of the app's own hosts (its API, H5, app
     * and CDN servers). The bridges answer only those pages: an outside page that a link or a
     * redirect led the view to gets no native calls. The URL is read on the main thread, as
     * WebView asks.
     */
    public static boolean isOwnPage(WebView webView) {
        // The FutureTask lets a thread other than the main one block on get() until the main
        // thread has read the URL.
        FutureTask<String> pageUrl = new FutureTask<>(() -> webView.getUrl());
        // On the main thread the task runs inline, because posting it and then blocking on get()
        // would wait for a turn that never comes.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            pageUrl.run();
        } else {
            new Handler(Looper.getMainLooper()).post(pageUrl);
        }
        try {
            // A URL with no host, such as one with no scheme, gives a null host and matches
            // nothing; with no page loaded, the exception is caught below.
            String host = Uri.parse(pageUrl.get()).getHost();
            for (String own : new String[]{ApiUrls.beesApiUrl, ApiUrls.beesBaseUrl, ApiUrls.h5BaseUrl, ApiUrls.appBaseUrl, ApiUrls.cdnBaseUrl}) {
                // Hosts are compared exactly, so a subdomain of an app host does not count as an
                // own page.
                if (host != null && host.equals(Uri.parse(own).getHost())) {
                    return true;
                }
            }
        } catch (Exception e) {
            // no page yet, or the view is gone
        }
        return false;
    }

    /**
     * Holds the name from the latest downloadFile call, which shareFile uses to rebuild the path
     * of the file it shares.
     */
    private String fileName = "";

    /**
     * Joins name onto base and rejects any result whose canonical path leaves base. For example,
     * "../x.pdf" resolves to base's parent, misses the prefix, and throws IOException. The
     * separator appended to the prefix stops a sibling folder whose name starts with base's name
     * from passing.
     */
    private static File resolveInside(File base, String name) throws IOException {
        File target = new File(base, name);
        String basePath = base.getCanonicalPath() + File.separator;
        if (!target.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("File is outside of its folder: " + name);
        }
        return target;
    }

    /**
     * Downloads urlPath over GET into fileName in the app folder on external storage. It returns
     * the folder File, not the written file, and returns null when the response is not 200 or any
     * step throws. Callers use the result only as a success flag.
     */
    private File downloadFile(String urlPath, String fileName) {
        this.fileName = fileName;
        File file = null;
        FileOutputStream outStream = null;
        InputStream inputStream = null;
        try {
            URL url = new URL(urlPath);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            // Both the connect and the read wait are capped at 5000 ms, and a timeout ends up in
            // the catch below and returns null.
            conn.setReadTimeout(5000);
            conn.setConnectTimeout(5000);
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestMethod("GET");

            if (conn.getResponseCode() == 200) {
                inputStream = conn.getInputStream();
                if (null != inputStream) {
                    String path = Environment.getExternalStorageDirectory().toString() + "/zhaocaifeng";
                    file = new File(path);
                    if (!file.exists()) {
                        file.mkdirs();// 建立一个新的文件夹
                    }
                    // resolveInside keeps a page-supplied name from writing outside the folder; a
                    // rejected name throws and the method returns null.
                    outStream = new FileOutputStream(resolveInside(file, fileName));
                    byte[] buffer = new byte[1024];
                    int len;
                    // Copies in 1024-byte chunks until read returns -1 at end of stream.
                    while ((len = inputStream.read(buffer)) != -1) {
                        outStream.write(buffer, 0, len);
                    }
                }
                if (null != outStream) {
                    outStream.flush();
                    outStream.close();
                }
            }
            Log.d("", "");
        } catch (Exception e) {
            System.out.println(e.getMessage());
            file = null;
        }
        return file;
    }


    /**
     * A raw AsyncTask: doInBackground runs off the main thread, and onPostExecute runs on the main
     * thread with its result.
     */
    public class ShareFileTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            // execute receives a String[] as its varargs array, so the cast holds. Slot 0 is the
            // URL and slot 1 the file name; further slots are ignored.
            return downloadFile(((String[]) objects)[0], ((String[]) objects)[1]);
        }

        @Override
        protected void onPostExecute(Object o) {
            shareFile((File) o);
        }

        protected void shareFile(File file) {
            // Progress is hidden before the null check, so the dialog also closes when the
            // download failed.
            hideProgress();
            if (file == null) return; // the download failed: nothing to share
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.setType("*/*");//此处可发送多种文件
            String path = Environment.getExternalStorageDirectory().toString() + "/zhaocaifeng";
            File files;
            try {
                // Rebuilds the same path downloadFile wrote to, using the shared fileName field.
                files = resolveInside(new File(path), fileName);
            } catch (IOException e) {
                System.out.println(e.getMessage());
                return;
            }
            Uri uri = Uri.fromFile(files);
            share.putExtra(Intent.EXTRA_STREAM, uri);
            activity.startActivity(share);
        }
    }


    @JavascriptInterface
    public void shareSignlPic(String imagePath) {
        if (!isOwnPage(webView)) return;
        // Both storage permissions are requested together, and the result is a single granted
        // flag; the image is shared only if it is true.
        RxPermissions.getInstance(activity)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            shareImage(imagePath);
                        } else {
                            ToastUtil.showLong(activity, "没有存储权限无法生成图片分享！");
                        }
                    }
                });
    }

    @JavascriptInterface
    public void share(String title, String url) {
        if (!isOwnPage(webView)) return;
        LinkRouter.openShare(title, url, activity);
    }

    /**
     * The value from LinkRouter.computeKey goes back to the page as the call's return value;
     * outside pages get null.
     */
    @JavascriptInterface
    public String shareResult(String callBack) {
        if (!isOwnPage(webView)) return null;
        return LinkRouter.computeKey(callBack);
    }

    @JavascriptInterface
    public void H5TONativeShare(String data) {
        if (!isOwnPage(webView)) return;
        // The JSON must carry a data object, because every extra below reads from getData().
        BeeNormalShareModel normalShareModel = new Gson().fromJson(data, BeeNormalShareModel.class);
        Intent shareGoods = new Intent(activity, ShareGoods2Activity.class);
        shareGoods.putExtra("img", normalShareModel.getData().getImg());
        shareGoods.putExtra("", normalShareModel.getData().getId());
        shareGoods.putExtra("", normalShareModel.getData().getSku());
        // String.valueOf turns the shop value into the string extra the target reads under "shop".
        shareGoods.putExtra("shop", String.valueOf(normalShareModel.getData().getMShop()));

        shareGoods.putExtra("introduce", normalShareModel.getData().getIntroduce());
        // The text extra is always sent empty.
        shareGoods.putExtra("text", "");
        shareGoods.putExtra("superSearch", normalShareModel.getData().isMSuperSearch());

        shareGoods.putStringArrayListExtra("imgs", normalShareModel.getData().getmShareModels());

        activity.startActivity(shareGoods);
    }

    @JavascriptInterface
    public void jumptoshoutao(String type) {
        if (!isOwnPage(webView)) return;
        LinkRouter.handleJsMessage(type, activity);
    }

    @JavascriptInterface
    public void jumpInvitePerson() {
        if (!isOwnPage(webView)) return;
        // checkLogin gates everything; when it returns false, nothing below runs.
        if (AccountManager.getInstance().checkLogin(activity)) {

            // The request is skipped when write permission is already granted. In both branches
            // the share screen opens only if account info is already loaded, and otherwise nothing
            // happens and no message is shown.
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                RxPermissions.getInstance(activity)
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean granted) {
                                if (granted) {
                                    if (AccountManager.getInstance().getAccountInfo() != null) {
                                        activity.startActivity(new Intent(activity, MineShareActivity.class));
                                    }

                                } else {
                                    ToastUtil.showLong(activity, "没有存储权限无法生成图片分享!");
                                }
                            }
                        });
            } else {

                if (AccountManager.getInstance().getAccountInfo() != null) {
                    activity.startActivity(new Intent(activity, MineShareActivity.class));
                }
            }
        }
    }

    @JavascriptInterface
    public void zfbPay(String data) {
        if (!isOwnPage(webView)) return;
        // Logs the raw payment data before handing it to AlipayHelper, which gets the activity for
        // both of its first two parameters plus the view.
        Log.d("", data);
        new AlipayHelper(activity, activity, webView).pay(data);
    }

    @JavascriptInterface
    public void jumpHome(int type) {
        if (!isOwnPage(webView)) return;
        // Only posts JumpMainActivityTab on the default EventBus; switching tabs is up to whatever
        // subscriber is registered.
        EventBus.getDefault().post(new JumpMainActivityTab(type));

    }

    @JavascriptInterface
    public void jumpForHome(int type) {
        if (!isOwnPage(webView)) return;
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("showMain", type);
        // With CLEAR_TOP, if MainActivity is already in the task, the activities above it finish
        // and it receives the intent carrying showMain.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void jumpSecondaryWebView(String url) {
        if (!isOwnPage(webView)) return;
        Intent intent = new Intent(activity, BaseWebActivity.class);
        // The second screen loads the page URL from the "url" extra.
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void shareTextToWx(String data) {
        if (!isOwnPage(webView)) return;
        // Sends the text alone; the first two arguments are empty strings.
        WxShareHelper.shareText(activity, "", "", data);
    }

    @JavascriptInterface
    public void jumpToWebClient(String url) {
        if (!isOwnPage(webView)) return;
        // ACTION_VIEW lets the system choose the app that handles the URL, typically an outside
        // browser.
        Uri uri = Uri.parse(url);
        Intent webVue = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(webVue);
    }

    @JavascriptInterface
    public void taoBaoTOActive(String data) {
        if (!isOwnPage(webView)) return;
        BeeActiveModel beeActiveModel = new Gson().fromJson(data, BeeActiveModel.class);
        // Only the activeId field of the parsed model is used.
        JumpUtils.openTaobaoWithAuth(activity, beeActiveModel.getData().getActiveId());
    }


    /**
     * 复制剪切板
     */
    @JavascriptInterface
    public void setClipboardData(String data) {
        if (!isOwnPage(webView)) return;

        BeeCopyModel beeCopyModel = new Gson().fromJson(data, BeeCopyModel.class);
        // Copies the text field, then confirms with the string resource share_text_msg.
        JumpUtils.copySuperSearch(activity, beeCopyModel.getData().getText());
        ToastUtil.showLong(activity, activity.getResources().getString(R.string.share_text_msg));
    }

    /**
     * Created, updated and cleared only inside runOnUiThread runnables, so all access stays on the
     * main thread.
     */
    protected ProgressDialog progressDialog;


    @JavascriptInterface
    public void downloadImg(String data) {
        if (!isOwnPage(webView)) return;
        BeeDownloadModel beeDownloadModel = new Gson().fromJson(data, BeeDownloadModel.class);
        // The image URL comes from data.imgUrl in the page's JSON.
        saveImageToAlbum(beeDownloadModel.getData().getImgUrl());
    }

    /**
     * 保存到相册
     *
     * @param path 图片路径
     */
    private void saveImageToAlbum(final String path) {
        // An empty path does nothing, and no message is shown.
        if (!path.isEmpty()) {
            // The Observable emits one value and never completes; saving the image into the cache
            // runs on a new thread and the result is handled on the main thread.
            Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    subscriber.onNext(ImageUtils.saveImageToCache(activity, path));
                }
            }).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String imagePath) {
                            try {
                                // insertImage adds the cached file to the media store, and the
                                // scan broadcast then asks the media scanner to index that same
                                // file path.
                                MediaStore.Images.Media.insertImage(activity.getContentResolver(), imagePath, new File(imagePath).getName(), null);
                                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imagePath)));
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            // The toast shows even after a FileNotFoundException, because the
                            // catch only prints the stack trace.
                            ToastUtil.showLong(activity, "已保存到相册");
                        }
                    });
        }
    }

    /**
     * 分享图片，需要 WRITE_EXTERNAL_STORAGE 权限
     *
     * @param path 图片路径
     */
    private void shareImage(final String path) {
        // The same pipeline as saveImageToAlbum, with no empty-path check; the cached path is
        // wrapped in a one-item list for WxShareHelper.shareImages.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                subscriber.onNext(ImageUtils.saveImageToCache(activity, path));
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String imagePath) {
                        ArrayList<String> images = new ArrayList<>();
                        images.add(imagePath);
                        WxShareHelper.shareImages(activity, "", images);
                    }
                });
    }


    @JavascriptInterface
    public void shareMiniCard(String id, String username, String title, String descrition, String path, String image) {
        if (!isOwnPage(webView)) return;
        // The activity is passed for both of the last two parameters.
        JumpUtils.shareMiniProgramInBackground(id, username, title, descrition, path, image, activity, activity);
    }

    @JavascriptInterface
    public void jumpToMiniPro(String id, String username) {
        if (!isOwnPage(webView)) return;
        // The page passes id then username, and JumpUtils takes them in the reverse order.
        JumpUtils.launchMiniProgram(activity, username, id);
    }

    @JavascriptInterface
    public void JumpTaoBaoAuth() {
        if (!isOwnPage(webView)) return;
        // Fetches fresh account info with the stored auth token on an io thread and handles the
        // answer on the main thread.
        HttpClientFactory.createDefaultService(activity)
                .account(AccountManager.getInstance().getAccount().auth_token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<AccountInfoResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Errors are dropped, so a failed request ends with no feedback to the user.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(AccountInfoResponse accountResponse) {
                        if (StatusCodeChecker.isExpectedCode(accountResponse.flag)) {
                            if (null != accountResponse.data) {
                                // Stores the fresh info first, so the relationId, appkey and
                                // redirect_uri read below come from this response. An empty
                                // relationId means no authorization exists yet, so the auth flow
                                // opens; otherwise a toast says it was already done.
                                AccountManager.getInstance().setAccountInfo(accountResponse.data);
                                if (TextUtils.isEmpty(AccountManager.getInstance().getAccountInfo().relationId)) {
                                    JumpUtils.openTaobaoAuth(activity, AccountManager.getInstance().getAccountInfo().appkey,
                                            AccountManager.getInstance().getAccountInfo().redirect_uri);
                                } else {
                                    ToastUtil.showLong(activity, "你已经授权过了！");
                                }
                            }
                        }
                    }
                });

    }


    public void showProgress() {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {

            public void run() {
                // A dialog that is already showing is left as it is, and only an absent or hidden
                // one is replaced.
                if (progressDialog != null && progressDialog.isShowing()) {

                } else {
                    progressDialog = new ProgressDialog(activity);
                    progressDialog.setMessage(activity.getString(R.string.loading));
                    progressDialog.setCancelable(true);
                    progressDialog.show();
                }
            }
        });

    }

    /**
     * Updates the message of a dialog that is already showing rather than stacking a second one.
     */
    public void showProgressWithMessage(final String message) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {

            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.setMessage(message);
                } else {
                    progressDialog = new ProgressDialog(activity);
                    progressDialog.setMessage(message);
                    progressDialog.setCancelable(true);
                    progressDialog.show();
                }
            }
        });

    }

    public void hideProgress() {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {

            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    // Clearing the field makes the next show call build a new dialog.
                    progressDialog = null;

                }
            }
        });
    }


    @JavascriptInterface
    public void sharePDF(String fileName, String path) {
        if (!isOwnPage(webView)) return;
        // Like jumpInvitePerson, this skips the request when write permission is already granted;
        // both paths then start the same download-and-share task.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            RxPermissions.getInstance(activity)
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean granted) {
                            if (granted) {
                                showProgressWithMessage("");
                                ShareFileTask shareFileTask = new ShareFileTask();
                                // The URL goes first and the name second, matching the order
                                // doInBackground reads; the trailing null is unused.
                                shareFileTask.execute(new String[]{path, fileName, null});
                            } else {
                                ToastUtil.showLong(activity, "没有存储权限无法生成图片分享！");
                            }
                        }
                    });
        } else {

            showProgressWithMessage("");
            ShareFileTask shareFileTask = new ShareFileTask();
            shareFileTask.execute(new String[]{path, fileName, null});
        }
    }

    /**
     * 人性化设置开启推送
     */
    @JavascriptInterface
    public void openThePush() {
        if (!isOwnPage(webView)) return;
        // Below API 19 the call does nothing; from 19 on, it shows a toast if notifications are
        // on, otherwise the dialog.
        if (Build.VERSION.SDK_INT >= 19) {
            if (NotificationPermissionUtils.areNotificationsEnabled(activity)) {
                ToastUtil.showLong(activity, "你已成功开启");
            } else {
                NotificationDialog.newInstance(activity)
                        .show(activity.getFragmentManager(), "");
            }
        }
    }
}
