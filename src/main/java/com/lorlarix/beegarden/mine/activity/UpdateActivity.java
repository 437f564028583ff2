/*
 * Shows the installed version name and whether an update is available. It reads the pending
 * download URL and message from the UpdateManager singleton, and asks it to check again when the
 * screen is built or the update row is tapped. When that URL is non-empty, or when an UpdateEvent
 * arrives on the main thread through EventBus, the download row appears. Tapping that row opens
 * the URL through a chooser of apps that can view it. The activity registers with EventBus in
 * onStart, and in onDestroy it unregisters and calls restoreContext on UpdateManager.
 */
package com.lorlarix.beegarden.mine.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.base.BaseSearchActivity;
import com.lorlarix.beegarden.event.UpdateEvent;
import com.lorlarix.beegarden.utils.CustomToast;
import com.lorlarix.beegarden.utils.JumpUtils;
import com.lorlarix.beegarden.utils.ScreenUtils;
import com.lorlarix.beegarden.utils.UpdateManager;
import com.lorlarix.beegarden.widget.SettingItemView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 版本更新
 */
public class UpdateActivity extends BaseSearchActivity {

    @BindView(R.id.version)
    SettingItemView sivVersion;
    @BindView(R.id.update)
    SettingItemView sivUpdate;
    @BindView(R.id.version_msg)
    TextView tvVersionMsg;
    @BindView(R.id.brow_layout)
    LinearLayout llBrowLayout;
    /**
     * Set from UpdateManager in initView and replaced by each UpdateEvent; the download button
     * uses whatever value was set last.
     */
    String downloadUrl;
    /**
     * True while a manual check is in progress; the update row ignores taps until a delayed
     * runnable resets it.
     */
    boolean updating = false;
    String versionInfo;
    private ImageView toolbarBack;
    private TextView toolbarTitle;

    /**
     * Supplies the toolbar for initToolBar; when the layout has no such view, initToolBar returns
     * without doing anything.
     */
    protected View initState() {
        return findViewById(R.id.toolbar);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_update;
    }

    @Override
    public void initData() {
    }

    public void initToolBar(String title) {
        View toolBar = initState();
        if (toolBar == null) return;
        // From API 19 the toolbar is padded down by the status bar height so its content starts
        // below the status bar area.
        if (Build.VERSION.SDK_INT >= 19) {
            toolBar.setPadding(0, ScreenUtils.getStatusBarHeight(UpdateActivity.this), 0, 0);
        }

        toolbarBack = toolBar.findViewById(R.id.toolbar_back);
        if (toolbarBack != null) {
            toolbarBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        toolbarTitle = toolBar.findViewById(R.id.toolbar_title);
        if (toolbarTitle != null) {
            toolbarTitle.setText(title);
        }

        toolBar.setBackgroundColor(getResources().getColor(R.color.c1));
        toolbarTitle.setTextColor(getResources().getColor(R.color.c6));
    }

    @Override
    public void initView() {
        // The toolbar title follows the activity's own title, so it changes with whatever label
        // the activity is given.
        initToolBar(getTitle().toString());
        sivVersion.setContent(JumpUtils.getAppVersionName(UpdateActivity.this));
        downloadUrl = UpdateManager.getInstance(UpdateActivity.this).updateUrl;
        versionInfo = UpdateManager.getInstance(UpdateActivity.this).updateMessage;
        // A null URL and an empty URL both count as no update. In that case the download row is
        // hidden and the update row shows the no-update text in color c4.
        if (downloadUrl != null && !"".equals(downloadUrl)) {
            llBrowLayout.setVisibility(View.VISIBLE);
            sivUpdate.setContent("有新版本更新");
            sivUpdate.setContentTextColor(getResources().getColor(R.color.c37));
        } else {
            llBrowLayout.setVisibility(View.GONE);
            sivUpdate.setContent("暂无更新");
            sivUpdate.setContentTextColor(getResources().getColor(R.color.c4));
        }
        // A fresh check runs each time the screen is built; its result reaches this screen through
        // wxCallback when an UpdateEvent is posted.
        UpdateManager.getInstance(UpdateActivity.this).checkVersion(true);
    }

    @Override
    public void initClick() {
    }

    @OnClick({R.id.update, R.id.brow_download})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update:
                // For example, taps at 0 s and 3 s start one check, and a tap at 6 s starts
                // another, because the flag is cleared by a runnable posted on sivVersion.
                if (!updating) {
                    updating = true;
                    UpdateManager.getInstance(UpdateActivity.this).checkVersion(true);
                    // Ignore repeated taps for five seconds
                    sivVersion.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updating = false;
                        }
                    }, 5000);
                }
                break;
            case R.id.brow_download:
                // The row holding this button is made visible only after a non-empty URL was read
                // or an UpdateEvent arrived.
                Uri uri = Uri.parse(downloadUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // If no installed app can view the URI, a long toast says so and no chooser is
                // opened.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(Intent.createChooser(intent,"打开方式"));
                } else {
                    CustomToast.showLong(context,"没有可打开的应用");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The isRegistered checks keep registration balanced, because EventBus throws when the
        // same subscriber registers twice and onStart can run many times per instance.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        UpdateManager.getInstance(this).restoreContext();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Any UpdateEvent marks an update as available and shows the download row, whatever URL it
     * carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxCallback(UpdateEvent event) {
        downloadUrl = event.url;
        sivUpdate.setContent("有新版本更新");
        sivUpdate.setContentTextColor(getResources().getColor(R.color.c37));
        llBrowLayout.setVisibility(View.VISIBLE);
    }
}
