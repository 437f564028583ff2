/*
 * Connects a BeeDetailActivity to the views of its layout and later releases them. The constructor
 * looks up each id under the given source view, casts it to the field's widget type and writes it
 * straight into the activity's field, so those fields are usable only after construction. unbind
 * nulls the same seventeen fields and drops the activity reference, and it may run only once per
 * binding.
 */
package com.lorlarix.beegarden.bee.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlarix.beegarden.R;

public class BeeDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a second call.
   */
  private BeeDetailActivity activity;

  /**
   * Must run on the UI thread after the activity's layout is inflated. Every lookup is required,
   * so a missing id or a wrong widget type fails at once, with the quoted field description in the
   * message.
   */
  @UiThread
  public BeeDetailActivity_ViewBinding(BeeDetailActivity activity, View source) {
    this.activity = activity;

    activity.mRecycleView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mRecycleView'", RecyclerView.class);
    activity.rvGoodsList = Utils.findRequiredViewAsType(source, R.id.goodslist, "field 'rvGoodsList'", RecyclerView.class);
    activity.mSwipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'mSwipe'", SwipeRefreshLayout.class);
    activity.llBeePraiseLayout = Utils.findRequiredViewAsType(source, R.id.bee_praise_layout, "field 'llBeePraiseLayout'", LinearLayout.class);
    activity.ivBeePraiseImg = Utils.findRequiredViewAsType(source, R.id.bee_praise_img, "field 'ivBeePraiseImg'", ImageView.class);
    activity.tvBeePraiseCount = Utils.findRequiredViewAsType(source, R.id.bee_praise_count, "field 'tvBeePraiseCount'", TextView.class);
    activity.llBeeCollectionLayout = Utils.findRequiredViewAsType(source, R.id.bee_collection_layout, "field 'llBeeCollectionLayout'", LinearLayout.class);
    activity.ivBeeCollectionImg = Utils.findRequiredViewAsType(source, R.id.bee_collection_img, "field 'ivBeeCollectionImg'", ImageView.class);
    activity.tvBeeCollectionCount = Utils.findRequiredViewAsType(source, R.id.bee_collection_count, "field 'tvBeeCollectionCount'", TextView.class);
    activity.llBeeReplyLayout = Utils.findRequiredViewAsType(source, R.id.bee_reply_layout, "field 'llBeeReplyLayout'", LinearLayout.class);
    activity.mBeeReplyImg = Utils.findRequiredViewAsType(source, R.id.bee_reply_img, "field 'mBeeReplyImg'", ImageView.class);
    activity.tvBeeReplyCount = Utils.findRequiredViewAsType(source, R.id.bee_reply_count, "field 'tvBeeReplyCount'", TextView.class);
    activity.rlBeeGoodsLayout = Utils.findRequiredViewAsType(source, R.id.bee_goods_layout, "field 'rlBeeGoodsLayout'", RelativeLayout.class);
    activity.ivGoodsLayoutImg = Utils.findRequiredViewAsType(source, R.id.bee_goods_layout_img, "field 'ivGoodsLayoutImg'", ImageView.class);
    activity.rlGoodsLayout = Utils.findRequiredViewAsType(source, R.id.goods_layout, "field 'rlGoodsLayout'", RelativeLayout.class);
    activity.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
    activity.tvShareShow = Utils.findRequiredViewAsType(source, R.id.share_show, "field 'tvShareShow'", TextView.class);
  }

  /**
   * Subclass overrides must call this so these fields are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    BeeDetailActivity target = this.activity;
    // A second call finds the reference already cleared and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    // Releasing every view reference means the activity no longer holds the old hierarchy; code
    // touching these fields after unbind sees null.
    target.mRecycleView = null;
    target.rvGoodsList = null;
    target.mSwipe = null;
    target.llBeePraiseLayout = null;
    target.ivBeePraiseImg = null;
    target.tvBeePraiseCount = null;
    target.llBeeCollectionLayout = null;
    target.ivBeeCollectionImg = null;
    target.tvBeeCollectionCount = null;
    target.llBeeReplyLayout = null;
    target.mBeeReplyImg = null;
    target.tvBeeReplyCount = null;
    target.rlBeeGoodsLayout = null;
    target.ivGoodsLayoutImg = null;
    target.rlGoodsLayout = null;
    target.mBack = null;
    target.tvShareShow = null;
  }
}
