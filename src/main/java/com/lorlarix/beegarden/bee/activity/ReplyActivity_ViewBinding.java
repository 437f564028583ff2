/*
 * Binds the reply screen's views into a ReplyActivity and sends clicks on two of them to the
 * activity's onClick. The constructor finds each view by id in the source view and assigns it to
 * the matching field on the target. It also keeps the two clickable views so that unbind can
 * detach their listeners. unbind then nulls every field the constructor set, and it may run only
 * once.
 */
package com.lorlarix.beegarden.bee.activity;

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

public class ReplyActivity_ViewBinding implements Unbinder {
  private ReplyActivity target;

  private View viewReplyText;

  private View viewReplyBtn;

  @UiThread
  public ReplyActivity_ViewBinding(final ReplyActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type; the quoted text names
    // the field in that error.
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mRecycleView'", RecyclerView.class);
    target.mSwipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'mSwipe'", SwipeRefreshLayout.class);
    target.cetReply = Utils.findRequiredViewAsType(source, R.id.reply_input, "field 'cetReply'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.reply_text, "field 'tvReplyText' and method 'onClick'");
    target.tvReplyText = Utils.castView(view, R.id.reply_text, "field 'tvReplyText'", TextView.class);
    viewReplyText = view;
    // The debouncing listener ignores a tap that arrives before the previous one has been handled,
    // so a quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llReplyLayout = Utils.findRequiredViewAsType(source, R.id.reply_bottom_layout, "field 'llReplyLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.reply_btn, "method 'onClick'");
    viewReplyBtn = view;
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
    ReplyActivity target = this.target;
    // A second unbind fails here instead of using the view references already cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycleView = null;
    target.mSwipe = null;
    target.cetReply = null;
    target.tvReplyText = null;
    target.llReplyLayout = null;

    viewReplyText.setOnClickListener(null);
    viewReplyText = null;
    viewReplyBtn.setOnClickListener(null);
    viewReplyBtn = null;
  }
}
