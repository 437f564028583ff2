/*
 * Connects CollectActivity's three view fields to views found under the given source view, failing
 * if any required view is missing or of the wrong type. unbind nulls those fields and its own
 * target reference, so a second call throws IllegalStateException.
 */
package com.lorlarix.beegarden.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlarix.beegarden.R;

public class CollectActivity_ViewBinding implements Unbinder {
  private CollectActivity target;

  @UiThread
  public CollectActivity_ViewBinding(CollectActivity target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if the id is absent or of another type; the quoted field
    // name is used in that error.
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mRecycleView'", RecyclerView.class);
    target.mSwipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'mSwipe'", SwipeRefreshLayout.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'llNoData'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what makes a repeated unbind fail at the check above.
    this.target = null;

    target.mRecycleView = null;
    target.mSwipe = null;
    target.llNoData = null;
  }
}
