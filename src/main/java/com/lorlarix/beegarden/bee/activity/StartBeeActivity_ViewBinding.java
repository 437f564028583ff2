/*
 * Binds the post-composing screen's views into a StartBeeActivity and sends clicks on the loading
 * overlay and the bottom bar to its onClick. The constructor finds each view by id and stores it
 * in the target's field. It also keeps the two clickable views so that unbind can remove their
 * listeners and drop every reference. A second unbind throws.
 */
package com.lorlarix.beegarden.bee.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.widget.ClearEditText;
import com.lorlarix.beegarden.widget.SlothGridView;

public class StartBeeActivity_ViewBinding implements Unbinder {
  private StartBeeActivity target;

  private View viewLoadingLayout;

  private View viewBottomLayout;

  @UiThread
  public StartBeeActivity_ViewBinding(final StartBeeActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when an id is missing or the view has another type; the quoted text names
    // the field in that message.
    target.sgvImageList = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'sgvImageList'", SlothGridView.class);
    target.cetTitle = Utils.findRequiredViewAsType(source, R.id.bee_title, "field 'cetTitle'", ClearEditText.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.bee_content, "field 'etContent'", EditText.class);
    target.tvContentNum = Utils.findRequiredViewAsType(source, R.id.content_num, "field 'tvContentNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.loading_layout, "field 'rlLoadingLayout' and method 'onClick'");
    target.rlLoadingLayout = Utils.castView(view, R.id.loading_layout, "field 'rlLoadingLayout'", RelativeLayout.class);
    viewLoadingLayout = view;
    // With this listener the overlay's taps are passed to onClick, which acts only on the bottom
    // bar's id, so a tap on the overlay runs nothing.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_layout, "method 'onClick'");
    viewBottomLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StartBeeActivity target = this.target;
    // Clearing target first makes any later unbind fail here rather than touching the nulled view
    // references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sgvImageList = null;
    target.cetTitle = null;
    target.etContent = null;
    target.tvContentNum = null;
    target.rlLoadingLayout = null;

    viewLoadingLayout.setOnClickListener(null);
    viewLoadingLayout = null;
    viewBottomLayout.setOnClickListener(null);
    viewBottomLayout = null;
  }
}
