/*
 * Connects a KefuSettingActivity to the views under a root view. The constructor stores the number
 * text view in the activity's tvNumber field. Clicks on the change view go through a debouncing
 * listener to the activity's onClick. unbind clears the field and detaches that listener, and a
 * second call throws because target is already null.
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

public class KefuSettingActivity_ViewBinding implements Unbinder {
  private KefuSettingActivity target;

  /**
   * The change view is not stored in the activity, so this reference is the only way unbind can
   * reach it to remove its listener.
   */
  private View changeView;

  @UiThread
  public KefuSettingActivity_ViewBinding(final KefuSettingActivity target, View source) {
    this.target = target;

    View view;
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.number, "field 'tvNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.change, "method 'onClick'");
    changeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    KefuSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNumber = null;

    changeView.setOnClickListener(null);
    changeView = null;
  }
}
