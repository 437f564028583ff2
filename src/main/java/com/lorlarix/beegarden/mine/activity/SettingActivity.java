/*
 * Runs the settings screen: it shows the account phone, the app version and the image cache size,
 * and routes taps on six items to a logout confirmation, a cache-clear confirmation, the update
 * screen, a protocol web page, or login-gated screens. View fields are filled by ButterKnife.bind
 * in initView, so the other methods that write to them rely on initView having run first. The
 * screen registers on EventBus in onStart and unregisters in onDestroy. While it is registered, an
 * UpdateEvent relabels the update item.
 */
package com.lorlarix.beegarden.mine.activity;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.ApiUrls;
import com.lorlarix.beegarden.base.BaseSearchActivity;
import com.lorlarix.beegarden.base.BaseWebActivity;
import com.lorlarix.beegarden.event.ChangePhoneEvent;
import com.lorlarix.beegarden.event.UpdateEvent;
import com.lorlarix.beegarden.service.ClearService;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.ActivityUtils;
import com.lorlarix.beegarden.utils.ImageCacheUtils;
import com.lorlarix.beegarden.utils.JumpUtils;
import com.lorlarix.beegarden.utils.Preferences;
import com.lorlarix.beegarden.utils.ScreenUtils;
import com.lorlarix.beegarden.utils.UpdateManager;
import com.lorlarix.beegarden.widget.SettingItemView;
import com.lorlarix.beegarden.widget.dialog.YesNoDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingActivity extends BaseSearchActivity {

    /**
     * Set in initToolBar from the toolbar's back view; stays null when the toolbar has no such
     * child.
     */
    private ImageView backIcon;
    /**
     * 标题
     */
    private TextView titleView;

    /**
     * These four fields are assigned by ButterKnife.bind in initView, and the binding's unbind
     * sets them back to null.
     */
    @BindView(R.id.kefu_setting_layout)
    LinearLayout llKefuLayout;
    @BindView(R.id.clear)
    SettingItemView sivClear;
    @BindView(R.id.update)
    SettingItemView sivUpdate;
    @BindView(R.id.phone)
    SettingItemView sivPhone;

    /**
     * Asks the user to confirm logging out. On confirm it resets the isSelectChoice preference,
     * logs out through AccountManager and finishes this screen. Cancel only closes the dialog.
     */
    private void dismissDialogs() {
        YesNoDialog.newInstance("提示", "确定退出登录", "退出", "取消", new YesNoDialog.OnButtonClickListener() {

            @Override
            public boolean onYesClick(YesNoDialog dialog) {
                Preferences.putBoolean("isSelectChoice", false);
                AccountManager.getInstance().logout();
                finish();
                return false;
            }

            @Override
            public boolean onNoClick(YesNoDialog dialog) {
                return false;
            }
        }).show(getFragmentManager(), "");
    }

    /**
     * Returns the toolbar view, or null when the layout has none; initToolBar then does nothing.
     */
    protected View initState() {
        return findViewById(R.id.toolbar);
    }

    /**
     * On confirm, clears the app cache and the image cache and blanks the size shown on the clear
     * item. It then starts ClearService with two empty strings.
     */
    public void clearShow() {
        YesNoDialog.newInstance("提示", "确定清除？", "确定", "取消", new YesNoDialog.OnButtonClickListener() {

            @Override
            public boolean onYesClick(YesNoDialog dialog) {
                ActivityUtils.clearAllCache(SettingActivity.this);

                ImageCacheUtils.clearImageCache();
                sivClear.setContent("");
                ClearService.startClear(SettingActivity.this, "", "");
                return false;
            }

            @Override
            public boolean onNoClick(YesNoDialog dialog) {
                return false;
            }
        }).show(getFragmentManager(), "");
    }

    @Override
    public int getContentView() {
        return R.layout.activity_setting;
    }

    @Override
    public void initClick() {
    }


    /**
     * Fills the phone item only when an account exists and its phone is non-empty; otherwise the
     * item keeps its layout text.
     */
    @Override
    public void initData() {
        if (AccountManager.getInstance().getAccountInfo() != null
                && !TextUtils.isEmpty(AccountManager.getInstance().getAccountInfo().phone)) {
            sivPhone.setContent(AccountManager.getInstance().getAccountInfo().phone);
        }
    }

    /**
     * On API 19 and later, pads the toolbar top by the status bar height so its content starts
     * below that area. It then wires the back icon to onBackPressed and sets the title; each child
     * is optional and skipped when missing.
     */
    public void initToolBar(String title) {
        View toolBarLayout = initState();
        if (toolBarLayout == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 19) {
            toolBarLayout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        }
        backIcon = (ImageView) toolBarLayout.findViewById(R.id.toolbar_back);
        if (backIcon != null) {
            backIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
        titleView = (TextView) toolBarLayout.findViewById(R.id.toolbar_title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Binding comes first because every later step here writes to bound fields. The cache size
     * call is wrapped in try so that a failure there only leaves the clear item with its layout
     * text instead of stopping the screen.
     */
    @Override
    public void initView() {
        ButterKnife.bind(this);
        initToolBar("");

        UpdateManager.getInstance(this).checkVersion(false);

        sivUpdate.setContent("当前：" + JumpUtils.getAppVersionName(this));

        try {
            sivClear.setContent(ImageCacheUtils.formatCacheSize());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached only for the six ids listed here, through the binding's debounced listeners, and
     * each id matches at most one branch. kefu_setting and phone open their screens only when
     * checkLogin returns true.
     */
    @OnClick({R.id.logout, R.id.kefu_setting, R.id.clear, R.id.update, R.id.phone, R.id.protocol})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.logout) {
            dismissDialogs();
        }
        if (id == R.id.clear) {
            clearShow();
        }

        if (id == R.id.about) {
            Intent intent = new Intent(this, BaseWebActivity.class);
            intent.putExtra("title", "关于我们");
            intent.putExtra("url", ApiUrls.singlePageUrl("about"));
            startActivity(intent);
        }

        if (id == R.id.update) {
            startActivity(new Intent(this, UpdateActivity.class));
        }

        if (id == R.id.protocol) {
            Intent intent = new Intent(this, BaseWebActivity.class);
            intent.putExtra("title", getString(R.string.userprotocol_title));
            intent.putExtra("url", ApiUrls.singlePageUrl("userprotocol"));
            startActivity(intent);
        }
        if (id == R.id.kefu_setting) {
            if (AccountManager.getInstance().checkLogin(this)) {
                startActivity(new Intent(this, KefuSettingActivity.class));
            }
        }

        if (id == R.id.phone) {
            if (AccountManager.getInstance().checkLogin(this)) {
                startActivity(new Intent(this, ChangePhoneActivity.class));
            }
        }
    }

    /**
     * The isRegistered guard keeps unregister from running when onStart never registered.
     * restoreContext is called on the UpdateManager obtained with this activity before the base
     * teardown.
     */
    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        UpdateManager.getInstance(this).restoreContext();
        super.onDestroy();
    }

    /**
     * Registers on each start. The guard skips register when this instance is still registered
     * from an earlier onStart, since EventBus rejects a second registration of the same
     * subscriber.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void phoneCallback(ChangePhoneEvent result) {
    }

    public void update() {
        UpdateManager.getInstance(this).checkVersion(true);
    }

    /**
     * Runs on the main thread when an UpdateEvent is posted while registered. It marks the update
     * item as having a new version and recolors its text with c37.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxCallback(UpdateEvent result) {
        String url = result.url;
        sivUpdate.setContent("有新版本更新");
        sivUpdate.setContentTextColor(getResources().getColor(R.color.c37));

    }
}
