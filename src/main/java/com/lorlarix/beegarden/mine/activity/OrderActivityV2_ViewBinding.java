/*
 * Connects OrderActivityV2's annotated fields and its onClick handler to views in the inflated
 * layout. The constructor looks up each required view and assigns it to the activity's field. It
 * also attaches debounced listeners that forward clicks on the two scope labels and the zero-buy
 * entry to onClick. unbind clears all of this and may be called only once.
 */
package com.lorlarix.beegarden.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.widget.ClearEditText;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class OrderActivityV2_ViewBinding implements Unbinder {
  private OrderActivityV2 target;

  /**
   * The clickable views are kept so that unbind can remove their listeners. tab_zero_buy has no
   * field on the activity, so its held field here is the only reference to it.
   */
  private View view2131493278;

  private View view2131493475;

  private View view2131493498;

  /**
   * The findRequired lookups throw when an id is absent from source, and the cast calls throw when
   * a view has the wrong type, so a layout mismatch fails here rather than later.
   */
  @UiThread
  public OrderActivityV2_ViewBinding(final OrderActivityV2 target, View source) {
    this.target = target;

    View view;
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mRecycleView'", RecyclerView.class);
    target.mSwipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'mSwipe'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tab_my_name, "field 'tvTabMy' and method 'onClick'");
    target.tvTabMy = Utils.castView(view, R.id.tab_my_name, "field 'tvTabMy'", TextView.class);
    view2131493278 = view;
    // DebouncingOnClickListener ignores a click that arrives while the previous one is still
    // pending, so a quick double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_team_name, "field 'tvTabTeam' and method 'onClick'");
    target.tvTabTeam = Utils.castView(view, R.id.tab_team_name, "field 'tvTabTeam'", TextView.class);
    view2131493475 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'llNoData'", LinearLayout.class);
    target.cetSearch = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'cetSearch'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.tab_zero_buy, "method 'onClick'");
    view2131493498 = view;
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
    OrderActivityV2 target = this.target;
    // A second unbind finds target null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycleView = null;
    target.mSwipe = null;
    target.tvTabMy = null;
    target.tvTabTeam = null;
    target.magicIndicator = null;
    target.llNoData = null;
    target.cetSearch = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // activity through them.
    view2131493278.setOnClickListener(null);
    view2131493278 = null;
    view2131493475.setOnClickListener(null);
    view2131493475 = null;
    view2131493498.setOnClickListener(null);
    view2131493498 = null;
  }
}
