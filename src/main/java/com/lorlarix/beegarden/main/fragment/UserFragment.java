/*
 * Shows the user's profile page: avatar, nickname, invite code, role badge, balance and four
 * income figures, plus a grid of entries that open web pages, activities, dialogs or bottom
 * popups. Lifecycle hooks drive it: onStart registers on EventBus, and onResume calls
 * refreshLoginState, which either hides the content for a logged-out user or calls
 * loadAccountInfo. loadAccountInfo caches the reply in AccountManager and Preferences, then
 * refreshUserInfoView paints it. A WeChat rebind runs as a chain (sendWxAuthRequest, a
 * WXupdataEvent, fetchWxOpenid, fetchWxUser, uploadWxUserInfo), and each step stores a model in a
 * field that the next step reads. Every request subscribes on the io scheduler and observes on the
 * main thread, so the callbacks update views directly.
 */
package com.lorlarix.beegarden.main.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.ApiUrls;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.BaseFragment;
import com.lorlarix.beegarden.base.BaseWebActivity;
import com.lorlarix.beegarden.bee.dialog.NoPhoneDialog;
import com.lorlarix.beegarden.event.BindPhoneEvent;
import com.lorlarix.beegarden.event.LoginEvent;
import com.lorlarix.beegarden.event.LoginRefeshHome;
import com.lorlarix.beegarden.event.MyEvent;
import com.lorlarix.beegarden.event.MyInfoEvent;
import com.lorlarix.beegarden.event.WXupdataEvent;
import com.lorlarix.beegarden.main.MyApplication;
import com.lorlarix.beegarden.mine.activity.ChangePhoneActivity;
import com.lorlarix.beegarden.mine.activity.CollectActivity;
import com.lorlarix.beegarden.mine.activity.MineShareActivity;
import com.lorlarix.beegarden.mine.activity.MsgActivity;
import com.lorlarix.beegarden.mine.activity.MyTeamActivity;
import com.lorlarix.beegarden.mine.activity.OrderActivityV2;
import com.lorlarix.beegarden.mine.activity.SettingActivity;
import com.lorlarix.beegarden.mine.activity.WalletActivity;
import com.lorlarix.beegarden.model.rsp.AccountInfoResponse;
import com.lorlarix.beegarden.model.rsp.BaseResponse;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.JumpUtils;
import com.lorlarix.beegarden.utils.NotificationPermissionUtils;
import com.lorlarix.beegarden.utils.Preferences;
import com.lorlarix.beegarden.utils.StatusCodeChecker;
import com.lorlarix.beegarden.utils.ToastUtil;
import com.lorlarix.beegarden.utils.WeChatApi;
import com.lorlarix.beegarden.utils.rxpermissions.RxPermissions;
import com.lorlarix.beegarden.widget.BindWxPopup;
import com.lorlarix.beegarden.widget.GroupInvitePopup;
import com.lorlarix.beegarden.widget.InviteWxPopup;
import com.lorlarix.beegarden.widget.MySlidingLayout;
import com.lorlarix.beegarden.widget.dialog.InputDialog;
import com.lorlarix.beegarden.widget.dialog.NotificationDialog;
import com.lorlarix.beegarden.wxapi.model.WXOpenidModel;
import com.lorlarix.beegarden.wxapi.model.WXUserModel;

import java.net.UnknownHostException;

import lib.homhomlib.design.SlidingLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 个人中心
 */

public class UserFragment extends BaseFragment {

    /**
     * Views bound by ButterKnife from R.layout.fragment_user2. The visibility of several of them
     * is switched together by setContentVisibility depending on login state.
     */
    @BindView(R.id.head_img)
    SimpleDraweeView sdvHeadImg;
    @BindView(R.id.nick_name)
    TextView tvNickName;
    @BindView(R.id.user_level)
    SimpleDraweeView user_level;

    @BindView(R.id.code)
    TextView tvCode;
    @BindView(R.id.version)
    TextView sivVersion;

    @BindView(R.id.my_layout)
    LinearLayout llMyLayout;
    @BindView(R.id.info_layout)
    LinearLayout llInfoLayout;
    @BindView(R.id.ll_userLevel)
    LinearLayout llUserLevel;
    @BindView(R.id.user_keep)
    TextView tvUserKeep;
    @BindView(R.id.ll_layout)
    LinearLayout ll_layout;
    @BindView(R.id.ll_layout2)
    LinearLayout ll_layout2;
    @BindView(R.id.ll_layout3)
    LinearLayout ll_layout3;
    @BindView(R.id.ll_jumpTaoBao)
    LinearLayout llJumpTaoBao;
    @BindView(R.id.nick_name_empty)
    TextView tvNickNameEmpty;
    /**
     * Balance label, written as "余额¥" plus walletAmount. showBalanceEditDialog(0) may also
     * overwrite it on screen.
     */
    @BindView(R.id.balanceTv)
    TextView balanceTv;
    @BindView(R.id.balanceLayout)
    View balanceLayout;
    /**
     * The four income labels hold SpannableStrings from buildSizedSpan, so only their leading ¥
     * sign is resized.
     */
    @BindView(R.id.todayIncome)
    TextView todayIncome;
    @BindView(R.id.yesterdayIncome)
    TextView yesterdayIncome;
    @BindView(R.id.monthIncome)
    TextView monthIncome;
    @BindView(R.id.lastMonthIncome)
    TextView lastMonthIncome;
    @BindView(R.id.rl_notifition)
    LinearLayout rl_notifition;
    @BindView(R.id.ll_setting)
    LinearLayout ll_setting;
    /**
     * Pull-to-refresh container. Its offset callback in initView triggers loadAccountInfo.
     */
    @BindView(R.id.pull_to_refresh)
    MySlidingLayout mSlidingLayout;

