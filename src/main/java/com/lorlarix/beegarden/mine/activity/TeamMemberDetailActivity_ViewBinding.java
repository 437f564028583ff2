/*
 * Connects a TeamMemberDetailActivity to its inflated layout. The constructor looks up each
 * required view by resource id and stores it in the activity's fields. It also attaches debounced
 * click listeners to the back icon and the copy-WeChat button, and both forward to the activity's
 * onViewClicked. unbind reverses this by clearing the activity's view fields and both listeners. A
 * second unbind finds target already null and throws.
 */
package com.lorlarix.beegarden.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorlarix.beegarden.R;

public class TeamMemberDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind, and null afterwards; that null is what unbind checks to
   * detect a repeated call.
   */
  private TeamMemberDetailActivity target;

  /**
   * Kept only so unbind can remove the listener set on the back icon; the icon has no field in the
   * activity.
   */
  private View viewBack;

  private View viewCopyWechat;

  @UiThread
  public TeamMemberDetailActivity_ViewBinding(final TeamMemberDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from source, naming the quoted field in its
    // message; the typed variant also checks the view's class before storing it.
    target.mTitleBarTeam = Utils.findRequiredView(source, R.id.title_bar_team, "field 'mTitleBarTeam'");
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    target.tvWechat = Utils.findRequiredViewAsType(source, R.id.tv_wechat, "field 'tvWechat'", TextView.class);
    target.llWechat = Utils.findRequiredViewAsType(source, R.id.ll_wechat, "field 'llWechat'", LinearLayout.class);
    target.tvRegisterTime = Utils.findRequiredViewAsType(source, R.id.tv_register_time, "field 'tvRegisterTime'", TextView.class);
    target.tvLoginTime = Utils.findRequiredViewAsType(source, R.id.tv_login_time, "field 'tvLoginTime'", TextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", SimpleDraweeView.class);
    target.ivRole = Utils.findRequiredViewAsType(source, R.id.iv_role, "field 'ivRole'", SimpleDraweeView.class);
    target.tvTextTeamNumber = Utils.findRequiredViewAsType(source, R.id.tv_text_team_number, "field 'tvTextTeamNumber'", TextView.class);
    target.tvTeamNumber = Utils.findRequiredViewAsType(source, R.id.tv_team_number, "field 'tvTeamNumber'", TextView.class);
    target.tvThisMonthNew = Utils.findRequiredViewAsType(source, R.id.tv_this_month_new, "field 'tvThisMonthNew'", TextView.class);
    target.tvLastMonthNew = Utils.findRequiredViewAsType(source, R.id.tv_last_month_new, "field 'tvLastMonthNew'", TextView.class);
    target.tvThisMonthEstimate = Utils.findRequiredViewAsType(source, R.id.tv_this_month_estimate, "field 'tvThisMonthEstimate'", TextView.class);
    target.tvLastMonthEstimate = Utils.findRequiredViewAsType(source, R.id.tv_last_month_estimate, "field 'tvLastMonthEstimate'", TextView.class);
    target.tvTextDirectMember = Utils.findRequiredViewAsType(source, R.id.tv_text_direct_member, "field 'tvTextDirectMember'", TextView.class);
    target.tvTextIndirectMember = Utils.findRequiredViewAsType(source, R.id.tv_text_indirect_member, "field 'tvTextIndirectMember'", TextView.class);
    target.tvDirectMember = Utils.findRequiredViewAsType(source, R.id.tv_direct_member, "field 'tvDirectMember'", TextView.class);
    target.tvIndirectMember = Utils.findRequiredViewAsType(source, R.id.tv_indirect_member, "field 'tvIndirectMember'", TextView.class);
    // The back icon and the copy button both call the same onViewClicked, so the activity has to
    // tell them apart by the clicked view's id.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewBack = view;
    // DebouncingOnClickListener suppresses clicks that arrive in quick succession, so a fast
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_copy_wechat, "method 'onViewClicked'");
    viewCopyWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TeamMemberDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so this binding holds no activity reference afterwards
    // and any later unbind fails at the check above.
    this.target = null;

    target.mTitleBarTeam = null;
    target.tvNickname = null;
    target.tvMobile = null;
    target.tvWechat = null;
    target.llWechat = null;
    target.tvRegisterTime = null;
    target.tvLoginTime = null;
    target.ivHead = null;
    target.ivRole = null;
    target.tvTextTeamNumber = null;
    target.tvTeamNumber = null;
    target.tvThisMonthNew = null;
    target.tvLastMonthNew = null;
    target.tvThisMonthEstimate = null;
    target.tvLastMonthEstimate = null;
    target.tvTextDirectMember = null;
    target.tvTextIndirectMember = null;
    target.tvDirectMember = null;
    target.tvIndirectMember = null;

    // Removing the listeners drops the anonymous classes that captured the activity, so the views
    // no longer reach it.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewCopyWechat.setOnClickListener(null);
    viewCopyWechat = null;
  }
}
