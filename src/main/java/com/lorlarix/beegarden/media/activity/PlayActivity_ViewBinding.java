/*
 * Finds the web layout, the video layout and the player in the layout and assigns them to
 * PlayActivity's fields. Each lookup throws if the view is missing or has another type. unbind
 * sets those fields and the target back to null; a second unbind throws IllegalStateException.
 */
package com.lorlarix.beegarden.media.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.lorlarix.beegarden.R;

public class PlayActivity_ViewBinding implements Unbinder {
  private PlayActivity target;

  @UiThread
  public PlayActivity_ViewBinding(PlayActivity target, View source) {
    this.target = target;

    target.flWebLayout = Utils.findRequiredViewAsType(source, R.id.web_layout, "field 'flWebLayout'", FrameLayout.class);
    target.llVideoLayout = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'llVideoLayout'", LinearLayout.class);
    target.nvpPlayer = Utils.findRequiredViewAsType(source, R.id.nice_video_player, "field 'nvpPlayer'", NiceVideoPlayer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local first so its view fields can still be cleared after
    // this.target is set to null.
    PlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flWebLayout = null;
    target.llVideoLayout = null;
    target.nvpPlayer = null;
  }
}