    /**
     * Each popup is rebuilt on every click of its entry. These fields only keep the most recent
     * instance.
     */
    private BindWxPopup bindWxPopup;
    private GroupInvitePopup inviteSharePopup;
    private InviteWxPopup teamPopup;
    /**
     * Filled from the weChat field of the last successful account response and handed to
     * BindWxPopup. It stays null until a load with data has returned.
     */
    private String    weChatId;
    /**
     * Set by loginEvent after a successful login and consumed by the next loadAccountInfo, so
     * LoginRefeshHome is posted once per login.
     */
    private boolean   loginRefreshPending = false;
    /**
     * Stops a single pull gesture from starting several account loads. It is set in
     * onSlidingOffset and cleared in both onError and onNext of loadAccountInfo.
     */
    boolean refreshing = false;
    //微信登陆
    WXOpenidModel     wxOpenidModel;
    /**
     * Written by fetchWxUser. Its fields are the WeChat profile values uploaded by
     * uploadWxUserInfo.
     */
    WXUserModel wxUserModel;

    /**
     * Puts the given index into the arguments under the key "index". No code in this class reads
     * that key back.
     */
    public static UserFragment newInstance(int index) {
        UserFragment fragment = new UserFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Shows or hides, together, the sections meant only for a logged-in user. ll_layout3 is not
     * touched here, and balanceLayout and tvNickNameEmpty are handled separately by
     * refreshLoginState and refreshUserInfoView.
     */
    private void setContentVisibility(boolean visible) {
        llMyLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        llInfoLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        llUserLevel.setVisibility(visible ? View.VISIBLE : View.GONE);
        ll_layout.setVisibility(visible ? View.VISIBLE : View.GONE);
        ll_layout2.setVisibility(visible ? View.VISIBLE : View.GONE);
        llJumpTaoBao.setVisibility(visible ? View.VISIBLE : View.GONE);
        rl_notifition.setVisibility(visible ? View.VISIBLE : View.GONE);
        ll_setting.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 微信上传数据
     *
     * @param code
     */
    private void uploadWxUserInfo(String code) {
        // Last step of the WeChat rebind chain. It needs a logged-in account (uid and auth_token
        // come from getAccount()) and a non-null wxUserModel, whose unionid, openid, nickname,
        // avatar URL, location and sex are sent with the platform "android" and the JPush
        // registration ID.
        HttpClientFactory.createDefaultService(context).updateInfoWX(
                AccountManager.getInstance().getAccount().uid,
                AccountManager.getInstance().getAccount().auth_token, wxUserModel.unionid,//微信统一id
                wxUserModel.openid,//微信openid
                wxUserModel.nickname,//微信昵称
                wxUserModel.headimgurl,//微信头像链接
                wxUserModel.city, wxUserModel.province,
                wxUserModel.country, wxUserModel.sex, "android",
                JPushInterface.getRegistrationID(context))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Closes the wait dialog opened by sendWxAuthRequest. Only a missing host
                        // produces a toast; any other error ends silently.
                        dismissWaitDialog();
                        if (e instanceof UnknownHostException) {
                            ToastUtil.showLong(context, getString(R.string.no_network));
                        }
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        // On an accepted flag, the server message is shown and the account is
                        // reloaded so the new WeChat nickname and avatar reach the header. Any
                        // other flag goes through handleToast with the server's flag, message,
                        // status and desc.
                        dismissWaitDialog();
                        if (StatusCodeChecker.isExpectedCode(baseResponse.flag)) {
                            UserFragment.this.showToast(baseResponse.message);
                            loadAccountInfo();
                        } else {
                            UserFragment.this.handleToast(baseResponse.flag, baseResponse.message, baseResponse.status, baseResponse.desc);
                        }
                    }
                });
    }



    /*
    * 微信登录 创建wxOpenidModel
    * */
    private void fetchWxOpenid(String code) {
        // Exchanges the authorization code for an access token and openid. The stored model is
        // read by fetchWxUser.
        String url = WeChatApi.getAccessTokenUrl(code);
        // Any error or a null model ends the chain and closes the wait dialog. On success the
        // dialog stays open because fetchWxUser continues the chain.
        HttpClientFactory.createDefaultService(context).fetchWxOpenId(url)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<WXOpenidModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissWaitDialog();
                        if (e instanceof UnknownHostException) {
                            ToastUtil.showLong(context, getString(R.string.no_network));
                        } else {
                            showToast(getString(R.string.login_failed));
                        }
                    }

                    @Override
                    public void onNext(WXOpenidModel wxOpenidModel) {
                        if (null == wxOpenidModel) {
                            dismissWaitDialog();
                            showToast(getString(R.string.login_failed));
                        } else {
                            // The field must be set before fetchWxUser runs, because fetchWxUser
                            // reads it instead of taking a parameter.
                            UserFragment.this.wxOpenidModel = wxOpenidModel;
                            fetchWxUser();
                        }
                    }
                });
    }

    /**
     * Called from onResume and loginEvent. When logged in, it shows the content and starts a
     * reload. Otherwise it blanks the header and writes the default rates 0, 1 and 0.7, which
     * loadAccountInfo later replaces with server values.
     */
    private void refreshLoginState() {
        if (AccountManager.getInstance().isLoggedIn()) {
            setContentVisibility(true);
            loadAccountInfo();
        } else {
            setContentVisibility(false);
            tvNickNameEmpty.setVisibility(View.GONE);
            balanceLayout.setVisibility(View.GONE);
            // An empty URI clears the avatar left over from a previous account.
            sdvHeadImg.setImageURI("");
            tvNickName.setText(getString(R.string.login_text));
            tvCode.setText(getString(R.string.invitation_code));
            tvUserKeep.setText("");
            Preferences.putDouble("rate", 0);
            Preferences.putDouble("TBRate", 1);
            Preferences.putDouble("gaoRate", 0.7);

        }
    }

    /**
     * Paints the header from the cached account info, not from any response object. It therefore
     * shows whatever loadAccountInfo last stored, even after a failed reload. Each call with info
     * present also posts MyInfoEvent(true).
     */
    private void refreshUserInfoView() {
        if (AccountManager.getInstance().getAccountInfo() != null) {
            EventBus.getDefault().post(new MyInfoEvent(true));
            llMyLayout.setVisibility(View.VISIBLE);
            tvCode.setText(getString(R.string.invitation_code) + AccountManager.getInstance().getAccountInfo().code);
            user_level.setImageURI(AccountManager.getInstance().getAccountInfo().roleUrl);
            tvUserKeep.setText(AccountManager.getInstance().getAccountInfo().role);
            // When the preference "isSelectChoice" is true, the balance and income labels keep
            // their current text instead of taking the cached values.
            if(!Preferences.getBoolean("isSelectChoice",false)){
                balanceTv.setText(String.format("余额¥%s", AccountManager.getInstance().getAccountInfo().walletAmount));
                // Example: todayEstimateNew "3.50" becomes "¥3.50", with the ¥ at 12dp and the
                // digits at the view's own size.
                todayIncome.setText(buildSizedSpan(12, String.format("¥%s", AccountManager.getInstance().getAccountInfo().todayEstimateNew)));
                yesterdayIncome.setText(buildSizedSpan(12, String.format("¥%s", AccountManager.getInstance().getAccountInfo().yesterdayEstimateNew)));
                monthIncome.setText(buildSizedSpan(12, String.format("¥%s", AccountManager.getInstance().getAccountInfo().currentMonthEstimateNew)));
                lastMonthIncome.setText(buildSizedSpan(12, String.format("¥%s", AccountManager.getInstance().getAccountInfo().lastMonehEstimateNew)));

            }
            sdvHeadImg.setImageURI(AccountManager.getInstance().getAccountInfo().avatar);

            balanceLayout.setVisibility(View.VISIBLE);
            // An empty nickname shows the tvNickNameEmpty prompt. Clicking that prompt starts
            // WeChat authorisation through sendWxAuthRequest.
            if (!TextUtils.isEmpty(AccountManager.getInstance().getAccountInfo().nickname)) {
                tvNickNameEmpty.setVisibility(View.GONE);
                tvNickName.setText(AccountManager.getInstance().getAccountInfo().nickname);
            } else {
                tvNickNameEmpty.setVisibility(View.VISIBLE);
                tvNickName.setText("");
            }
        } else {
            tvCode.setText(getString(R.string.invitation_code));
            tvUserKeep.setText("");
        }
    }

    /**
     * Returns false while no account info is cached, for instance before the first load finishes.
     * In that case the balance, team and order entries show NoPhoneDialog instead of opening.
     */
    private boolean isPhoneBound() {
        return AccountManager.getInstance().getAccountInfo() != null
                && !TextUtils.isEmpty(AccountManager.getInstance().getAccountInfo().phone);
    }

    /**
     * 应用如果在不同地方调用此方法,可以获取到用户最新的账号信息
     */
    private void loadAccountInfo() {
        // Reloads account info with the current auth_token, so getAccount() must be non-null. On
        // an accepted flag with data, it caches the info, keeps weChat in weChatId and stores
        // rate, TBRate and gaoRate in Preferences. It then always calls refreshUserInfoView from
        // onNext, but not from onError.
        HttpClientFactory.createDefaultService(getContext()).account(AccountManager.getInstance().getAccount().auth_token)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<AccountInfoResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof UnknownHostException) {
                            ToastUtil.showLong(getContext(), getString(R.string.no_network));
                        }
                        // Clearing the flag lets the next pull past the threshold start a new
                        // load.
                        refreshing = false;
                    }

                    @Override
                    public void onNext(AccountInfoResponse accountInfoResponse) {
                        refreshing = false;
                        // A null response skips caching but still reaches refreshUserInfoView
                        // below, which falls back to the cached info.
                        if (null != accountInfoResponse) {
                            if (StatusCodeChecker.isExpectedCode(accountInfoResponse.flag)) {
                                llMyLayout.setVisibility(View.VISIBLE);
                                if (accountInfoResponse.data != null) {
                                    AccountManager.getInstance().setAccountInfo(accountInfoResponse.data);
                                    weChatId = accountInfoResponse.data.weChat;
                                    Preferences.putDouble("rate", accountInfoResponse.data.rate);
                                    Preferences.putDouble("TBRate", accountInfoResponse.data.TBRate);
                                    Preferences.putDouble("gaoRate", accountInfoResponse.data.gaoRate);

                                    // The flag is cleared before posting, so later reloads from a
                                    // pull or an event do not repeat the home refresh. The event
                                    // carries the three fresh rates and true.
                                    if (loginRefreshPending) {
                                        loginRefreshPending = false;
                                        EventBus.getDefault().post(new LoginRefeshHome(accountInfoResponse.data.rate, accountInfoResponse.data.TBRate, accountInfoResponse.data.gaoRate, true));
                                    }
                                }
                            } else {
                                // handleToast receives the server's flag, message, status and desc
                                // for any flag that StatusCodeChecker does not accept.
                                UserFragment.this.handleToast(accountInfoResponse.flag, accountInfoResponse.message, accountInfoResponse.status, accountInfoResponse.desc);
                            }
                        }
                        refreshUserInfoView();
                    }
                });
    }

    /**
     * 发送微信授权登录请求
     */
    private void sendWxAuthRequest() {
        // The wait dialog stays up until wxupdataEvent or one of the later chain steps dismisses
        // it. The scope "snsapi_userinfo" asks for a token that can read the user profile. The
        // state "updata_authInfo" is echoed back with the result.
        showWaitDialog(getString(R.string.updata_wx));
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "updata_authInfo";
        MyApplication.mWxApi.sendReq(req);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user2;

    }
