/*
 * Binds the four annotated views of NewTeamCombineActivity and later clears them. The constructor
 * looks up each id under source and assigns the view to the matching field. Butter Knife's
 * findRequiredViewAsType throws if a view is missing or has the wrong type. unbind nulls those
 * fields and the stored target.
 */
package com.lorlarix.beegarden.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.widget.viewpager.NoScrollViewPager;

public class NewTeamCombineActivity_ViewBinding implements Unbinder {
  private NewTeamCombineActivity target;

  @UiThread
  public NewTeamCombineActivity_ViewBinding(NewTeamCombineActivity target, View source) {
    this.target = target;

    // The quoted field name is what the thrown error reports when a lookup fails.
    target.mVpContent = Utils.findRequiredViewAsType(source, R.id.vp_contents, "field 'mVpContent'", NoScrollViewPager.class);
    target.tvteamCheck = Utils.findRequiredViewAsType(source, R.id.tab_team_check, "field 'tvteamCheck'", TextView.class);
    target.tvteamDetail = Utils.findRequiredViewAsType(source, R.id.tab_team_detail, "field 'tvteamDetail'", TextView.class);
    target.tvteamumber = Utils.findRequiredViewAsType(source, R.id.tab_team_number, "field 'tvteamumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewTeamCombineActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVpContent = null;
    target.tvteamCheck = null;
    target.tvteamDetail = null;
    target.tvteamumber = null;
  }
}
