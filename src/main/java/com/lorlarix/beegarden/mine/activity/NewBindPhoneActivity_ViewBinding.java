/*
 * Connects NewBindPhoneActivity's input fields and buttons to the views of a layout. The
 * constructor looks up each id under source, failing if one is missing or of the wrong type, and
 * stores the view on the activity. It routes clicks on send_code_btn, submit and ll_code to the
 * activity's onClick through debouncing listeners. unbind clears the four view fields, detaches
 * the three click listeners and drops its own references, and throws if called a second time.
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

public class NewBindPhoneActivity_ViewBinding implements Unbinder {
  private NewBindPhoneActivity target;

  /**
   * This and the next two fields are kept only so unbind can detach their click listeners.
   */
  private View sendCodeView;

  private View submitView;

  private View countryCodeView;

  @UiThread
  public NewBindPhoneActivity_ViewBinding(final NewBindPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.cetPhone = Utils.findRequiredViewAsType(source, R.id.input_phone, "field 'cetPhone'", ClearEditText.class);
    target.cetCode = Utils.findRequiredViewAsType(source, R.id.input_code, "field 'cetCode'", ClearEditText.class);
    // send_code_btn is both the tvSendCode field and a click source, so one lookup serves both,
    // and castView checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.send_code_btn, "field 'tvSendCode' and method 'onClick'");
    target.tvSendCode = Utils.castView(view, R.id.send_code_btn, "field 'tvSendCode'", TextView.class);
    sendCodeView = view;
    // Butter Knife's debouncing listener guards against rapid repeat clicks before handing the
    // view to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvinterCode = Utils.findRequiredViewAsType(source, R.id.tv_interCode, "field 'mTvinterCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.submit, "method 'onClick'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_code, "method 'onClick'");
    countryCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewBindPhoneActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cetPhone = null;
    target.cetCode = null;
    target.tvSendCode = null;
    target.mTvinterCode = null;

    // Detaching the listeners drops the anonymous classes that hold the activity.
    sendCodeView.setOnClickListener(null);
    sendCodeView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    countryCodeView.setOnClickListener(null);
    countryCodeView = null;
  }
}
