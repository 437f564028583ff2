/*
 * Runs a phone-number login screen. The user types a number, which is grouped as 3-4-4 digits
 * while typing, asks for an SMS code, and submits the number, country code and code to the
 * server's reg call. On success the account is stored and the screen closes after one second. A
 * code request first checks a stored puzzle-verification expiry; if it has lapsed, the puzzle
 * screen opens and its result (request 101) triggers the send. Sending goes through SMSSDK when
 * MyApplication.mobSwitch is set, with smsHandler starting the countdown or falling back to
 * sendVerifyCode, and otherwise straight through sendVerifyCode.
 */
package com.lorlarix.beegarden.mine.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.smssdk.SMSSDK;

import com.blankj.utilcode.util.TimeUtils;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.ApiUrls;
import com.lorlarix.beegarden.api.AuthHeaderBuilder;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.BaseActivity;
import com.lorlarix.beegarden.base.BaseWebActivity;
import com.lorlarix.beegarden.main.MyApplication;
import com.lorlarix.beegarden.model.rsp.BaseResponse;
import com.lorlarix.beegarden.model.rsp.LoginResponse;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.KeyboardUtils;
import com.lorlarix.beegarden.utils.Preferences;
import com.lorlarix.beegarden.utils.SmsEventHandler;
import com.lorlarix.beegarden.utils.StatusCodeChecker;
import com.lorlarix.beegarden.utils.ToastUtil;
import com.lorlarix.beegarden.utils.rxpermissions.RxPermissions;
import com.lorlarix.beegarden.widget.ClearEditText;

import java.net.UnknownHostException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * @desc 短信验证码登录
 */

public class LoginOnlyForPhoneActivity extends BaseActivity {

    @BindView(R.id.input_phone)
    ClearEditText cetPhone;
    @BindView(R.id.input_code)
    ClearEditText cetCode;
    @BindView(R.id.send_code_btn)
    TextView tvSendCode;
    @BindView(R.id.checkBox)
    CheckBox cbCheck;
    @BindView(R.id.tv_interCode)
    TextView mTvinterCode;

    /**
     * Stays empty unless READ_PHONE_STATE is granted in initData, and is sent as-is with the login
     * request.
     */
    String deviceId = "";
    String lastPhone;
    /**
     * Country code sent with both SMS requests and the login request; replaced by the saved value
     * in initView and by the picker result in onActivityResult.
     */
    String countryCode = "86";
    private int finishCount = 0;

    /**
     * 验证码倒计时秒数（5分钟）
     */
    private int countdownSeconds = 5 * 60;

    // 倒计时器
    private SendCodeTimer sendCodeTimer;

    /**
     * Created in initView; it receives SMSSDK send results only while registered, between onResume
     * and onStop.
     */
    private SmsEventHandler smsHandler;


    @Override
    public int getContentView() {
        return R.layout.activity_login_only_phone;
    }

