/*
 * Finds the player, the top bar, the download view and the progress bar in the layout and assigns
 * them to VideoPlayActivity's fields. Each lookup throws if the view is missing or has the wrong
 * type. unbind clears these fields and the target, and throws IllegalStateException if called a
 * second time.
 */
package com.lorlarix.beegarden.media.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.jzvd.JzvdStd;

import com.lorlarix.beegarden.R;

public class VideoPlayActivity_ViewBinding implements Unbinder {
  private VideoPlayActivity target;

  @UiThread
  public VideoPlayActivity_ViewBinding(VideoPlayActivity target, View source) {
    this.target = target;

    target.jzvdStd = Utils.findRequiredViewAsType(source, R.id.jz_video, "field 'jzvdStd'", JzvdStd.class);
    target.rlTope = Utils.findRequiredViewAsType(source, R.id.rl_tope, "field 'rlTope'", RelativeLayout.class);
    target.mLlDownload = Utils.findRequiredViewAsType(source, R.id.ll_download, "field 'mLlDownload'", LinearLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local lets the view fields be cleared after the target reference itself has
    // been set to null.
    VideoPlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.jzvdStd = null;
    target.rlTope = null;
    target.mLlDownload = null;
    target.mProgressBar = null;
  }
}
