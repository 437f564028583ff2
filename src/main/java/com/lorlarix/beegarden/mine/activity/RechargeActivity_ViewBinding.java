/*
 * ButterKnife binder that fills RechargeActivity's five view fields from the given root view and
 * routes clicks on tv_recharge to getMMPay; unbind reverses this and can run only once.
 */
package com.lorlarix.beegarden.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlarix.beegarden.R;

public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  private View rechargeView;

  @UiThread
  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has the wrong type, naming the
    // field in the message.
    target.mToolBarLeftImageView = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'mToolBarLeftImageView'", ImageView.class);
    target.mToolBarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolBarTitle'", TextView.class);
    target.toolBar = Utils.findRequiredView(source, R.id.toolbar, "field 'toolBar'");
    target.rechargeRv = Utils.findRequiredViewAsType(source, R.id.rv_recharge, "field 'rechargeRv'", RecyclerView.class);
    target.moneyTv = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'moneyTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_recharge, "method 'getMMPay'");
    rechargeView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a rapid double tap does not start two order requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getMMPay();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeActivity target = this.target;
    // A second unbind throws because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBarLeftImageView = null;
    target.mToolBarTitle = null;
    target.toolBar = null;
    target.rechargeRv = null;
    target.moneyTv = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    rechargeView.setOnClickListener(null);
    rechargeView = null;
  }
}
