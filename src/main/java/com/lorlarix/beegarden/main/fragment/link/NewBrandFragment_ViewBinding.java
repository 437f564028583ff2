/*
 * Connects NewBrandFragment's two view fields to views found by id in the inflated layout, and
 * clears them again on unbind.
 */
package com.lorlarix.beegarden.main.fragment.link;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlarix.beegarden.R;

public class NewBrandFragment_ViewBinding implements Unbinder {
  private NewBrandFragment target;

  @UiThread
  public NewBrandFragment_ViewBinding(NewBrandFragment target, View source) {
    this.target = target;

    // A missing id or a view of another type makes findRequiredViewAsType fail, with the field
    // named in its message.
    target.mSwipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'mSwipe'", SwipeRefreshLayout.class);
    target.mRecyclerBrand = Utils.findRequiredViewAsType(source, R.id.recycler_brand, "field 'mRecyclerBrand'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewBrandFragment target = this.target;
    // unbind works once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipe = null;
    target.mRecyclerBrand = null;
  }
}
