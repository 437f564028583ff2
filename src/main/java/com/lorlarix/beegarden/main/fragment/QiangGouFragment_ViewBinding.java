/*
 * ButterKnife binding for QiangGouFragment: the constructor writes the refresh layout, the goods
 * list, the llWish bar and the no-data view from the given root into the fragment's fields, and
 * unbind sets them back to null.
 */
package com.lorlarix.beegarden.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlarix.beegarden.R;

public class QiangGouFragment_ViewBinding implements Unbinder {
    private QiangGouFragment target;

    @UiThread
    public QiangGouFragment_ViewBinding(QiangGouFragment target, View source) {
        this.target = target;

        // Each lookup throws if its ID is missing from the layout or the view has another type,
        // naming the field.
        target.mSwipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'mSwipe'", SwipeRefreshLayout.class);
        target.goodsRv = Utils.findRequiredViewAsType(source, R.id.rv_timeline, "field 'goodsRv'", RecyclerView.class);
        target.llWish = Utils.findRequiredViewAsType(source, R.id.ll_wish, "field 'llWish'", LinearLayout.class);
        target.llNoData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'llNoData'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QiangGouFragment target = this.target;
        // Unbinding twice throws, because the first call drops the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwipe = null;
        target.goodsRv = null;
        target.llWish = null;
        target.llNoData = null;
    }
}
