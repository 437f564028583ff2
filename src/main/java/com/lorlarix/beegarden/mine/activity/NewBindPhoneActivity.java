/*
 * Binds a phone number to the account given by the uid extra, using an SMS code. Pressing send
 * either sends a code right away, if the stored verifyValidTime has not passed, or first opens
 * PuzzleVerifyActivity and sends only when it returns OK. The code goes out through SMSSDK when
 * MyApplication.mobSwitch is set and otherwise through the server's sendCommonSms. A successful
 * send starts a 300-second countdown that keeps the button disabled. Submitting posts phone, uid,
 * country code and code to setPhone, logs in with the returned account data and closes the screen
 * a second later.
 */
package com.lorlarix.beegarden.mine.activity;

import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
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
import com.lorlarix.beegarden.base.BaseActivity;
import com.lorlarix.beegarden.main.MyApplication;
import com.lorlarix.beegarden.model.rsp.BaseResponse;
import com.lorlarix.beegarden.model.rsp.LoginResponse;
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

public class NewBindPhoneActivity extends BaseActivity {

    @BindView(R.id.input_phone)
    ClearEditText cetPhone;
    @BindView(R.id.input_code)
    ClearEditText cetCode;
    @BindView(R.id.send_code_btn)
    TextView tvSendCode;
    @BindView(R.id.tv_interCode)
    TextView mTvinterCode;

    /**
     * Read from the "uid" intent extra in initView; 0 when the extra is absent.
     */
    private int uid;
    private SmsEventHandler smsEventHandler;
    private CountdownTimer countDownTimer;
    private TextView toolbarTitle;
    private ImageView toolbarBack;
    /**
     * Dialing code without a plus sign, sent with both server requests; replaced by
     * CountryActivity's result.
     */
    String countryCode = "86";

    private int timerFinishCount = 0;
    /**
     * Countdown length in seconds before the send button can be pressed again.
     */
    private int countdownSeconds = 300;

    @OnClick({R.id.submit, R.id.send_code_btn, R.id.ll_code})
    public void onClick(View view) {
        if (view.getId() == R.id.submit) {
            submit();
        }
        if (view.getId() == R.id.send_code_btn) {
            long time = TimeUtils.getNowMills();
            // 仍在有效期内则直接发送验证码，否则先进行拼图验证
            long verifyCodeValidTime = Preferences.getLong("verifyValidTime", 0);
            // A stored 0 means no puzzle has been passed yet. Otherwise sending is allowed up to
            // and including that time in milliseconds.
            if (verifyCodeValidTime != 0 && time <= verifyCodeValidTime) {
                showWaitDialog(getString(R.string.sending_code));
                // The button stays disabled until the send fails or the countdown ends.
                tvSendCode.setEnabled(false);
                if (MyApplication.mobSwitch) {
                    // SMSSDK gets the number with whitespace removed and the dialing code as shown
                    // in mTvinterCode; its outcome comes back through smsEventHandler.
                    String formatPhone = removeWhitespace(cetPhone.getText().toString());
                    SMSSDK.getVerificationCode(mTvinterCode.getText().toString(), formatPhone);
                } else {
                    sendCode();
                }
            } else {
                // The result comes back in onActivityResult under request code 102.
                PuzzleVerifyActivity.startActionForResult(this, 102);
            }
        }
        if (view.getId() == R.id.ll_code) {
            // The chosen code comes back in onActivityResult under request code 2000.
            startActivityForResult(new Intent(this, CountryActivity.class), 2000);
        }
    }

    /**
     * Returns phone with all whitespace removed, so "138 0000 0000" becomes "13800000000". Null
     * input gives an empty result.
     */
    private String removeWhitespace(String phone) {
        String result = "";
        if (phone != null) {
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(phone);
            if (m.find()) {
                result = m.replaceAll("");
            }
        }
        return result;
    }


    /**
     * Drives the send button text while a sent code is still fresh.
     */
    class CountdownTimer extends CountDownTimer {
        private final long MILLIS;
        private final long INTERVAL;
        private TextView countdownView;

        public CountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.MILLIS = millisInFuture;
            this.INTERVAL = countDownInterval;
        }

        /**
         * Must be called before start, because onTick and onFinish write to this view.
         */
        public void setCountdownView(View view) {
            this.countdownView = (TextView) view;
        }

