/*
 * Connects the views in BaseWebActivity's layout to its fields, and later clears them, under the
 * ButterKnife Unbinder contract.
 */
package com.lorlarix.beegarden.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlarix.beegarden.R;

public class BaseWebActivity_ViewBinding implements Unbinder {
  private BaseWebActivity target;

  @UiThread
  public BaseWebActivity_ViewBinding(BaseWebActivity target, View source) {
    this.target = target;

    target.mLlShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'mLlShare'", LinearLayout.class);
    target.mTvBuy = Utils.findRequiredViewAsType(source, R.id.ll_buy, "field 'mTvBuy'", LinearLayout.class);
    target.mTvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'mTvShare'", TextView.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.web_layout, "field 'mFrameLayout'", FrameLayout.class);
    target.llDataLayout = Utils.findRequiredViewAsType(source, R.id.data_layout, "field 'llDataLayout'", LinearLayout.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    target.tv_find = Utils.findRequiredViewAsType(source, R.id.tv_find, "field 'tv_find'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseWebActivity target = this.target;
    // unbind may run only once: target is set to null first, so a second call throws instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlShare = null;
    target.mTvBuy = null;
    target.mTvShare = null;
    target.mFrameLayout = null;
    target.llDataLayout = null;
    target.linearLayout = null;
    target.tv_find = null;
  }
}