    @Override
    public void initClick() {
        // 格式化手机号
        cetPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field needs no formatting; this also ends the pass that runs when the
                // field is cleared.
                if (s == null || s.length() == 0) { return; }
                // Rebuilds the text: spaces are kept only at indexes 3 and 8, and when the rebuilt
                // length reaches 4 or 9 with a non-space last char, a space is inserted before
                // that char. Example: typing 1381 builds "138", then the fourth digit makes the
                // length 4, so it becomes "138 1"; eleven digits end as "138 1234 5678".
                StringBuilder sb = new StringBuilder();
                for (int nIndex = 0; nIndex < s.length(); nIndex++) {
                    // 第4、9位以外的空格去掉，长度到4、9时补空格
                    if (nIndex == 3 || nIndex == 8 || s.charAt(nIndex) != ' ') {
                        sb.append(s.charAt(nIndex));
                        if (sb.length() == 4 || sb.length() == 9) {

                            if (sb.charAt(sb.length() - 1) != ' ') {
                                sb.insert(sb.length() - 1, ' ');
                            }
                        }
                    }
                }
                // Rewrites only when the text changed. setText re-enters this listener, and the
                // second pass produces identical text, which stops the recursion.
                if (!sb.toString().equals(s.toString())) {
                    // Puts the cursor after the edited char, stepping over a space that sits at
                    // start when typing and back before it when deleting. Example: typing the
                    // fourth digit at start 3 yields a space at index 3, so nIndex goes from 4 to
                    // 5, just after "138 1".
                    int nIndex = start + 1;
                    if (start < sb.length() && sb.charAt(start) == ' ') {
                        if (before == 0) {
                            nIndex++;
                        } else {
                            nIndex--;
                        }
                    } else {
                        // A one-char deletion that does not land on a space leaves the cursor at
                        // start.
                        if (before == 1) {
                            nIndex--;
                        }
                    }
                    cetPhone.setText(sb.toString());
                    // Clamped so the cursor never goes past the new length.
                    cetPhone.setSelection(Math.min(nIndex, sb.length()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initData() {
        // Reads the device ID only after READ_PHONE_STATE is granted; if it is denied, deviceId
        // stays empty and login still proceeds.
        RxPermissions.getInstance(this).request(new String[]{Manifest.permission.READ_PHONE_STATE}).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                if (granted) {
                    // Re-checks the permission before calling getDeviceId; if it is not held,
                    // deviceId keeps its previous value.
                    if (ActivityCompat.checkSelfPermission(LoginOnlyForPhoneActivity.this, Manifest.permission.READ_PHONE_STATE)
                            != PackageManager
                            .PERMISSION_GRANTED) {
                        return;
                    }
                    TelephonyManager mTelephonyManager = (TelephonyManager) getSystemService(Context
                            .TELEPHONY_SERVICE);
                    //唯一标识
                    deviceId = mTelephonyManager.getDeviceId();
                } else {
                    showToast("没有READ_PHONE_STATE权限");
                }
            }
        });
    }

    @Override
    public void initView() {
        // Restores the last used phone number and country code so a returning user needn't retype
        // them.
        lastPhone = Preferences.getString("lastphone", "");
        countryCode = Preferences.getString("lastphonecode", "86");
        cetPhone.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        cetPhone.setText(lastPhone);
        mTvinterCode.setText(countryCode);
        // Callbacks for the SMSSDK path. Success dismisses the sending dialog and starts the
        // countdown, like the server path. Failure retries the send through the app's own server
        // via sendVerifyCode.
        smsHandler = new SmsEventHandler(this, new SmsEventHandler.SmsCallback() {

            @Override
            public void onSendSuccess() {
                dismissWaitDialog();
                cetCode.requestFocus();
                startCountdown();
            }

            @Override
            public void onSendFailure() {
                sendVerifyCode();
            }
        });
    }

    @OnClick({R.id.send_code_btn, R.id.close, R.id.login, R.id.userprotocol, R.id.ll_code})
    public void onClock(View view) {
        if (view.getId() == R.id.send_code_btn) {
            // 滑块验证仍在有效期内则直接发送
            long curTime = TimeUtils.getNowMills();
            long expirTime = Preferences.getLong("verifyValidTime", 0L);
            if (expirTime != 0L && curTime <= expirTime) {
                showWaitDialog(getString(R.string.sending_code));
                // Stays disabled until the send fails or the countdown finishes, which prevents
                // duplicate requests.
                tvSendCode.setEnabled(false);
                if (MyApplication.mobSwitch) {
                    // The spaces inserted by the formatter are removed before sending.
                    String phone = stripWhitespace(cetPhone.getText().toString());
                    SMSSDK.getVerificationCode(countryCode, phone);
                } else {
                    sendVerifyCode();
                }
            } else {
                // 需要验证滑块
                PuzzleVerifyActivity.startActionForResult(this, 101);
            }
        }
        if (view.getId() == R.id.close) {
            onBackPressed();
        }
        if (view.getId() == R.id.login) {
            // initState validates the inputs and starts the login request.
            initState();
        }
        if (view.getId() == R.id.userprotocol) {
            Intent intent = new Intent(this, BaseWebActivity.class);
            intent.putExtra("title", getString(R.string.userprotocol_title));
            intent.putExtra("url", ApiUrls.singlePageUrl("userprotocol"));
            startActivity(intent);
        }

        if (view.getId() == R.id.ll_code) {
            Intent intent = new Intent(LoginOnlyForPhoneActivity.this,
                    CountryActivity.class);
            // Request code 2000 is matched in onActivityResult to apply the chosen country code.
            startActivityForResult(intent, 2000);
        }
    }

    /**
     * 发送验证码倒数计时器
     */
    class SendCodeTimer extends CountDownTimer {
        /**
         * Must be set through bindView before start, because onTick and onFinish write to it
         * without a check.
         */
        private TextView countdownView;
        // 总共的计时
        private final long millisInFuture;
        // 每次减少的时间
        private final long countDownInterval;

        /**
         * @param millisInFuture    总共的计时
         * @param countDownInterval 每次减少的时间
         */
        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.millisInFuture = millisInFuture;
            this.countDownInterval = countDownInterval;
        }

        /**
         * 必须绑定倒计时的View
         */
        public void bindView(View countdownView) {
            this.countdownView = (TextView) countdownView;
        }

        @Override
        public void onFinish() {
            finishCount++;
            // Restores the label and re-enables sending once the full countdown has run.
            countdownView.setText(getString(R.string.send_verify_code));
            tvSendCode.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds remaining; for example, 299500 ms left displays 299.
            countdownView.setText(getString(R.string.seconds_later_send, millisUntilFinished / 1000 + ""));
        }
    }

