/*
 * Connects MissionFragment's annotated fields to views in the inflated layout and routes taps on
 * iv_close to closeScroll; unbind undoes both. The constructor runs on the UI thread once the
 * layout exists. unbind may run once, and a second call throws IllegalStateException.
 */
package com.lorlarix.beegarden.main.fragment.link;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlarix.beegarden.R;

public class MissionFragment_ViewBinding implements Unbinder {
    private MissionFragment target;

    private View ivCloseView;

    @UiThread
    public MissionFragment_ViewBinding(final MissionFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has another type, so the layout must
        // keep these ids and types.
        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mRecycleView'", RecyclerView.class);
        target.mSwipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'mSwipe'", SwipeRefreshLayout.class);
        target.scrollRl = Utils.findRequiredView(source, R.id.tv_scroll, "field 'scrollRl'");
        target.llNoData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'llNoData'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'closeScroll'");
        ivCloseView = view;
        // The debouncing listener ignores further clicks until the main thread has handled the
        // first one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.closeScroll();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MissionFragment target = this.target;
        // Clearing target first makes a repeated unbind fail fast instead of nulling the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecycleView = null;
        target.mSwipe = null;
        target.scrollRl = null;
        target.llNoData = null;

        // Removing the listener drops its reference to target.
        ivCloseView.setOnClickListener(null);
        ivCloseView = null;
    }
}
