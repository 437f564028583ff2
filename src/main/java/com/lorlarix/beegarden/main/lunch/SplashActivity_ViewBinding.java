/*
 * Fills SplashActivity's four annotated view fields from a root view and clears them in unbind.
 * Each lookup throws if its id is missing or the view has the wrong type. No listeners are
 * attached here; the skip control's listener is set in initClick. A second unbind call throws
 * IllegalStateException.
 */
package com.lorlarix.beegarden.main.lunch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorlarix.beegarden.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType finds the view and casts it, and the description string is used in
    // the error message.
    target.mLogoImage = Utils.findRequiredViewAsType(source, R.id.logo_image, "field 'mLogoImage'", ImageView.class);
    target.mSimpleDrawView = Utils.findRequiredViewAsType(source, R.id.simple_draw_view, "field 'mSimpleDrawView'", SimpleDraweeView.class);
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
    target.mRlClose = Utils.findRequiredViewAsType(source, R.id.rl_close, "field 'mRlClose'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // The target is nulled before the fields, so the binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLogoImage = null;
    target.mSimpleDrawView = null;
    target.mTvCount = null;
    target.mRlClose = null;
  }
}
