/*
 * Attaches HotChannelFragment's RecyclerView and no-data layout, looked up by id in the inflated
 * view, and clears both on unbind, following ButterKnife's Unbinder contract.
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

public class HotChannelFragment_ViewBinding implements Unbinder {
  private HotChannelFragment target;

  @UiThread
  public HotChannelFragment_ViewBinding(HotChannelFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given type, and
    // names the field in its message.
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecycleView'", RecyclerView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'llNoData'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotChannelFragment target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycleView = null;
    target.llNoData = null;
  }
}
