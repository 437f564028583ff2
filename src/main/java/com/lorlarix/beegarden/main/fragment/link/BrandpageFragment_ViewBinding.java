/*
 * Binds BrandpageFragment's RecyclerView field from the inflated layout and clears it again on
 * unbind.
 */
package com.lorlarix.beegarden.main.fragment.link;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlarix.beegarden.R;

public class BrandpageFragment_ViewBinding implements Unbinder {
  private BrandpageFragment target;

  @UiThread
  public BrandpageFragment_ViewBinding(BrandpageFragment target, View source) {
    this.target = target;

    // Fails if the layout lacks recycleview or that view is not a RecyclerView.
    target.mRecycleview = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'mRecycleview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrandpageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw instead of clearing twice.
    this.target = null;

    target.mRecycleview = null;
  }
}
