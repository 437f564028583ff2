/*
 * Binds MediaPlayWebActivity's loading overlay by id, throwing with the field name if it is
 * missing or is not a LinearLayout. unbind nulls the overlay field, and a second unbind throws
 * because the target is already cleared.
 */
package com.lorlarix.beegarden.media.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlarix.beegarden.R;

public class MediaPlayWebActivity_ViewBinding implements Unbinder {
  private MediaPlayWebActivity target;

  @UiThread
  public MediaPlayWebActivity_ViewBinding(MediaPlayWebActivity target, View source) {
    this.target = target;

    target.llLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'llLoading'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaPlayWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llLoading = null;
  }
}
