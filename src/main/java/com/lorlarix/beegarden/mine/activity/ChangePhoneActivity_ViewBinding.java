/*
 * Connects a ChangePhoneActivity to its inflated layout. The constructor fills the activity's
 * phone, code, send-button, country-code and title fields. It routes clicks on the send-code
 * button, the submit button and the country-code row to the activity's one onClick method, which
 * tells them apart by view id. unbind clears the five fields and removes the three listeners, and
 * it may be called only once.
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

public class ChangePhoneActivity_ViewBinding implements Unbinder {
  private ChangePhoneActivity target;

  private View sendCodeView;

  private View submitView;

  private View countryCodeView;

  /**
   * Each required lookup throws when the view is missing or has the wrong type, and the quoted
   * text names the field or method that needed it.
   */
  @UiThread
  public ChangePhoneActivity_ViewBinding(final ChangePhoneActivity target, View source) {
    this.target = target;

    View view;
    target.cetPhone = Utils.findRequiredViewAsType(source, R.id.input_phone, "field 'cetPhone'", ClearEditText.class);
    target.cetCode = Utils.findRequiredViewAsType(source, R.id.input_code, "field 'cetCode'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.send_code_btn, "field 'tvSendCode' and method 'onClick'");
    target.tvSendCode = Utils.castView(view, R.id.send_code_btn, "field 'tvSendCode'", TextView.class);
    sendCodeView = view;
    // DebouncingOnClickListener drops a click that comes too soon after an earlier one, so a
    // double tap does not send two code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvinterCode = Utils.findRequiredViewAsType(source, R.id.tv_interCode, "field 'mTvinterCode'", TextView.class);
    target.tab_my_name = Utils.findRequiredViewAsType(source, R.id.tab_my_name, "field 'tab_my_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.submit, "method 'onClick'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This row opens the country picker through onClick; the picked code comes back in
    // onActivityResult under request code 2000.
    view = Utils.findRequiredView(source, R.id.ll_code, "method 'onClick'");
    countryCodeView = view;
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
    ChangePhoneActivity target = this.target;
    // Clearing target before anything else makes a repeated unbind throw here instead of nulling
    // the views a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cetPhone = null;
    target.cetCode = null;
    target.tvSendCode = null;
    target.mTvinterCode = null;
    target.tab_my_name = null;

    sendCodeView.setOnClickListener(null);
    sendCodeView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    countryCodeView.setOnClickListener(null);
    countryCodeView = null;
  }
}
