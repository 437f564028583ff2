/*
 * Links the activity's recycler, top bar and progress bar fields to views found by id in the
 * source view, failing at once if any view is missing or of the wrong type. unbind clears all
 * three fields.
 */
package com.lorlarix.beegarden.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlarix.beegarden.R;

public class GoodsVideoPlayActivity_ViewBinding implements Unbinder {
  private GoodsVideoPlayActivity target;

  @UiThread
  public GoodsVideoPlayActivity_ViewBinding(GoodsVideoPlayActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_play_video, "field 'mRecyclerView'", RecyclerView.class);
    target.mLinearImg = Utils.findRequiredViewAsType(source, R.id.linear_img, "field 'mLinearImg'", LinearLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsVideoPlayActivity target = this.target;
    // The target is set to null before the fields are cleared, so a second unbind throws rather
    // than acting twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLinearImg = null;
    target.mProgressBar = null;
  }
}
