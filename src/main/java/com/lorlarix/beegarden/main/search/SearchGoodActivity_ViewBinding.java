/*
 * Connects SearchGoodActivity to its layout: the constructor looks up eight views by id and
 * assigns them to the activity's fields. It also attaches debouncing listeners to the search,
 * clear-history and guide views, and each listener forwards the click to the activity's onClick.
 * unbind reverses this by nulling the fields and detaching the three listeners. Each instance can
 * be unbound once.
 */
package com.lorlarix.beegarden.main.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.widget.ClearEditText;
import com.lorlarix.beegarden.widget.TabTitle;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SearchGoodActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as already cleared.
     */
    private SearchGoodActivity target;

    /**
     * These three views are kept only so that unbind can detach their click listeners.
     */
    private View viewSearch;
    private View viewClearHistory;
    private View viewShow;

    @UiThread
    public SearchGoodActivity_ViewBinding(final SearchGoodActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has the wrong type; the quoted field
        // name goes into that error message.
        target.mLeft = Utils.findRequiredViewAsType(source, R.id.am_left_tv, "field 'mLeft'", ImageView.class);
        target.etWord = Utils.findRequiredViewAsType(source, R.id.et_union, "field 'etWord'", ClearEditText.class);
        target.mTabTitle = Utils.findRequiredViewAsType(source, R.id.tab_title, "field 'mTabTitle'", TabTitle.class);
        target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.id_flowlayout, "field 'mFlowLayout'", TagFlowLayout.class);
        target.tflHistory = Utils.findRequiredViewAsType(source, R.id.history, "field 'tflHistory'", TagFlowLayout.class);
        target.mPlatformContent = Utils.findRequiredViewAsType(source, R.id.ll_platform_content, "field 'mPlatformContent'", LinearLayout.class);
        target.llHistoryLayout = Utils.findRequiredViewAsType(source, R.id.history_layout, "field 'llHistoryLayout'", LinearLayout.class);
        target.goodsRv = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'goodsRv'", RecyclerView.class);
        // Click-only views are looked up without a type cast because no field receives them.
        view = Utils.findRequiredView(source, R.id.ll_search, "method 'onClick'");
        viewSearch = view;
        // The debouncing listener ignores rapid repeat clicks before forwarding to the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.clear_history, "method 'onClick'");
        viewClearHistory = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_show, "method 'onClick'");
        viewShow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchGoodActivity target = this.target;
        // A second unbind fails here instead of nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLeft = null;
        target.etWord = null;
        target.mTabTitle = null;
        target.mFlowLayout = null;
        target.tflHistory = null;
        target.mPlatformContent = null;
        target.llHistoryLayout = null;
        target.goodsRv = null;

        // Detaching the listeners releases their references to the activity.
        viewSearch.setOnClickListener(null);
        viewSearch = null;
        viewClearHistory.setOnClickListener(null);
        viewClearHistory = null;
        viewShow.setOnClickListener(null);
        viewShow = null;
    }
}