/**
 *滑动刷新调用个人信息接口
 * */
    @Override
    public void initView(View view) {
        // Only onSlidingOffset acts. The other two callbacks are left empty.
        ButterKnife.bind(view);
        mSlidingLayout.setSlidingListener(new SlidingLayout.SlidingListener() {
            @Override
            public void onSlidingStateChange(View view, int state) {

            }

            @Override
            public void onSlidingChangePointer(View view, int state) {

            }

            @Override
            public void onSlidingOffset(View view, float fraction) {
                // The refreshing flag turns a pull into one request. For example, offsets 150, 210
                // and 250 in one gesture start a single load at 210, and 250 is ignored until
                // loadAccountInfo clears the flag. The toast appears as soon as the request
                // starts, before any data arrives.
                if (fraction > 200 && !refreshing) {
                    refreshing = true;
                    ToastUtil.showLong(context,"数据已更新");
                    loadAccountInfo();

                }
            }
        });
    }

    @Override
    public void initData() {
    }

    /**
     * @param index 0 余额按钮 1 今日预估 2昨日预估 3当月预估 4上月预估
     */
    public void showBalanceEditDialog(int index) {
        if ("CONSOLE".equals(AccountManager.getInstance().getAccountInfo().rolecode)) {
            InputDialog.newInstance(context, "输入数字", "请输入内容", getString(R.string.ok), getString(R.string.cancel), new InputDialog.InputCallback() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm(String value) {
                    // Empty input shows a toast and leaves the labels as they were. An index
                    // outside 0 to 4 matches no case and changes nothing.
                    if (!TextUtils.isEmpty(value)) {
                        switch (index) {
                            case 0:
                                balanceTv.setText(String.format("余额¥%s", value));
                                break;
                            case 1:
                                todayIncome.setText(buildSizedSpan(12, String.format("¥%s", value)));
                                break;
                            case 2:
                                yesterdayIncome.setText(buildSizedSpan(12, String.format("¥%s", value)));
                                break;
                            case 3:
                                monthIncome.setText(buildSizedSpan(12, String.format("¥%s", value)));
                                break;
                            case 4:
                                lastMonthIncome.setText(buildSizedSpan(12, String.format("¥%s", value)));
                                break;
                        }
                    } else {
                        showToast(getString(R.string.empty_show));
                    }
                }
            }).show(activity.getFragmentManager(), "");

        }
    }

    /**
     * Sizes only the first character, at size in dp because the second argument is true. For
     * example, (12, "¥8.00") gives a 12dp ¥ and leaves "8.00" unstyled. The content needs at least
     * one character for the 0 to 1 span range.
     */
    public static SpannableString buildSizedSpan(int size, String content) {

        SpannableString mSpannableString = new SpannableString(content);
        AbsoluteSizeSpan mSpan = new AbsoluteSizeSpan(size, true);
        mSpannableString.setSpan(mSpan, 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return mSpannableString;
    }

    /**
     * Reloads after a phone binding so that isPhoneBound sees the new phone and the gated entries
     * open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindPhoneEvent(BindPhoneEvent event) {
        loadAccountInfo();
    }

    @Override
    public void initClick() {
        // Sets only the version label. Click handling itself comes from the @OnClick method below.
        sivVersion.setText("版本号：" + JumpUtils.getAppVersionName(getContext()));
    }

    /**
     * Public entry through which other classes can force a reload of the account info.
     */
    public void reloadAccountInfo() {
        loadAccountInfo();
    }

    /**
     * A successful login marks loginRefreshPending, so the reload that refreshLoginState starts
     * also posts LoginRefeshHome. A logout event just repaints the logged-out state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEvent(LoginEvent event) {
        if (event.status) {
            loginRefreshPending = true;
        }
        refreshLoginState();
    }

    /**
     * One handler for every listed id, written as a run of separate if blocks. Each id matches one
     * block, or two for ll_upgrate and my_integral. Some blocks gate on checkLogin's boolean
     * result, while others, such as zuji_layout, problem, iv_msg and ll_setting, open without that
     * check.
     */
    @OnClick({R.id.nick_name, R.id.collect, R.id.ll_upgrate, R.id.red_packet_layout, R.id.zuji_layout, R.id.today_Record,
            R.id.balanceLayout, R.id.team_layout, R.id.ll_jumpTaoBao, R.id.copy_btn, R.id.jd_pdd, R.id.nick_name_empty, R.id.rl_notifition, R.id.ll_Team,
            R.id.bind_wx, R.id.ll_setting, R.id.head_img, R.id.problem, R.id.invite_layout, R.id.orders_layout, R.id.ll_invite, R.id.my_integral, R.id.iv_msg, R.id.balanceTv, R.id.todayIncomeLayout, R.id.monthIncomeLayout, R.id.yesterdayIncomeLayout, R.id.lastMonthIncomeLayout})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.nick_name) {
            // The result of checkLogin is not used here. The call is made only for whatever
            // checkLogin does for a logged-out user.
            AccountManager.getInstance().checkLogin(getContext());
        }

        /*
       *创建群邀请
       */
        if (id == R.id.ll_invite) {

            // This uses the same bottom-popup pattern as bind_wx and ll_Team. The window is dimmed
            // to alpha 0.7 while the popup is shown, anchored to the activity's R.id.mains view.
            // The dismiss listener restores alpha 1.
            inviteSharePopup = new GroupInvitePopup(context, "");//创建微信邀请入群二维码
            WindowManager.LayoutParams lp = activity.getWindow()
                    .getAttributes();
            lp.alpha = 0.7f;
            activity.getWindow().setAttributes(lp);
            inviteSharePopup.showAtLocation(activity.<View>findViewById(R.id.mains),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

            // The listener is attached after showAtLocation, which still works because it only
            // fires when the popup is dismissed.
            inviteSharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = activity.getWindow()
                            .getAttributes();
                    lp.alpha = 1f;
                    activity.getWindow().setAttributes(lp);
                }
            });

        }
        if (id == R.id.jd_pdd) {
            if (AccountManager.getInstance().checkLogin(getContext())) {
                Intent intent = new Intent(getContext(), BaseWebActivity.class);
                intent.putExtra("title", "小程序");
                intent.putExtra("url", ApiUrls.h5UrlWithTokenAndUidNoHeadSlash("app/page/saveImg"));
                startActivity(intent);
            }
        }
        // Opening the wallet needs a login and a bound phone. The walletSwitch flag then picks the
        // web wallet page or WalletActivity. Without a phone, NoPhoneDialog offers
        // ChangePhoneActivity, and only after another login check.
        if (id == R.id.balanceLayout) {
            if (AccountManager.getInstance().checkLogin(getContext())) {
                if (isPhoneBound()) {
                    if (AccountManager.getInstance().getAccountInfo().walletSwitch) {
                        Intent intent = new Intent(getContext(), BaseWebActivity.class);
                        intent.putExtra("title", "钱包");
                        intent.putExtra("url", ApiUrls.h5UrlWithTokenAndUidNoHeadSlash("app/page/wallet"));
                        startActivity(intent);
                    }
                    else {
                        startActivity(WalletActivity.class);
                    }
                } else {
                    NoPhoneDialog.newInstance(new NoPhoneDialog.PhoneListener() {
                        @Override
                        public void onClose() {
                        }

                        @Override
                        public void onBind() {
                            if (AccountManager.getInstance().checkLogin(getContext())) {
                                startActivity(new Intent(getContext(), ChangePhoneActivity.class));
                            }
                        }
                    }).show(UserFragment.this.getActivity().getFragmentManager(), "");
                }
            }
        }
        if (id == R.id.invite_layout) {
            if (AccountManager.getInstance().checkLogin(getContext())) {
                // Only the write permission is checked, but both storage permissions are
                // requested. openInviteShare runs only when the callback reports them granted.
                if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    RxPermissions.getInstance(getActivity()).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean granted) {
                                    if (granted) {
                                        openInviteShare();
                                    } else {
                                        showToast("没有存储权限无法生成图片分享！");
                                    }
                                }
                            });
                } else {
                    openInviteShare();
                }
            }
        }
        if (id == R.id.red_packet_layout) {
            if (AccountManager.getInstance().checkLogin(getContext())) {
                Intent intent = new Intent(getContext(), BaseWebActivity.class);
                intent.putExtra("title", "口令红包");
                intent.putExtra("url", ApiUrls.h5UrlWithTokenAndUidNoHeadSlash("app/page/redPacket"));
                startActivity(intent);
            }
        }
        // This block has no checkLogin of its own. For a logged-out user no info is cached, so
        // isPhoneBound is false and NoPhoneDialog appears, whose onBind does the login check.
        // teamSwitch picks the web team page or MyTeamActivity.
        if (id == R.id.team_layout) {//团队
            if (isPhoneBound()) {
                Intent intent;
                if (AccountManager.getInstance().getAccountInfo().teamSwitch) {
                    intent = new Intent(getContext(), BaseWebActivity.class);
                    intent.putExtra("title", "我的团队");
                    intent.putExtra("url", ApiUrls.h5UrlWithTokenAndUidNoHeadSlash("app/page/team"));
                } else {
                    intent = new Intent(getContext(), MyTeamActivity.class);
                }
                startActivity(intent);
            } else {
                NoPhoneDialog.newInstance(new NoPhoneDialog.PhoneListener() {
                    @Override
                    public void onClose() {
                    }

                    @Override
                    public void onBind() {
                        if (AccountManager.getInstance().checkLogin(getContext())) {
                            startActivity(new Intent(getContext(), ChangePhoneActivity.class));
                        }
                    }
                }).show(UserFragment.this.getActivity().getFragmentManager(), "");
            }
        }
        // Same gating as the balance entry: login, then a bound phone. orderSwitch picks the web
        // order page or OrderActivityV2.
        if (id == R.id.orders_layout) {//全部订单
            if (AccountManager.getInstance().checkLogin(getContext())) {
                if (isPhoneBound()) {
                    Intent intent;
                    if (AccountManager.getInstance().getAccountInfo().orderSwitch) {
                        intent = new Intent(getContext(), BaseWebActivity.class);
                        intent.putExtra("title", "全部订单");
                        intent.putExtra("url", ApiUrls.h5UrlWithTokenAndUidNoHeadSlash("app/page/orders"));
                    } else {
                        intent = new Intent(getContext(), OrderActivityV2.class);

                    }
                    startActivity(intent);
                } else {
                    NoPhoneDialog.newInstance(new NoPhoneDialog.PhoneListener() {
                        @Override
                        public void onClose() {
                        }

                        @Override
                        public void onBind() {
                            if (AccountManager.getInstance().checkLogin(getContext())) {
                                startActivity(new Intent(getContext(), ChangePhoneActivity.class));
                            }
                        }
                    }).show(UserFragment.this.getActivity().getFragmentManager(), "");
                }
            }
        }

        if (id == R.id.zuji_layout) {//我的足迹
            Intent intent = new Intent(getContext(), BaseWebActivity.class);
            intent.putExtra("title", "我的足迹");
            intent.putExtra("url", ApiUrls.h5UrlWithTokenAndUidNoHeadSlash("app/page/foot/print"));
            startActivity(intent);
        }
        // Fetches fresh account info instead of trusting the cache, because relationId decides the
        // outcome. The entry is visible only while logged in (setContentVisibility), so
        // getAccount() is expected to be non-null. This path updates the cache but neither
        // repaints the header nor touches refreshing.
        if (id == R.id.ll_jumpTaoBao){
            //拿到最新账号信息,未授权时跳转淘宝授权
            HttpClientFactory.createDefaultService(context).account(AccountManager.getInstance().getAccount().auth_token).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<AccountInfoResponse>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            if (e instanceof UnknownHostException) {
                                ToastUtil.showLong(context, getString(R.string.no_network));
                            } else {
                                showToast(getString(R.string.system_busy));
                            }
                        }

                        @Override
                        public void onNext(AccountInfoResponse accountInfoResponse) {
                            if (StatusCodeChecker.isExpectedCode(accountInfoResponse.flag)) {
                                if (null != accountInfoResponse.data) {
                                    AccountManager.getInstance().setAccountInfo(accountInfoResponse.data);
                                    // An empty relationId starts Taobao authorisation with the
                                    // appkey and redirect_uri from the response. Otherwise a toast
                                    // tells the user they are already authorised.
                                    if (TextUtils.isEmpty(AccountManager.getInstance().getAccountInfo().relationId)){

                                        // The cast assumes the fragment's context is an Activity,
                                        // which openTaobaoAuth needs.
                                        JumpUtils.openTaobaoAuth((Activity) context,AccountManager.getInstance().getAccountInfo().appkey,AccountManager.getInstance().getAccountInfo().redirect_uri);

                                    }else {
                                        ToastUtil.showLong(context,"你已经授权过了");
                                    }

                                }

                            } else {
                                UserFragment.this.handleToast(accountInfoResponse.flag, accountInfoResponse.message, accountInfoResponse.status, accountInfoResponse.desc);
                            }
                        }
                    });

        }
        if (id == R.id.problem) {//常见问题
            Intent intent = new Intent(getContext(), BaseWebActivity.class);
            intent.putExtra("title", getString(R.string.problem_title));
            intent.putExtra("url", ApiUrls.singlePageUrl("question"));
            startActivity(intent);
        }
        if (id == R.id.collect){//收藏
            if (AccountManager.getInstance().checkLogin(getContext())) {
                Intent intent = new Intent(getContext(), CollectActivity.class);
                startActivity(intent);
            }
        }

        // Copies the cached invite code through copySuperSearch. If the WeChat package is
        // installed, it then launches WeChat's launcher activity in a new task so the user can
        // paste the code there.
        if (id == R.id.copy_btn) { // 复制并且分享
            if (AccountManager.getInstance().checkLogin(getContext())) {
                if (AccountManager.getInstance().getAccountInfo() != null) {
                    JumpUtils.copySuperSearch(getContext(), AccountManager.getInstance().getAccountInfo().code);
                    showToast(getString(R.string.share_invited_msg));
                    if (JumpUtils.isAppInstalled(context, "com.tencent.mm")) {
                        Intent intent = new Intent();
                        ComponentName cmp =
                                new ComponentName("com.tencent.mm",
                                        "com.tencent.mm.ui.LauncherUI");
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(cmp);
                        startActivity(intent);
                    }
                } else {
                    showToast(getString(R.string.share_invited_error_msg));
                }
            }


        }

        if (id == R.id.bind_wx) { //绑定微信二维码

            // The popup gets the weChatId from the last load. Dismissing it restores the window
            // alpha and reloads account info, so any change made while the popup was open is
            // picked up.
            bindWxPopup = new BindWxPopup(context, weChatId);//创建微信二维码
            WindowManager.LayoutParams lp = activity.getWindow()
                    .getAttributes();
            lp.alpha = 0.7f;
            activity.getWindow().setAttributes(lp);
            bindWxPopup.showAtLocation(activity.<View>findViewById(R.id.mains),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

            bindWxPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = activity.getWindow()
                            .getAttributes();
                    lp.alpha = 1f;
                    activity.getWindow().setAttributes(lp);
                    loadAccountInfo();

                }
            });

        }
        // Both the upgrade entry and the integral entry open the same VIP page. That URL is built
        // with h5PageWithToken rather than the token-and-uid builder.
        if (id == R.id.ll_upgrate || id == R.id.my_integral) {//vip
            Intent intent = new Intent(getContext(), BaseWebActivity.class);
            intent.putExtra("title", "升级VIP");
            intent.putExtra("url", ApiUrls.h5PageWithToken("app/page/vip"));
            startActivity(intent);
        }
        if (id == R.id.today_Record) {// 今日战绩记录
            Intent intent = new Intent(getContext(), BaseWebActivity.class);
            intent.putExtra("title", "今日战绩");
            intent.putExtra("url", ApiUrls.h5PageWithToken("app/page/myScore"));
            startActivity(intent);
        }
        // This prompt is only visible when the cached nickname is empty. It starts the WeChat
        // rebind chain.
        if (id == R.id.nick_name_empty) {
            sendWxAuthRequest();
        }
        // A logged-in user goes to SettingActivity. Otherwise checkLogin is called and its result
        // ignored.
        if (id == R.id.head_img) {
            if (AccountManager.getInstance().isLoggedIn()) {
                startActivity(new Intent(getContext(), SettingActivity.class));
            } else {
                AccountManager.getInstance().checkLogin(context);
            }
        }
        if (id == R.id.iv_msg) {
            startActivity(new Intent(getContext(), MsgActivity.class));

        }
        // On API levels below KitKat the tap does nothing. Above that, enabled notifications give
        // a toast, and disabled ones open NotificationDialog.
        if (id == R.id.rl_notifition) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                boolean isEnabled = NotificationPermissionUtils.areNotificationsEnabled(context);
                if (isEnabled) {
                    ToastUtil.showLong(context, "你已成功开启");
                } else {

                    NotificationDialog.newInstance(context).show(activity.getFragmentManager(), "");

                }
            }
        }
        if (id == R.id.ll_setting) {//设置
            startActivity(new Intent(getContext(), SettingActivity.class));

        }
        // Indices follow showBalanceEditDialog: 0 for balance, 1 for today, 2 for yesterday, 3 for
        // this month and 4 for last month. Each does something only for a "CONSOLE" role.
        if (id == R.id.balanceTv) {

            this.showBalanceEditDialog(0);
        }
        if (id == R.id.todayIncomeLayout) {

            this.showBalanceEditDialog(1);

        }
        if (id == R.id.yesterdayIncomeLayout) {

            this.showBalanceEditDialog(2);

        }
        if (id == R.id.monthIncomeLayout) {

            this.showBalanceEditDialog(3);

        }
        if (id == R.id.lastMonthIncomeLayout) {

            this.showBalanceEditDialog(4);

        }

        // Unlike bind_wx, this popup does not reload the account on dismiss. It only restores the
        // window alpha.
        if (id == R.id.ll_Team) {//邀请微信好友 包含二维码邀请
            teamPopup = new InviteWxPopup(context);//创建微信二维码
            WindowManager.LayoutParams lp = activity.getWindow()
                    .getAttributes();
            lp.alpha = 0.7f;
            activity.getWindow().setAttributes(lp);
            teamPopup.showAtLocation(activity.<View>findViewById(R.id.mains),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

            teamPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = activity.getWindow()
                            .getAttributes();
                    lp.alpha = 1f;
                    activity.getWindow().setAttributes(lp);

                }
            });

        }
    }

    @Override
    public void onDestroy() {
        // Unregistering happens in onDestroy rather than onStop, so events posted while the
        // fragment is stopped but not destroyed are still handled. The isRegistered check pairs
        // with the one in onStart.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Every resume re-checks login state, and for a logged-in user this means a fresh account
        // request each time the page comes back.
        refreshLoginState();
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart can run many times in the fragment's life. The check avoids a second
        // registration, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * With no cached info, it starts a load instead of opening MineShareActivity, so the user has
     * to tap the entry again once the data has arrived.
     */
    private void openInviteShare() {
        if (AccountManager.getInstance().getAccountInfo() != null) {
            Intent intent = new Intent(getContext(), MineShareActivity.class);

            startActivity(intent);
        } else {
            loadAccountInfo();
        }
    }

    /**
     * Any MyEvent triggers a full account reload. The event's contents are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyEvent(MyEvent event) {
        loadAccountInfo();

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxupdataEvent(WXupdataEvent event) {
        // "".endsWith(code) is true only for an empty code, so this test passes for any non-empty
        // code. The inner test treats "cancel", or any ending of it, as the user cancelling. Every
        // other code is exchanged for a token.
        if (event != null && event.code != null && !"".endsWith(event.code)) {
            if ("cancel".endsWith(event.code)) {
                dismissWaitDialog();
                showToast(getString(R.string.updata_cancal));
            } else {
                fetchWxOpenid(event.code);
            }
        } else {
            showToast(getString(R.string.updata_failed));
            dismissWaitDialog();
        }
    }

    /**获取微信用户信息后上传
     * */
    private void fetchWxUser() {
        // Depends on fetchWxOpenid having stored wxOpenidModel just before this call. The wait
        // dialog is still open and is closed here only on failure.
        String url = WeChatApi.getUserInfoUrl(wxOpenidModel.access_token, wxOpenidModel.openid);
        HttpClientFactory.createDefaultService(context).fetchWxUserInfo(url)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<WXUserModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissWaitDialog();
                        if (e instanceof UnknownHostException) {
                            ToastUtil.showLong(context, getString(R.string.no_network));
                        } else {
                            showToast(getString(R.string.login_failed));
                        }
                    }

                    @Override
                    public void onNext(WXUserModel wxUserModel) {
                        if (wxUserModel == null) {
                            dismissWaitDialog();
                            showToast(getString(R.string.login_failed));
                        } else {
                            // Stored in the field because uploadWxUserInfo reads every profile
                            // value from it. The wait dialog stays open until that upload replies.
                            UserFragment.this.wxUserModel = wxUserModel;

                            uploadWxUserInfo("");
                        }
                    }
                });
    }

}
