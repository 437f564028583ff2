/*
 * Ties GoodsDetailsActivity's view fields to views found by id under a source view, and makes the
 * gotop and tb_hint views call the activity's onClick. The constructor does every lookup at once.
 * unbind later nulls each field it set and detaches both click listeners, and it may run only once
 * per binding. Each required lookup throws an exception naming the field when its id is absent
 * from the layout, so the layout and these ids must change together.
 */
package com.lorlarix.beegarden.main.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlarix.beegarden.R;

/**
 * Binds GoodsDetailsActivity's fields and routes gotop and tb_hint to its onClick.
 */
public class GoodsDetailsActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; unbind sets it to null, which is how a second unbind is detected.
     */
    private GoodsDetailsActivity target;

    /**
     * The two click views are also kept here, because unbind nulls the activity's fields before it
     * detaches their listeners.
     */
    private View goTopView;
    private View tbHintView;

    @UiThread
    public GoodsDetailsActivity_ViewBinding(final GoodsDetailsActivity target, View source) {
        this.target = target;

        View view;
        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecycleView'", RecyclerView.class);
        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.am_left_tv, "field 'mIvLeft'", ImageView.class);
        target.mTvBuy = Utils.findRequiredViewAsType(source, R.id.ll_buy, "field 'mTvBuy'", LinearLayout.class);
        target.mTvLargeP = Utils.findRequiredViewAsType(source, R.id.tv_large_p, "field 'mTvLargeP'", TextView.class);
        target.mTvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'mTvShare'", TextView.class);
        target.mTvSmallBuy = Utils.findRequiredViewAsType(source, R.id.tv_small_buy, "field 'mTvSmallBuy'", TextView.class);
        target.mTvSmallP = Utils.findRequiredViewAsType(source, R.id.tv_small_p, "field 'mTvSmallP'", TextView.class);
        target.mTvcommfeeTab = Utils.findRequiredViewAsType(source, R.id.tv_commfee_tab, "field 'mTvcommfeeTab'", TextView.class);
        target.mLlShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'mLlShare'", LinearLayout.class);
        target.mLlHome = Utils.findRequiredViewAsType(source, R.id.ll_home, "field 'mLlHome'", LinearLayout.class);
        target.mLlCollect = Utils.findRequiredViewAsType(source, R.id.ll_collect, "field 'mLlCollect'", LinearLayout.class);
        target.ivCollect = Utils.findRequiredViewAsType(source, R.id.iv_collect, "field 'ivCollect'", ImageView.class);
        target.tvCollect = Utils.findRequiredViewAsType(source, R.id.tv_collect, "field 'tvCollect'", TextView.class);
        // One lookup serves both the ivGoTop field and the click listener, so the same view is
        // cast and then wired.
        view = Utils.findRequiredView(source, R.id.gotop, "field 'ivGoTop' and method 'onClick'");
        target.ivGoTop = Utils.castView(view, R.id.gotop, "field 'ivGoTop'", ImageView.class);
        goTopView = view;
        // The debouncing listener ignores a click that arrives before the main thread has finished
        // handling the previous one, so a double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTbHintText = Utils.findRequiredViewAsType(source, R.id.tb_hint_text, "field 'mTbHintText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tb_hint, "field 'mTbHint' and method 'onClick'");
        // mTbHint is a plain View, so no cast is needed.
        target.mTbHint = view;
        tbHintView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ll_header_root = Utils.findRequiredViewAsType(source, R.id.ll_header_root, "field 'll_header_root'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GoodsDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before anything else makes any later unbind throw, even if a step below
        // fails.
        this.target = null;

        target.mRecycleView = null;
        target.mIvLeft = null;
        target.mTvBuy = null;
        target.mTvLargeP = null;
        target.mTvShare = null;
        target.mTvSmallBuy = null;
        target.mTvSmallP = null;
        target.mTvcommfeeTab = null;
        target.mLlShare = null;
        target.mLlHome = null;
        target.mLlCollect = null;
        target.ivCollect = null;
        target.tvCollect = null;
        target.ivGoTop = null;
        target.mTbHintText = null;
        target.mTbHint = null;
        target.ll_header_root = null;

        // The anonymous listeners hold the activity, so detaching them cuts the views' path back
        // to it.
        goTopView.setOnClickListener(null);
        goTopView = null;
        tbHintView.setOnClickListener(null);
        tbHintView = null;
    }
}
