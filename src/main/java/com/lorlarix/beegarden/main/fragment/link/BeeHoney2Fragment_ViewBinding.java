/*
 * Connects BeeHoney2Fragment's view fields to views found under a source root. Three of those
 * views, rl_allPut, rl_up and loading_layout, are also clickable, and each click goes to the
 * single handler onClock with the clicked view, so the handler can tell the three apart. Each
 * clickable view is also kept in a private field here, so unbind can detach its listener after the
 * fragment's own fields are nulled. Like the other binding, unbind clears target first, so calling
 * it twice throws IllegalStateException.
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

public class BeeHoney2Fragment_ViewBinding implements Unbinder {
  private BeeHoney2Fragment target;

  /**
   * These three fields exist only so unbind can reach the clickable views after target's fields
   * are cleared.
   */
  private View viewAllPut;

  private View viewUp;

  private View viewLoadingLayout;

  @UiThread
  public BeeHoney2Fragment_ViewBinding(final BeeHoney2Fragment target, View source) {
    this.target = target;

    View view;
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecycleView'", RecyclerView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'llNoData'", LinearLayout.class);
    target.ivGoTop = Utils.findRequiredViewAsType(source, R.id.gotop, "field 'ivGoTop'", ImageView.class);
    // A view that is both a field and a click target is found once as a plain View. It is then
    // cast for the field and reused to attach the listener.
    view = Utils.findRequiredView(source, R.id.rl_allPut, "field 'rl_allPut' and method 'onClock'");
    target.rl_allPut = Utils.castView(view, R.id.rl_allPut, "field 'rl_allPut'", RelativeLayout.class);
    viewAllPut = view;
    // The clicked view is passed through, so onClock can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClock(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_up, "field 'rl_up' and method 'onClock'");
    target.rl_up = Utils.castView(view, R.id.rl_up, "field 'rl_up'", RelativeLayout.class);
    viewUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClock(v);
      }
    });
    target.tab_layout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tab_layout'", RelativeLayout.class);
    // The field name differs from the id: loading_layout is what locates the view, and
    // rlLoadingLayout is where it is stored.
    view = Utils.findRequiredView(source, R.id.loading_layout, "field 'rlLoadingLayout' and method 'onClock'");
    target.rlLoadingLayout = Utils.castView(view, R.id.loading_layout, "field 'rlLoadingLayout'", RelativeLayout.class);
    viewLoadingLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClock(v);
      }
    });
    target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mTvMessage'", TextView.class);
    target.recyceviewtitle = Utils.findRequiredViewAsType(source, R.id.recyceviewtitle, "field 'recyceviewtitle'", RecyclerView.class);
    // The id message_notice_list_item, not the field name, selects which RecyclerView fills
    // recyceviewtitleZhan.
    target.recyceviewtitleZhan = Utils.findRequiredViewAsType(source, R.id.message_notice_list_item, "field 'recyceviewtitleZhan'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BeeHoney2Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycleView = null;
    target.llNoData = null;
    target.ivGoTop = null;
    target.rl_allPut = null;
    target.rl_up = null;
    target.tab_layout = null;
    target.rlLoadingLayout = null;
    target.mTvMessage = null;
    target.recyceviewtitle = null;
    target.recyceviewtitleZhan = null;

    // Removing each listener drops the anonymous listener's reference to the fragment, so the
    // views no longer hold onto it.
    viewAllPut.setOnClickListener(null);
    viewAllPut = null;
    viewUp.setOnClickListener(null);
    viewUp = null;
    viewLoadingLayout.setOnClickListener(null);
    viewLoadingLayout = null;
  }
}
