/*
 * ButterKnife binder for RegisterActivity: the constructor fills its ten view fields from the root
 * view and attaches click listeners to five views. Each listener forwards the clicked view to
 * onClock, which tells them apart by id. send_code_btn, ll_showNO and login are both fields and
 * click targets, so each is looked up once and then cast; close and userprotocol are only click
 * targets and get no field. unbind clears the fields, detaches all five listeners and can run only
 * once.
 */
package com.lorlarix.beegarden.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.widget.ClearEditText;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  /**
   * Each of the five View fields below holds a view that got a listener, so unbind can detach it.
   */
  private View sendCodeView;

  private View showNoView;

  private View loginView;

  private View closeView;

  private View userProtocolView;

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type throws here, with the quoted field or method description
    // in the message.
    target.inviterCode = Utils.findRequiredViewAsType(source, R.id.input_inviterCode, "field 'inviterCode'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.send_code_btn, "field 'tvSendCode' and method 'onClock'");
    // castView checks that the view already found is a TextView and names only the field in its
    // error, while the lookup above names both the field and the method.
    target.tvSendCode = Utils.castView(view, R.id.send_code_btn, "field 'tvSendCode'", TextView.class);
    sendCodeView = view;
    // Debounced listener: a second click that arrives before the first has been handled is
    // dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClock(v);
      }
    });
    target.ll_showUp = Utils.findRequiredViewAsType(source, R.id.ll_showUp, "field 'll_showUp'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_showNO, "field 'll_showNO' and method 'onClock'");
    target.ll_showNO = Utils.castView(view, R.id.ll_showNO, "field 'll_showNO'", LinearLayout.class);
    showNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClock(v);
      }
    });
    target.simpale_icon = Utils.findRequiredViewAsType(source, R.id.simpale_icon, "field 'simpale_icon'", SimpleDraweeView.class);
    target.tv_nickename = Utils.findRequiredViewAsType(source, R.id.tv_nickename, "field 'tv_nickename'", TextView.class);
    view = Utils.findRequiredView(source, R.id.login, "field 'mTvlogin' and method 'onClock'");
    target.mTvlogin = Utils.castView(view, R.id.login, "field 'mTvlogin'", TextView.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClock(v);
      }
    });
    target.cbCheck = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'cbCheck'", CheckBox.class);
    target.mUsersimpale = Utils.findRequiredViewAsType(source, R.id.simpale_users, "field 'mUsersimpale'", SimpleDraweeView.class);
    target.mTvnickName = Utils.findRequiredViewAsType(source, R.id.tv_nickNames, "field 'mTvnickName'", TextView.class);
    // close has no field in the activity; the view is kept only so its listener can be removed.
    view = Utils.findRequiredView(source, R.id.close, "method 'onClock'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClock(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.userprotocol, "method 'onClock'");
    userProtocolView = view;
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
    RegisterActivity target = this.target;
    // Calling unbind twice throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inviterCode = null;
    target.tvSendCode = null;
    target.ll_showUp = null;
    target.ll_showNO = null;
    target.simpale_icon = null;
    target.tv_nickename = null;
    target.mTvlogin = null;
    target.cbCheck = null;
    target.mUsersimpale = null;
    target.mTvnickName = null;

    // Detaching each listener releases the anonymous listeners' references to the activity.
    sendCodeView.setOnClickListener(null);
    sendCodeView = null;
    showNoView.setOnClickListener(null);
    showNoView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    userProtocolView.setOnClickListener(null);
    userProtocolView = null;
  }
}
