/*
 * Shows the muser card from the cached account info and lets the user copy its wx number. No
 * request is made: initViews reads AccountManager synchronously, picks one of two layouts and
 * stores the wx number. onClick later copies that number and then dismisses the popup. The
 * constructor inflates the views and configures the window before wiring the copy button.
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
import com.lorlarix.beegarden.model.MUser;
import com.lorlarix.beegarden.utils.JumpUtils;
import com.lorlarix.beegarden.utils.ToastUtil;

public class InviteWxPopup extends PopupWindow implements View.OnClickListener {
    private View rootView;
    private Context context;
    private LinearLayout wxSelectLayout;
    private RelativeLayout noWxLayout;
    TextView copyWxText;
    SimpleDraweeView avatarView;
    TextView nicknameText;
    TextView inviteWxText;
    private InviteWxClickListener clickListener;
    /**
     * Set only when the member card is shown; it can still be null if muser has no weChat, and
     * onClick then reports it as empty.
     */
    private String wechatNumber;

    public InviteWxPopup(Context context) {
        super(context);
        initViews(context);
        initPopup();
        // Stored after initViews, which does not read the field; only onClick uses it.
        this.context = context;
        this.copyWxText.setOnClickListener(this);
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

    private void initViews(Context context) {
        this.rootView = LayoutInflater.from(context).inflate(R.layout.popupwindow_team, null);
        this.wxSelectLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_wx_s);
        this.noWxLayout = (RelativeLayout) this.rootView.findViewById(R.id.rl_wx_n);
        this.copyWxText = (TextView) this.rootView.findViewById(R.id.copy_wx);
        this.avatarView = (SimpleDraweeView) this.rootView.findViewById(R.id.simpale_icon);
        this.nicknameText = (TextView) this.rootView.findViewById(R.id.tv_nickname);
        this.inviteWxText = (TextView) this.rootView.findViewById(R.id.tv_invite_wx);
        // getAccountInfo() must return non-null here, since it is dereferenced without a check. A
        // null role code matches none of the three values, so it still gets the member card when
        // muser exists.
        if (!"GAOCOLONEL".equals(AccountManager.getInstance().getAccountInfo().rolecode)
                && !"BRANCH".equals(AccountManager.getInstance().getAccountInfo().rolecode)
                && !"CONSOLE".equals(AccountManager.getInstance().getAccountInfo().rolecode)) {
            MUser muser = AccountManager.getInstance().getAccountInfo().muser;
            // A missing muser falls through to the no-wx layout below.
            if (muser != null) {
                this.wechatNumber = muser.weChat;
                this.wxSelectLayout.setVisibility(View.VISIBLE);
                this.noWxLayout.setVisibility(View.GONE);
                this.avatarView.setImageURI(muser.avatar);
                this.nicknameText.setText(muser.nickname);
                this.inviteWxText.setText(muser.weChat);
                // Returning here keeps the fallback below from hiding the card just shown.
                return;
            }
        }
        // Reached for the three excluded role codes or when muser is null.
        this.wxSelectLayout.setVisibility(View.GONE);
        this.noWxLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (this.clickListener != null) {
            this.clickListener.onClicked(v);
        }
        // Copy leads to dismiss in both branches.
        if (v.getId() == R.id.copy_wx) {
            if (TextUtils.isEmpty(this.wechatNumber)) {
                ToastUtil.showLong(this.context, "微信号为空");
            } else {
                // Hands the number to JumpUtils.copySuperSearch; the success toast does not depend
                // on any result.
                JumpUtils.copySuperSearch(this.context, this.wechatNumber);
                ToastUtil.showLong(this.context, "微信号复制成功");
            }
            dismiss();
        }
    }

    /**
     * Callback type for the optional click listener, called before the popup handles the click.
     */
    public interface InviteWxClickListener {
        void onClicked(View view);
    }
}
