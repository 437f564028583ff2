/*
 * Connects LoginActivity's view fields and click handling to an inflated layout and undoes that on
 * unbind. The constructor looks up each view by id and writes it into the activity's fields. Seven
 * views get a debouncing click listener that forwards to onClock, and those views are kept here so
 * unbind can detach their listeners. unbind clears the activity's fields and may run only once.
 */
package com.lorlarix.beegarden.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.widget.ClearEditText;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null target there means the bindings were already released.
   */
  private LoginActivity target;

  private View viewSendCodeBtn;

  private View viewOnlyOldPhone;

  private View viewWxLogin;

  private View viewClose;

  private View viewLogin;

  private View viewUserprotocol;

  private View viewLlCode;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.llTelLayout = Utils.findRequiredViewAsType(source, R.id.tel_layout, "field 'llTelLayout'", LinearLayout.class);
    target.rlWxlayout = Utils.findRequiredViewAsType(source, R.id.wx_layout, "field 'rlWxlayout'", RelativeLayout.class);
    target.cetPhone = Utils.findRequiredViewAsType(source, R.id.input_phone, "field 'cetPhone'", ClearEditText.class);
    target.cetCode = Utils.findRequiredViewAsType(source, R.id.input_code, "field 'cetCode'", ClearEditText.class);
    // send_code_btn is both the tvSendCode field and a click source, so it is looked up once,
    // cast, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.send_code_btn, "field 'tvSendCode' and method 'onClock'");
    target.tvSendCode = Utils.castView(view, R.id.send_code_btn, "field 'tvSendCode'", TextView.class);
    viewSendCodeBtn = view;
    // DebouncingOnClickListener drops a tap that arrives before the previous one has been handled,
    // so a fast double tap calls onClock once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClock(v);
      }
    });
    target.cbCheck = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'cbCheck'", CheckBox.class);
    target.mUsersimpale = Utils.findRequiredViewAsType(source, R.id.simpale_user, "field 'mUsersimpale'", SimpleDraweeView.class);
    target.mTvnickName = Utils.findRequiredViewAsType(source, R.id.tv_nickName, "field 'mTvnickName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_onlyOldPhone, "field 'mTvonlyOldPhone' and method 'onClock'");
    target.mTvonlyOldPhone = Utils.castView(view, R.id.tv_onlyOldPhone, "field 'mTvonlyOldPhone'", TextView.class);
    viewOnlyOldPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClock(v);
      }
    });
    target.mTvinterCode = Utils.findRequiredViewAsType(source, R.id.tv_interCode, "field 'mTvinterCode'", TextView.class);
    // wx_login, close, login, userprotocol and ll_code are click-only: no activity field receives
    // them.
    view = Utils.findRequiredView(source, R.id.wx_login, "method 'onClock'");
    viewWxLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClock(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'onClock'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClock(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "method 'onClock'");
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClock(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.userprotocol, "method 'onClock'");
    viewUserprotocol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClock(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_code, "method 'onClock'");
    viewLlCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClock(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTelLayout = null;
    target.rlWxlayout = null;
    target.cetPhone = null;
    target.cetCode = null;
    target.tvSendCode = null;
    target.cbCheck = null;
    target.mUsersimpale = null;
    target.mTvnickName = null;
    target.mTvonlyOldPhone = null;
    target.mTvinterCode = null;

    viewSendCodeBtn.setOnClickListener(null);
    viewSendCodeBtn = null;
    viewOnlyOldPhone.setOnClickListener(null);
    viewOnlyOldPhone = null;
    viewWxLogin.setOnClickListener(null);
    viewWxLogin = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewUserprotocol.setOnClickListener(null);
    viewUserprotocol = null;
    viewLlCode.setOnClickListener(null);
    viewLlCode = null;
  }
}
