/*
 * Connects TeamNumberFragment's two view fields to the views with ids swiper and recycleview in
 * the given root, and nulls them again on unbind. findRequiredViewAsType fails if a view is
 * missing or has the wrong type.
 */
package com.lorlarix.beegarden.mine.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlarix.beegarden.R;

public class TeamNumberFragment_ViewBinding implements Unbinder {
    private TeamNumberFragment target;

    @UiThread
    public TeamNumberFragment_ViewBinding(TeamNumberFragment target, View source) {
        this.target = target;

        target.mSwipe = Utils.findRequiredViewAsType(source, R.id.swiper, "field 'mSwipe'", SwipeRefreshLayout.class);
        target.mRecycleview = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'mRecycleview'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TeamNumberFragment target = this.target;
        // A second unbind throws, because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwipe = null;
        target.mRecycleview = null;
    }
}
