/*
 * Connects NewTeamFragment's view fields to the views in its inflated layout and routes taps on
 * the seven day tabs and the two sort tabs to its onClick. The constructor looks up each view by
 * id in source, casts it to the field's type and stores it on target. unbind undoes all of this
 * and may run only once per binding.
 */
package com.lorlarix.beegarden.mine.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlarix.beegarden.R;

public class NewTeamFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, which marks the binding as cleared.
   */
  private NewTeamFragment target;

  /**
   * Each clickable view is also kept here, so unbind can remove its listener after the fragment's
   * fields are nulled.
   */
  private View viewTvDay1;

  private View viewTvDay2;

  private View viewTvDay3;

  private View viewTvDay4;

  private View viewTvDay5;

  private View viewTvDay6;

  private View viewTvDay7;

  private View viewTvInvite;

  private View viewTvOrder;

  @UiThread
  public NewTeamFragment_ViewBinding(final NewTeamFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from source or the view has another
    // type, so the layout and the fields must match.
    target.mSwipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'mSwipe'", SwipeRefreshLayout.class);
    target.teamRv = Utils.findRequiredViewAsType(source, R.id.listView2, "field 'teamRv'", RecyclerView.class);
    // A view that is both a field and a click target is found once, cast for the field and
    // remembered for unbind.
    view = Utils.findRequiredView(source, R.id.tv_day1, "field 'mTvDay1' and method 'onClick'");
    target.mTvDay1 = Utils.castView(view, R.id.tv_day1, "field 'mTvDay1'", TextView.class);
    viewTvDay1 = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // handled, so rapid taps trigger only one reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_day2, "field 'mTvDay2' and method 'onClick'");
    target.mTvDay2 = Utils.castView(view, R.id.tv_day2, "field 'mTvDay2'", TextView.class);
    viewTvDay2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_day3, "field 'mTvDay3' and method 'onClick'");
    target.mTvDay3 = Utils.castView(view, R.id.tv_day3, "field 'mTvDay3'", TextView.class);
    viewTvDay3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_day4, "field 'mTvDay4' and method 'onClick'");
    target.mTvDay4 = Utils.castView(view, R.id.tv_day4, "field 'mTvDay4'", TextView.class);
    viewTvDay4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_day5, "field 'mTvDay5' and method 'onClick'");
    target.mTvDay5 = Utils.castView(view, R.id.tv_day5, "field 'mTvDay5'", TextView.class);
    viewTvDay5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_day6, "field 'mTvDay6' and method 'onClick'");
    target.mTvDay6 = Utils.castView(view, R.id.tv_day6, "field 'mTvDay6'", TextView.class);
    viewTvDay6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_day7, "field 'mTvDay7' and method 'onClick'");
    target.mTvDay7 = Utils.castView(view, R.id.tv_day7, "field 'mTvDay7'", TextView.class);
    viewTvDay7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_invite, "field 'mTvinvite' and method 'onClick'");
    target.mTvinvite = Utils.castView(view, R.id.tv_invite, "field 'mTvinvite'", TextView.class);
    viewTvInvite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_order, "field 'mTvorder' and method 'onClick'");
    target.mTvorder = Utils.castView(view, R.id.tv_order, "field 'mTvorder'", TextView.class);
    viewTvOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ll_nodata = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'll_nodata'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewTeamFragment target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment drop its references to the old view hierarchy.
    target.mSwipe = null;
    target.teamRv = null;
    target.mTvDay1 = null;
    target.mTvDay2 = null;
    target.mTvDay3 = null;
    target.mTvDay4 = null;
    target.mTvDay5 = null;
    target.mTvDay6 = null;
    target.mTvDay7 = null;
    target.mTvinvite = null;
    target.mTvorder = null;
    target.ll_nodata = null;

    // The listeners are removed so the views no longer call into the fragment after unbinding.
    viewTvDay1.setOnClickListener(null);
    viewTvDay1 = null;
    viewTvDay2.setOnClickListener(null);
    viewTvDay2 = null;
    viewTvDay3.setOnClickListener(null);
    viewTvDay3 = null;
    viewTvDay4.setOnClickListener(null);
    viewTvDay4 = null;
    viewTvDay5.setOnClickListener(null);
    viewTvDay5 = null;
    viewTvDay6.setOnClickListener(null);
    viewTvDay6 = null;
    viewTvDay7.setOnClickListener(null);
    viewTvDay7 = null;
    viewTvInvite.setOnClickListener(null);
    viewTvInvite = null;
    viewTvOrder.setOnClickListener(null);
    viewTvOrder = null;
  }
}
