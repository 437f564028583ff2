/*
 * Connects MissionDetailActivity's annotated fields to views found in the source view. It routes
 * clicks on the cancel-application view to unaplly through a debouncing listener. unbind reverses
 * the binding once: it nulls the fields, removes the click listener, and throws if called again.
 */
package com.lorlarix.beegarden.bee.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlarix.beegarden.R;

public class MissionDetailActivity_ViewBinding implements Unbinder {
  private MissionDetailActivity target;

  private View unapplyView;

  @UiThread
  public MissionDetailActivity_ViewBinding(final MissionDetailActivity target, View source) {
    this.target = target;

    View view;
    // These lookups throw if the id is missing or the view has the wrong type. The description
    // string names the field in that error message.
    target.mSwipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'mSwipe'", SwipeRefreshLayout.class);
    target.applyerRv = Utils.findRequiredViewAsType(source, R.id.rv_applyer, "field 'applyerRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_unapply, "field 'unapplyTv' and method 'unaplly'");
    target.unapplyTv = Utils.castView(view, R.id.tv_unapply, "field 'unapplyTv'", TextView.class);
    unapplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.unaplly();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MissionDetailActivity target = this.target;
    // Clearing target marks the binding as used, so a second call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipe = null;
    target.applyerRv = null;
    target.unapplyTv = null;

    unapplyView.setOnClickListener(null);
    unapplyView = null;
  }
}
