/*
 * Connects the eight views that HotLabelsGoodActivity marks with @BindView to its fields and
 * releases them again. The constructor resolves each id inside the given root view and casts it to
 * the field's type, and unbind sets the same fields back to null. The ids here must match the
 * annotations in the activity.
 */
package com.lorlarix.beegarden.main.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlarix.beegarden.R;

public class HotLabelsGoodActivity_ViewBinding implements Unbinder {
  private HotLabelsGoodActivity target;

  @UiThread
  public HotLabelsGoodActivity_ViewBinding(HotLabelsGoodActivity target, View source) {
    this.target = target;

    // Each lookup is required, so a layout missing one of these ids fails here at bind time
    // instead of later through a null field.
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecycleView'", RecyclerView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'llNoData'", LinearLayout.class);
    target.mRbChoiceness = Utils.findRequiredViewAsType(source, R.id.rb_choiceness, "field 'mRbChoiceness'", RadioButton.class);
    target.mRbSales = Utils.findRequiredViewAsType(source, R.id.rb_sales, "field 'mRbSales'", RadioButton.class);
    target.mRbNew = Utils.findRequiredViewAsType(source, R.id.rb_new, "field 'mRbNew'", RadioButton.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mlLPrice = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'mlLPrice'", LinearLayout.class);
    target.mIvPriceSort = Utils.findRequiredViewAsType(source, R.id.iv_price_sort, "field 'mIvPriceSort'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotLabelsGoodActivity target = this.target;
    // Stops a second unbind, which would find target already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycleView = null;
    target.llNoData = null;
    target.mRbChoiceness = null;
    target.mRbSales = null;
    target.mRbNew = null;
    target.mTvPrice = null;
    target.mlLPrice = null;
    target.mIvPriceSort = null;
  }
}