    /**
     * 启动倒计时定时器
     */
    private void startCountdown() {
        // The timer is built and bound once; each later successful send calls start on the same
        // instance.
        if (sendCodeTimer == null) {
            sendCodeTimer = new SendCodeTimer(countdownSeconds * 1000, 1 * 1000);
            sendCodeTimer.bindView(tvSendCode);
        }
        sendCodeTimer.start();
    }

    private void sendVerifyCode() {
        // Sends the code through the app's own server. The phone number is stripped of formatting
        // spaces, and AuthHeaderBuilder turns it into the three header values used below.
        final String phone = stripWhitespace(cetPhone.getText().toString());
        if (cetPhone.getText() == null) {
            return;
        }
        String[] headers = AuthHeaderBuilder.buildAuthHeaders(phone);
        // The request runs on an IO thread, and its result is delivered on the main thread, where
        // the views are touched.
        HttpClientFactory.createDefaultService(this)
                .sendCommonSms(AccountManager.getInstance().getAccount().auth_token
                        , phone, countryCode, 6, headers[0]
                        , headers[1], headers[2])
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber() {

                    @Override
                    public void onCompleted() {
                    }

                    public void onSendCodeResponse(BaseResponse baseResponse) {
                        dismissWaitDialog();
                        // A null response and an unexpected flag both re-enable the button; only
                        // success keeps it disabled, until the countdown ends.
                        if (baseResponse == null) {
                            showToast(getString(R.string.send_code_error));
                            tvSendCode.setEnabled(true);
                        } else if (StatusCodeChecker.isExpectedCode(baseResponse.flag)) {
                            showToast(baseResponse.message);
                            cetCode.requestFocus();
                            startCountdown();
                        } else {
                            // 发送失败，解除禁止点击
                            tvSendCode.setEnabled(true);
                            handleToast(baseResponse.flag, baseResponse.message, baseResponse.status, baseResponse.desc);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only unknown-host failures get a no-network message; every error
                        // dismisses the dialog and re-enables sending.
                        if (e instanceof UnknownHostException) {
                            ToastUtil.showLong(context, getString(R.string.no_network));
                        }
                        dismissWaitDialog();
                        tvSendCode.setEnabled(true);
                    }

                    @Override
                    public void onNext(Object baseResponse) {
                        // The subscriber is raw, so each emitted item is cast to BaseResponse
                        // here.
                        onSendCodeResponse((BaseResponse) baseResponse);
                    }
                });
    }

