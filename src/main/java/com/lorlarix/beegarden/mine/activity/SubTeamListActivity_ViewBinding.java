/*
 * Connects SubTeamListActivity's @BindView fields and its back-button handler to views found by id
 * in the source view. The constructor fills the title bar, refresh layout and list fields and
 * routes iv_back clicks to onViewClicked. unbind nulls those fields and removes the listener, and
 * it throws if called a second time.
 */
package com.lorlarix.beegarden.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlarix.beegarden.R;

public class SubTeamListActivity_ViewBinding implements Unbinder {
  private SubTeamListActivity target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View ivBackView;

  @UiThread
  public SubTeamListActivity_ViewBinding(final SubTeamListActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBarTeam = Utils.findRequiredView(source, R.id.title_bar_team, "field 'mTitleBarTeam'");
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    // ButterKnife's debouncing listener drops a click that comes right after one it has just
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SubTeamListActivity target = this.target;
    // target is nulled just below, so a second unbind ends up here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarTeam = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
