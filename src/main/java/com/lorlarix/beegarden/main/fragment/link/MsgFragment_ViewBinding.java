/*
 * Connects MsgFragment's four annotated fields to views in the inflated layout and clears them on
 * unbind; no listeners are attached here. unbind may run once, and a second call throws
 * IllegalStateException.
 */
package com.lorlarix.beegarden.main.fragment.link;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlarix.beegarden.R;

public class MsgFragment_ViewBinding implements Unbinder {
    private MsgFragment target;

    @UiThread
    public MsgFragment_ViewBinding(MsgFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, so the layout must
        // keep these ids and types.
        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mRecycleView'", RecyclerView.class);
        target.mSwipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'mSwipe'", SwipeRefreshLayout.class);
        target.llNoData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'llNoData'", LinearLayout.class);
        target.ivGoTop = Utils.findRequiredViewAsType(source, R.id.gotop, "field 'ivGoTop'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MsgFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before the fields is what makes a repeated unbind throw instead of
        // silently passing.
        this.target = null;

        target.mRecycleView = null;
        target.mSwipe = null;
        target.llNoData = null;
        target.ivGoTop = null;
    }
}
