/*
 * Looks up each bound view of SuperSearchActivity inside a root view, assigns it to the matching
 * field, and sets those fields back to null on unbind.
 */
package com.lorlarix.beegarden.main.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.widget.SearchGoodsFilterBar;
import com.lorlarix.beegarden.widget.TabTitle;

public class SuperSearchActivity_ViewBinding implements Unbinder {
  private SuperSearchActivity activity;

  /**
   * Each lookup fails if the id is missing or the view has the wrong type, so the layout must
   * contain all nine ids with these classes.
   */
  @UiThread
  public SuperSearchActivity_ViewBinding(SuperSearchActivity activity, View view) {
    this.activity = activity;

    activity.mAppBarLayout = Utils.findRequiredViewAsType(view, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    activity.mLeft = Utils.findRequiredViewAsType(view, R.id.am_left_tv, "field 'mLeft'", ImageView.class);
    activity.tvSearch = Utils.findRequiredViewAsType(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    activity.mTabTitle = Utils.findRequiredViewAsType(view, R.id.tab_title, "field 'mTabTitle'", TabTitle.class);
    activity.mFilterBar = Utils.findRequiredViewAsType(view, R.id.filterBar, "field 'mFilterBar'", SearchGoodsFilterBar.class);
    activity.mSwipe = Utils.findRequiredViewAsType(view, R.id.swipe, "field 'mSwipe'", SwipeRefreshLayout.class);
    activity.mRecycleView = Utils.findRequiredViewAsType(view, R.id.recycle, "field 'mRecycleView'", RecyclerView.class);
    activity.llNoData = Utils.findRequiredViewAsType(view, R.id.no_data, "field 'llNoData'", LinearLayout.class);
    activity.ivGoTop = Utils.findRequiredViewAsType(view, R.id.gotop, "field 'ivGoTop'", ImageView.class);
  }

  /**
   * Sets the activity reference and each bound field back to null, so later use of those fields in
   * the activity sees null.
   */
  @Override
  @CallSuper
  public void unbind() {
    SuperSearchActivity target = this.activity;
    // A second unbind finds the reference already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.mAppBarLayout = null;
    target.mLeft = null;
    target.tvSearch = null;
    target.mTabTitle = null;
    target.mFilterBar = null;
    target.mSwipe = null;
    target.mRecycleView = null;
    target.llNoData = null;
    target.ivGoTop = null;
  }
}
