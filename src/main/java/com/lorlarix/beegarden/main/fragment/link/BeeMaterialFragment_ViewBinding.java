/*
 * Connects BeeMaterialFragment's bound fields to the views of its inflated layout and sends clicks
 * on rl_allPut and rl_up to onClock. The constructor looks up each view by id and fails if a
 * required view is missing or has the wrong type. unbind reverses this by clearing the fields and
 * removing the click listeners it set.
 */
package com.lorlarix.beegarden.main.fragment.link;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlarix.beegarden.R;

public class BeeMaterialFragment_ViewBinding implements Unbinder {
  private BeeMaterialFragment target;

  /**
   * Kept so that unbind can remove the listener set on this view.
   */
  private View viewRlAllPut;

  private View viewRlUp;

  @UiThread
  public BeeMaterialFragment_ViewBinding(final BeeMaterialFragment target, View source) {
    this.target = target;

    View view;
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mRecycleView'", RecyclerView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'llNoData'", LinearLayout.class);
    target.tvNoDataText = Utils.findRequiredViewAsType(source, R.id.no_data_text, "field 'tvNoDataText'", TextView.class);
    target.ivGoTop = Utils.findRequiredViewAsType(source, R.id.gotop, "field 'ivGoTop'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_allPut, "field 'rl_allPut' and method 'onClock'");
    target.rl_allPut = Utils.castView(view, R.id.rl_allPut, "field 'rl_allPut'", RelativeLayout.class);
    viewRlAllPut = view;
    // The debouncing listener ignores clicks that arrive before the previous click's re-enable has
    // been posted to the main thread, so a fast double tap calls onClock once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClock(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_up, "field 'rl_up' and method 'onClock'");
    target.rl_up = Utils.castView(view, R.id.rl_up, "field 'rl_up'", RelativeLayout.class);
    viewRlUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClock(v);
      }
    });
    target.tab_layout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tab_layout'", RelativeLayout.class);
    target.recyceviewtitle = Utils.findRequiredViewAsType(source, R.id.recyceviewtitle, "field 'recyceviewtitle'", RecyclerView.class);
    target.recyceviewtitleZhan = Utils.findRequiredViewAsType(source, R.id.message_notice_list_item, "field 'recyceviewtitleZhan'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BeeMaterialFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null until a new binding fills them.
    target.mRecycleView = null;
    target.llNoData = null;
    target.tvNoDataText = null;
    target.ivGoTop = null;
    target.rl_allPut = null;
    target.rl_up = null;
    target.tab_layout = null;
    target.recyceviewtitle = null;
    target.recyceviewtitleZhan = null;

    viewRlAllPut.setOnClickListener(null);
    viewRlAllPut = null;
    viewRlUp.setOnClickListener(null);
    viewRlUp = null;
  }
}
