/*
 * Connects MyTeamActivity's view fields and its back and copy buttons to the views of a layout.
 * The constructor looks up each id under source, failing if one is missing or of the wrong type,
 * and stores the view on the activity. It routes clicks on iv_back and tv_copy to the activity's
 * onClick through a debouncing listener. unbind reverses this: it nulls the activity's view
 * fields, detaches both click listeners and drops its own references, and can run only once.
 */
package com.lorlarix.beegarden.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorlarix.beegarden.R;

public class MyTeamActivity_ViewBinding implements Unbinder {
  private MyTeamActivity target;

  /**
   * Kept only so unbind can detach the listener from the copy button; backView does the same for
   * the back button.
   */
  private View copyView;

  private View backView;

  @UiThread
  public MyTeamActivity_ViewBinding(final MyTeamActivity target, View source) {
    this.target = target;

    View view;
    // A missing id throws, and the quoted text names the field in that error.
    target.mTitleBarTeam = Utils.findRequiredView(source, R.id.title_bar_team, "field 'mTitleBarTeam'");
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mIvImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'mIvImg'", SimpleDraweeView.class);
    target.mTvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'mTvMobile'", TextView.class);
    target.mLlWX = Utils.findRequiredViewAsType(source, R.id.ll_wx, "field 'mLlWX'", LinearLayout.class);
    target.mTvWX = Utils.findRequiredViewAsType(source, R.id.tv_wx, "field 'mTvWX'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    // Butter Knife's debouncing listener guards against rapid repeat clicks before handing the
    // view to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_copy, "method 'onClick'");
    copyView = view;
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
    MyTeamActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarTeam = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mIvImg = null;
    target.mTvMobile = null;
    target.mLlWX = null;
    target.mTvWX = null;

    // Detaching the listeners drops the anonymous classes that hold the activity.
    backView.setOnClickListener(null);
    backView = null;
    copyView.setOnClickListener(null);
    copyView = null;
  }
}
