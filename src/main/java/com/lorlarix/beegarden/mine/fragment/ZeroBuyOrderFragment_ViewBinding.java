/*
 * Fills ZeroBuyOrderFragment's swipe and list fields from the views with matching ids under a
 * given root, and sets them back to null on unbind. The header's input and button are set by the
 * fragment itself.
 */
package com.lorlarix.beegarden.mine.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlarix.beegarden.R;

public class ZeroBuyOrderFragment_ViewBinding implements Unbinder {
  private ZeroBuyOrderFragment target;

  @UiThread
  public ZeroBuyOrderFragment_ViewBinding(ZeroBuyOrderFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field description if the view is missing or of
    // another type.
    target.mSwipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'mSwipe'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZeroBuyOrderFragment target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipe = null;
    target.mRecyclerView = null;
  }
}
