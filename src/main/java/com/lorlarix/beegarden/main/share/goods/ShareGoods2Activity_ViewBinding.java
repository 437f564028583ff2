/*
 * Binds the share-goods screen's views into the fields of a ShareGoods2Activity and later clears
 * them. The constructor looks up each view by resource id inside the given source view, checks its
 * type and writes it straight into the activity's fields. unbind nulls those same fields so the
 * activity no longer holds the view tree. The constructor must run before the activity touches any
 * of these fields, and unbind may run only once per binding.
 */
package com.lorlarix.beegarden.main.share.goods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorlarix.beegarden.R;

public class ShareGoods2Activity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind needs it to reach the fields, then sets it to null to mark
   * this binding as cleared.
   */
  private ShareGoods2Activity target;

  /**
   * Every lookup is required. If an id is missing from source, or the view has a different type,
   * the lookup throws with the field name in its message. A layout change that drops or retypes
   * one of these views therefore fails here, not later as a null field. Runs on the UI thread
   * because it reads the view hierarchy.
   */
  @UiThread
  public ShareGoods2Activity_ViewBinding(ShareGoods2Activity target, View source) {
    this.target = target;

    // Field names and ids do not always match: etUnion comes from R.id.union and tvCount from
    // R.id.count. Renaming a layout id means editing the id on the matching line here, not the
    // field name.
    target.etUnion = Utils.findRequiredViewAsType(source, R.id.union, "field 'etUnion'", TextView.class);
    target.tvUnion = Utils.findRequiredViewAsType(source, R.id.tv_union, "field 'tvUnion'", TextView.class);
    target.llCopyOther = Utils.findRequiredViewAsType(source, R.id.ll_copy_other, "field 'llCopyOther'", LinearLayout.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.count, "field 'tvCount'", TextView.class);
    target.scrollView_comment = Utils.findRequiredViewAsType(source, R.id.scrollView_comment, "field 'scrollView_comment'", ScrollView.class);
    target.rlLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'rlLoadingLayout'", RelativeLayout.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'tvMessage'", TextView.class);
    target.llShareLayout = Utils.findRequiredViewAsType(source, R.id.share_layout, "field 'llShareLayout'", LinearLayout.class);
    target.sdvImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'sdvImg'", SimpleDraweeView.class);
    target.llSaveLayout = Utils.findRequiredViewAsType(source, R.id.save_layout, "field 'llSaveLayout'", LinearLayout.class);
    target.recycleRightView = Utils.findRequiredViewAsType(source, R.id.recycle_right, "field 'recycleRightView'", RecyclerView.class);
    target.firstSimpleImg = Utils.findRequiredViewAsType(source, R.id.first_simple_img, "field 'firstSimpleImg'", SimpleDraweeView.class);
    // checkFirstImg is bound as a CheckBox but checkAllImage as an ImageView. The class passed
    // must match the view declared in the layout, or the type check throws.
    target.checkFirstImg = Utils.findRequiredViewAsType(source, R.id.check_img, "field 'checkFirstImg'", CheckBox.class);
    target.llAllElection = Utils.findRequiredViewAsType(source, R.id.ll_all_election, "field 'llAllElection'", LinearLayout.class);
    target.checkAllImage = Utils.findRequiredViewAsType(source, R.id.check_all, "field 'checkAllImage'", ImageView.class);
    target.llCopyUnion = Utils.findRequiredViewAsType(source, R.id.ll_copy_union, "field 'llCopyUnion'", LinearLayout.class);
    target.llWxSelect = Utils.findRequiredViewAsType(source, R.id.ll_wx_select, "field 'llWxSelect'", LinearLayout.class);
    target.llQqSend = Utils.findRequiredViewAsType(source, R.id.ll_qq_send, "field 'llQqSend'", LinearLayout.class);
    target.llSendFriend = Utils.findRequiredViewAsType(source, R.id.ll_send_friend, "field 'llSendFriend'", LinearLayout.class);
    target.linear_code = Utils.findRequiredViewAsType(source, R.id.linear_code, "field 'linear_code'", LinearLayout.class);
    target.iv_code = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'iv_code'", ImageView.class);
    target.ll_link = Utils.findRequiredViewAsType(source, R.id.ll_link, "field 'll_link'", LinearLayout.class);
    target.iv_link = Utils.findRequiredViewAsType(source, R.id.iv_link, "field 'iv_link'", ImageView.class);
    target.ll_word = Utils.findRequiredViewAsType(source, R.id.ll_word, "field 'll_word'", LinearLayout.class);
    target.iv_word = Utils.findRequiredViewAsType(source, R.id.iv_word, "field 'iv_word'", ImageView.class);
    target.rlFirstImg = Utils.findRequiredViewAsType(source, R.id.rl_first_img, "field 'rlFirstImg'", RelativeLayout.class);
    target.klTv = Utils.findRequiredViewAsType(source, R.id.klTv, "field 'klTv'", TextView.class);
  }

  /**
   * A second call throws IllegalStateException because the first call already nulled target. Each
   * construction must be paired with exactly one unbind.
   */
  @Override
  @CallSuper
  public void unbind() {
    ShareGoods2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy keeps the activity reachable for the field clearing below, while this binding
    // already counts as cleared.
    this.target = null;

    // This list mirrors the constructor field for field. A field added above must also be cleared
    // here, or the activity keeps a stale view.
    target.etUnion = null;
    target.tvUnion = null;
    target.llCopyOther = null;
    target.tvCount = null;
    target.scrollView_comment = null;
    target.rlLoadingLayout = null;
    target.tvMessage = null;
    target.llShareLayout = null;
    target.sdvImg = null;
    target.llSaveLayout = null;
    target.recycleRightView = null;
    target.firstSimpleImg = null;
    target.checkFirstImg = null;
    target.llAllElection = null;
    target.checkAllImage = null;
    target.llCopyUnion = null;
    target.llWxSelect = null;
    target.llQqSend = null;
    target.llSendFriend = null;
    target.linear_code = null;
    target.iv_code = null;
    target.ll_link = null;
    target.iv_link = null;
    target.ll_word = null;
    target.iv_word = null;
    target.rlFirstImg = null;
    target.klTv = null;
  }
}
