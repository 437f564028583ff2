/*
 * Fills the fragment's annotated view fields with the views found by id in its inflated layout,
 * and clears them on unbind. The constructor sets every field at once. unbind drops its target
 * before nulling the same fields, so a second call throws.
 */
package com.lorlarix.beegarden.main.fragment.link;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlarix.beegarden.R;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  @UiThread
  public SearchFragment_ViewBinding(SearchFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the quoted field, if the id is missing or the view has
    // another type, so the layout and the field types must match.
    target.mSwipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'mSwipe'", SwipeRefreshLayout.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecycleView'", RecyclerView.class);
    target.mRbChoiceness = Utils.findRequiredViewAsType(source, R.id.rb_choiceness, "field 'mRbChoiceness'", RadioButton.class);
    target.mRbSales = Utils.findRequiredViewAsType(source, R.id.rb_sales, "field 'mRbSales'", RadioButton.class);
    target.mRbCommission = Utils.findRequiredViewAsType(source, R.id.rb_Commission, "field 'mRbCommission'", RelativeLayout.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", RadioButton.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_money, "field 'ivIcon'", ImageView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mlLPrice = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'mlLPrice'", LinearLayout.class);
    target.mIvPriceSort = Utils.findRequiredViewAsType(source, R.id.iv_price_sort, "field 'mIvPriceSort'", ImageView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'llNoData'", LinearLayout.class);
    target.ivGoTop = Utils.findRequiredViewAsType(source, R.id.gotop, "field 'ivGoTop'", ImageView.class);
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.s_v, "field 'mSwitch'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFragment target = this.target;
    // target is cleared before the fields, so a second unbind finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view drops the fragment's references to the old layout.
    target.mSwipe = null;
    target.mRecycleView = null;
    target.mRbChoiceness = null;
    target.mRbSales = null;
    target.mRbCommission = null;
    target.tvMoney = null;
    target.ivIcon = null;
    target.mTvPrice = null;
    target.mlLPrice = null;
    target.mIvPriceSort = null;
    target.llNoData = null;
    target.ivGoTop = null;
    target.mSwitch = null;
  }
}
