/*
 * Binds and releases the fragment's swipe layout and RecyclerView fields. The constructor looks
 * both views up in the source view and fails if either is missing or of another type, and unbind
 * clears them. unbind may run only once, because it drops the fragment reference before clearing
 * the fields.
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

public class ZeroBuyGoodsFragment_ViewBinding implements Unbinder {

  private ZeroBuyGoodsFragment fragment;

  @UiThread
  public ZeroBuyGoodsFragment_ViewBinding(ZeroBuyGoodsFragment fragment, View source) {
    this.fragment = fragment;
    fragment.mSwipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'mSwipe'", SwipeRefreshLayout.class);
    fragment.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZeroBuyGoodsFragment fragment = this.fragment;
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.fragment = null;

    fragment.mSwipe = null;
    fragment.mRecyclerView = null;
  }
}
