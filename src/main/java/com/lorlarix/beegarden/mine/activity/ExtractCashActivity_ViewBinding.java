/*
 * Binds ExtractCashActivity's views by id from a source view and wires the three clickable views
 * (both tab headers and the withdraw button) to onViewClicked through debouncing listeners. unbind
 * reverses this by clearing every bound field and removing those listeners, and it can succeed
 * only once per binding.
 */
package com.lorlarix.beegarden.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlarix.beegarden.R;

public class ExtractCashActivity_ViewBinding implements Unbinder {
    /**
     * Kept until unbind; null afterwards marks the bindings as already cleared.
     */
    private ExtractCashActivity target;

    /**
     * The three clicked views are kept so unbind can remove their listeners after the activity's
     * fields are nulled.
     */
    private View viewGoodsCommission;
    private View viewActivityCommission;
    private View viewExtractCash;

    @UiThread
    public ExtractCashActivity_ViewBinding(final ExtractCashActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, naming the given field and method, if the layout lacks this id,
        // so every id bound here must exist in the inflated layout.
        view = Utils.findRequiredView(source, R.id.goods_commission, "field 'goodsCommission' and method 'onViewClicked'");
        target.goodsCommission = Utils.castView(view, R.id.goods_commission, "field 'goodsCommission'", TextView.class);
        viewGoodsCommission = view;
        // The debouncing listener filters out rapid repeated clicks, so a quick double tap on a
        // tab does not start two reloads.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_commission, "field 'activityCommission' and method 'onViewClicked'");
        target.activityCommission = Utils.castView(view, R.id.activity_commission, "field 'activityCommission'", TextView.class);
        viewActivityCommission = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.textView1 = Utils.findRequiredViewAsType(source, R.id.textView1, "field 'textView1'", TextView.class);
        target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'textView2'", TextView.class);
        target.textView3 = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'textView3'", TextView.class);
        target.textView4 = Utils.findRequiredViewAsType(source, R.id.textView4, "field 'textView4'", TextView.class);
        target.moneyTv = Utils.findRequiredViewAsType(source, R.id.moneyTv, "field 'moneyTv'", TextView.class);
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", LinearLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", LinearLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        // viewError and linearLayout are used only for visibility changes, so they stay plain
        // Views without a cast.
        target.viewError = Utils.findRequiredView(source, R.id.viewError, "field 'viewError'");
        target.linearLayout = Utils.findRequiredView(source, R.id.linearLayout, "field 'linearLayout'");
        // The withdraw button has no field; it is looked up only to attach its click handler.
        view = Utils.findRequiredView(source, R.id.extract_cash, "method 'onViewClicked'");
        viewExtractCash = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ExtractCashActivity target = this.target;
        // A second unbind throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else so the check above catches every later call.
        this.target = null;

        target.goodsCommission = null;
        target.activityCommission = null;
        target.textView1 = null;
        target.textView2 = null;
        target.textView3 = null;
        target.textView4 = null;
        target.moneyTv = null;
        target.rootLayout = null;
        target.toolbar = null;
        target.recyclerView = null;
        target.viewError = null;
        target.linearLayout = null;

        // Removing the listeners stops these views from keeping the activity reachable through the
        // anonymous listener objects.
        viewGoodsCommission.setOnClickListener(null);
        viewGoodsCommission = null;
        viewActivityCommission.setOnClickListener(null);
        viewActivityCommission = null;
        viewExtractCash.setOnClickListener(null);
        viewExtractCash = null;
    }
}