        @Override
        public void onFinish() {
            // Restores the send label and re-enables the button so a new code can be requested.
            timerFinishCount++;
            countdownView.setText(getString(R.string.send_verify_code));
            tvSendCode.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, rounded down: 299500 ms remaining shows 299.
            countdownView.setText(getString(R.string.seconds_later_send, millisUntilFinished / 1000 + ""));
        }
    }

    private void startCountdown() {
        // Created on the first successful send and reused. Each start restarts the same 300 * 1000
        // = 300000 ms countdown from the beginning.
        if (countDownTimer == null) {
            countDownTimer = new CountdownTimer(countdownSeconds * 1000, 1000);
            countDownTimer.setCountdownView(tvSendCode);
        }

        countDownTimer.start();
    }

    private void sendCode() {
        final String phone = cetPhone.getText().toString();
        if (cetPhone.getText() == null) {
            return;
        }
        // Builds the signed headers for this phone; the first three entries of the returned array
        // are passed to the call.
        String[] authHeader = AuthHeaderBuilder.buildAuthHeaders(phone);
        // Sends the account's auth token and the current countryCode. The reply is handled on the
        // main thread, so the views can be touched.
        HttpClientFactory.createDefaultService(this).sendCommonSms(AccountManager.getInstance().getAccount().auth_token, phone, countryCode, 3, authHeader[0], authHeader[1], authHeader[2])
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof UnknownHostException) {
                            ToastUtil.showLong(context, getString(R.string.no_network));
                        }
                        // Any error closes the dialog and frees the button; only a failed host
                        // lookup gets the no-network toast.
                        dismissWaitDialog();
                        tvSendCode.setEnabled(true);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((BaseResponse) o);
                    }

                    public void handleResponse(BaseResponse response) {
                        dismissWaitDialog();
                        // A null reply counts as a failed send and frees the button. An expected
                        // flag starts the countdown; any other flag frees the button and shows the
                        // server's message.
                        if (response == null) {
                            showToast(getString(R.string.send_code_error));
                            tvSendCode.setEnabled(true);
                            return;
                        }
                        if (StatusCodeChecker.isExpectedCode(response.flag)) {
                            showToast(response.message);
                            startCountdown();
                        } else {
                            tvSendCode.setEnabled(true);
                            handleToast(response.flag, response.message, response.status, response.desc);
                        }
                    }
                });
    }


    private void submit() {
        // validate
        if (cetPhone.getText() == null) {
            return;
        }
        // Submit does nothing until a code has been typed.
        if (cetCode.getText() == null || "".equals(cetCode.getText().toString())) {
            return;
        }

        // Both fields are hidden from the keyboard before the wait dialog appears.
        KeyboardUtils.hideKeyboard(cetPhone, this);
        KeyboardUtils.hideKeyboard(cetCode, this);

        String phone = cetPhone.getText().toString();
        String code = cetCode.getText().toString();

        showWaitDialog(getString(R.string.submitting));

        HttpClientFactory.createDefaultService(this).setPhone(phone, uid, countryCode, code)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof UnknownHostException) {
                            ToastUtil.showLong(context, getString(R.string.no_network));
                        }
                        dismissWaitDialog();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((LoginResponse) o);
                    }

                    public void handleResponse(LoginResponse response) {
                        dismissWaitDialog();
                        if (StatusCodeChecker.isExpectedCode(response.flag)) {
                            showToast(response.message);
                            // finish waits 1000 ms so the success toast is seen, while the login
                            // with response.data happens at once, before the screen closes.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 1000);
                            AccountManager.getInstance().login(response.data);
                        } else {
                            // Other flags leave the screen open and show the server's message.
                            handleToast(response.flag, response.message, response.status, response.desc);
                        }
                    }
                });
    }

    protected View initState() {
        return findViewById(R.id.toolbar);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_change_phone;
    }

    @Override
    public void initClick() {
        // Returning false keeps the default action, so NEXT moves focus on to the code field.
        cetPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

                return false;
            }
        });
        cetCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

                // DONE on the code field submits; returning false still lets the default handling
                // run.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submit();
                }
                return false;
            }
        });
    }

    @Override
    public void initData() {

    }

    public void initToolBar(String title) {
        // Returns early when the layout has no toolbar view.
        View view = initState();
        if (view == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat and later the toolbar is padded by the status bar height so its content
            // starts below the status bar.
            view.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        }

        toolbarBack = (ImageView) view.findViewById(R.id.toolbar_back);
        if (toolbarBack != null) {
            toolbarBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        if (toolbarTitle != null) {
            toolbarTitle.setText(title);
        }
        // Background and title colors are set after the title text.
        view.setBackgroundColor(getResources().getColor(R.color.c1));
        toolbarTitle.setTextColor(getResources().getColor(R.color.c6));
    }

    @Override
    public void initView() {

        cetPhone.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        cetCode.setImeOptions(EditorInfo.IME_ACTION_DONE);

        initToolBar("");
        // Read here, so submit sends 0 if the launching intent had no uid.
        uid = getIntent().getIntExtra("uid", 0);
        mTvinterCode.setText(countryCode);
        // SMSSDK results: success closes the dialog, focuses the code field and starts the
        // countdown; failure falls back to sending through the server.
        smsEventHandler = new SmsEventHandler(this, new SmsEventHandler.SmsCallback() {
            @Override
            public void onSendSuccess() {
                dismissWaitDialog();
                cetCode.requestFocus();
                startCountdown();
            }

            @Override
            public void onSendFailure() {
                sendCode();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2000:
                if (data != null) {
                    // A missing extra falls back to 86, and null data, such as from a cancelled
                    // picker, keeps the current code.
                    countryCode = String.valueOf(data.getIntExtra("country_code", 86));
                    mTvinterCode.setText("" + countryCode);
                }
                break;
            case 102:
                // Only a passed puzzle sends the code; the button is disabled first so it can't be
                // pressed again during the request.
                if (resultCode == RESULT_OK) {
                    tvSendCode.setEnabled(false);
                    sendCode();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on each resume and removed in onStop, so SMSSDK results reach this screen
        // only in between.
        SMSSDK.registerEventHandler(smsEventHandler);
    }

    @Override
    public void onStop() {
        super.onStop();
        SMSSDK.unregisterEventHandler(smsEventHandler);
    }

    @Override
    public void onDestroy() {
        // Cancelling stops ticks from writing to the button after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }


}
