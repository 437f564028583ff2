/*
 * Fills GuideActivity's annotated view fields from a root view and wires its two click targets,
 * then undoes this in unbind. The constructor looks up each required id, casts it to the field's
 * type and stores it on the target. The close and "come in" views both forward clicks to
 * target.onClick, which tells them apart by id. unbind nulls the four fields and removes both
 * listeners, and a second call throws IllegalStateException.
 */
package com.lorlarix.beegarden.main.lunch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.widget.viewpager.AutoScrollViewPager;
import com.lorlarix.beegarden.widget.viewpager.CirclePageIndicator;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  /**
   * The two clickable views are kept so unbind can remove their listeners.
   */
  private View closeView;
  private View comeinView;

  @UiThread
  public GuideActivity_ViewBinding(final GuideActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from source. The description string is used in that error
    // message.
    view = Utils.findRequiredView(source, R.id.close, "field 'tvClose' and method 'onClick'");
    target.tvClose = Utils.castView(view, R.id.close, "field 'tvClose'", RelativeLayout.class);
    closeView = view;
    // Butter Knife's debouncing listener filters repeated clicks that arrive together before
    // calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.comein, "field 'tvComein' and method 'onClick'");
    target.tvComein = Utils.castView(view, R.id.comein, "field 'tvComein'", TextView.class);
    comeinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mAvpNavigationView = Utils.findRequiredViewAsType(source, R.id.avp_navigationview, "field 'mAvpNavigationView'", AutoScrollViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.home_pager_indicator, "field 'mIndicator'", CirclePageIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideActivity target = this.target;
    // The target is nulled first, so any later unbind call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvClose = null;
    target.tvComein = null;
    target.mAvpNavigationView = null;
    target.mIndicator = null;

    closeView.setOnClickListener(null);
    closeView = null;
    comeinView.setOnClickListener(null);
    comeinView = null;
  }
}
