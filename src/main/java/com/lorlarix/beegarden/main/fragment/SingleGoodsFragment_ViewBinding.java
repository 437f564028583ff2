/*
 * Fills SingleGoodsFragment's goodsRv, llNoData and mSwipe from the views under source, failing if
 * an id is missing or has another type, and sets them back to null in unbind. The fragment reads
 * these fields in initView and in its request callbacks.
 */
package com.lorlarix.beegarden.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlarix.beegarden.R;

public class SingleGoodsFragment_ViewBinding implements Unbinder {
  private SingleGoodsFragment target;

  @UiThread
  public SingleGoodsFragment_ViewBinding(SingleGoodsFragment target, View source) {
    this.target = target;

    target.goodsRv = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'goodsRv'", RecyclerView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'llNoData'", LinearLayout.class);
    target.mSwipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'mSwipe'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleGoodsFragment target = this.target;
    // Clearing target first means a second unbind throws instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goodsRv = null;
    target.llNoData = null;
    target.mSwipe = null;
  }
}
