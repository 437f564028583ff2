/*
 * Connects BaseShareActivity to its layout. The constructor looks up four views and stores them in
 * the activity's fields. It also routes clicks on the five share, copy and save views to the
 * activity's onClick through debouncing listeners. unbind reverses all of this and may run only
 * once.
 */
package com.lorlarix.beegarden.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.widget.viewpager.AutoScrollViewPager;

public class BaseShareActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards marks the bindings as cleared.
   */
  private BaseShareActivity target;

  private View viewWechat;

  private View viewQq;

  private View viewWeixinCircle;

  private View viewCopy;

  private View viewSave;

  @UiThread
  public BaseShareActivity_ViewBinding(final BaseShareActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when the id is missing from source or the view has the wrong type,
    // naming the field in the message.
    target.autoScrollViewPager = Utils.findRequiredViewAsType(source, R.id.shareviewpager, "field 'autoScrollViewPager'", AutoScrollViewPager.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.info, "field 'tvInfo'", TextView.class);
    target.llRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'llRootLayout'", LinearLayout.class);
    target.rlPicLayout = Utils.findRequiredViewAsType(source, R.id.pic_layout, "field 'rlPicLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.mRlWechat, "method 'onClick'");
    viewWechat = view;
    // All five click views share the activity's onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mRlQQ, "method 'onClick'");
    viewQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mRlWeixinCircle, "method 'onClick'");
    viewWeixinCircle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.copy_layout, "method 'onClick'");
    viewCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_layout, "method 'onClick'");
    viewSave = view;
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
    BaseShareActivity target = this.target;
    // A second call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.autoScrollViewPager = null;
    target.tvInfo = null;
    target.llRootLayout = null;
    target.rlPicLayout = null;

    // Listeners are removed so the views no longer call back into the activity after unbind.
    viewWechat.setOnClickListener(null);
    viewWechat = null;
    viewQq.setOnClickListener(null);
    viewQq = null;
    viewWeixinCircle.setOnClickListener(null);
    viewWeixinCircle = null;
    viewCopy.setOnClickListener(null);
    viewCopy = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
  }
}
