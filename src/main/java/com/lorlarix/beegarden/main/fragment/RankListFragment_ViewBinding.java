/*
 * Connects RankListFragment's view fields to the views in its layout and releases them again. The
 * constructor looks up each required id under source and stores the view in the target's field.
 * unbind sets those fields to null and works only once, because a second call finds target already
 * cleared and throws.
 */
package com.lorlarix.beegarden.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.lorlarix.beegarden.R;

public class RankListFragment_ViewBinding implements Unbinder {
  private RankListFragment target;

  @UiThread
  public RankListFragment_ViewBinding(RankListFragment target, View source) {
    this.target = target;

    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator_copy, "field 'indicator'", SlidingTabLayout.class);
    // Two fields don't match their ids: tv_top_add is read from ll_test and indicator from
    // indicator_copy. Renaming either layout id means changing this mapping.
    target.tv_top_add = Utils.findRequiredViewAsType(source, R.id.ll_test, "field 'tv_top_add'", LinearLayout.class);
    target.ll_cf = Utils.findRequiredViewAsType(source, R.id.ll_cf, "field 'll_cf'", LinearLayout.class);
    target.mVp = Utils.findRequiredViewAsType(source, R.id.viewpage, "field 'mVp'", ViewPager.class);
    target.mLinearLayoutTop = Utils.findRequiredViewAsType(source, R.id.linear_top, "field 'mLinearLayoutTop'", LinearLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indicator = null;
    target.tv_top_add = null;
    target.ll_cf = null;
    target.mVp = null;
    target.mLinearLayoutTop = null;
    target.mToolbar = null;
  }
}
