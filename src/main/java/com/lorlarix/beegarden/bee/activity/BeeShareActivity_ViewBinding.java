/*
 * Attaches BeeShareActivity's onClick to the tv_share view through ButterKnife's
 * DebouncingOnClickListener and detaches it in unbind, which may run only once.
 */
package com.lorlarix.beegarden.bee.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlarix.beegarden.R;

public class BeeShareActivity_ViewBinding implements Unbinder {
  private BeeShareActivity activity;

  /**
   * Kept so unbind can remove the click listener it installed.
   */
  private View shareButton;

  @UiThread
  public BeeShareActivity_ViewBinding(BeeShareActivity activity, View source) {
    this.activity = activity;

    View view;
    // The view is required, so a layout without tv_share fails here rather than at click time.
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'onClick'");
    shareButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BeeShareActivity target = this.activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A null activity marks the binding as cleared, so a second unbind throws.
    this.activity = null;

    shareButton.setOnClickListener(null);
    shareButton = null;
  }
}
