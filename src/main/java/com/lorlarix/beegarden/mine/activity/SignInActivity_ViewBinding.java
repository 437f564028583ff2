/*
 * Looks up each bound view of SignInActivity by id, casts it to its field type and stores it, and
 * routes clicks on the sign view to SignInActivity.onClick. unbind reverses this by nulling the
 * fields and removing the click listener, and can run only once per binding.
 */
package com.lorlarix.beegarden.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.widget.MatchListView;
import com.lorlarix.beegarden.widget.SlothGridView;

public class SignInActivity_ViewBinding implements Unbinder {
  private SignInActivity target;

  /**
   * Kept so unbind can detach the click listener after the activity's field has been cleared.
   */
  private View signView;

  @UiThread
  public SignInActivity_ViewBinding(SignInActivity target, View source) {
    this.target = target;

    View view;
    target.mSwipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'mSwipe'", SwipeRefreshLayout.class);
    target.sgvDate = Utils.findRequiredViewAsType(source, R.id.date_list, "field 'sgvDate'", SlothGridView.class);
    target.mlvZhuanJiFen = Utils.findRequiredViewAsType(source, R.id.zhuanjifen, "field 'mlvZhuanJiFen'", MatchListView.class);
    target.mlvSignLog = Utils.findRequiredViewAsType(source, R.id.sign_log, "field 'mlvSignLog'", MatchListView.class);
    target.tvRuleText = Utils.findRequiredViewAsType(source, R.id.rule_text, "field 'tvRuleText'", TextView.class);
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.month, "field 'tvMonth'", TextView.class);
    // One lookup serves both the tvSign field and the click handler, so the description names both
    // in the error raised for a missing view.
    view = Utils.findRequiredView(source, R.id.sign, "field 'tvSign' and method 'onClick'");
    target.tvSign = Utils.castView(view, R.id.sign, "field 'tvSign'", TextView.class);
    signView = view;
    // DebouncingOnClickListener drops taps that come in quick succession, so a fast double tap
    // gives one onClick call instead of two sign-in requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.count, "field 'tvCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignInActivity target = this.target;
    // target is cleared before the fields, so a second call throws here instead of nulling them
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipe = null;
    target.sgvDate = null;
    target.mlvZhuanJiFen = null;
    target.mlvSignLog = null;
    target.tvRuleText = null;
    target.tvMonth = null;
    target.tvSign = null;
    target.tvCount = null;

    signView.setOnClickListener(null);
    signView = null;
  }
}
