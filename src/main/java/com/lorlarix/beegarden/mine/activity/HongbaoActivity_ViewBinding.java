/*
 * Connects HongbaoActivity's annotated fields and click method to the views of its layout. The
 * constructor finds each required view by id in source, casts it to the field's type and assigns
 * it on target. Four views also get a DebouncingOnClickListener that forwards to target.onClick.
 * It keeps target and those four views so that unbind can null every bound field and detach the
 * listeners. unbind may run only once.
 */
package com.lorlarix.beegarden.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.widget.MatchListView;

public class HongbaoActivity_ViewBinding implements Unbinder {
    private HongbaoActivity target;

    /**
     * Kept only so unbind can remove their click listeners; the other views are referenced solely
     * through the target's fields.
     */
    private View withdrawBtnView;
    private View wenhaoView;
    private View zhuanduoshaoqianView;
    private View imgView;

    /**
     * Binding must finish before any activity code reads the fields. A missing id or a view of the
     * wrong type makes the required-view lookup throw, with the quoted description naming the
     * field, so layout ids and field types must stay in step.
     */
    @UiThread
    public HongbaoActivity_ViewBinding(final HongbaoActivity target, View source) {
        this.target = target;

        View view;
        target.mSwipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'mSwipe'", SwipeRefreshLayout.class);
        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mRecycleView'", RecyclerView.class);
        target.mlvJijiao = Utils.findRequiredViewAsType(source, R.id.jijiao, "field 'mlvJijiao'", MatchListView.class);
        target.tvOrder = Utils.findRequiredViewAsType(source, R.id.order, "field 'tvOrder'", TextView.class);
        target.tvActivationTitle = Utils.findRequiredViewAsType(source, R.id.activation_title, "field 'tvActivationTitle'", TextView.class);
        target.tvActivation = Utils.findRequiredViewAsType(source, R.id.activation, "field 'tvActivation'", TextView.class);
        target.tvUnlock = Utils.findRequiredViewAsType(source, R.id.unlock, "field 'tvUnlock'", TextView.class);
        target.tvAllAmount = Utils.findRequiredViewAsType(source, R.id.allamount, "field 'tvAllAmount'", TextView.class);
        target.llTimeLayout = Utils.findRequiredViewAsType(source, R.id.time_layout, "field 'llTimeLayout'", LinearLayout.class);
        target.tvDay = Utils.findRequiredViewAsType(source, R.id.day, "field 'tvDay'", TextView.class);
        target.tvHour = Utils.findRequiredViewAsType(source, R.id.hour, "field 'tvHour'", TextView.class);
        target.tvMinute = Utils.findRequiredViewAsType(source, R.id.minute, "field 'tvMinute'", TextView.class);
        target.tvSecond = Utils.findRequiredViewAsType(source, R.id.second, "field 'tvSecond'", TextView.class);
        target.tvWenan = Utils.findRequiredViewAsType(source, R.id.wenan, "field 'tvWenan'", TextView.class);
        target.tvHongbaoBtn = Utils.findRequiredViewAsType(source, R.id.hongbao_btn, "field 'tvHongbaoBtn'", TextView.class);
        target.rlHongbaob = Utils.findRequiredViewAsType(source, R.id.hongbao_b, "field 'rlHongbaob'", RelativeLayout.class);
        // withdraw_btn is both a field and a click source. It is found untyped first, then cast
        // for tvWithdrawBtn, and the same view receives the listener.
        view = Utils.findRequiredView(source, R.id.withdraw_btn, "field 'tvWithdrawBtn' and method 'onClick'");
        target.tvWithdrawBtn = Utils.castView(view, R.id.withdraw_btn, "field 'tvWithdrawBtn'", TextView.class);
        withdrawBtnView = view;
        // The debouncing listener ignores further clicks until a re-enable post it queues on the
        // main thread has run, so a rapid double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.llInfoLayout = Utils.findRequiredViewAsType(source, R.id.info_layout, "field 'llInfoLayout'", LinearLayout.class);
        // wenhao, zhuanduoshaoqian and img have no field in the activity; they are bound only to
        // route clicks into onClick, which tells them apart by id.
        view = Utils.findRequiredView(source, R.id.wenhao, "method 'onClick'");
        wenhaoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.zhuanduoshaoqian, "method 'onClick'");
        zhuanduoshaoqianView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img, "method 'onClick'");
        imgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HongbaoActivity target = this.target;
        // Clearing this.target first makes a second call fail with IllegalStateException instead
        // of working on an already cleared activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mSwipe = null;
        target.mRecycleView = null;
        target.mlvJijiao = null;
        target.tvOrder = null;
        target.tvActivationTitle = null;
        target.tvActivation = null;
        target.tvUnlock = null;
        target.tvAllAmount = null;
        target.llTimeLayout = null;
        target.tvDay = null;
        target.tvHour = null;
        target.tvMinute = null;
        target.tvSecond = null;
        target.tvWenan = null;
        target.tvHongbaoBtn = null;
        target.rlHongbaob = null;
        target.tvWithdrawBtn = null;
        target.llInfoLayout = null;

        // Listeners are detached before the references are dropped, so these views stop holding
        // listeners that capture target.
        withdrawBtnView.setOnClickListener(null);
        withdrawBtnView = null;
        wenhaoView.setOnClickListener(null);
        wenhaoView = null;
        zhuanduoshaoqianView.setOnClickListener(null);
        zhuanduoshaoqianView = null;
        imgView.setOnClickListener(null);
        imgView = null;
    }
}
