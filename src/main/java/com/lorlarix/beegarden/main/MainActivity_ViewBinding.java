/*
 * Finds MainActivity's views by id and fails fast if a required one is missing. It routes clicks
 * on five views to MainActivity.onClick through debouncing listeners. unbind reverses this by
 * clearing the fields and detaching the listeners.
 */
package com.lorlarix.beegarden.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.widget.ForbidenScrollViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set back to null by unbind, which is how a second unbind is detected.
   */
  private MainActivity activity;

  /**
   * The click-target views are kept here so unbind can detach their listeners.
   */
  private View viewAppAdLayout;

  private View viewAppAdClose;

  private View viewTbAuth;

  private View viewLlHave;

  private View viewHongbao;

  @UiThread
  public MainActivity_ViewBinding(MainActivity activity, View source) {
    this.activity = activity;

    View view;
    activity.mBottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.bottom_navigation_bar, "field 'mBottomNavigationBar'", BottomNavigationViewEx.class);
    activity.mFlContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'mFlContainer'", ForbidenScrollViewPager.class);
    // The view is looked up once and then cast, because it serves both as a field and as a click
    // target.
    view = Utils.findRequiredView(source, R.id.app_ad_layout, "field 'flAppAdLayout' and method 'onClick'");
    activity.flAppAdLayout = Utils.castView(view, R.id.app_ad_layout, "field 'flAppAdLayout'", FrameLayout.class);
    viewAppAdLayout = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    activity.sdvAppAd = Utils.findRequiredViewAsType(source, R.id.app_ad, "field 'sdvAppAd'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.app_ad_close, "field 'tvAppAdClose' and method 'onClick'");
    activity.tvAppAdClose = Utils.castView(view, R.id.app_ad_close, "field 'tvAppAdClose'", TextView.class);
    viewAppAdClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tbAuth, "field 'tbAuth' and method 'onClick'");
    activity.tbAuth = view;
    viewTbAuth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_have, "field 'mLLHave' and method 'onClick'");
    activity.mLLHave = Utils.castView(view, R.id.ll_have, "field 'mLLHave'", LinearLayout.class);
    viewLlHave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    // This view is only a click target; no activity field holds it.
    view = Utils.findRequiredView(source, R.id.hongbao, "method 'onClick'");
    viewHongbao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call throws IllegalStateException. Clearing the fields and listeners stops the
    // views and the activity from keeping references to each other.
    MainActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.mBottomNavigationBar = null;
    activity.mFlContainer = null;
    activity.flAppAdLayout = null;
    activity.sdvAppAd = null;
    activity.tvAppAdClose = null;
    activity.tbAuth = null;
    activity.mLLHave = null;

    viewAppAdLayout.setOnClickListener(null);
    viewAppAdLayout = null;
    viewAppAdClose.setOnClickListener(null);
    viewAppAdClose = null;
    viewTbAuth.setOnClickListener(null);
    viewTbAuth = null;
    viewLlHave.setOnClickListener(null);
    viewLlHave = null;
    viewHongbao.setOnClickListener(null);
    viewHongbao = null;
  }
}