    /**
     * 判断登陆条件
     */
    private void initState() {
        // The checks run in order: protocol agreement, a non-empty phone, then a code of at least
        // 4 characters. The first failure shows its message and stops.
        if (!cbCheck.isChecked()) {
            showToast(getString(R.string.userprotocol_error));
            return;
        }
        if (cetPhone.getText() == null || cetPhone.getText().toString().length() < 1) {
            showToast(getString(R.string.user_error));
            return;
        } else if (cetCode.getText() == null || cetCode.getText().toString().length() < 4) {
            showToast(getString(R.string.msg_code_error));
            return;
        } else {
            showWaitDialog("登录中...");
            // 开始请求
            KeyboardUtils.hideKeyboard(cetCode, context);
            // The country code is read from the displayed label, which initView and
            // onActivityResult keep equal to countryCode.
            requestLogin(stripWhitespace(cetPhone.getText().toString()), mTvinterCode.getText().toString(), cetCode.getText().toString());
        }
    }

    /**
     * 发送mobile和验证码去服务器验证
     */
    private void requestLogin(String mobile, String interCode, String vCode) {
        // Sends the number and code together with the push registration ID, the device type
        // "android" and deviceId.
        HttpClientFactory.createDefaultService(this)
                // 登录设备类型
                .reg(mobile, vCode, interCode, JPushInterface.getRegistrationID(this), "android", deviceId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber() {
                    public void onLoginResponse(LoginResponse loginResponse) {
                        // On success the account is stored at once, while the dialog and the
                        // screen close after 1000 ms.
                        if (StatusCodeChecker.isExpectedCode(loginResponse.flag)) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dismissWaitDialog();
                                    finish();
                                }
                            }, 1000);

                            AccountManager.getInstance().login(loginResponse.data);
                        } else {
                            dismissWaitDialog();
                            handleToast(loginResponse.flag, loginResponse.message, loginResponse.status, loginResponse.desc);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike the error path in sendVerifyCode, nothing is re-enabled here,
                        // because the login button is never disabled.
                        if (e instanceof UnknownHostException) {
                            ToastUtil.showLong(context, getString(R.string.no_network));
                        }
                        dismissWaitDialog();
                    }

                    @Override
                    public void onNext(Object loginResponse) {
                        onLoginResponse((LoginResponse) loginResponse);
                    }
                });

    }

    /**
     * Returns str with every whitespace char removed, or an empty string for null. The \s*
     * alternative matches the empty string, so find succeeds for any non-null input and replaceAll
     * runs. Example: "138 1234 5678" becomes "13812345678".
     */
    private String stripWhitespace(String str) {
        String dest = "";
        if (str != null) {
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            if (m.find()) {
                dest = m.replaceAll("");
            }
        }
        return dest;
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2000:
                if (data != null) {
                    // 拿到现在选择的区号并更改
                    countryCode = data.getIntExtra("country_code", 86) + "";
                    // 更改右侧手机号码上面的区号
                    mTvinterCode.setText("" + countryCode);

                }
                break;
            case 101:
                // A cancelled puzzle leaves the send button enabled and sends nothing.
                if (resultCode == RESULT_OK) {
                    // 再去发验证码
                    tvSendCode.setEnabled(false);
                    sendVerifyCode();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        KeyboardUtils.hideKeyboard(cetCode, context);
        KeyboardUtils.hideKeyboard(cetCode, context);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        if (sendCodeTimer != null) {
            // Cancelling stops pending ticks from updating the views of a destroyed screen.
            sendCodeTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on resume and removed in onStop, so SDK results reach smsHandler only while
        // the screen is visible.
        SMSSDK.registerEventHandler(smsHandler);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        SMSSDK.unregisterEventHandler(smsHandler);
    }

}
