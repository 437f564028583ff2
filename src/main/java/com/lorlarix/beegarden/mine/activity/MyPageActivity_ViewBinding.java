/*
 * Connects MyPageActivity's three bound view fields to views found by id under the given root
 * view, and sets them back to null on unbind.
 */
package com.lorlarix.beegarden.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlarix.beegarden.R;

public class MyPageActivity_ViewBinding implements Unbinder {
    private MyPageActivity target;

    @UiThread
    public MyPageActivity_ViewBinding(MyPageActivity target, View source) {
        this.target = target;

        // Each lookup needs the view to exist with the given type; the field name is used in the
        // error message.
        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mRecycleView'", RecyclerView.class);
        target.mSwipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'mSwipe'", SwipeRefreshLayout.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'ivBack'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MyPageActivity target = this.target;
        // A second unbind fails, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecycleView = null;
        target.mSwipe = null;
        target.ivBack = null;
    }
}
