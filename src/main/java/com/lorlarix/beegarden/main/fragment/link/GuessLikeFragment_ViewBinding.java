/*
 * Connects GuessLikeFragment's list and no-data fields to views in its inflated layout, and clears
 * them again through ButterKnife's Unbinder.
 */
package com.lorlarix.beegarden.main.fragment.link;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlarix.beegarden.R;

public class GuessLikeFragment_ViewBinding implements Unbinder {
  private GuessLikeFragment target;

  @UiThread
  public GuessLikeFragment_ViewBinding(GuessLikeFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the message names
    // the field.
    target.goodsRv = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'goodsRv'", RecyclerView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'llNoData'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuessLikeFragment target = this.target;
    // A second unbind throws instead of doing nothing; setting target to null first is what makes
    // that check work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goodsRv = null;
    target.llNoData = null;
  }
}
