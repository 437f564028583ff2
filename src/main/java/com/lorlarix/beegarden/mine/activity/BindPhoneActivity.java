/*
 * Binds a phone number to the logged-in account through an SMS code. sendVerifyCode checks the
 * number, requests a code and, on success, starts SendCodeTimer, which keeps the send button
 * disabled and shows the seconds left until it finishes. submitBind checks both fields and calls
 * applyShopKeeper with the auth token. On success it posts BindPhoneEvent and finishes. Invalid
 * input on either path returns without any message.
 */
package com.lorlarix.beegarden.mine.activity;

import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.BaseActivity;
import com.lorlarix.beegarden.event.BindPhoneEvent;
import com.lorlarix.beegarden.model.rsp.BaseResponse;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.StatusCodeChecker;
import com.lorlarix.beegarden.utils.ToastUtil;
import com.lorlarix.beegarden.widget.ClearEditText;

import java.net.UnknownHostException;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @func 绑定手机界面
 */
public class BindPhoneActivity extends BaseActivity {
    /**
     * Created on the first successful send, restarted on later ones and cancelled in onDestroy.
     */
    private SendCodeTimer countdownTimer;

    @BindView(R.id.input_phone)
    ClearEditText cetPhone;
    @BindView(R.id.input_code)
    ClearEditText cetCode;
    @BindView(R.id.send_code_btn)
    TextView tvSendCode;

    private int codeSendCount = 0;
    /**
     * Countdown length in seconds, 5 * 60 = 300, so the timer runs for 300000 ms.
     */
    private int countdownSeconds = 5 * 60;

    @Override
    public int getContentView() {
        return R.layout.activity_bind_phone;
    }

    /**
     * Only one timer is ever created; calling start() on an existing CountDownTimer restarts it
     * from the full length.
     */
    private void initState() {
        if (countdownTimer == null) {
            countdownTimer = new SendCodeTimer(countdownSeconds * 1000, 1000);
            countdownTimer.setTargetView(tvSendCode);
        }

        countdownTimer.start();
    }

    @Override
    public void initClick() {
        cetPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Returning false leaves the editor action unconsumed, so the default handling
                // still runs.
                return false;
            }
        });
        cetCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // 6 equals EditorInfo.IME_ACTION_DONE, the action initView sets on this field, so
                // pressing done submits; returning false lets the default handling continue.
                if (i == 6) {
                    submitBind();
                }
                return false;
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // These IME options decide which action ids the listeners set in initClick receive.
        cetPhone.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        cetCode.setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        String phoneNo = cetPhone.getText().toString();
        if (cetPhone.getText() == null) {
            return;
        }

        // matches() needs the whole input to be a three-digit prefix from these groups followed by
        // eight digits. For example, 13812345678 passes as 138 plus 12345678, while a 10-digit
        // number fails.
        Pattern p = Pattern.compile("(13[0-9]|14[579]|15[0-3,5-9]|16[6]|17[0135678]|18[0-9]|19[89])\\d{8}$");
        if (!p.matcher(phoneNo).matches()) {
            return;
        }
        showWaitDialog(getString(R.string.sending_code));
        // Disabled before the request; any failure re-enables it, and after a success only the
        // timer's onFinish does.
        tvSendCode.setEnabled(false);
        HttpClientFactory.createDefaultService(this)
                .sendSms(AccountManager.getInstance().getAccount().auth_token,phoneNo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(final Throwable e) {
                        if (e instanceof UnknownHostException) {
                            ToastUtil.showLong(context, getString(R.string.no_network));
                        }
                        dismissWaitDialog();
                        tvSendCode.setEnabled(true);
                    }

                    @Override
                    public void onNext(BaseResponse result) {
                        dismissWaitDialog();
                        if (result == null) {
                            showToast(getString(R.string.send_code_error));
                            tvSendCode.setEnabled(true);
                            return;
                        }
                        // A rejected flag re-enables the button and lets handleToast show the
                        // server's message.
                        if (!StatusCodeChecker.isExpectedCode(result.flag)) {
                            tvSendCode.setEnabled(true);
                            handleToast(result.flag, result.message, result.status, result.desc);
                        } else {
                            showToast(result.message);
                            // The countdown starts only after the server accepts the send.
                            initState();
                        }
                    }
                });

    }

    /**
     * 提交绑定手机号
     */
    private void submitBind() {
        if (cetPhone.getText() == null) {
            return;
        }

        // An empty code returns early, before either pattern is checked.
        if (cetCode.getText() == null || "".equals(cetCode.getText().toString())) {
            return;
        }

        final String phoneNo = cetPhone.getText().toString();
        String code = cetCode.getText().toString();

        // Accepts digits with an optional leading minus; for example, 123456 passes and 12a4
        // returns early.
        Pattern pattern = Pattern.compile("^-?\\d+$");
        if (!pattern.matcher(code).matches()) {
            return;
        }

        Pattern p = Pattern.compile("(13[0-9]|14[579]|15[0-3,5-9]|16[6]|17[0135678]|18[0-9]|19[89])\\d{8}$");
        if (!p.matcher(phoneNo).matches()) {
            return;
        }

        showWaitDialog(getString(R.string.submitting));
        HttpClientFactory.createDefaultService(this)
                .applyShopKeeper(AccountManager.getInstance().getAccount().auth_token, phoneNo,code)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(final Throwable e) {
                        if (e instanceof UnknownHostException) {
                            ToastUtil.showLong(context, getString(R.string.no_network));
                        } else {
                            showToast(getString(R.string.submit_error));
                        }
                        dismissWaitDialog();
                    }

                    @Override
                    public void onNext(BaseResponse result) {
                        dismissWaitDialog();
                        if (result == null) {
                            showToast(getString(R.string.submit_error));
                            return;
                        }
                        if (!StatusCodeChecker.isExpectedCode(result.flag)) {
                            handleToast(result.flag, result.message, result.status, result.desc);
                            return;
                        }
                        showToast(result.message);
                        // Subscribers to BindPhoneEvent are notified before this screen closes.
                        EventBus.getDefault().post(new BindPhoneEvent());
                        finish();
                    }
                });

    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so onTick and onFinish no longer touch this activity's views.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * The three ids are checked independently, and each one triggers exactly one action.
     */
    @OnClick({R.id.bind_btn, R.id.send_code_btn, R.id.close})
    public void onClick(View view) {
        if (view.getId() == R.id.bind_btn) {
            submitBind();
        }
        if (view.getId() == R.id.send_code_btn) {
            sendVerifyCode();
        }
        if (view.getId() == R.id.close) {
            finish();
        }
    }

    /**
     * 倒计时
     */
    class SendCodeTimer extends CountDownTimer {
        private final long millisInFuture;
        private final long countDownInterval;
        private TextView targetView;

        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.millisInFuture = millisInFuture;
            this.countDownInterval = countDownInterval;
        }

        public void setTargetView(View v) {
            targetView = (TextView) v;
        }

        /**
         * Restores the send label and re-enables tvSendCode, the same view that initState passed
         * to setTargetView.
         */
        @Override
        public void onFinish() {
            codeSendCount++;
            targetView.setText(getString(R.string.send_verify_code));
            tvSendCode.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, truncated; for example, 299999 ms becomes 299.
            targetView.setText(getString(R.string.seconds_later_send, millisUntilFinished / 1000 + ""));
        }
    }
}
