/*
 * Fills the swipe layout, record list and amount text view of a PaiZhuanWithdrawActivity from its
 * layout, and clears them on unbind. Each lookup throws if the id is missing or the view has
 * another type.
 */
package com.lorlarix.beegarden.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlarix.beegarden.R;

public class PaiZhuanWithdrawActivity_ViewBinding implements Unbinder {
    private PaiZhuanWithdrawActivity target;

    @UiThread
    public PaiZhuanWithdrawActivity_ViewBinding(PaiZhuanWithdrawActivity target, View source) {
        this.target = target;

        // These three fields must be bound before the activity's initView touches the swipe layout
        // and list.
        target.mSwipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'mSwipe'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mRecyclerView'", RecyclerView.class);
        target.moneyTv = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_money, "field 'moneyTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is cleared before the fields, so a second unbind throws instead of running
        // again.
        PaiZhuanWithdrawActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwipe = null;
        target.mRecyclerView = null;
        target.moneyTv = null;
    }
}
