/*
 * Lets the signed-in user replace the account's phone number. The user picks a country code, asks
 * for a verification code, then submits the phone and code to the server. On success, the
 * account's stored phone and area code are updated and the screen closes. Sending a code first
 * goes through a puzzle check unless a stored validity time is still in the future. The code is
 * then sent either through SMSSDK or through the server's SMS call, chosen by a global switch, and
 * a successful send starts a countdown that keeps the send button disabled.
 */
package com.lorlarix.beegarden.mine.activity;

import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.smssdk.SMSSDK;

import com.blankj.utilcode.util.TimeUtils;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.AuthHeaderBuilder;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.BaseSearchActivity;
import com.lorlarix.beegarden.main.MyApplication;
import com.lorlarix.beegarden.model.rsp.BaseResponse;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.KeyboardUtils;
import com.lorlarix.beegarden.utils.Preferences;
import com.lorlarix.beegarden.utils.ScreenUtils;
import com.lorlarix.beegarden.utils.SmsEventHandler;
import com.lorlarix.beegarden.utils.StatusCodeChecker;
import com.lorlarix.beegarden.utils.ToastUtil;
import com.lorlarix.beegarden.widget.ClearEditText;

import java.net.UnknownHostException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChangePhoneActivity extends BaseSearchActivity
{

    @BindView(R.id.input_phone)
    ClearEditText cetPhone;
    @BindView(R.id.input_code)
    ClearEditText cetCode;
    @BindView(R.id.send_code_btn)
    TextView tvSendCode;
    @BindView(R.id.tv_interCode)
    TextView mTvinterCode;
    @BindView(R.id.tab_my_name)
    TextView  tab_my_name;
    /**
     * Created on the first successful send and reused after that; onDestroy cancels it.
     */
    private   SendCodeTimer
            codeTimer;
    private SmsEventHandler smsEventHandler;
    /**
     * Goes up by one each time a countdown runs to the end.
     */
    private int finishCount  = 0;
    /**
     * Countdown length in seconds; dismissDialogs multiplies it by 1000 for the timer.
     */
    private int codeTimeout  = 300;

    // Removes all whitespace from the input
    private String                         saveSearchHistory(String searchWord) {
        // Null input returns the empty string. The pattern's \s* alternative can match empty text,
        // so find succeeds on any non-null input and replaceAll runs; for example, "138 0013 8000"
        // becomes "13800138000".
        String search = "";
        if (searchWord != null) {
            Pattern pattern = Pattern.compile("\\s*|\t|\r|\n");
            Matcher matcher = pattern.matcher(searchWord);
            if (matcher.find()) {
                search = matcher.replaceAll("");
            }
        }
        return search;
    }

    // Starts the resend countdown on the send-code button
    private void                           dismissDialogs() {
        // The timer is built only once, for 300 * 1000 = 300000 ms with a 1000 ms tick, and is
        // bound to the send button; later calls restart the same timer.
        if (null == codeTimer) {
            codeTimer = new SendCodeTimer(codeTimeout * 1000, 1000);
            codeTimer.setTargetView(tvSendCode);
        }
        codeTimer.start();
    }

    private void                           sendVerifyCode() {
        String phone = cetPhone.getText().toString();
        if (null == cetPhone.getText()) {
            return;
        }
        // Builds the auth headers from the selected area code; the SMS call uses the first three
        // entries.
        String[] headers = AuthHeaderBuilder.buildAuthHeaders(mTvinterCode.getText()
                .toString());
        HttpClientFactory.createDefaultService(this)
                .sendCommonSms(AccountManager.getInstance()
                        .getAccount().auth_token, phone,
                        mTvinterCode.getText()
                                .toString(), 1, headers[0], headers[1], headers[2])
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof UnknownHostException) {
                            ToastUtil.showLong(mContext, getString(R.string.no_network));
                        }
                        dismissWaitDialog();
                        // Callers disable the send button before calling here, so every failure
                        // path re-enables it; otherwise the user could not retry.
                        tvSendCode.setEnabled(true);
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        dismissWaitDialog();
                        if (null == response) {
                            showToast(getString(R.string.send_code_error));
                            tvSendCode.setEnabled(true);
                            return;
                        }
                        if (StatusCodeChecker.isExpectedCode(response.flag)) {
                            showToast(response.message);
                            // Only a send the server accepts starts the countdown, and the button
                            // stays disabled until onFinish.
                            dismissDialogs();
                        }
                        else {
                            tvSendCode.setEnabled(true);
                            handleToast(response.flag,
                                    response.message,
                                    response.status,
                                    response.desc);
                        }
                    }
                });
    }

    private void
    submitPhoneChange() {
        if (null == cetPhone.getText())
            return;
        // An empty code stops the submit without any message, while an empty phone is still sent.
        if (null == cetCode.getText() || "".equals(cetCode.getText()
                .toString()))
            return;
        // Both fields may hold the keyboard, so both are asked to hide it before the wait dialog
        // appears.
        KeyboardUtils.hideKeyboard(cetPhone, this);
        KeyboardUtils.hideKeyboard(cetCode, this);

        String phone = cetPhone.getText()
                .toString();
        String code = cetCode.getText()
                .toString();
        showWaitDialog(getString(R.string.submitting));
        HttpClientFactory.createDefaultService(this)
                .setPhone(AccountManager.getInstance()
                        .getAccount().auth_token, phone,
                        mTvinterCode.getText()
                                .toString(), code)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof UnknownHostException) {
                            ToastUtil.showLong(mContext, getString(R.string.no_network));
                        }
                        dismissWaitDialog();
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        dismissWaitDialog();
                        if (null == response) {
                            showToast(getString(R.string.submit_error));
                            return;
                        }
                        if (StatusCodeChecker.isExpectedCode(response.flag)) {
                            showToast(response.message);
                            // The phone and area code are read again from the fields at response
                            // time, not taken from the values that were submitted.
                            AccountManager.getInstance()
                                    .setPhone(cetPhone.getText()
                                            .toString());
                            AccountManager.getInstance()
                                    .setAreaCode(mTvinterCode.getText()
                                            .toString());
                            // The screen closes only on an accepted change; a rejected change
                            // keeps it open, with the message from handleToast.
                            finish();
                        }
                        else {
                            handleToast(response.flag,
                                    response.message,
                                    response.status,
                                    response.desc);
                        }
                    }
                });
    }

    /**
     * An inner class, so it can reach the activity's getString, tvSendCode and finishCount;
     * setTargetView must run before start, as dismissDialogs ensures.
     */
    class SendCodeTimer extends CountDownTimer
    {

        private TextView targetView;
        private final long millisInFuture;
        private final long countDownInterval;

        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.millisInFuture = millisInFuture;
            this.countDownInterval = countDownInterval;
        }

        public void setTargetView(View targetView) {
            this.targetView = (TextView) targetView;
        }

        @Override
        public void onFinish() {
            ++finishCount;
            // Puts back the send-code label and re-enables the button that was disabled when the
            // send began.
            targetView.setText(getString(R.string.send_verify_code));
            tvSendCode.setEnabled(true);
        }

        @Override
        public void onTick(long millis) {
            // Integer division rounds down; for example, 299500 ms left shows as 299 seconds.
            targetView.setText(getString(R.string.seconds_later_send, millis / 1000 + ""));
        }
    }

    /**
     * Returns the toolbar view, or null when the layout has none; initToolBar then skips all
     * toolbar setup.
     */
    protected View initState() {
        return findViewById(R.id.toolbar);
    }

    private ImageView  toolbarBack;
    private TextView    toolbarTitle;

    @Override
    public int getContentView()
    {
        return R.layout.activity_change_phone;
    }

    @Override
    public void initClick()
    {
        cetPhone.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // Returning false leaves the phone field's IME action to the default handling.
                return false;
            }
        });
        cetCode.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Done key on the code field submits the change, the same as the submit
                // button.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitPhoneChange();
                }
                return false;
            }
        });
    }

    @Override
    public void initData()
    {

    }

    /**
     * The name argument goes to the toolbar title; the tab_my_name view always gets the same fixed
     * label.
     */
    public void initToolBar(String name) {
        tab_my_name.setText("修改手机号码");
        View view = initState();
        if (view == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 19) {
            // On API 19 and above, the toolbar is padded by the status bar height so its content
            // sits below the status bar.
            view.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        }
        toolbarBack = (ImageView) view.findViewById(R.id.toolbar_back);
        if (null != toolbarBack) {
            toolbarBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        if (null != toolbarTitle) {
            toolbarTitle.setText(name);
        }
        view.setBackgroundColor(this.getResources().getColor(R.color.c1));
        toolbarTitle.setTextColor(this.getResources().getColor(R.color.c6));

    }

    @Override
    public void initView()
    {
        // The phone field's Next moves focus to the code field, whose Done triggers the submit in
        // initClick.
        cetPhone.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        cetCode.setImeOptions(EditorInfo.IME_ACTION_DONE);
        initToolBar("");
        // The fields are pre-filled from the current account only when it has a non-empty phone;
        // the area code is copied along with it.
        if (AccountManager.getInstance()
                .getAccountInfo() != null && !TextUtils.isEmpty(AccountManager.getInstance()
                .getAccountInfo().phone)) {
            cetPhone.setText(AccountManager.getInstance()
                    .getAccountInfo().phone);
            mTvinterCode.setText(AccountManager.getInstance()
                    .getAccountInfo().areaCode);
        }
        smsEventHandler = new SmsEventHandler(this, new SmsEventHandler.SmsCallback() {
            @Override
            public void onSendSuccess() {
                // After SMSSDK reports a successful send, the focus moves to the code field and
                // the same countdown starts as for a server send.
                dismissWaitDialog();
                cetCode.requestFocus();
                dismissDialogs();
            }

            @Override
            public void onSendFailure() {
                // If SMSSDK fails, the code is sent again through the server's SMS call.
                sendVerifyCode();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 103 is the one onClick passes to the puzzle check; only a RESULT_OK
            // result goes on to send the code.
            case 103:
                if (resultCode == RESULT_OK) {
                    tvSendCode.setEnabled(false);
                    sendVerifyCode();
                }
                break;
            case 2000:
                if (data != null) {
                    // If the picker returns no country_code extra, 86 is used.
                    int code = data.getIntExtra("country_code", 86);
                    mTvinterCode.setText("" + String.valueOf(code));
                }
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.submit, R.id.send_code_btn, R.id.ll_code})
    public void onClick(View v) {
        // The checks are separate ifs rather than else-if branches, but each click matches only
        // one id.
        if (v.getId() == R.id.submit) {
            submitPhoneChange();
        }
        if (v.getId() == R.id.send_code_btn) {
            long time = TimeUtils.getNowMills();
            // A missing preference reads as 0, which is handled the same as an expired time.
            long verifyValidTime = Preferences.getLong("verifyValidTime",
                    0L);

            // The puzzle is shown when no validity time is stored or the current time has passed
            // it. For example, stored 1000 and now 1500 sends the user to the puzzle; stored 2000
            // and now 1500 sends the code directly.
            if (verifyValidTime == 0 || time > verifyValidTime) {
                PuzzleVerifyActivity.startActionForResult(ChangePhoneActivity.this, 103);
            } else {
                showWaitDialog(getString(R.string.sending_code));
                tvSendCode.setEnabled(false);
                if (MyApplication.mobSwitch) {
                    // SMSSDK receives the phone with all whitespace removed; the server path in
                    // sendVerifyCode sends the field text as typed.
                    String phone = saveSearchHistory(cetPhone.getText()
                            .toString());
                    SMSSDK.getVerificationCode(mTvinterCode.getText()
                            .toString(), phone);
                } else {
                    sendVerifyCode();
                }
            }
        }
        if (v.getId() == R.id.ll_code) {
            startActivityForResult(new Intent(this, CountryActivity.class), 2000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handler is registered in onResume and removed in onStop, so SMSSDK results reach
        // this screen only between those calls.
        SMSSDK.registerEventHandler(smsEventHandler);
    }

    @Override
    public void onStop() {
        super.onStop();
        SMSSDK.unregisterEventHandler(smsEventHandler);
    }

    @Override
    public void onDestroy() {
        // Cancelling stops ticks that would otherwise keep updating the send button after the
        // screen is destroyed.
        if (null != codeTimer) {
            codeTimer.cancel();
        }
        super.onDestroy();
    }

}
