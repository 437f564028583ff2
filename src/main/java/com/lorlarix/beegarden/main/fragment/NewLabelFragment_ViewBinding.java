/*
 * Attaches NewLabelFragment's RecyclerView and no-data layout by id from the given view, and sets
 * them to null on unbind; the header controls are not covered here and are looked up in initView
 * instead.
 */
package com.lorlarix.beegarden.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlarix.beegarden.R;

public class NewLabelFragment_ViewBinding implements Unbinder {
  private NewLabelFragment target;

  @UiThread
  public NewLabelFragment_ViewBinding(NewLabelFragment target, View source) {
    this.target = target;

    // Throws if either id is missing or the view found is of the wrong type.
    target.goodsRv = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'goodsRv'", RecyclerView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'llNoData'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewLabelFragment target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goodsRv = null;
    target.llNoData = null;
  }
}
