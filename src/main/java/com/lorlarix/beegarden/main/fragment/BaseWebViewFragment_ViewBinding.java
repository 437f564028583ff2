/*
 * Connects the eight @BindView fields of BaseWebViewFragment to views found by id under source;
 * findRequiredViewAsType fails when a view is missing or of the wrong type. unbind nulls the same
 * fields and drops the target, so the fragment no longer holds those views.
 */
package com.lorlarix.beegarden.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlarix.beegarden.R;

public class BaseWebViewFragment_ViewBinding implements Unbinder {
  private BaseWebViewFragment target;

  @UiThread
  public BaseWebViewFragment_ViewBinding(BaseWebViewFragment target, View source) {
    this.target = target;

    target.mLlShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'mLlShare'", LinearLayout.class);
    target.mTvBuy = Utils.findRequiredViewAsType(source, R.id.ll_buy, "field 'mTvBuy'", LinearLayout.class);
    target.mTvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'mTvShare'", TextView.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.web_layout, "field 'mFrameLayout'", FrameLayout.class);
    target.llDataLayout = Utils.findRequiredViewAsType(source, R.id.data_layout, "field 'llDataLayout'", LinearLayout.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    target.tv_find = Utils.findRequiredViewAsType(source, R.id.tv_find, "field 'tv_find'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseWebViewFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlShare = null;
    target.mTvBuy = null;
    target.mTvShare = null;
    target.mFrameLayout = null;
    target.llDataLayout = null;
    target.linearLayout = null;
    target.swipe = null;
    target.tv_find = null;
  }
}
