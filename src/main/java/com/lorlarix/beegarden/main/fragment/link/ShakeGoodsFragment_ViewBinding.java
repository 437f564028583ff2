/*
 * Connects the three view fields of ShakeGoodsFragment to views in its layout, and clears them
 * again on unbind.
 */
package com.lorlarix.beegarden.main.fragment.link;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlarix.beegarden.R;

public class ShakeGoodsFragment_ViewBinding implements Unbinder {
    private ShakeGoodsFragment target;

    @UiThread
    public ShakeGoodsFragment_ViewBinding(ShakeGoodsFragment target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is missing or the view is not of the
        // given type, so the layout must contain all three views.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.llNoData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'llNoData'", LinearLayout.class);
        target.mShakeSwiper = Utils.findRequiredViewAsType(source, R.id.shake_swipe, "field 'mShakeSwiper'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShakeGoodsFragment target = this.target;
        // Clearing target before nulling the fields makes a second unbind throw instead of
        // repeating silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's fields drops its references to the views.
        target.recyclerView = null;
        target.llNoData = null;
        target.mShakeSwiper = null;
    }
}
