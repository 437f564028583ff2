/*
 * Connects the views of a HotChannelsGoodActivity layout to that activity's fields and releases
 * them again. The constructor looks up each view by id inside the given root view and stores it in
 * the matching field, and unbind sets the same fields back to null. The constructor must run
 * before the activity reads any of these fields, and unbind works only once for each binding.
 */
package com.lorlarix.beegarden.main.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlarix.beegarden.R;

public class HotChannelsGoodActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. unbind sets this to null, which is how a second unbind is
   * detected.
   */
  private HotChannelsGoodActivity target;

  /**
   * Runs on the UI thread with a root view that must already contain every id listed below,
   * because each lookup is required.
   */
  @UiThread
  public HotChannelsGoodActivity_ViewBinding(HotChannelsGoodActivity target, View source) {
    this.target = target;

    // A required lookup throws instead of leaving the field null when the id is missing or the
    // view has another type. The quoted field name goes into that error message.
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycle_channel, "field 'mRecycleView'", RecyclerView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'llNoData'", LinearLayout.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mlLPrice = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'mlLPrice'", LinearLayout.class);
    target.mIvPriceSort = Utils.findRequiredViewAsType(source, R.id.iv_price_sort, "field 'mIvPriceSort'", ImageView.class);
    target.mToolBarLeftImageView = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'mToolBarLeftImageView'", ImageView.class);
    target.mToolBarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolBarTitle'", TextView.class);
    target.mSwipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'mSwipe'", SwipeRefreshLayout.class);
    target.llWideOne = Utils.findRequiredViewAsType(source, R.id.ll_wide_one, "field 'llWideOne'", LinearLayout.class);
    target.llOne = Utils.findRequiredViewAsType(source, R.id.ll_one, "field 'llOne'", LinearLayout.class);
    target.llTwo = Utils.findRequiredViewAsType(source, R.id.ll_two, "field 'llTwo'", LinearLayout.class);
    target.llWideTwo = Utils.findRequiredViewAsType(source, R.id.ll_wide_two, "field 'llWideTwo'", LinearLayout.class);
    target.llThere = Utils.findRequiredViewAsType(source, R.id.ll_there, "field 'llThere'", LinearLayout.class);
    target.llWideThere = Utils.findRequiredViewAsType(source, R.id.ll_wide_there, "field 'llWideThere'", LinearLayout.class);
    target.llFour = Utils.findRequiredViewAsType(source, R.id.ll_four, "field 'llFour'", LinearLayout.class);
    target.llTopWhole = Utils.findRequiredViewAsType(source, R.id.ll_top_whole, "field 'llTopWhole'", LinearLayout.class);
    target.ll_whole_white = Utils.findRequiredViewAsType(source, R.id.ll_whole_white, "field 'll_whole_white'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotChannelsGoodActivity target = this.target;
    // A binding clears only once: a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references means the activity no longer holds its views through these fields,
    // even if this binding object stays reachable.
    target.mRecycleView = null;
    target.llNoData = null;
    target.mTvPrice = null;
    target.mlLPrice = null;
    target.mIvPriceSort = null;
    target.mToolBarLeftImageView = null;
    target.mToolBarTitle = null;
    target.mSwipe = null;
    target.llWideOne = null;
    target.llOne = null;
    target.llTwo = null;
    target.llWideTwo = null;
    target.llThere = null;
    target.llWideThere = null;
    target.llFour = null;
    target.llTopWhole = null;
    target.ll_whole_white = null;
  }
}
