/*
 * Runs the sign-in screen. It starts with WeChat authorisation and, when the server asks for it,
 * switches to a phone number plus SMS code form. A WeChat tap sends an auth request, and the
 * result arrives as a WXLoginEvent on the EventBus. fetchOpenid, fetchWxUserInfo and
 * loginWithWxUser then run in sequence, each network call on the io scheduler with its callbacks
 * on the main thread. The WeChat profile kept in userModel is reused by the later phone login, so
 * that form depends on the WeChat steps having filled it. Sending a code passes a puzzle check,
 * then uses either SMSSDK, whose results come through smsHandler, or the app's own SMS endpoint;
 * both end in a countdown on the send button.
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
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.smssdk.SMSSDK;

import com.blankj.utilcode.util.TimeUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.ApiUrls;
import com.lorlarix.beegarden.api.AuthHeaderBuilder;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.BaseActivity;
import com.lorlarix.beegarden.base.BaseWebActivity;
import com.lorlarix.beegarden.event.WXLoginEvent;
import com.lorlarix.beegarden.main.MyApplication;
import com.lorlarix.beegarden.model.rsp.BaseResponse;
import com.lorlarix.beegarden.model.rsp.LoginResponse;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.JumpUtils;
import com.lorlarix.beegarden.utils.KeyboardUtils;
import com.lorlarix.beegarden.utils.Preferences;
import com.lorlarix.beegarden.utils.SmsEventHandler;
import com.lorlarix.beegarden.utils.StatusCodeChecker;
import com.lorlarix.beegarden.utils.ToastUtil;
import com.lorlarix.beegarden.utils.WeChatApi;
import com.lorlarix.beegarden.utils.rxpermissions.RxPermissions;
import com.lorlarix.beegarden.widget.ClearEditText;
import com.lorlarix.beegarden.wxapi.model.WXOpenidModel;
import com.lorlarix.beegarden.wxapi.model.WXUserModel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.input_phone)
    ClearEditText cetPhone;
    @BindView(R.id.input_code)
    ClearEditText cetCode;
    @BindView(R.id.send_code_btn)
    TextView tvSendCode;
    @BindView(R.id.checkBox)
    CheckBox cbCheck;
    @BindView(R.id.simpale_user)
    SimpleDraweeView mUsersimpale;
    @BindView(R.id.tv_nickName)
    TextView mTvnickName;
    @BindView(R.id.tel_layout)
    LinearLayout llTelLayout;
    @BindView(R.id.wx_layout)
    RelativeLayout rlWxlayout;
    @BindView(R.id.tv_onlyOldPhone)
    TextView mTvonlyOldPhone;
    @BindView(R.id.tv_interCode)
    TextView mTvinterCode;
    /**
     * Stays empty unless READ_PHONE_STATE is granted in initData, and is sent as it stands with
     * both login requests.
     */
    String deviceId = "";
    /**
     * Dialling code as text. initView restores it from preferences and CountryActivity's result
     * replaces it; sendVerifyCode, SMSSDK and the phone-login request all read this field.
     */
    String countryCode = "86";

    /**
     * Created on the first successful code send and reused afterwards; start() restarts the same
     * countdown each time.
     */
    private SendCodeTimer sendCodeTimer;
    String lastPhone;

    /**
     * Receives SMSSDK results. It is registered in onResume and unregistered in onStop, so it gets
     * callbacks only while the screen is in the foreground.
     */
    private SmsEventHandler smsHandler;

    /**
     * Validates the phone form before a phone login. The agreement box must be ticked, the phone
     * must be non-empty and the code must have at least 4 characters; each failure shows its own
     * toast and stops. On success the wait dialog stays open until loginWithPhone's callback
     * closes it.
     */
    private void initState() {
        if(!cbCheck.isChecked()){
            showToast(getString(R.string.userprotocol_error));
            return ;
        }
        if (cetPhone.getText() == null || cetPhone.getText().toString().length() < 1) {
            showToast(getString(R.string.user_error));
            return;
        }
        if (cetCode.getText() == null || cetCode.getText().toString().length() < 4) {
            showToast(getString(R.string.msg_code_error));
            return;
        }
        showWaitDialog("登录中...");
        KeyboardUtils.hideKeyboard(cetCode, context);
        // Spaces put in by the phone TextWatcher are stripped so the request carries the bare
        // number, e.g. "138 1234 5678" becomes "13812345678".
        loginWithPhone(stripWhitespace(cetPhone.getText().toString()),mTvinterCode.getText().toString(), cetCode.getText().toString());
    }

    /**
     * Filled in order by the WeChat chain: openidModel by fetchOpenid, then userModel by
     * fetchWxUserInfo. Both stay null until those calls succeed.
     */
    WXOpenidModel openidModel;
    WXUserModel userModel;

    /**
     * Exchanges the WeChat auth code for an access token and openid, then continues to
     * fetchWxUserInfo. A null body or an error closes the wait dialog, and only an
     * UnknownHostException adds the no-network toast.
     */
    private void fetchOpenid(String code) {
        String url = WeChatApi.getAccessTokenUrl(code);
        HttpClientFactory.createDefaultService(this).
                fetchWxOpenId(url).observeOn(AndroidSchedulers.mainThread()).
                subscribeOn(Schedulers.io()).subscribe(new Subscriber<WXOpenidModel>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof java.net.UnknownHostException) {
                    ToastUtil.showLong(context, getString(R.string.no_network));
                }
                dismissWaitDialog();
            }

            @Override
            public void onNext(WXOpenidModel openidModel) {
                if (openidModel == null) {
                    showToast(getString(R.string.login_failed));
                    dismissWaitDialog();
                    return;
                }
                LoginActivity.this.openidModel = openidModel;
                fetchWxUserInfo();
            }
        });
    }

    /**
     * Sends the phone, the SMS code and the whole WeChat profile from userModel in one request, so
     * fetchWxUserInfo must have succeeded first. The phone form only appears after loginWithWxUser
     * gets flag 203, which keeps that order. The request carries the countryCode field, while the
     * parameter of the same name (the text of mTvinterCode) goes into the register intent.
     */
    private void loginWithPhone(final String phone, final String countryCode, final String code) {
        HttpClientFactory.createDefaultService(this).wxlogin(phone, code,
                this.countryCode, userModel.unionid, userModel.openid,
                userModel.nickname, userModel.headimgurl, userModel.city,
                userModel.province, userModel.country, userModel.sex,
                JPushInterface.getRegistrationID(LoginActivity.this), "android", deviceId).
                observeOn(AndroidSchedulers.mainThread()).
                subscribeOn(Schedulers.io()).
                subscribe(new Subscriber<LoginResponse>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof java.net.UnknownHostException) {
                            ToastUtil.showLong(context, getString(R.string.no_network));
                        }
                        dismissWaitDialog();
                    }

                    @Override
                    public void onNext(LoginResponse response) {
                        dismissWaitDialog();
                        if (response == null) {
                            showToast(getString(R.string.login_failed));
                            return;
                        }
                        if (StatusCodeChecker.isExpectedCode(response.flag)) {
                            // Hands phone, dialling code and WeChat profile on to RegisterActivity
                            // and closes this screen; any other status counts as an existing
                            // account.
                            if (response.data.status == 0) {//需要注册
                                Intent intent = new Intent(context, RegisterActivity.class);
                                intent.putExtra("phone", phone);
                                intent.putExtra("country_code", countryCode);
                                intent.putExtra("bean",userModel);
                                startActivity(intent);
                                finish();
                            } else {
                                showToast(getString(R.string.login_success));
                                // The account is stored at once, but finish() waits one second so
                                // the success toast can be seen before the screen closes.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        finish();
                                    }
                                }, 1000);
                                AccountManager.getInstance().login(response.data);
                            }


                        } else {
                            handleToast(response.flag, response.message, response.status, response.desc);
                        }
                    }
                });
    }

    /**
     * Removes every whitespace character. Because the pattern can match the empty string, find()
     * succeeds on any non-null input and replaceAll always runs; a null input gives an empty
     * string.
     */
    private String stripWhitespace(String phone) {
        String dest = "";
        if (phone != null) {
            Pattern pattern = Pattern.compile("\\s*|\t|\r|\n");
            Matcher matcher = pattern.matcher(phone);
            if (matcher.find()) {
                dest = matcher.replaceAll("");
            }
        }
        return dest;
    }

    /**
     * Needs the agreement box ticked, like the phone path. The answer does not come back here but
     * through wxCallback, which closes the wait dialog on cancel or failure.
     */
    private void startWxLogin() {
        if(!cbCheck.isChecked()){
            showToast(getString(R.string.userprotocol_error));
            return ;
        }
        showWaitDialog(getString(R.string.loging));
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "com.lorlarix.beegarden";
        MyApplication.mWxApi.sendReq(req);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_login;
    }

    @Override
    public void initClick() {

        // Formats the phone in 3-4-4 groups while typing, e.g. "13812345678" is shown as "138 1234
        // 5678".
        cetPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null||s.length()==0) {
                    return; //空
                }

                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < s.length(); i++) {
                    // Positions 3 and 8 are the separator slots and keep their character; a space
                    // anywhere else is dropped. When the builder reaches length 4 or 9 with a
                    // digit last, a space goes in before that digit, so typing "1381" yields "138
                    // 1".
                    if (i == 3 || i == 8 || s.charAt(i) != ' ') {
                        sb.append(s.charAt(i));
                        if ((sb.length() == 4 || sb.length() == 9) && sb.charAt(sb.length() - 1) != ' ') {
                            sb.insert(sb.length() - 1, ' ');
                        }
                    }
                }
                // Rewrites only when the text differs, which also ends the loop: setText fires
                // this watcher again, but the formatted text then comes back unchanged.
                if (!sb.toString().equals(s.toString())) {

                    // The cursor goes after the edited character. If that lands on a separator, an
                    // insertion skips forward over it and a deletion steps back past it; a plain
                    // one-character deletion steps back one. Math.min keeps the index inside the
                    // new text.
                    int index = start + 1;
                    if (start < sb.length() && sb.charAt(start) == ' ') {
                        if (before == 0) {
                            index++;
                        } else {
                            index--;
                        }
                    } else {
                        if (before == 1) {
                            index--;
                        }
                    }
                    cetPhone.setText(sb.toString());
                    cetPhone.setSelection(Math.min(index, sb.length()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Asks for READ_PHONE_STATE and, when it is granted, reads the device id into deviceId. On
     * refusal deviceId keeps its empty default and only a toast is shown.
     */
    @Override
    public void initData() {
        //请求权限
        RxPermissions.getInstance(this).request(new String[]{Manifest.permission.READ_PHONE_STATE})
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            // Checked again because getDeviceId needs the permission to be held at
                            // the moment of the call.
                            if (ActivityCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.READ_PHONE_STATE)
                                    != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                            //获得完整的系统服务
                            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                            deviceId = tm.getDeviceId();
                        } else {
                            showToast("没有READ_PHONE_STATE权限");
                        }
                    }
                });
    }

    @Override
    public void initView() {
        // Prefills the last phone and dialling code from preferences, defaulting to an empty phone
        // and 86.
        lastPhone = Preferences.getString("lastphone", "");
        countryCode = Preferences.getString("lastphonecode","86");
        cetPhone.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        cetPhone.setText(lastPhone);
        mTvinterCode.setText(countryCode);
        // The screen opens on the WeChat layout with the phone form hidden; loginWithWxUser swaps
        // the two when the server returns flag 203.
        rlWxlayout.setVisibility(View.VISIBLE);

        llTelLayout.setVisibility(View.GONE);
        // After SMSSDK reports a send, success focuses the code box and starts the countdown. A
        // failure falls back to the app's own SMS endpoint through sendVerifyCode.
        smsHandler = new SmsEventHandler(this, new SmsEventHandler.SmsCallback() {
            @Override
            public void onSendSuccess() {
                dismissWaitDialog();
                cetCode.requestFocus();
                startCountDown();
            }

            @Override
            public void onSendFailure() {
                sendVerifyCode();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 100 is the puzzle check started from onClock, and only RESULT_OK goes on to send a
            // code. The button stays disabled until sendVerifyCode fails or its countdown ends.
            case 100:
                if (resultCode != RESULT_OK) {
                    return;
                }
                // 发送验证码
                tvSendCode.setEnabled(false);
                sendVerifyCode();

                break;
            // 2000 is CountryActivity's result. The int extra becomes text, e.g. 852 gives "852",
            // and 86 is used when the extra is missing.
            case 2000:
                if (data != null) {
                    countryCode = data.getIntExtra("country_code", 86) + "";
                    mTvinterCode.setText(countryCode+"");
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

    /**
     * One handler for the seven bound clickable views, dispatched on the view id. The tests are
     * separate ifs rather than else-ifs, but a view has one id, so only one branch runs.
     */
    @OnClick({R.id.close, R.id.login, R.id.send_code_btn, R.id.userprotocol, R.id.wx_login, R.id.ll_code, R.id.tv_onlyOldPhone})
    public void onClock(View view) {
        if (view.getId() == R.id.send_code_btn) {
            long timeStamp = TimeUtils.getNowMills();
            long verifyValidTime = Preferences.getLong("verifyValidTime", 0);
            // With no stored verifyValidTime (0), or once the value from TimeUtils.getNowMills() is past it, the
            // puzzle check must be passed before a code is sent.
            if (verifyValidTime == 0 || timeStamp > verifyValidTime) {
                PuzzleVerifyActivity.startActionForResult(this, 100);
            } else {
                // Inside the validity window the puzzle is skipped. The button is disabled first
                // so another tap cannot start a second send while this one runs.
                showWaitDialog(getString(R.string.sending_code));
                tvSendCode.setEnabled(false);
                // With mobSwitch set, SMSSDK sends the code and its result arrives through
                // smsHandler; otherwise the app's own SMS endpoint is called directly.
                if (MyApplication.mobSwitch) {//MOB短信平台
                    String phone = stripWhitespace(cetPhone.getText().toString());
                    SMSSDK.getVerificationCode(this.countryCode, phone);
                } else {
                    sendVerifyCode();
                }
            }
        }
        if (view.getId() == R.id.wx_login) {
            Log.d("wx_login", "wx_login  start");
            // WeChat must be installed, checked by its package name, before an auth request is
            // sent.
            if (JumpUtils.isAppInstalled(this, "com.tencent.mm")) {
                startWxLogin();
            } else {
                showToast("未安装微信");
            }
        }
        if (view.getId() == R.id.close) {
            onBackPressed();
        }
        if (view.getId() == R.id.login) {//手机登陆
            initState();
        }
        if (view.getId() == R.id.userprotocol) {
            Intent intent = new Intent(this, BaseWebActivity.class);
            intent.putExtra("title", getString(R.string.userprotocol_title));
            intent.putExtra("url", ApiUrls.singlePageUrl("userprotocol"));
            startActivity(intent);
        }
        if(view.getId()==R.id.ll_code){
            Intent intent = new Intent(this,CountryActivity.class);
            startActivityForResult(intent,2000);
        }
        // Leaves for the phone-only login screen and closes this one.
        if(view.getId() == R.id.tv_onlyOldPhone){
            startActivity(new Intent(this, LoginOnlyForPhoneActivity.class));
            finish();
        }
    }

    private int finishedCount = 0;
    /**
     * Countdown length in seconds. startCountDown multiplies it by 1000, so 300 gives 300000 ms
     * with one tick per second.
     */
    private int countdownSeconds = 300;

    /**
     * Drives the send button's label during the countdown. setTextView must be called before
     * start(), since both callbacks write to textView.
     */
    class SendCodeTimer extends CountDownTimer {
        private final long millisInFuture;
        private final long countDownInterval;
        private TextView textView;

        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.millisInFuture = millisInFuture;
            this.countDownInterval = countDownInterval;
        }

        public void setTextView(View view) {
            textView = (TextView) view;
        }

        /**
         * Restores the send label and re-enables tvSendCode so a new code can be requested.
         */
        @Override
        public void onFinish() {
            finishedCount++;
            textView.setText(getString(R.string.send_verify_code));
            tvSendCode.setEnabled(true);

        }

        /**
         * l is the milliseconds left, and integer division shows whole seconds, e.g. 299400 gives
         * "299".
         */
        @Override
        public void onTick(long l) {
            textView.setText(getString(R.string.seconds_later_send, l / 1000 + ""));
        }
    }

    /**
     * Cancels the countdown so no tick reaches views after destruction, and drops the EventBus
     * registration made in onStart.
     */
    @Override
    public void onDestroy() {
        if (sendCodeTimer != null) {
            sendCodeTimer.cancel();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SMSSDK.registerEventHandler(smsHandler);
    }

    /**
     * Registers for WXLoginEvent. The registration lasts until onDestroy, so the isRegistered
     * check prevents a second registration when the screen restarts after onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        SMSSDK.unregisterEventHandler(smsHandler);
    }

    /**
     * Delivered on the main thread with the WeChat auth result. A null or empty code fails the
     * login, and a code matching "cancel" by this endsWith test counts as a cancellation. Any
     * other code starts the token exchange in fetchOpenid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxCallback(WXLoginEvent event) {
        if (event != null && event.code != null && !"".endsWith(event.code)) {
            if ("cancel".endsWith(event.code)) {
                dismissWaitDialog();
                showToast(getString(R.string.login_cancle));
            } else {
                fetchOpenid(event.code);
            }
        } else {
            showToast(getString(R.string.login_failed));
            dismissWaitDialog();
        }
    }

    /**
     * Reuses one timer bound to tvSendCode; calling start() again restarts it from the full
     * length.
     */
    private void startCountDown() {
        if (sendCodeTimer == null) {
            sendCodeTimer = new SendCodeTimer(countdownSeconds * 1000, 1000);
            sendCodeTimer.setTextView(tvSendCode);
        }
        sendCodeTimer.start();
    }

    /**
     * Asks the app's server to text a code to the stripped phone with the current countryCode. The
     * call is signed with the three headers built from the phone and carries the stored account
     * token. Success shows the server's message, focuses the code box and starts the countdown; a
     * null body, an error or an unexpected flag re-enables the send button.
     */
    private void sendVerifyCode() {
        String phone = stripWhitespace(cetPhone.getText().toString());
        if (cetPhone.getText() == null) return;

        String[] headers = AuthHeaderBuilder.buildAuthHeaders(phone);
        HttpClientFactory.createDefaultService(this).sendCommonSms(AccountManager.getInstance().getAccount().auth_token, phone, this.countryCode, 6, headers[0], headers[1], headers[2]).
                observeOn(AndroidSchedulers.mainThread()).
                subscribeOn(Schedulers.io()).
                subscribe(new Subscriber<BaseResponse>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof java.net.UnknownHostException) {
                            ToastUtil.showLong(context, getString(R.string.no_network));
                        }
                        //request failure
                        dismissWaitDialog();
                        tvSendCode.setEnabled(true);
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        dismissWaitDialog();
                        if (response == null) {
                            showToast(getString(R.string.send_code_error));
                            tvSendCode.setEnabled(true);
                            return;
                        }
                        if (StatusCodeChecker.isExpectedCode(response.flag)) {
                            showToast(response.message);

                            cetCode.requestFocus();
                            startCountDown();

                        } else {
                            tvSendCode.setEnabled(true);
                            handleToast(response.flag, response.message, response.status, response.desc);
                        }
                    }
                });
    }

    /**
     * Uses openidModel's token and openid, so it only runs after fetchOpenid stored them. A
     * non-null profile is kept in userModel and passed on to loginWithWxUser.
     */
    private void fetchWxUserInfo() {
        String url = WeChatApi.getUserInfoUrl(openidModel.access_token, openidModel.openid);
        HttpClientFactory.createDefaultService(this).fetchWxUserInfo(url).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Subscriber<WXUserModel>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof java.net.UnknownHostException) {
                    ToastUtil.showLong(context, getString(R.string.no_network));
                }
                dismissWaitDialog();
            }

            @Override
            public void onNext(WXUserModel userModel) {
                if (userModel == null) {
                    showToast(getString(R.string.login_failed));
                    dismissWaitDialog();
                    return;
                }
                LoginActivity.this.userModel = userModel;
                loginWithWxUser();
            }
        });
    }

    /**
     * Tries to log in with the WeChat profile alone. An expected flag stores the account and
     * closes the screen after one second. Flag 203 reveals the phone form with the WeChat avatar
     * and nickname so initState and loginWithPhone can finish. Flag 204 opens NewBindPhoneActivity
     * with the returned uid, and other flags go to handleToast.
     */
    private void loginWithWxUser() {
        HttpClientFactory.createDefaultService(this).
                wxUserLogin(userModel.unionid, userModel.openid, userModel.nickname, userModel.headimgurl
                        , userModel.city, userModel.province, userModel.country, userModel.sex, "android",
                        JPushInterface.getRegistrationID(context), deviceId).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).
                subscribe(new Subscriber<LoginResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof java.net.UnknownHostException) {
                            ToastUtil.showLong(context, getString(R.string.no_network));
                        }
                        dismissWaitDialog();
                    }

                    @Override
                    public void onNext(LoginResponse response) {
                        dismissWaitDialog();
                        if (response == null) {
                            showToast(getString(R.string.login_failed));
                            return;
                        }
                        if (StatusCodeChecker.isExpectedCode(response.flag)) {
                            showToast(getString(R.string.login_success));
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    finish();
                                }
                            }, 1000);
                            AccountManager.getInstance().login(response.data);
                        } else if(response.flag==203){//需要绑定
                            llTelLayout.setVisibility(View.VISIBLE);
                            rlWxlayout.setVisibility(View.GONE);
                            mUsersimpale.setImageURI(userModel.headimgurl);
                            mTvnickName.setText("Hi，"+userModel.nickname);
                        }else if(response.flag==204){
                            Intent intent = new Intent(context,NewBindPhoneActivity.class);
                            intent.putExtra("uid",response.data.uid);
                            startActivity(intent);
                            finish();
                        }
                        else {
                            handleToast(response.flag, response.message, response.status, response.desc);
                        }
                    }
                });

    }
    

}
