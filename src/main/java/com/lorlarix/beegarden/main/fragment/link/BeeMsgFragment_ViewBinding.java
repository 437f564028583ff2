/*
 * Fills the fragment's four view fields from the inflated layout and clears them on unbind.
 */
package com.lorlarix.beegarden.main.fragment.link;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlarix.beegarden.R;

public class BeeMsgFragment_ViewBinding implements Unbinder {
  private BeeMsgFragment target;

  @UiThread
  public BeeMsgFragment_ViewBinding(BeeMsgFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or has another type, so a layout
    // change fails at bind time.
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mRecycleView'", RecyclerView.class);
    target.mSwipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'mSwipe'", SwipeRefreshLayout.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'llNoData'", LinearLayout.class);
    target.ivGoTop = Utils.findRequiredViewAsType(source, R.id.gotop, "field 'ivGoTop'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BeeMsgFragment target = this.target;
    // Unbinding is allowed once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are null after this, which is why filterByKey checks mSwipe before using it.
    target.mRecycleView = null;
    target.mSwipe = null;
    target.llNoData = null;
    target.ivGoTop = null;
  }
}
