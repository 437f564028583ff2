/*
 * Launch screen that shows a privacy dialog until the current agreement version is accepted, then
 * runs a skip countdown with an optional ad image before moving on to MainActivity, or to
 * GuideActivity on first run. initView, or the dialog's onConfirm, schedules jumpTask after one
 * second and countTask every second. On first run it then opens the guide after 200 ms; otherwise
 * it checks runtime permissions and calls loadAd. loadAd stores the ad link in adUrl and shows the
 * ad image, while goToMain proceeds only once ready is true; ready is set by DownloadFiles and
 * parseConfig, which fetch an encoded config and pick random base URLs for ApiUrls. onDestroy
 * cancels both timers and both tasks.
 */
package com.lorlarix.beegarden.main.lunch;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.ApiUrls;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.BaseActivity;
import com.lorlarix.beegarden.base.BaseWebActivity;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.main.MainActivity;
import com.lorlarix.beegarden.mine.dialog.PrivacyDialog;
import com.lorlarix.beegarden.model.HomeAdModel;
import com.lorlarix.beegarden.utils.DebugLogger;
import com.lorlarix.beegarden.utils.FirstRunUtils;
import com.lorlarix.beegarden.utils.Preferences;
import com.lorlarix.beegarden.utils.StatusBarUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SplashActivity extends BaseActivity {
    /**
     * splashTimer drives countTask and timer drives jumpTask. Each is nulled once cancelled.
     */
    Timer splashTimer = new Timer();
    Timer timer = new Timer();

    @BindView(R.id.logo_image)
    ImageView mLogoImage;
    @BindView(R.id.simple_draw_view)
    SimpleDraweeView mSimpleDrawView;
    @BindView(R.id.tv_count)
    TextView mTvCount;
    @BindView(R.id.rl_close)
    RelativeLayout mRlClose;

    /**
     * Seconds shown on the skip control. countTask shows the value and then decrements it.
     */
    private int countdown = 2;
    /**
     * Passed to MainActivity as the "url" extra. It stays empty unless the ad response carries a
     * non-empty URL.
     */
    private String adUrl = "";
    /**
     * Gates goToMain. It is set true only in DownloadFiles and parseConfig.
     */
    private boolean ready = false;
    /**
     * Runs on the timer thread and hops to the UI thread before starting MainActivity. It does not
     * check ready. A TimerTask can be scheduled only once: Timer.schedule throws
     * IllegalStateException for a task that was already scheduled or cancelled.
     */
    TimerTask jumpTask = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(() -> jumpOnUiThread());
        }
        private void jumpOnUiThread() {
            runOnUiThread(() -> jumpToMain());
        }
        private void jumpToMain() {
            AccountManager.getInstance().init(getApplicationContext());
            Intent in = new Intent(SplashActivity.this, MainActivity.class);
            in.putExtra("url", adUrl);
            startActivity(in);
            finish();
        }
    };

    /**
     * Collects whichever of the two permissions is not yet granted. With none missing it loads the
     * ad at once; otherwise it requests them with code 1024 and continues in
     * onRequestPermissionsResult. Both callers check for API 23 or higher first.
     */
    @TargetApi(23)
    private void initState() {

        //申请缺少的权限
        List<String> permissionsList = new ArrayList<>();
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (permissionsList.size() == 0) {
            loadAd();
        } else {
            String[] permissions = new String[permissionsList.size()];
            permissionsList.toArray(permissions);
            requestPermissions(permissions, 1024);
        }
    }

    /**
     * Stops the countdown timer and its task so countTask cannot call goToMain again, then calls
     * goToMain, which does nothing until ready is true. jumpTask stays scheduled on the other
     * timer.
     */
    private void onSkipClick(View view) {
        if (splashTimer != null) {
            splashTimer.cancel();
            splashTimer = null;
        }
        if (countTask != null) {
            countTask.cancel();
            countTask = null;
        }
        goToMain();
    }

    /**
     * First runs at once and then every 1000 ms. Tick 0 shows 2 and sets countdown to 1; the tick
     * at one second shows 1, sets it to 0 and calls goToMain. Later ticks take it below zero, so
     * this task reaches goToMain only once.
     */
    TimerTask countTask = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(() -> updateCountdown());
        }

        private void updateCountdown() {
            mTvCount.setText("跳过 (" + countdown + "秒)");
            countdown--;
            if (countdown == 0) {
                goToMain();
            }
        }
    };

    @Override
    public int getContentView() {

        return R.layout.activity_splash;
    }

    @Override
    public void initClick() {

        mRlClose.setOnClickListener(view -> onSkipClick(view));
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

        // A launcher MAIN intent that arrives while this is not the task root finishes at once, so
        // the existing task is resumed instead of a second splash.
        if (!isTaskRoot()) {
            Intent mainIntent = getIntent();
            String action = mainIntent.getAction();
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
        }
        swipeBackLayout.setEnableGesture(false);
        int intent;
        // On API 21 and up the window flags and system UI visibility are changed and both bar
        // colors are set to 0; on API 19 and 20 two other window flags are added.
        if (Build.VERSION.SDK_INT >= 21) {
            Window w = getWindow();
            intent = 201326592;
            w.clearFlags(intent);
            w.getDecorView().setSystemUiVisibility(1792);
            w.addFlags(Integer.MIN_VALUE);
            w.setStatusBarColor(0);
            w.setNavigationBarColor(0);
        } else if (Build.VERSION.SDK_INT >= 19) {
            Window w = getWindow();
            w.addFlags(67108864);
            w.addFlags(134217728);
        }

        StatusBarUtils.makeTransparent(this);
        StatusBarUtils.applyStatusBarMode(this, StatusBarUtils.getStatusBarMode(this));
        // The dialog shows while the stored value is below 2134. onConfirm stores 2134, so it is
        // not shown again until this constant is raised.
        if (2134 > Preferences.getIntOrMinusOne("has_shown_privacy_dialog_version_code")) {
            showPrivacyDialog();
        } else {
            // The same startup sequence runs in the privacy dialog's onConfirm.
            timer.schedule(jumpTask, 1000L);
            splashTimer.schedule(countTask, 0L, 1000L);

            // On first run the guide opens after 200 ms, and the permission check and ad load are
            // skipped.
            if (FirstRunUtils.consumeFirstRun(this)) {
                Observable.timer(200, TimeUnit.MILLISECONDS)
                        .subscribe(l -> finishActivity(l));
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    initState();
                } else {
                    loadAd();
                }
            }
            Preferences.putBoolean("isSelectChoice", false);
        }

    }

    /**
     * The Long is the Rx timer's tick value and is ignored.
     */
    private void finishActivity(Long l) {
        startActivity(new Intent(this, GuideActivity.class));
        finish();
    }

    /**
     * Cancels both timers and both tasks, so no pending tick starts an activity after this screen
     * is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (splashTimer != null) {
            splashTimer.cancel();
            splashTimer = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (countTask != null) {
            countTask.cancel();
            countTask = null;
        }
        if (jumpTask != null) {
            jumpTask.cancel();
            jumpTask = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * -1 is PackageManager.PERMISSION_DENIED. An empty result array returns true.
     */
    private boolean allGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result == -1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Any other request code or any denial shows a long toast, opens this app's settings page and
     * closes the splash. Only a full grant for code 1024 continues to loadAd.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 1024 || !allGranted(grantResults)) {
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", 1).show();
            Intent i = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            i.setData(Uri.parse("package:" + SplashActivity.this.getPackageName()));
            startActivity(i);
            finish();
        } else {

            loadAd();
        }
    }

    /**
     * Does nothing until ready is true. Once it is, it initialises the account manager and passes
     * adUrl on to MainActivity.
     */
    private void goToMain() {
        if (ready) {
            AccountManager.getInstance().init(getApplicationContext());
            Intent in = new Intent(SplashActivity.this, MainActivity.class);
            in.putExtra("url", adUrl);
            startActivity(in);
            finish();
        }
    }

    /**
     * The request runs on the io scheduler and its results arrive on the main thread. An error is
     * only logged, so goToMain is not called on that path.
     */
    private void loadAd() {
        HttpClientFactory.createLoggingService(context)
                .getHomeAds(6, "android")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.e("error_data", e.toString());
            }

            @Override
            public void onNext(Object obj) {
                handleAd((HomeAdModel) obj);
            }

            // A status of 200 stores a non-empty URL and shows the first ad's image in place of
            // the logo when its source is "android" and it has an image URL. goToMain is called
            // whatever the status.
            public void handleAd(HomeAdModel adModel) {
                if (adModel.getStatus() == 200) {
                    if (!TextUtils.isEmpty(adModel.getUrl())) {
                        adUrl = adModel.getUrl();
                    }
                    List<HomeAdModel.DataBean> ads = adModel.getData();
                    if (ads.size() > 0 && ads.get(0).getSource().equals("android") && !TextUtils.isEmpty(ads.get(0).getImg_url())) {
                        mLogoImage.setVisibility(View.GONE);
                        mSimpleDrawView.setImageURI(ads.get(0).getImg_url());
                    }
                }
                goToMain();
            }
        });
    }

    /**
     * The link opens the user protocol page in BaseWebActivity. Confirming stores the version and
     * runs the same startup as initView. Cancelling closes the splash.
     */
    private void showPrivacyDialog() {
        new PrivacyDialog(this, new PrivacyDialog.PrivacyCallback() {
            @Override
            public void onLinkClick() {
                Intent i = new Intent(SplashActivity.this, BaseWebActivity.class);
                i.putExtra("title", getString(R.string.userprotocol_title));
                i.putExtra("url", ApiUrls.singlePageUrl("userprotocol"));
                startActivity(i);
            }

            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                Preferences.putInt("has_shown_privacy_dialog_version_code", 2134);
                timer.schedule(jumpTask, 1000L);
                splashTimer.schedule(countTask, 0L, 1000L);
                if (FirstRunUtils.consumeFirstRun(SplashActivity.this)) {
                    Observable.timer(200, TimeUnit.MILLISECONDS)
                            .subscribe(l -> openGuide(l));
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        initState();
                    } else {
                        loadAd();
                    }
                }
                Preferences.putBoolean("isSelectChoice", false);
            }

            private void openGuide(Long l) {
                startActivity(new Intent(SplashActivity.this, GuideActivity.class));
                finish();
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
                SplashActivity.this.finish();
            }
        }).show();
    }

    /**
     * Makes a blocking GET, so it must run off the main thread. A random value from 0 to 999 is
     * appended, so each request URL differs. A 200 response is parsed by parseConfig; any other
     * code sets ready without scheduling. Any exception, including a parseConfig failure, sets
     * ready and schedules jumpTask. The connection is disconnected in every case.
     */
    public void DownloadFiles() {
        String url = "https://apk.config-host.example/txt/a.txt?v=" + new Random().nextInt(1000);
        InputStream inputStream;
        HttpURLConnection conn = null;
        try {
            DebugLogger.logDebug("SplashActivity", url);
            URL ur = new URL(url);
            conn = (HttpURLConnection) ur.openConnection();
            // Five-second connect timeout.
            conn.setConnectTimeout(5 * 1000);
            //打开的是http协议才可以设置
            conn.setRequestMethod("GET");
            int code = conn.getResponseCode();
            if (code == 200) {//表示服务器响应成功
                inputStream = conn.getInputStream();
                parseConfig(inputStream);

            } else {
                ready = true;
            }
        } catch (IOException e) {
            ready = true;
            if (ready) {
                timer.schedule(jumpTask, 1000L);
            }
            e.printStackTrace();
        } catch (Exception e) {
            ready = true;
            if (ready) {
                timer.schedule(jumpTask, 1000L);
            }
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

    }

    /**
     * Reads the whole body, decodes it and parses JSON holding the arrays "a1", "a2" and "a3". One
     * random entry from each becomes a base URL in ApiUrls. It then sets ready and schedules
     * jumpTask if it has not been cleared.
     */
    private void parseConfig(InputStream inputStream) throws Exception {
        Random beesRandom = new Random();
        Random testRandom = new Random();
        Random cdnRandom = new Random();
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int ls;
        while ((ls = inputStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, ls);
        }
        inputStream.close();
        outStream.flush();  //刷新此输出流并强制写出所有缓冲的输出字节
        byte[] result = outStream.toByteArray();
        // Decodes with the platform default charset. The slice below needs at least 80 characters:
        // a 100-character body keeps indices 32 to 51, which is 20 characters, and anything
        // shorter than 80 makes substring throw.
        String res = new String(result);
        // 去掉首尾填充后反转，再做Base64解码
        String res2 = res.substring(32, res.length() - 48);
        String reString = String.valueOf(new StringBuffer(res2).reverse());
        // Base64 flag 0 is Base64.DEFAULT.
        reString = new String(Base64.decode(reString, 0));
        DebugLogger.logDebug("SplashActivity", reString);
        JSONObject jsonObject = new JSONObject(reString);
        JSONArray url1Array = jsonObject.getJSONArray("a1");
        JSONArray url2Array = jsonObject.getJSONArray("a2");
        JSONArray url3Array = jsonObject.getJSONArray("a3");
        // Bound for the random index. Length 3 gives 3, so index 0 to 2. An empty array gives 0,
        // and nextInt throws.
        int r1 = url1Array.length();
        int r2 = url2Array.length();
        int r3 = url3Array.length();
        int beesR = beesRandom.nextInt(r1);
        int testR = testRandom.nextInt(r2);
        int cdnR = cdnRandom.nextInt(r3);

        ApiUrls.beesBaseUrl = url1Array.getString(beesR);
        // The API URL is the chosen base with "beesgarden/" appended, so the base needs its own
        // trailing slash.
        ApiUrls.beesApiUrl = ApiUrls.beesBaseUrl + "beesgarden/";
        ApiUrls.testBaseUrl = url2Array.getString(testR);
        ApiUrls.cdnBaseUrl = url3Array.getString(cdnR);

        ready = true;
        if (ready && jumpTask != null) {
            timer.schedule(jumpTask, 1000L);
        }
    }

}
