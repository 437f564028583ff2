/*
 * Completes sign-up for a user whose WXUserModel profile arrives in the intent: it shows that
 * profile, asks the server to check an inviter code, then registers the account with the phone
 * number, profile fields and device identifiers. The page switches between two states: unverified
 * (send_code_btn and ll_showNO visible, login and ll_showUp hidden) and verified (the reverse,
 * with the inviter's avatar and nickname filled in). initState moves to verified only on a
 * successful check that returns data, while clearing the code field and most failed steps move
 * back to unverified. Registration is reached only through attemptLogin, which rechecks the
 * agreement box and the code before calling registerUser. On success the account is handed to
 * AccountManager and the page closes one second later.
 */
package com.lorlarix.beegarden.mine.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.ApiUrls;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.BaseActivity;
import com.lorlarix.beegarden.base.BaseWebActivity;
import com.lorlarix.beegarden.model.rsp.LoginResponse;
import com.lorlarix.beegarden.model.rsp.checkResponse;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.KeyboardUtils;
import com.lorlarix.beegarden.utils.Preferences;
import com.lorlarix.beegarden.utils.StatusCodeChecker;
import com.lorlarix.beegarden.utils.ToastUtil;
import com.lorlarix.beegarden.utils.rxpermissions.RxPermissions;
import com.lorlarix.beegarden.widget.ClearEditText;
import com.lorlarix.beegarden.wxapi.WxShareHelper;
import com.lorlarix.beegarden.wxapi.model.WXUserModel;

