/*
 * Connects a GoodsCommissionFragment to the views of its inflated layout and later releases them.
 * The constructor looks up each display TextView by resource id and stores it directly in a
 * fragment field. It then finds five clickable views and routes their clicks to the fragment's
 * single onViewClicked handler through debouncing listeners. unbind reverses this: it clears the
 * same fragment fields, detaches the listeners and drops its own references. Each instance
 * supports one construction followed by exactly one unbind; a second unbind throws.
 */
package com.lorlarix.beegarden.main.fragment.link;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlarix.beegarden.R;

/**
 * Held by its owner through the Unbinder interface, so the owner can undo every binding with one
 * unbind call without knowing the individual fields.
 */
public class GoodsCommissionFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled at the start of unbind, so it also serves as the flag
   * showing whether the bindings are still live.
   */
  private GoodsCommissionFragment fragment;

  /**
   * These five click sources are kept here rather than in the fragment, and only so that unbind
   * can remove their listeners; the fragment gets no field for them.
   */
  private View withdrawTv;
  private View estimateLeftImg;
  private View estimateRightImg;
  private View currentMonthLeftImg;
  private View currentMonthRightImg;

  /**
   * Must run on the UI thread because it reads and modifies views. The view passed in must be the
   * root that contains every id used below. Utils.findRequiredView and findRequiredViewAsType
   * throw IllegalStateException when an id is missing or has the wrong type, and the quoted
   * description string names the failing field or method in that message. A layout change that
   * removes or retypes one of these ids therefore fails here, at bind time, not later when the
   * view is used.
   */
  @UiThread
  public GoodsCommissionFragment_ViewBinding(final GoodsCommissionFragment fragment, View view) {
    this.fragment = fragment;
    // The first four lookups fill the top summary values; all later TextViews fall into two blocks
    // with the same structure.
    fragment.walletAmount = Utils.findRequiredViewAsType(view, R.id.walletAmount, "field 'walletAmount'", TextView.class);
    fragment.cumulativeSettleAmount = Utils.findRequiredViewAsType(view, R.id.cumulativeSettleAmount, "field 'cumulativeSettleAmount'", TextView.class);
    fragment.toBeReceived = Utils.findRequiredViewAsType(view, R.id.toBeReceived, "field 'toBeReceived'", TextView.class);
    fragment.currentMonthSettleAmount = Utils.findRequiredViewAsType(view, R.id.currentMonthSettleAmount, "field 'currentMonthSettleAmount'", TextView.class);
    // The estimate block opens with a date and a label view, followed by a fixed grid. For each of
    // Tb, Pdd, Jd, Sn and Wph there are Personage, Direct and Team rows, each with a Money and a
    // Num view, giving 5 × 3 × 2 = 30 cells plus 2 headers, 32 lookups in total.
    fragment.estimateDate = Utils.findRequiredViewAsType(view, R.id.estimateDate, "field 'estimateDate'", TextView.class);
    fragment.estimateEstimateTv = Utils.findRequiredViewAsType(view, R.id.estimateEstimateTv, "field 'estimateEstimateTv'", TextView.class);
    fragment.estimateTbPersonageMoney = Utils.findRequiredViewAsType(view, R.id.estimateTbPersonageMoney, "field 'estimateTbPersonageMoney'", TextView.class);
    fragment.estimateTbPersonageNum = Utils.findRequiredViewAsType(view, R.id.estimateTbPersonageNum, "field 'estimateTbPersonageNum'", TextView.class);
    fragment.estimateTbDirectMoney = Utils.findRequiredViewAsType(view, R.id.estimateTbDirectMoney, "field 'estimateTbDirectMoney'", TextView.class);
    fragment.estimateTbDirectNum = Utils.findRequiredViewAsType(view, R.id.estimateTbDirectNum, "field 'estimateTbDirectNum'", TextView.class);
    fragment.estimateTbTeamMoney = Utils.findRequiredViewAsType(view, R.id.estimateTbTeamMoney, "field 'estimateTbTeamMoney'", TextView.class);
    fragment.estimateTbTeamNum = Utils.findRequiredViewAsType(view, R.id.estimateTbTeamNum, "field 'estimateTbTeamNum'", TextView.class);
    // The Pdd rows repeat the Tb pattern exactly: Personage, Direct and Team, each as a Money then
    // Num pair. The Jd, Sn and Wph groups below follow the same order.
    fragment.estimatePddPersonageMoney = Utils.findRequiredViewAsType(view, R.id.estimatePddPersonageMoney, "field 'estimatePddPersonageMoney'", TextView.class);
    fragment.estimatePddPersonageNum = Utils.findRequiredViewAsType(view, R.id.estimatePddPersonageNum, "field 'estimatePddPersonageNum'", TextView.class);
    fragment.estimatePddDirectMoney = Utils.findRequiredViewAsType(view, R.id.estimatePddDirectMoney, "field 'estimatePddDirectMoney'", TextView.class);
    fragment.estimatePddDirectNum = Utils.findRequiredViewAsType(view, R.id.estimatePddDirectNum, "field 'estimatePddDirectNum'", TextView.class);
    fragment.estimatePddTeamMoney = Utils.findRequiredViewAsType(view, R.id.estimatePddTeamMoney, "field 'estimatePddTeamMoney'", TextView.class);
    fragment.estimatePddTeamNum = Utils.findRequiredViewAsType(view, R.id.estimatePddTeamNum, "field 'estimatePddTeamNum'", TextView.class);
    fragment.estimateJdPersonageMoney = Utils.findRequiredViewAsType(view, R.id.estimateJdPersonageMoney, "field 'estimateJdPersonageMoney'", TextView.class);
    fragment.estimateJdPersonageNum = Utils.findRequiredViewAsType(view, R.id.estimateJdPersonageNum, "field 'estimateJdPersonageNum'", TextView.class);
    fragment.estimateJdDirectMoney = Utils.findRequiredViewAsType(view, R.id.estimateJdDirectMoney, "field 'estimateJdDirectMoney'", TextView.class);
    fragment.estimateJdDirectNum = Utils.findRequiredViewAsType(view, R.id.estimateJdDirectNum, "field 'estimateJdDirectNum'", TextView.class);
    fragment.estimateJdTeamMoney = Utils.findRequiredViewAsType(view, R.id.estimateJdTeamMoney, "field 'estimateJdTeamMoney'", TextView.class);
    fragment.estimateJdTeamNum = Utils.findRequiredViewAsType(view, R.id.estimateJdTeamNum, "field 'estimateJdTeamNum'", TextView.class);
    fragment.estimateSnPersonageMoney = Utils.findRequiredViewAsType(view, R.id.estimateSnPersonageMoney, "field 'estimateSnPersonageMoney'", TextView.class);
    fragment.estimateSnPersonageNum = Utils.findRequiredViewAsType(view, R.id.estimateSnPersonageNum, "field 'estimateSnPersonageNum'", TextView.class);
    fragment.estimateSnDirectMoney = Utils.findRequiredViewAsType(view, R.id.estimateSnDirectMoney, "field 'estimateSnDirectMoney'", TextView.class);
    fragment.estimateSnDirectNum = Utils.findRequiredViewAsType(view, R.id.estimateSnDirectNum, "field 'estimateSnDirectNum'", TextView.class);
    fragment.estimateSnTeamMoney = Utils.findRequiredViewAsType(view, R.id.estimateSnTeamMoney, "field 'estimateSnTeamMoney'", TextView.class);
    fragment.estimateSnTeamNum = Utils.findRequiredViewAsType(view, R.id.estimateSnTeamNum, "field 'estimateSnTeamNum'", TextView.class);
    fragment.estimateWphPersonageMoney = Utils.findRequiredViewAsType(view, R.id.estimateWphPersonageMoney, "field 'estimateWphPersonageMoney'", TextView.class);
    fragment.estimateWphPersonageNum = Utils.findRequiredViewAsType(view, R.id.estimateWphPersonageNum, "field 'estimateWphPersonageNum'", TextView.class);
    fragment.estimateWphDirectMoney = Utils.findRequiredViewAsType(view, R.id.estimateWphDirectMoney, "field 'estimateWphDirectMoney'", TextView.class);
    fragment.estimateWphDirectNum = Utils.findRequiredViewAsType(view, R.id.estimateWphDirectNum, "field 'estimateWphDirectNum'", TextView.class);
    fragment.estimateWphTeamMoney = Utils.findRequiredViewAsType(view, R.id.estimateWphTeamMoney, "field 'estimateWphTeamMoney'", TextView.class);
    fragment.estimateWphTeamNum = Utils.findRequiredViewAsType(view, R.id.estimateWphTeamNum, "field 'estimateWphTeamNum'", TextView.class);
    // The currentMonth block has the same shape as the estimate block (date, label, then 30
    // platform cells in the same order), so any cell added to one block needs the matching id,
    // field and clear added to the other.
    fragment.currentMonthDate = Utils.findRequiredViewAsType(view, R.id.currentMonthDate, "field 'currentMonthDate'", TextView.class);
    fragment.currentMonthEstimateTv = Utils.findRequiredViewAsType(view, R.id.currentMonthEstimateTv, "field 'currentMonthEstimateTv'", TextView.class);
    fragment.currentMonthTbPersonageMoney = Utils.findRequiredViewAsType(view, R.id.currentMonthTbPersonageMoney, "field 'currentMonthTbPersonageMoney'", TextView.class);
    fragment.currentMonthTbPersonageNum = Utils.findRequiredViewAsType(view, R.id.currentMonthTbPersonageNum, "field 'currentMonthTbPersonageNum'", TextView.class);
    fragment.currentMonthTbDirectMoney = Utils.findRequiredViewAsType(view, R.id.currentMonthTbDirectMoney, "field 'currentMonthTbDirectMoney'", TextView.class);
    fragment.currentMonthTbDirectNum = Utils.findRequiredViewAsType(view, R.id.currentMonthTbDirectNum, "field 'currentMonthTbDirectNum'", TextView.class);
    fragment.currentMonthTbTeamMoney = Utils.findRequiredViewAsType(view, R.id.currentMonthTbTeamMoney, "field 'currentMonthTbTeamMoney'", TextView.class);
    fragment.currentMonthTbTeamNum = Utils.findRequiredViewAsType(view, R.id.currentMonthTbTeamNum, "field 'currentMonthTbTeamNum'", TextView.class);
    fragment.currentMonthPddPersonageMoney = Utils.findRequiredViewAsType(view, R.id.currentMonthPddPersonageMoney, "field 'currentMonthPddPersonageMoney'", TextView.class);
    fragment.currentMonthPddPersonageNum = Utils.findRequiredViewAsType(view, R.id.currentMonthPddPersonageNum, "field 'currentMonthPddPersonageNum'", TextView.class);
    fragment.currentMonthPddDirectMoney = Utils.findRequiredViewAsType(view, R.id.currentMonthPddDirectMoney, "field 'currentMonthPddDirectMoney'", TextView.class);
    fragment.currentMonthPddDirectNum = Utils.findRequiredViewAsType(view, R.id.currentMonthPddDirectNum, "field 'currentMonthPddDirectNum'", TextView.class);
    fragment.currentMonthPddTeamMoney = Utils.findRequiredViewAsType(view, R.id.currentMonthPddTeamMoney, "field 'currentMonthPddTeamMoney'", TextView.class);
    fragment.currentMonthPddTeamNum = Utils.findRequiredViewAsType(view, R.id.currentMonthPddTeamNum, "field 'currentMonthPddTeamNum'", TextView.class);
    fragment.currentMonthJdPersonageMoney = Utils.findRequiredViewAsType(view, R.id.currentMonthJdPersonageMoney, "field 'currentMonthJdPersonageMoney'", TextView.class);
    fragment.currentMonthJdPersonageNum = Utils.findRequiredViewAsType(view, R.id.currentMonthJdPersonageNum, "field 'currentMonthJdPersonageNum'", TextView.class);
    fragment.currentMonthJdDirectMoney = Utils.findRequiredViewAsType(view, R.id.currentMonthJdDirectMoney, "field 'currentMonthJdDirectMoney'", TextView.class);
    fragment.currentMonthJdDirectNum = Utils.findRequiredViewAsType(view, R.id.currentMonthJdDirectNum, "field 'currentMonthJdDirectNum'", TextView.class);
    fragment.currentMonthJdTeamMoney = Utils.findRequiredViewAsType(view, R.id.currentMonthJdTeamMoney, "field 'currentMonthJdTeamMoney'", TextView.class);
    fragment.currentMonthJdTeamNum = Utils.findRequiredViewAsType(view, R.id.currentMonthJdTeamNum, "field 'currentMonthJdTeamNum'", TextView.class);
    fragment.currentMonthSnPersonageMoney = Utils.findRequiredViewAsType(view, R.id.currentMonthSnPersonageMoney, "field 'currentMonthSnPersonageMoney'", TextView.class);
    fragment.currentMonthSnPersonageNum = Utils.findRequiredViewAsType(view, R.id.currentMonthSnPersonageNum, "field 'currentMonthSnPersonageNum'", TextView.class);
    fragment.currentMonthSnDirectMoney = Utils.findRequiredViewAsType(view, R.id.currentMonthSnDirectMoney, "field 'currentMonthSnDirectMoney'", TextView.class);
    fragment.currentMonthSnDirectNum = Utils.findRequiredViewAsType(view, R.id.currentMonthSnDirectNum, "field 'currentMonthSnDirectNum'", TextView.class);
    fragment.currentMonthSnTeamMoney = Utils.findRequiredViewAsType(view, R.id.currentMonthSnTeamMoney, "field 'currentMonthSnTeamMoney'", TextView.class);
    fragment.currentMonthSnTeamNum = Utils.findRequiredViewAsType(view, R.id.currentMonthSnTeamNum, "field 'currentMonthSnTeamNum'", TextView.class);
    fragment.currentMonthWphPersonageMoney = Utils.findRequiredViewAsType(view, R.id.currentMonthWphPersonageMoney, "field 'currentMonthWphPersonageMoney'", TextView.class);
    fragment.currentMonthWphPersonageNum = Utils.findRequiredViewAsType(view, R.id.currentMonthWphPersonageNum, "field 'currentMonthWphPersonageNum'", TextView.class);
    fragment.currentMonthWphDirectMoney = Utils.findRequiredViewAsType(view, R.id.currentMonthWphDirectMoney, "field 'currentMonthWphDirectMoney'", TextView.class);
    fragment.currentMonthWphDirectNum = Utils.findRequiredViewAsType(view, R.id.currentMonthWphDirectNum, "field 'currentMonthWphDirectNum'", TextView.class);
    fragment.currentMonthWphTeamMoney = Utils.findRequiredViewAsType(view, R.id.currentMonthWphTeamMoney, "field 'currentMonthWphTeamMoney'", TextView.class);
    fragment.currentMonthWphTeamNum = Utils.findRequiredViewAsType(view, R.id.currentMonthWphTeamNum, "field 'currentMonthWphTeamNum'", TextView.class);
    // findRequiredView returns a plain View with no cast, because these views are used only for
    // clicks. The description string names the method to blame if the id is missing.
    withdrawTv = Utils.findRequiredView(view, R.id.withdrawTv, "method 'onViewClicked'");
    // DebouncingOnClickListener shares one enabled flag across all such listeners. After a click
    // it drops further clicks on any of the five views until a posted runnable turns the flag back
    // on, so a quick double tap calls onViewClicked once.
    withdrawTv.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The anonymous listener captures the final fragment parameter. The clicked view is the
        // only thing that tells the five sources apart, because all of them call the same handler.
        fragment.onViewClicked(clickedView);
      }
    });
    // The estimate block has a left and a right image, each wired to the same handler in the same
    // way as withdrawTv.
    estimateLeftImg = Utils.findRequiredView(view, R.id.estimateLeftImg, "method 'onViewClicked'");
    estimateLeftImg.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.onViewClicked(clickedView);
      }
    });
    estimateRightImg = Utils.findRequiredView(view, R.id.estimateRightImg, "method 'onViewClicked'");
    estimateRightImg.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.onViewClicked(clickedView);
      }
    });
    // The currentMonth block has its own left and right images, matching the pair on the estimate
    // block, and uses the same shared handler.
    currentMonthLeftImg = Utils.findRequiredView(view, R.id.currentMonthLeftImg, "method 'onViewClicked'");
    currentMonthLeftImg.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.onViewClicked(clickedView);
      }
    });
    // The last click source. After the constructor returns, every field of this class is non-null,
    // and unbind relies on that when it dereferences them without checks.
    currentMonthRightImg = Utils.findRequiredView(view, R.id.currentMonthRightImg, "method 'onViewClicked'");
    currentMonthRightImg.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and nulled before any clearing. A repeated call then hits the
    // null check below instead of clearing fields and removing listeners a second time.
    GoodsCommissionFragment fragment = this.fragment;
    // The fragment is null only after a previous unbind, because the constructor always assigns
    // it. So this guard turns a double unbind into an IllegalStateException.
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.fragment = null;

    // Clears exactly the fields the constructor assigned, in the same order. Fragment code that
    // reads any of these views after unbind will get a NullPointerException, so such code must not
    // run past this point. Every new binding needs a matching line here.
    fragment.walletAmount = null;
    fragment.cumulativeSettleAmount = null;
    fragment.toBeReceived = null;
    fragment.currentMonthSettleAmount = null;
    fragment.estimateDate = null;
    fragment.estimateEstimateTv = null;
    fragment.estimateTbPersonageMoney = null;
    fragment.estimateTbPersonageNum = null;
    fragment.estimateTbDirectMoney = null;
    fragment.estimateTbDirectNum = null;
    fragment.estimateTbTeamMoney = null;
    fragment.estimateTbTeamNum = null;
    fragment.estimatePddPersonageMoney = null;
    fragment.estimatePddPersonageNum = null;
    fragment.estimatePddDirectMoney = null;
    fragment.estimatePddDirectNum = null;
    fragment.estimatePddTeamMoney = null;
    fragment.estimatePddTeamNum = null;
    fragment.estimateJdPersonageMoney = null;
    fragment.estimateJdPersonageNum = null;
    fragment.estimateJdDirectMoney = null;
    fragment.estimateJdDirectNum = null;
    fragment.estimateJdTeamMoney = null;
    fragment.estimateJdTeamNum = null;
    fragment.estimateSnPersonageMoney = null;
    fragment.estimateSnPersonageNum = null;
    fragment.estimateSnDirectMoney = null;
    fragment.estimateSnDirectNum = null;
    fragment.estimateSnTeamMoney = null;
    fragment.estimateSnTeamNum = null;
    fragment.estimateWphPersonageMoney = null;
    fragment.estimateWphPersonageNum = null;
    fragment.estimateWphDirectMoney = null;
    fragment.estimateWphDirectNum = null;
    fragment.estimateWphTeamMoney = null;
    fragment.estimateWphTeamNum = null;
    // The currentMonth fields are cleared here, mirroring the second block of the constructor.
    fragment.currentMonthDate = null;
    fragment.currentMonthEstimateTv = null;
    fragment.currentMonthTbPersonageMoney = null;
    fragment.currentMonthTbPersonageNum = null;
    fragment.currentMonthTbDirectMoney = null;
    fragment.currentMonthTbDirectNum = null;
    fragment.currentMonthTbTeamMoney = null;
    fragment.currentMonthTbTeamNum = null;
    fragment.currentMonthPddPersonageMoney = null;
    fragment.currentMonthPddPersonageNum = null;
    fragment.currentMonthPddDirectMoney = null;
    fragment.currentMonthPddDirectNum = null;
    fragment.currentMonthPddTeamMoney = null;
    fragment.currentMonthPddTeamNum = null;
    fragment.currentMonthJdPersonageMoney = null;
    fragment.currentMonthJdPersonageNum = null;
    fragment.currentMonthJdDirectMoney = null;
    fragment.currentMonthJdDirectNum = null;
    fragment.currentMonthJdTeamMoney = null;
    fragment.currentMonthJdTeamNum = null;
    fragment.currentMonthSnPersonageMoney = null;
    fragment.currentMonthSnPersonageNum = null;
    fragment.currentMonthSnDirectMoney = null;
    fragment.currentMonthSnDirectNum = null;
    fragment.currentMonthSnTeamMoney = null;
    fragment.currentMonthSnTeamNum = null;
    fragment.currentMonthWphPersonageMoney = null;
    fragment.currentMonthWphPersonageNum = null;
    fragment.currentMonthWphDirectMoney = null;
    fragment.currentMonthWphDirectNum = null;
    fragment.currentMonthWphTeamMoney = null;
    fragment.currentMonthWphTeamNum = null;

    // The listener is removed before the reference is dropped. The anonymous listener holds the
    // fragment, so a view left with it attached would keep the fragment reachable, and a late
    // click would call onViewClicked on an unbound fragment.
    withdrawTv.setOnClickListener(null);
    withdrawTv = null;
    // The same removal applies to each remaining click source. Skipping one would leave that
    // single view still calling into the fragment.
    estimateLeftImg.setOnClickListener(null);
    estimateLeftImg = null;
    estimateRightImg.setOnClickListener(null);
    estimateRightImg = null;
    currentMonthLeftImg.setOnClickListener(null);
    currentMonthLeftImg = null;
    // With this last removal, the instance holds no view or fragment references, and the views
    // hold no listeners that lead back to the fragment.
    currentMonthRightImg.setOnClickListener(null);
    currentMonthRightImg = null;
  }
}
