/*
 * Connects HighChargeFragment's list, no-data and swipe-refresh fields to views in its inflated
 * layout, and sets them back to null through ButterKnife's Unbinder.
 */
package com.lorlarix.beegarden.main.fragment.link;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlarix.beegarden.R;

public class HighChargeFragment_ViewBinding implements Unbinder {
  private HighChargeFragment target;

  @UiThread
  public HighChargeFragment_ViewBinding(HighChargeFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is of another type, and the message
    // names the field.
    target.goodsRv = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'goodsRv'", RecyclerView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'llNoData'", LinearLayout.class);
    target.mSwipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'mSwipe'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HighChargeFragment target = this.target;
    // Calling unbind twice throws, because target is set to null on the first call and checked
    // first on every call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goodsRv = null;
    target.llNoData = null;
    target.mSwipe = null;
  }
}
