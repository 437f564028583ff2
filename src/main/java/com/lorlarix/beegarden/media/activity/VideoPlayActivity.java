/*
 * Plays the url extra in a JzvdStd player that starts by itself, and can save the same video into
 * the device's camera folder. A tap on the download view asks for storage permissions. When they
 * are granted, a background thread streams the url into a new .mp4 file while updating a progress
 * bar, then asks the media scanner to index the file and deletes a cache folder. A failure deletes
 * the partial file and reports it on the UI thread. Back presses go to JzvdStd first, and onPause
 * releases all JzvdStd videos.
 */
package com.lorlarix.beegarden.media.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;

import cn.jzvd.JzvdStd;

import com.umeng.analytics.MobclickAgent;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.base.BaseSearchActivity;
import com.lorlarix.beegarden.utils.DebugLogger;
import com.lorlarix.beegarden.utils.rxpermissions.RxPermissions;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

@SuppressWarnings("deprecation")
public class VideoPlayActivity extends BaseSearchActivity {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_HEADERS = "headers";
    public static final String EXTRA_LINK = "link";

    @BindView(R.id.jz_video)
    JzvdStd jzvdStd;
    @BindView(R.id.rl_tope)
    RelativeLayout rlTope;

    @BindView(R.id.ll_download)
    LinearLayout mLlDownload;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    /**
     * Cache directory under external storage, worked out once when the class loads. It is created
     * before a download and deleted with its contents after a successful one.
     */
    public static final String CACHER_PATN = Environment.getExternalStorageDirectory().getAbsolutePath() +
            "/zcfTempCache/";
    private String videoUrl;
    PowerManager powerManager = null;
    PowerManager.WakeLock wakeLock = null;

    @Override
    public void initData() {

    }

    @Override
    public void initClick() {
        mLlDownload.setOnClickListener(view -> {
            requestDownloadPermission(view);
        });
    }

    private void initState() {
        jzvdStd.setUp(videoUrl, "");
        jzvdStd.thumbImageView.setImageURI(Uri.parse("http://p.qpic.cn/videoyun/0/2449_43b6f696980311e59ed467f22794e792_1/640"));
        // 自动播放
        jzvdStd.startButton.performClick();
        // The top bar acts as a back button, so the player still gets the first chance to handle
        // the press.
        rlTope.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * 下载权限
     */
    @SuppressLint("CheckResult")
    private void requestDownloadPermission(View view) {
        RxPermissions.getInstance(context).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(granted -> handlePermissionResult(granted));
    }

    /**
     * With permission and a non-empty url, shows the progress bar and starts the download thread,
     * and returns without a toast. In every other case it shows one of two messages.
     */
    private void handlePermissionResult(Boolean granted) {
        String message;
        if (granted) {
            if (TextUtils.isEmpty(videoUrl)) {
                message = "视频地址为空，无法下载！";
            } else {
                mProgressBar.setVisibility(View.VISIBLE);
                new Thread(() -> {
                    runDownload();
                }).start();
                return;
            }
        } else {
            message = "没有存储权限无法生成图片分享！";
        }
        showToast(message);
    }

    /**
     * Downloads path into the camera folder, creating that folder and the cache folder first if
     * they are missing. The progress maximum comes from the Content-Length reported by a separate
     * connection.
     */
    private void saveSearchHistory(String path) {
        String path_cacher = CACHER_PATN;
        String path_dcim =
                Environment.getExternalStorageDirectory() + "/DCIM/Camera/";
        File file_cacher = new File(path_cacher);
        if (!file_cacher.exists()) {
            file_cacher.mkdirs();
        }

        File file_dcim = new File(path_dcim);
        if (!file_dcim.exists()) {
            file_dcim.mkdirs();
        }
        DataInputStream stream = null;
        FileOutputStream out = null;
        File pic = null;
        boolean saved = false;
        try {
            URL url = new URL(path);
            url.openConnection().getContentLength();

            stream = new DataInputStream(url.openStream());
            // The name is System.currentTimeMillis() plus ".mp4", so two downloads share a name
            // only if they start in the same millisecond.
            String photoName = path_dcim + System.currentTimeMillis() + ".mp4";
            pic = new File(photoName);
            out = new FileOutputStream(pic);
            byte[] buffer = new byte[1024];
            int fileSize = url.openConnection().getContentLength();
            int downFileSize = 0;
            int count = 0;
            mProgressBar.setMax(fileSize);
            // Copies in chunks of up to 1024 bytes and moves the bar by each count. A 2500-byte
            // body, for example, could give 1024, 2048, then 2500.
            while ((count = stream.read(buffer)) > 0) {
                out.write(buffer, 0, count);
                downFileSize += count;
                mProgressBar.setProgress(downFileSize);
            }
            stream.close();
            out.close();
            // saved becomes true only after both streams close without error, so the finally block
            // treats any earlier exception as a failure.
            saved = true;
            mProgressBar.setProgress(0);
            this.runOnUiThread(() -> {
                dismissDialogs();
            });

            // The scan broadcast asks the media scanner to index the new file so gallery apps can
            // see it.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri localUri = Uri.fromFile(pic);
            intent.setData(localUri);
            sendBroadcast(intent);
            // Deletes the cache folder tree created at the start. The boolean result is not
            // checked.
            deleteDir(new File(path_cacher));
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // On an exception path these close whichever streams were opened; after a successful
            // close, a second close has no effect. A download that was not saved then goes to
            // onDownloadFailed.
            closeQuietly(stream);
            closeQuietly(out);
            if (!saved) {
                onDownloadFailed(pic);
            }
        }
    }

    /**
     * An IOException from close is swallowed so that cleanup cannot change the outcome already
     * decided.
     */
    private void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * pic is null when the failure came before the output file was created, so nothing is deleted
     * then. The UI work is posted because this runs on the download thread.
     */
    private void onDownloadFailed(File pic) {
        if (pic != null) {
            pic.delete();
        }
        runOnUiThread(() -> {
            mProgressBar.setVisibility(View.GONE);
            showToast("下载失败");
        });
    }

    /**
     * Reached through runOnUiThread from the download thread after a successful save.
     */
    private void dismissDialogs() {
        mProgressBar.setVisibility(View.GONE);
        showToast("已保存到相册");
    }

    private void runDownload() {
        saveSearchHistory(videoUrl);
    }


    /**
     * Deletes children first and stops at the first failure, because File.delete removes only
     * empty directories. For a plain file it simply deletes it.
     */
    public boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // 目录此时为空，可以删除
        return dir.delete();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_play_video;
    }

    @Override
    public void onBackPressed() {
        // JzvdStd.backPress returns true when the player used up the press, and then the activity
        // stays open.
        if (JzvdStd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing every JzvdStd player here stops playback whenever the activity is paused.
        JzvdStd.releaseAllVideos();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Also releases any NiceVideoPlayer that the shared manager holds.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void initView() {
        powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        wakeLock = this.powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");

        videoUrl = getIntent().getStringExtra(EXTRA_URL);
        getIntent().getStringExtra(EXTRA_TITLE);

        DebugLogger.logVerbose("playurl ", videoUrl);
        // 关闭界面
        if (TextUtils.isEmpty(videoUrl)) {
            finish();
            return;
        }
        initState();


    }
}
