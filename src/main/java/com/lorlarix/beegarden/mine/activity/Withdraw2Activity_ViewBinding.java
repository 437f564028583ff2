/*
 * Binds the withdraw screen's list and swipe layout into Withdraw2Activity. The constructor finds
 * listView_with and swipe inside the source view and casts them to RecyclerView and
 * SwipeRefreshLayout. unbind clears both fields and throws if it is called twice.
 */
package com.lorlarix.beegarden.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlarix.beegarden.R;

public class Withdraw2Activity_ViewBinding implements Unbinder {
  private Withdraw2Activity target;

  @UiThread
  public Withdraw2Activity_ViewBinding(Withdraw2Activity target, View source) {
    this.target = target;

    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.listView_with, "field 'mRecycleView'", RecyclerView.class);
    target.mSwipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'mSwipe'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Withdraw2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this, mRecycleView and mSwipe are null, so the activity's list code must not run after
    // unbind.
    this.target = null;

    target.mRecycleView = null;
    target.mSwipe = null;
  }
}
