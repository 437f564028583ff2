/*
 * Connects the annotated fields of LoginOnlyForPhoneActivity to views found by ID in the given
 * root, and routes clicks on five views to its onClock through debouncing listeners. The
 * constructor does all lookups and wiring; unbind reverses them and may run only once.
 */
package com.lorlarix.beegarden.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.widget.ClearEditText;

public class LoginOnlyForPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which nulls it; a second unbind then throws.
   */
  private LoginOnlyForPhoneActivity target;

  /**
   * The five clicked views are kept so that unbind can remove their listeners.
   */
  private View sendCodeBtnView;

  private View closeView;

  private View loginView;

  private View userprotocolView;

  private View llCodeView;

  @UiThread
  public LoginOnlyForPhoneActivity_ViewBinding(final LoginOnlyForPhoneActivity target,
      View source) {
    this.target = target;

    View view;
    // Required lookups fail when the ID is absent or the view has another type, so a layout
    // mismatch shows up at bind time.
    target.cetPhone = Utils.findRequiredViewAsType(source, R.id.input_phone, "field 'cetPhone'", ClearEditText.class);
    target.cetCode = Utils.findRequiredViewAsType(source, R.id.input_code, "field 'cetCode'", ClearEditText.class);
    // send_code_btn is both the tvSendCode field and a click target, so it is found once and then
    // cast separately.
    view = Utils.findRequiredView(source, R.id.send_code_btn, "field 'tvSendCode' and method 'onClock'");
    target.tvSendCode = Utils.castView(view, R.id.send_code_btn, "field 'tvSendCode'", TextView.class);
    sendCodeBtnView = view;
    // Debouncing drops a click that arrives while another click is still being handled, so rapid
    // taps don't reach onClock twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClock(clicked);
      }
    });
    target.cbCheck = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'cbCheck'", CheckBox.class);
    target.mTvinterCode = Utils.findRequiredViewAsType(source, R.id.tv_interCode, "field 'mTvinterCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.close, "method 'onClock'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClock(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "method 'onClock'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClock(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.userprotocol, "method 'onClock'");
    userprotocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClock(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_code, "method 'onClock'");
    llCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClock(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginOnlyForPhoneActivity target = this.target;
    // Guards against a second unbind after the target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view fields and detaches the listeners, so the views no longer
    // reference the activity.
    target.cetPhone = null;
    target.cetCode = null;
    target.tvSendCode = null;
    target.cbCheck = null;
    target.mTvinterCode = null;

    sendCodeBtnView.setOnClickListener(null);
    sendCodeBtnView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    userprotocolView.setOnClickListener(null);
    userprotocolView = null;
    llCodeView.setOnClickListener(null);
    llCodeView = null;
  }
}
