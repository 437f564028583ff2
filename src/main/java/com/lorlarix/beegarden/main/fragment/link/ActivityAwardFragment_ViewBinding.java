/*
 * Connects ActivityAwardFragment's view fields to the views found under a source root. It also
 * routes clicks on withdrawTv to onViewClicked through a debouncing listener. unbind nulls the
 * target before clearing anything, so a second call throws IllegalStateException.
 */
package com.lorlarix.beegarden.main.fragment.link;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlarix.beegarden.R;

public class ActivityAwardFragment_ViewBinding implements Unbinder {
  private ActivityAwardFragment target;

  /**
   * Held so unbind can detach the click listener from the withdraw view.
   */
  private View viewWithdrawTv;

  @UiThread
  public ActivityAwardFragment_ViewBinding(final ActivityAwardFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from source or the view has the wrong type,
    // so binding fails fast on a layout mismatch.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.titleTv1 = Utils.findRequiredViewAsType(source, R.id.titleTv1, "field 'titleTv1'", TextView.class);
    target.titleTv2 = Utils.findRequiredViewAsType(source, R.id.titleTv2, "field 'titleTv2'", TextView.class);
    target.viewError = Utils.findRequiredView(source, R.id.viewError, "field 'viewError'");
    target.linearLayout = Utils.findRequiredView(source, R.id.linearLayout, "field 'linearLayout'");
    view = Utils.findRequiredView(source, R.id.withdrawTv, "method 'onViewClicked'");
    viewWithdrawTv = view;
    // A debouncing listener ignores repeat taps that arrive while an earlier click is still
    // pending.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityAwardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.titleTv1 = null;
    target.titleTv2 = null;
    target.viewError = null;
    target.linearLayout = null;

    viewWithdrawTv.setOnClickListener(null);
    viewWithdrawTv = null;
  }
}
