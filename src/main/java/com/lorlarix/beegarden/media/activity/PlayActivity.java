/*
 * Plays the url extra in a NiceVideoPlayer, hiding the web layout and showing the video layout.
 * initView creates a full wake lock, reads the url and finishes at once when it is empty.
 * Otherwise initState sets up a TxVideoPlayerController with an empty title and zero length and
 * passes the url to the player. Back presses go first to NiceVideoPlayerManager, then to WebView
 * history when a WebView is set, and onStop releases the player the manager holds.
 */
package com.lorlarix.beegarden.media.activity;

import android.content.Context;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.umeng.analytics.MobclickAgent;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.base.BaseSearchActivity;
import com.lorlarix.beegarden.utils.DebugLogger;

/**
 * 功能作用：自定义浏览器界面支持腾讯播放器
 */
@SuppressWarnings("deprecation")
public class PlayActivity extends BaseSearchActivity {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_HEADERS = "headers";
    public static final String EXTRA_LINK = "link";
    @BindView(R.id.nice_video_player)
    NiceVideoPlayer nvpPlayer;
    @BindView(R.id.web_layout)
    FrameLayout flWebLayout;
    @BindView(R.id.video_layout)
    LinearLayout llVideoLayout;
    protected WebView webView;
    private String videoUrl;
    PowerManager powerManager = null;
    PowerManager.WakeLock wakeLock = null;

    @Override
    public void initData() {

    }

    @Override
    public void initClick() {

    }

    /**
     * Depends on the bound fields and on videoUrl, so it runs only after initView has read a
     * non-empty url.
     */
    private void initState() {
        flWebLayout.setVisibility(View.GONE);
        llVideoLayout.setVisibility(View.VISIBLE);

        TxVideoPlayerController controller = new TxVideoPlayerController(this);
        controller.setTitle("");
        controller.setLenght(0L);
        nvpPlayer.setPlayerType(222);
        nvpPlayer.setController(controller);
        nvpPlayer.setUp(videoUrl, null);


    }

    @Override
    public int getContentView() {
        return R.layout.activity_play;
    }

    @Override
    public void onBackPressed() {
        // The manager returns true when it handled the press, and then nothing else happens.
        if (NiceVideoPlayerManager.instance().onBackPressd()) {
            return;
        }
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        if (webView != null) {
            webView.onPause();
            webView.pauseTimers();
            // The wake lock is released here and acquired in onResume under the same WebView
            // check, so each release matches an earlier acquire.
            wakeLock.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (webView != null) {
            webView.resumeTimers();
            webView.onResume();
            wakeLock.acquire();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases whatever player NiceVideoPlayerManager holds once the activity is no longer
        // visible.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void initView() {
        powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        // Creating the lock does not acquire it.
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
