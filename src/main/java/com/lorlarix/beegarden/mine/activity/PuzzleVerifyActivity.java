/*
 * Runs a slider captcha and reports success to the activity that started it. startActionForResult
 * opens the screen for a result. A correct slide stores an expiry time in preferences, returns
 * RESULT_OK and closes, while a wrong slide shows a hint and resets the puzzle. Leaving by the
 * back key or the close icon finishes without setting a result, so the caller gets the default
 * cancel code.
 */
package com.lorlarix.beegarden.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.TimeUtils;
import com.luozm.captcha.Captcha;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.base.BaseActivity;
import com.lorlarix.beegarden.utils.Preferences;
import com.lorlarix.beegarden.utils.ScreenUtils;
import com.lorlarix.beegarden.utils.ToastUtil;

import java.util.Calendar;

public class PuzzleVerifyActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    LinearLayout toolbar;
    @BindView(R.id.captCha)
    Captcha captCha;


    private void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_puzzle_verify;
    }

    @Override
    public void initClick() {
    }

    @Override
    public void initData() {
    }

    /**
     * The caller's onActivityResult receives this requestCode, with RESULT_OK once the puzzle is
     * solved.
     */
    public static void startActionForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, PuzzleVerifyActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public void initToolBar(String title) {
        if (toolbar == null)
            return;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusHeight = ScreenUtils.getStatusBarHeight(this);
            toolbar.setPadding(0, statusHeight, 0, 0);
        }
        ImageView backIcon = (ImageView) toolbar.findViewById(R.id.toolbar_back);
        if (backIcon != null) {
            // Replaces the toolbar's back image with a close icon; tapping it behaves like the
            // back key.
            backIcon.setImageDrawable(getResources().getDrawable(R.mipmap.ic_black_close));
            backIcon.setOnClickListener(v -> onBackClick(v));
        }
        TextView titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }


    @Override
    public void initView() {
        // Binding must happen before initToolBar and the captcha setup, both of which read the
        // bound fields.
        ButterKnife.bind(this);
        initToolBar("招财蜂安全验证");

        captCha.setCaptchaListener(new Captcha.CaptchaListener() {

            @Override
            public void onFailed() {
                ToastUtil.showLong(context, "请将滑块移动到缺口位置");
                // The reset lets the user try again at once.
                captCha.reset();
            }

            @Override
            public void onAccess(long time) {
                ToastUtil.showLong(context, "验证成功");
                // verification stays valid for 10 minutes
                Calendar nowTime = Calendar.getInstance();
                // The expiry is stored as epoch milliseconds ten minutes ahead: a success at T ms
                // stores T + 600000 under verifyValidTime.
                nowTime.add(Calendar.MINUTE, 10);
                long validTime = TimeUtils.date2Millis(nowTime.getTime());
                Log.i("---------------", "-----------------------" + validTime);
                Preferences.putLong("verifyValidTime", validTime);
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }
}
