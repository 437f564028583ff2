/*
 * Connects SearchGoodsFilterBar's annotated fields and click method to the inflated views. The
 * constructor looks up each view by id, casts it into the target's field and routes its clicks to
 * onViewClicked, keeping its own reference to every clickable view so unbind can detach the
 * listeners and clear the target's fields. One instance serves one bind and can be unbound only
 * once.
 */
package com.lorlarix.beegarden.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlarix.beegarden.R;

public class SearchGoodsFilterBar_ViewBinding implements Unbinder {
  private SearchGoodsFilterBar target;

  /**
   * Kept so unbind can remove each click listener after the target's fields have already been
   * nulled.
   */
  private View defaultView;
  private View salesVolumeView;
  private View favorableCommentView;
  private View priceView;
  private View couponView;

  @UiThread
  public SearchGoodsFilterBar_ViewBinding(final SearchGoodsFilterBar target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source, naming the quoted field in the
    // message; castView fails the same way if the view is not a TextView.
    target.mClRoot = Utils.findRequiredView(source, R.id.cl_root, "field 'mClRoot'");
    view = Utils.findRequiredView(source, R.id.tv_default, "field 'mTvDefault' and method 'onViewClicked'");
    target.mTvDefault = Utils.castView(view, R.id.tv_default, "field 'mTvDefault'", TextView.class);
    defaultView = view;
    // DebouncingOnClickListener drops clicks that arrive before its re-enable step posted on the
    // main thread has run, so a rapid double tap on the price tab flips the sort once rather than
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sales_volume, "field 'mTvSalesVolume' and method 'onViewClicked'");
    target.mTvSalesVolume = Utils.castView(view, R.id.tv_sales_volume, "field 'mTvSalesVolume'", TextView.class);
    salesVolumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_favorable_comment, "field 'mTvFavorableComment' and method 'onViewClicked'");
    target.mTvFavorableComment = Utils.castView(view, R.id.tv_favorable_comment, "field 'mTvFavorableComment'", TextView.class);
    favorableCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_price, "field 'mTvPrice' and method 'onViewClicked'");
    target.mTvPrice = Utils.castView(view, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    priceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_coupon, "field 'mTvCoupon' and method 'onViewClicked'");
    target.mTvCoupon = Utils.castView(view, R.id.tv_coupon, "field 'mTvCoupon'", TextView.class);
    couponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchGoodsFilterBar target = this.target;
    // Clearing this.target first makes a second unbind throw here instead of calling
    // setOnClickListener on nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClRoot = null;
    target.mTvDefault = null;
    target.mTvSalesVolume = null;
    target.mTvFavorableComment = null;
    target.mTvPrice = null;
    target.mTvCoupon = null;

    // Removing the listeners also drops the anonymous listeners' reference to the target.
    defaultView.setOnClickListener(null);
    defaultView = null;
    salesVolumeView.setOnClickListener(null);
    salesVolumeView = null;
    favorableCommentView.setOnClickListener(null);
    favorableCommentView = null;
    priceView.setOnClickListener(null);
    priceView = null;
    couponView.setOnClickListener(null);
    couponView = null;
  }
}
