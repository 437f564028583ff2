/*
 * Shows a member card built from the puser part of a mygroup reply (avatar, nickname, invite code
 * and wx number) and lets the user copy that wx number. The constructor inflates the views,
 * configures the window and then calls loadGroupInfo. loadGroupInfo either requests the card or,
 * for missing or excluded role codes, switches at once to the no-info layout. The wx number from a
 * successful reply is stored in weChat, and onClick reads only that field. So a tap on copy before
 * the reply arrives, or after a failed one, reports an empty number.
 */
package com.lorlarix.beegarden.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.model.rsp.MyGroupResponse;
import com.lorlarix.beegarden.utils.JumpUtils;
import com.lorlarix.beegarden.utils.StatusCodeChecker;
import com.lorlarix.beegarden.utils.ToastUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GroupInvitePopup extends PopupWindow implements View.OnClickListener {
    private View rootView;
    private Context context;
    private LinearLayout infoLayout;
    private RelativeLayout noInfoLayout;
    TextView copyWxText;
    SimpleDraweeView avatarView;
    TextView nicknameText;
    TextView inviteCodeText;
    TextView wechatText;
    private InviteClickListener clickListener;
    private String groupCode;
    /**
     * Null until a successful mygroup reply sets it; onClick copies it.
     */
    private String weChat;

    public GroupInvitePopup(Context context, String groupCode) {
        super(context);
        initViews(context);
        initPopup();
        // Set before loadGroupInfo, because the request and its callbacks read this.context.
        this.context = context;
        this.groupCode = groupCode;
        this.copyWxText.setOnClickListener(this);
        loadGroupInfo();
    }

    private void loadGroupInfo() {
        // Requests the card only when account info and its role code are present and the role code
        // matches none of the three listed values. A null account info or a null role code goes to
        // the else branch.
        if (AccountManager.getInstance().getAccountInfo() != null && AccountManager.getInstance().getAccountInfo().rolecode != null
                && !"GAOCOLONEL".equals(AccountManager.getInstance().getAccountInfo().rolecode)
                && !"BRANCH".equals(AccountManager.getInstance().getAccountInfo().rolecode)
                && !"CONSOLE".equals(AccountManager.getInstance().getAccountInfo().rolecode)) {
            // Needs a current account for its auth_token. The request runs on the IO scheduler and
            // the reply is handled on the main thread.
            HttpClientFactory.createDefaultService(this.context).mygroup(AccountManager.getInstance().getAccount().auth_token)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<MyGroupResponse>() {
                        @Override
                        public void onCompleted() {
                        }

                        // Errors are swallowed, so both layouts stay as the inflated layout set
                        // them and no message is shown.
                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(MyGroupResponse response) {
                            // A reply with an expected flag is relied on to carry data.puser,
                            // because its fields are read without further checks.
                            if (response != null && StatusCodeChecker.isExpectedCode(response.flag)) {
                                GroupInvitePopup.this.weChat = response.data.puser.weChat;
                                GroupInvitePopup.this.infoLayout.setVisibility(View.VISIBLE);
                                GroupInvitePopup.this.noInfoLayout.setVisibility(View.GONE);
                                GroupInvitePopup.this.avatarView.setImageURI(response.data.puser.avatar);
                                GroupInvitePopup.this.nicknameText.setText(response.data.puser.nickname);
                                // The invite code is wrapped in parentheses after a label, e.g.
                                // code 1234 gives "(邀请码:1234)".
                                GroupInvitePopup.this.inviteCodeText.setText("(邀请码:" + response.data.puser.code + ")");
                                GroupInvitePopup.this.wechatText.setText(response.data.puser.weChat);
                            }
                        }
                    });
        } else {
            // The no-info layout is shown without any request being made.
            this.infoLayout.setVisibility(View.GONE);
            this.noInfoLayout.setVisibility(View.VISIBLE);
        }

    }

    private void initViews(Context context) {
        this.rootView = LayoutInflater.from(context).inflate(R.layout.popupwindow_invite, null);
        this.infoLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_wx_s);
        this.noInfoLayout = (RelativeLayout) this.rootView.findViewById(R.id.rl_wx_n);
        this.copyWxText = (TextView) this.rootView.findViewById(R.id.copy_wx);
        this.avatarView = (SimpleDraweeView) this.rootView.findViewById(R.id.simpale_icon);
        this.nicknameText = (TextView) this.rootView.findViewById(R.id.tv_nickname);
        this.inviteCodeText = (TextView) this.rootView.findViewById(R.id.tv_invite_code);
        this.wechatText = (TextView) this.rootView.findViewById(R.id.tv_invite_wx);
    }

    @SuppressLint({"InlinedApi"})
    private void initPopup() {
        setContentView(this.rootView);
        setWidth(-1);
        setHeight(-2);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);
        setAnimationStyle(R.style.mypopwindow_anim_style);
    }

    @Override
    public void onClick(View v) {
        if (this.clickListener != null) {
            this.clickListener.onClicked(v);
        }
        // Only the copy button does anything; the popup is dismissed whether or not there was a
        // number to copy.
        if (v.getId() == R.id.copy_wx) {
            if (TextUtils.isEmpty(this.weChat)) {
                ToastUtil.showLong(this.context, "微信号为空");
            } else {
                // The number goes to JumpUtils.copySuperSearch, and the success toast follows
                // without checking a result.
                JumpUtils.copySuperSearch(this.context, this.weChat);
                ToastUtil.showLong(this.context, "微信号复制成功");
            }
            dismiss();
        }
    }

    /**
     * Callback type for the optional click listener; it sees every click first.
     */
    public interface InviteClickListener {
        void onClicked(View view);
    }
}
