/*
 * Butter Knife view binding for TeamDetailFragment: the constructor finds each required view by id
 * in the inflated layout and assigns it, cast to its type, into the fragment's matching field.
 * unbind later nulls those same fields. The fragment's views are usable only between these two
 * calls, and unbind works once per binding.
 */
package com.lorlarix.beegarden.mine.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.lorlarix.beegarden.R;

public class TeamDetailFragment_ViewBinding implements Unbinder {
    /**
     * Kept so unbind knows which fragment's fields to clear; null afterwards marks the binding as
     * released.
     */
    private TeamDetailFragment target;

    @UiThread
    public TeamDetailFragment_ViewBinding(TeamDetailFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws with a message naming the field if the id is absent from
        // source or the view has another type.
        target.mSwipe = Utils.findRequiredViewAsType(source, R.id.swiper, "field 'mSwipe'", SwipeRefreshLayout.class);
        target.teamRv = Utils.findRequiredViewAsType(source, R.id.listView, "field 'teamRv'", RecyclerView.class);

        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
        target.ctlMyDayTab = Utils.findRequiredViewAsType(source, R.id.my_day_tab, "field 'ctlMyDayTab'", CommonTabLayout.class);
        target.scroll_view = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scroll_view'", HorizontalScrollView.class);

        target.mTvDirNum = Utils.findRequiredViewAsType(source, R.id.tv_dirNum, "field 'mTvDirNum'", TextView.class);
        target.mTvVip1 = Utils.findRequiredViewAsType(source, R.id.tvVip1, "field 'mTvVip1'", TextView.class);
        target.mTvVip2 = Utils.findRequiredViewAsType(source, R.id.tvVip2, "field 'mTvVip2'", TextView.class);
        target.mTvVip3 = Utils.findRequiredViewAsType(source, R.id.tvVip3, "field 'mTvVip3'", TextView.class);
        target.mTvVip4 = Utils.findRequiredViewAsType(source, R.id.tvVip4, "field 'mTvVip4'", TextView.class);
        target.mTvVip5 = Utils.findRequiredViewAsType(source, R.id.tvVip5, "field 'mTvVip5'", TextView.class);
        target.mTvVip6 = Utils.findRequiredViewAsType(source, R.id.tvVip6, "field 'mTvVip6'", TextView.class);
        target.ll_nodata = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'll_nodata'", LinearLayout.class);
    }


    @Override
    @CallSuper
    public void unbind() {
        // target is cleared before the views, so a second unbind reaches the null check and throws
        // IllegalStateException.
        TeamDetailFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Every field assigned in the constructor is nulled here, so a view added to one list must
        // be added to the other.
        target.mSwipe = null;
        target.teamRv = null;
        target.mTvTime = null;
        target.mTvNumber = null;
        target.ctlMyDayTab = null;
        target.scroll_view = null;
        target.mTvDirNum = null;
        target.mTvVip1 = null;
        target.mTvVip2 = null;
        target.mTvVip3 = null;
        target.mTvVip4 = null;
        target.mTvVip5 = null;
        target.mTvVip6 = null;
        target.ll_nodata = null;
    }
}
