/*
 * Keeps the app's single login session in memory and mirrors it to Preferences. getInstance builds
 * the one instance on first use, restoring a session when a non-empty auth_token is stored and
 * wiping the stored fields otherwise. login and logout rewrite those fields, post LoginEvent and
 * send the push registration id to the server; account details, phone and area code live
 * separately in accountInfo, which setters persist and announce with UserInfoEvent or
 * ChangePhoneEvent. init must run first to give the instance the Context that registration uploads
 * and login depend on.
 */
package com.lorlarix.beegarden.session;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.jpush.PushLogger;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.event.ChangePhoneEvent;
import com.lorlarix.beegarden.event.LoginEvent;
import com.lorlarix.beegarden.event.UserInfoEvent;
import com.lorlarix.beegarden.model.AccountInfoModel;
import com.lorlarix.beegarden.model.AccountModel;
import com.lorlarix.beegarden.model.ShopModel;
import com.lorlarix.beegarden.model.rsp.BaseResponse;
import com.lorlarix.beegarden.utils.Preferences;
import com.lorlarix.beegarden.utils.ToastUtil;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AccountManager {
    /**
     * Null after a start with no stored token or after logout; getAccount swaps in an empty model
     * then.
     */
    private AccountModel account = new AccountModel();
    /**
     * Cleared on login and logout, so the first setAccountInfo afterwards posts no UserInfoEvent.
     */
    private AccountInfoModel accountInfo;
    public boolean loggedIn = false;
    /**
     * The true default only lasts until getInstance, which overwrites it from the paizhuan
     * preference with default false.
     */
    public boolean paizhuanEnabled = true;
    private static AccountManager instance;
    private Context context;
    private List<ShopModel> shops = new ArrayList<>();

    public static AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
            instance.paizhuanEnabled = Preferences.getBoolean("paizhuan", false);
            String nickname = Preferences.getString("nickname");
            String avatar = Preferences.getString("avatar");
            String token = Preferences.getString("auth_token");
            int uid = Preferences.getInt("uid", 0);
            // An empty string counts as no token, as written by logout, so the stored name, avatar
            // and uid are reset too.
            if (token != null && !"".equals(token)) {
                AccountModel accountModel = new AccountModel();
                accountModel.nickname = nickname;
                accountModel.avatar = avatar;
                accountModel.auth_token = token;
                accountModel.uid = uid;
                instance.account = accountModel;
                instance.loggedIn = true;
            } else {
                Preferences.putString("nickname", "");
                Preferences.putString("avatar", "");
                Preferences.putString("auth_token", "");
                Preferences.putInt("uid", 0);
                instance.account = null;
                instance.loggedIn = false;
            }
        }
        return instance;
    }

    private void uploadRegistrationId(String authToken, String registrationId) {
        PushLogger.debug("RegistrationId", registrationId);
        // The request runs on the io scheduler and results come back on the main thread; only a
        // missing host shows a toast, while other errors and all responses are ignored.
        HttpClientFactory.createDefaultService(context).updateRegistrationId(authToken, registrationId).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof UnknownHostException) {
                            ToastUtil.showLong(context, "无网络连接，请检查网络");
                        }
                    }

                    @Override
                    public void onNext(BaseResponse registed) {

                    }
                });
    }

    public void setAccountInfo(AccountInfoModel accountInfo) {
        // Checked before overwriting: UserInfoEvent is posted only when new info replaces earlier
        // info, not on the first set.
        boolean exist = this.accountInfo != null;
        this.accountInfo = accountInfo;
        // The argument must be non-null since its fields are read unchecked; an empty phone or
        // area code is stored as an empty string.
        String phone = TextUtils.isEmpty(accountInfo.phone) ? "" : accountInfo.phone;
        Preferences.putString("lastphone", phone);
        if (TextUtils.isEmpty(accountInfo.areaCode)) {
            Preferences.putString("lastphonecode", "");
        } else {
            Preferences.putString("lastphonecode", accountInfo.areaCode);

        }
        if (exist)
            EventBus.getDefault().post(new UserInfoEvent(true));
    }

    public AccountInfoModel getAccountInfo() {
        return accountInfo;
    }

    public void setPhone(String phone) {
        // Requires accountInfo to be set already; the event is posted before the new phone is
        // persisted.
        accountInfo.phone = phone;
        EventBus.getDefault().post(new ChangePhoneEvent());
        Preferences.putString("lastphone", phone);
    }

    public void setAreaCode(String code) {
        // Same order as setPhone: memory first, then the event, then Preferences.
        accountInfo.areaCode = code;
        EventBus.getDefault().post(new ChangePhoneEvent());
        Preferences.putString("lastphonecode", code);
    }

    public void init(Context context) {
        this.context = context;
        // Only a restored session uploads here; login does its own upload.
        if (isLoggedIn()) {
            String registrationId = JPushInterface.getRegistrationID(this.context);
            uploadRegistrationId(account.auth_token, registrationId);
        }
    }

    public AccountModel getAccount() {
        // Never returns null: a missing account is replaced by an empty model that is not saved to
        // Preferences.
        if (account == null) {
            account = new AccountModel();
        }
        return account;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void logout() {
        instance.loggedIn = false;
        // The token is captured first because account is nulled below but the token is still
        // needed for the final upload.
        String token = account == null ? null : account.auth_token;
        Preferences.putString("nickname", "");
        Preferences.putString("avatar", "");
        Preferences.putString("auth_token", "");
        Preferences.putInt("uid", 0);
        account = null;
        accountInfo = null;
        EventBus.getDefault().post(new LoginEvent(false));
        if (token != null) {
            // An empty registration id is sent under the old token; this is skipped when there was
            // no account.
            uploadRegistrationId(token, "");
        }
    }

    public void login(AccountModel account) {
        // Writes the account's fields to Preferences so the next getInstance after a restart
        // restores this session.
        instance.loggedIn = true;
        Preferences.putString("nickname", account.nickname);
        Preferences.putString("avatar", account.avatar);
        Preferences.putString("auth_token", account.auth_token);
        Preferences.putInt("uid", account.uid);
        this.account = account;
        accountInfo = null;
        EventBus.getDefault().post(new LoginEvent(true));
        // Uses the context stored by init; without an earlier init call it is null here.
        String registrationId = JPushInterface.getRegistrationID(this.context);
        uploadRegistrationId(this.account.auth_token, registrationId);
    }

    public void setShops(List<ShopModel> shops) {
        // Stores the given list itself, not a copy.
        this.shops = shops;
    }

    public boolean checkLogin(Context context) {
        if (isLoggedIn()) {
            return true;
        } else {
            // On a false result the caller has already shown a toast and sent the user toward
            // login.
            ToastUtil.showLong(context, context.getString(R.string.show_login));
            gotoLogin(context);
            return false;
        }
    }

    public List<ShopModel> getShops() {
        return shops;
    }

    public void gotoLogin(Context context) {
        try {
            // An implicit intent limited to this app's package and a custom action; any failure to
            // start it, such as no matching activity, is swallowed.
            Intent intent = new Intent();
            intent.setPackage("com.lorlarix.beegarden");
            intent.setAction("com.lorlarix.beegardenlogin");
            context.startActivity(intent);
        } catch (Exception ignore) {
        }
    }
}
