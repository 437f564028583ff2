/*
 * Connects a BindPhoneActivity to its inflated layout. The constructor finds the phone input, the
 * code input and the send-code button and stores them in the activity's fields. It routes clicks
 * on the send-code, bind and close views to the activity's one onClick method. unbind clears those
 * fields and removes the three listeners, so the views no longer hold the activity through them.
 */
package com.lorlarix.beegarden.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.widget.ClearEditText;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  private View sendCodeView;

  private View bindPhoneView;

  private View closeView;

  /**
   * Each Utils lookup throws if the view is missing or has the wrong type; the quoted text names
   * the field or method that needed it.
   */
  @UiThread
  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.cetPhone = Utils.findRequiredViewAsType(source, R.id.input_phone, "field 'cetPhone'", ClearEditText.class);
    target.cetCode = Utils.findRequiredViewAsType(source, R.id.input_code, "field 'cetCode'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.send_code_btn, "field 'tvSendCode' and method 'onClick'");
    target.tvSendCode = Utils.castView(view, R.id.send_code_btn, "field 'tvSendCode'", TextView.class);
    sendCodeView = view;
    // DebouncingOnClickListener ignores a click that arrives too soon after a previous one, so a
    // fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_btn, "method 'onClick'");
    bindPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneActivity target = this.target;
    // Because target is cleared first, a second unbind call fails here instead of clearing the
    // views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cetPhone = null;
    target.cetCode = null;
    target.tvSendCode = null;

    sendCodeView.setOnClickListener(null);
    sendCodeView = null;
    bindPhoneView.setOnClickListener(null);
    bindPhoneView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
