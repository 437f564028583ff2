/*
 * Connects an InComeCombineActivity to the views under a root view. The constructor looks up the
 * pager and three text views by id and stores them in the activity's fields. Clicks on the
 * withdraw view go through a debouncing listener to the activity's onClick. unbind clears those
 * fields and detaches that listener, and it works once only, because it nulls target and a second
 * call then throws.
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
import com.lorlarix.beegarden.widget.viewpager.NoScrollViewPager;

public class InComeCombineActivity_ViewBinding implements Unbinder {
  private InComeCombineActivity target;

  /**
   * Kept so that unbind can remove the click listener from the same view that was wired here.
   */
  private View postalOrderView;

  @UiThread
  public InComeCombineActivity_ViewBinding(final InComeCombineActivity target, View source) {
    this.target = target;

    View view;
    target.mVpContent = Utils.findRequiredViewAsType(source, R.id.vp_contents, "field 'mVpContent'", NoScrollViewPager.class);
    // One lookup serves both the tvWithDraw field and the click binding, so the field and the
    // listener refer to the same view.
    view = Utils.findRequiredView(source, R.id.postal_order, "field 'tvWithDraw' and method 'onClick'");
    target.tvWithDraw = Utils.castView(view, R.id.postal_order, "field 'tvWithDraw'", TextView.class);
    postalOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvIncome = Utils.findRequiredViewAsType(source, R.id.tab_my_income, "field 'tvIncome'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tab_my_detail, "field 'tvDetail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InComeCombineActivity target = this.target;
    // A null target means unbind has already run. Throwing here stops the fields from being
    // cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVpContent = null;
    target.tvWithDraw = null;
    target.tvIncome = null;
    target.tvDetail = null;

    postalOrderView.setOnClickListener(null);
    postalOrderView = null;
  }
}
