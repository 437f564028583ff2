/*
 * Connects InComeRFragment's list, refresh layout, empty view and item container fields to views
 * found by id in source; a missing view or one of another type throws. unbind clears target first,
 * so a second call throws, then sets each field to null.
 */
package com.lorlarix.beegarden.mine.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlarix.beegarden.R;

public class InComeRFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as released.
   */
  private InComeRFragment target;

  @UiThread
  public InComeRFragment_ViewBinding(InComeRFragment target, View source) {
    this.target = target;

    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mRecycleView'", RecyclerView.class);
    target.mSwipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'mSwipe'", SwipeRefreshLayout.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'llNoData'", LinearLayout.class);
    target.item_layouts = Utils.findRequiredViewAsType(source, R.id.item_layouts, "field 'item_layouts'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InComeRFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycleView = null;
    target.mSwipe = null;
    target.llNoData = null;
    target.item_layouts = null;
  }
}
