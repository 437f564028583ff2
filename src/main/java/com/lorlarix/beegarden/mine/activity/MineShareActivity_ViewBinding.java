/*
 * Connects MineShareActivity to its inflated layout. The constructor looks up the pager, info
 * text, root layout and pic layout by id, and it attaches click listeners to the five share-screen
 * buttons, each calling the activity's onClick. The button views are kept so unbind can detach
 * their listeners and drop every reference, after which the binding cannot be used again.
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

public class MineShareActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a null value marks the binding as already released.
   */
  private MineShareActivity target;

  /**
   * The button views are kept only so unbind can remove their listeners.
   */
  private View viewWechat;

  private View viewQq;

  private View viewWeixinCircle;

  private View viewCopy;

  private View viewSave;

  @UiThread
  public MineShareActivity_ViewBinding(final MineShareActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has a different type, and the
    // error message names the field.
    target.autoScrollViewPager = Utils.findRequiredViewAsType(source, R.id.shareviewpager, "field 'autoScrollViewPager'", AutoScrollViewPager.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.info, "field 'tvInfo'", TextView.class);
    target.llRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'llRootLayout'", LinearLayout.class);
    target.rlPicLayout = Utils.findRequiredViewAsType(source, R.id.pic_layout, "field 'rlPicLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.mRlWechat, "method 'onClick'");
    viewWechat = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled,
    // then passes the view to onClick, which dispatches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mRlQQ, "method 'onClick'");
    viewQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mRlWeixinCircle, "method 'onClick'");
    viewWeixinCircle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.copy_layout, "method 'onClick'");
    viewCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_layout, "method 'onClick'");
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineShareActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.autoScrollViewPager = null;
    target.tvInfo = null;
    target.llRootLayout = null;
    target.rlPicLayout = null;

    // Removing the listeners means the buttons no longer hold a reference to the activity.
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