import java.net.UnknownHostException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 注册页：填写邀请码，用微信资料注册
 */

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.input_inviterCode)
    ClearEditText inviterCode;
    @BindView(R.id.send_code_btn)
    TextView tvSendCode;
    @BindView(R.id.ll_showUp)
    LinearLayout ll_showUp;         //邀请码有效时显示的布局
    @BindView(R.id.ll_showNO)
    LinearLayout ll_showNO;         //没有邀请码显示的布局
    @BindView(R.id.simpale_icon)
    SimpleDraweeView simpale_icon;  //头像
    @BindView(R.id.tv_nickename)
    TextView tv_nickename;          //昵称
    @BindView(R.id.login)
    TextView mTvlogin;              //登录按钮
    @BindView(R.id.checkBox)
    CheckBox cbCheck;               //同意用户协议
    @BindView(R.id.simpale_users)
    SimpleDraweeView mUsersimpale;  //注册账号显示微信头像
    @BindView(R.id.tv_nickNames)
    TextView mTvnickName;           //昵称

    /**
     * Sent as the last registration argument; it stays empty unless the phone-state permission is
     * granted and initData has read the device id.
     */
    String deviceId="";

    /**
     * phone and countryCode come from intent extras in initView and are passed unchanged to wxreg.
     */
    private String phone;
    private String countryCode;
    /**
     * Code read from preferences in initView; when it is non-empty, registerUser clears the stored
     * preference.
     */
    private String cachedInviterCode;
    /**
     * Required extra: initView reads its fields straight away, so a missing "bean" extra makes
     * initView throw; registerUser later sends its fields.
     */
    private WXUserModel wxUser;

    @Override
    public int getContentView() {
        return R.layout.activity_register;
    }

    @Override
    public void initClick() {

    }

    @Override
    public void initData() {
        RxPermissions.getInstance(this)
                .request(new String[]{Manifest.permission.READ_PHONE_STATE})
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        // Only a granted result reads the device id; a refusal leaves deviceId
                        // empty and shows a toast.
                        if (granted) {
                            // Rechecks the permission directly and returns without reading the id
                            // if it is not held, since getDeviceId needs READ_PHONE_STATE.
                            if (ActivityCompat.checkSelfPermission(RegisterActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                            deviceId = telephonyManager.getDeviceId();
                        } else {
                            showToast("没有READ_PHONE_STATE权限");
                        }
                    }
                });
    }

    @Override
    public void initView() {
        phone = getIntent().getStringExtra("phone");
        countryCode = getIntent().getStringExtra("country_code");
        wxUser = (WXUserModel) getIntent().getSerializableExtra("bean");
        mUsersimpale.setImageURI(wxUser.headimgurl);
        mTvnickName.setText("Hi，" + wxUser.nickname);

        // Prefills the field from a stored code; the same key is cleared in registerUser.
        cachedInviterCode = Preferences.getString("ewcommondphone");
        if (!TextUtils.isEmpty(cachedInviterCode)) {
            inviterCode.setText(cachedInviterCode);
        }


        // Clearing the field returns to the unverified state, so a previously checked inviter and
        // the login button cannot stay on screen with an empty code.
        inviterCode.setmOnTextCleared(new ClearEditText.OnTextClearedListener() {
            @Override
            public void onTextCleared() {
                tvSendCode.setVisibility(View.VISIBLE);
                mTvlogin.setVisibility(View.GONE);
                ll_showUp.setVisibility(View.GONE);
                ll_showNO.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden before the activity finishes, and again in onDestroy.
        KeyboardUtils.hideKeyboard(inviterCode, context);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        KeyboardUtils.hideKeyboard(inviterCode, context);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @OnClick({
                     R.id.send_code_btn,
                     R.id.close,
                     R.id.login,
                     R.id.userprotocol,
                     R.id.ll_showNO
             })
    public void onClock(View view) {
        // The five bound ids are distinct, so each click runs exactly one of these branches.
        if (view.getId() == R.id.send_code_btn) {
            //校验邀请码
            initState();
        }
        if (view.getId() == R.id.login) {
            attemptLogin();
        }

        if (view.getId() == R.id.close) {
            onBackPressed();
        }

        if (view.getId() == R.id.userprotocol) {
            Intent intent = new Intent(this, BaseWebActivity.class);
            intent.putExtra("title", getString(R.string.userprotocol_title));
            // Opens the user agreement in BaseWebActivity, passing its title and a URL built by
            // ApiUrls.
            intent.putExtra("url", ApiUrls.singlePageUrl("userprotocol"));
            startActivity(intent);
        }
        if (view.getId() == R.id.ll_showNO) {
            // Clicking the no-code layout calls WxShareHelper.share with this activity's context.
            WxShareHelper.share(RegisterActivity.this.context);
        }
    }

    //校验邀请码，有效时显示邀请人信息
    private void initState() {
        // Rejects null or empty text before any request; a code made only of spaces still goes to
        // the server.
        if (inviterCode.getText() == null || (inviterCode.getText() != null && inviterCode.getText().toString().length() < 1)) {
            showToast("请输入正确的邀请码");
            return;
        }
        // Both onError and onNext dismiss this dialog, so it closes on either outcome.
        showWaitDialog("加载中...");
        HttpClientFactory.createDefaultService(this)
                .checkPuid(String.valueOf(inviterCode.getText())).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<checkResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // UnknownHostException gets the no-network toast; other errors get a
                        // general failure toast.
                        if (e instanceof UnknownHostException) {
                            ToastUtil.showLong(context, getString(R.string.no_network));
                        } else {
                            showToast("校验邀请码失败，请重试");
                        }
                        dismissWaitDialog();
                    }

                    @Override
                    public void onNext(checkResponse checkResponse) {
                        dismissWaitDialog();
                        // Three outcomes: an expected flag with data shows the inviter and the
                        // login button; an expected flag without data shows the server message and
                        // stays unverified; any other flag stays unverified and passes flag,
                        // message, status and desc to handleToast.
                        if (StatusCodeChecker.isExpectedCode(checkResponse.flag)) {
                            if (checkResponse.data != null) {
                                tvSendCode.setVisibility(View.GONE);
                                ll_showNO.setVisibility(View.GONE);
                                mTvlogin.setVisibility(View.VISIBLE);
                                KeyboardUtils.hideKeyboard(inviterCode, context);
                                ll_showUp.setVisibility(View.VISIBLE);

                                simpale_icon.setImageURI(checkResponse.data.avatar);
                                tv_nickename.setText(checkResponse.data.nickname);
                            } else {
                                showToast(checkResponse.message);
                                ll_showUp.setVisibility(View.GONE);
                                tvSendCode.setVisibility(View.VISIBLE);
                                ll_showNO.setVisibility(View.VISIBLE);
                                mTvlogin.setVisibility(View.GONE);
                            }
                        } else {
                            tvSendCode.setVisibility(View.VISIBLE);
                            ll_showNO.setVisibility(View.VISIBLE);
                            mTvlogin.setVisibility(View.GONE);
                            ll_showUp.setVisibility(View.GONE);
                            handleToast(checkResponse.flag, checkResponse.message, checkResponse.status, checkResponse.desc);
                        }
                    }
                });
    }

    private void attemptLogin() {
        // Each rejection here resets to the unverified state, so the code must be checked again
        // before login reappears, even if it was already verified.
        if (!cbCheck.isChecked()) {
            showToast(getString(R.string.userprotocol_error));
            tvSendCode.setVisibility(View.VISIBLE);
            ll_showNO.setVisibility(View.VISIBLE);
            mTvlogin.setVisibility(View.GONE);
            ll_showUp.setVisibility(View.GONE);
            return;
        }
        if (inviterCode.getText() == null || (inviterCode.getText() != null && inviterCode.getText().toString().length() < 1)) {
            tvSendCode.setVisibility(View.VISIBLE);
            ll_showNO.setVisibility(View.VISIBLE);
            mTvlogin.setVisibility(View.GONE);
            ll_showUp.setVisibility(View.GONE);

            showToast("请输入正确的邀请码");
            return;
        }
        // This dialog is dismissed by the registerUser callbacks.
        showWaitDialog("登录中...");
        KeyboardUtils.hideKeyboard(inviterCode, context);
        registerUser(inviterCode.getText().toString());
    }

    private void registerUser(String inviterCode) {
        // Runs before the request, so a stored code is cleared whatever the registration outcome.
        if (!TextUtils.isEmpty(cachedInviterCode)) {
            Preferences.putString("ewcommondphone", "");
        }
        // Arguments are positional: phone, inviter code, country code, then the WXUserModel
        // profile fields, the JPush registration id, the fixed platform string and deviceId.
        HttpClientFactory
                .createDefaultService(this)
                .wxreg(
                        phone,
                        inviterCode,
                        countryCode,
                        wxUser.unionid,
                        wxUser.openid,
                        wxUser.nickname,
                        wxUser.headimgurl,
                        wxUser.city,
                        wxUser.province,
                        wxUser.country,
                        wxUser.sex,
                        JPushInterface.getRegistrationID(this),
                        "android",
                        deviceId).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<LoginResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network errors and other failures both close the dialog and return to
                        // the unverified state.
                        if (e instanceof UnknownHostException) {
                            ToastUtil.showLong(context, getString(R.string.no_network));
                        } else {
                            showToast(getString(R.string.login_failed));
                        }
                        dismissWaitDialog();

                        tvSendCode.setVisibility(View.VISIBLE);
                        ll_showNO.setVisibility(View.VISIBLE);
                        mTvlogin.setVisibility(View.GONE);
                        ll_showUp.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(LoginResponse loginResponse) {
                        dismissWaitDialog();

                        // A null response only shows the failure toast; the dialog is already
                        // closed and the current state stays on screen.
                        if (loginResponse == null) {
                            showToast(getString(R.string.login_failed));
                        } else if (StatusCodeChecker.isExpectedCode(loginResponse.flag)) {
                            KeyboardUtils.hideKeyboard(RegisterActivity.this.inviterCode, context);
                            // An expected flag with null data closes the dialog and keyboard but
                            // shows nothing and keeps the page open.
                            if (loginResponse.data != null) {
                                showToast(getString(R.string.login_success));
                                // Handler() binds to the main thread's looper here. finish runs
                                // one second after the toast, while AccountManager.login below
                                // runs immediately, so the account is stored before the page
                                // closes.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 1000);

                                AccountManager.getInstance().login(loginResponse.data);
                            }
                        } else {
                            tvSendCode.setVisibility(View.VISIBLE);
                            ll_showNO.setVisibility(View.VISIBLE);
                            mTvlogin.setVisibility(View.GONE);
                            ll_showUp.setVisibility(View.GONE);
                            // The server's flag, message, status and desc are passed to
                            // handleToast from BaseActivity.
                            handleToast(loginResponse.flag,loginResponse.message,loginResponse.status,loginResponse.desc);
                        }
                    }
                });
    }
}
