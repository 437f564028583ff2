/*
 * Connects the view with id link in MediaWebActivity's layout to its onClick through a debouncing
 * listener, which ignores taps that come too close together. The constructor throws if that view
 * is missing. unbind removes the listener and may run only once; a second call throws
 * IllegalStateException.
 */
package com.lorlarix.beegarden.media.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlarix.beegarden.R;

public class MediaWebActivity_ViewBinding implements Unbinder {
  private MediaWebActivity target;

  private View linkView;

  @UiThread
  public MediaWebActivity_ViewBinding(final MediaWebActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.link, "method 'onClick'");
    linkView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    linkView.setOnClickListener(null);
    linkView = null;
  }
}
