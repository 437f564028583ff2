/*
 * Binds BeeSchoolFragment's view fields from a root view and routes taps on rl_allPut and rl_up to
 * onClock through debouncing listeners. unbind clears every bound field and both listeners, and it
 * can only run once.
 */
package com.lorlarix.beegarden.main.fragment.link;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlarix.beegarden.R;

public class BeeSchoolFragment_ViewBinding implements Unbinder {

    private BeeSchoolFragment target;

    private View allPutView;

    private View upView;

    @UiThread
    public BeeSchoolFragment_ViewBinding(final BeeSchoolFragment target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is missing from the layout or the view
        // has another type.
        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mRecycleView'", RecyclerView.class);
        target.llNoData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'llNoData'", LinearLayout.class);
        target.tvNoDataText = Utils.findRequiredViewAsType(source, R.id.no_data_text, "field 'tvNoDataText'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.rl_allPut, "field 'rl_allPut' and method 'onClock'");
        target.rl_allPut = Utils.castView(view, R.id.rl_allPut, "field 'rl_allPut'", RelativeLayout.class);
        // The raw view is kept so that unbind can detach its listener after the field has been
        // nulled.
        allPutView = view;
        // The debouncing listener ignores further taps until the current one has been handled, so
        // a quick double tap calls onClock only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClock(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_up, "field 'rl_up' and method 'onClock'");
        target.rl_up = Utils.castView(view, R.id.rl_up, "field 'rl_up'", RelativeLayout.class);
        upView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClock(v);
            }
        });
        target.tab_layout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tab_layout'", RelativeLayout.class);
        target.recyceviewtitle = Utils.findRequiredViewAsType(source, R.id.recyceviewtitle, "field 'recyceviewtitle'", RecyclerView.class);
        target.recyceviewtitleZhan = Utils.findRequiredViewAsType(source, R.id.message_notice_list_item, "field 'recyceviewtitleZhan'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        BeeSchoolFragment target = this.target;
        // target is nulled on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecycleView = null;
        target.llNoData = null;
        target.tvNoDataText = null;
        target.rl_allPut = null;
        target.rl_up = null;
        target.tab_layout = null;
        target.recyceviewtitle = null;
        target.recyceviewtitleZhan = null;

        // Removes the listeners so these views stop holding a reference to the fragment through
        // target.
        allPutView.setOnClickListener(null);
        allPutView = null;
        upView.setOnClickListener(null);
        upView = null;
    }
}
