/*
 * Connects InComeLFragment's view fields to views in an inflated layout, and releases them again.
 * The constructor looks up each field's view by id in source and casts it to the field's type.
 * ButterKnife's findRequiredViewAsType throws when an id is missing or the view has another type,
 * naming the field in its message. unbind clears target first and then every field, so a second
 * unbind throws instead of passing silently.
 */
package com.lorlarix.beegarden.mine.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.lorlarix.beegarden.R;

public class InComeLFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks this binding as already released.
   */
  private InComeLFragment target;

  @UiThread
  public InComeLFragment_ViewBinding(InComeLFragment target, View source) {
    this.target = target;

    // The quoted string is used only to name the field in the error message when the lookup fails.
    target.mSwipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'mSwipe'", SwipeRefreshLayout.class);
    target.ll_contetnt = Utils.findRequiredViewAsType(source, R.id.ll_contetnt, "field 'll_contetnt'", LinearLayout.class);
    target.ctlMyDayTab = Utils.findRequiredViewAsType(source, R.id.my_day_tab, "field 'ctlMyDayTab'", CommonTabLayout.class);
    target.tvGestimateincomeLastMonth = Utils.findRequiredViewAsType(source, R.id.gestimateincomeLastMonth, "field 'tvGestimateincomeLastMonth'", TextView.class);
    target.tvEstimateincomeCurrentMonth = Utils.findRequiredViewAsType(source, R.id.estimateincomeCurrentMonth, "field 'tvEstimateincomeCurrentMonth'", TextView.class);
    target.tvMyEstimateincome = Utils.findRequiredViewAsType(source, R.id.my_estimateincome, "field 'tvMyEstimateincome'", TextView.class);
    target.tvMyGordercount = Utils.findRequiredViewAsType(source, R.id.my_gordercount, "field 'tvMyGordercount'", TextView.class);
    target.tvMyGestimateincome = Utils.findRequiredViewAsType(source, R.id.my_gestimateincome, "field 'tvMyGestimateincome'", TextView.class);
    target.tvGroupEstimateincome = Utils.findRequiredViewAsType(source, R.id.group_estimateincome, "field 'tvGroupEstimateincome'", TextView.class);
    target.tvGroupGordercount = Utils.findRequiredViewAsType(source, R.id.group_gordercount, "field 'tvGroupGordercount'", TextView.class);
    target.tvGroupGestimateincome = Utils.findRequiredViewAsType(source, R.id.group_gestimateincome, "field 'tvGroupGestimateincome'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tvTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InComeLFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the fragment's view fields read null, so code that touches them after unbind
    // must check for null first.
    target.mSwipe = null;
    target.ll_contetnt = null;
    target.ctlMyDayTab = null;
    target.tvGestimateincomeLastMonth = null;
    target.tvEstimateincomeCurrentMonth = null;
    target.tvMyEstimateincome = null;
    target.tvMyGordercount = null;
    target.tvMyGestimateincome = null;
    target.tvGroupEstimateincome = null;
    target.tvGroupGordercount = null;
    target.tvGroupGestimateincome = null;
    target.tvTips = null;
  }
}
