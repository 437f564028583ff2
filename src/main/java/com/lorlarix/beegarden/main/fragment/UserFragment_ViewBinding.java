/*
 * Ties UserFragment's 23 view fields to views found by id under the fragment's source view, and
 * sends clicks on 28 ids to the fragment's onClick through one shared debouncing listener. The
 * click ids live in CLICK_IDS and their views in clickViews at the same index, so the
 * constructor's loop and unbind's loop walk the same positions. Some ids, such as head_img,
 * nick_name and balanceTv, are both a field and a click target; they are looked up twice and yield
 * the same view. unbind nulls every field and detaches every listener, and a second call throws.
 */
package com.lorlarix.beegarden.main.fragment;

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
import com.lorlarix.beegarden.widget.MySlidingLayout;

/**
 * Binds UserFragment's fields and routes its 28 clickable views to onClick.
 */
public class UserFragment_ViewBinding implements Unbinder {
    /**
     * Each id here must exist in the fragment's layout, because the loop uses a required lookup.
     * Adding an id also grows clickViews, which is sized from this array. The listener passes only
     * the clicked view, so onClick can tell these views apart only through that view, for example
     * by its id.
     */
    private static final int[] CLICK_IDS = {R.id.nick_name, R.id.collect, R.id.ll_upgrate, R.id.red_packet_layout,
            R.id.zuji_layout, R.id.today_Record, R.id.balanceLayout, R.id.team_layout, R.id.ll_jumpTaoBao, R.id.copy_btn,
            R.id.jd_pdd, R.id.nick_name_empty, R.id.rl_notifition, R.id.ll_Team, R.id.bind_wx, R.id.ll_setting,
            R.id.head_img, R.id.problem, R.id.invite_layout, R.id.orders_layout, R.id.ll_invite, R.id.my_integral,
            R.id.iv_msg, R.id.balanceTv, R.id.todayIncomeLayout, R.id.monthIncomeLayout, R.id.yesterdayIncomeLayout,
            R.id.lastMonthIncomeLayout};

    /**
     * The bound fragment; unbind nulls it, which marks the binding as cleared.
     */
    private UserFragment target;

    /**
     * The click views are kept only so unbind can detach their listeners.
     */
    private final View[] clickViews = new View[CLICK_IDS.length];

    @UiThread
    public UserFragment_ViewBinding(final UserFragment target, View source) {
        this.target = target;

        // A missing id throws with the quoted field name, so the layout and these ids must change
        // together.
        target.sdvHeadImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'sdvHeadImg'", SimpleDraweeView.class);
        target.tvNickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'tvNickName'", TextView.class);
        target.user_level = Utils.findRequiredViewAsType(source, R.id.user_level, "field 'user_level'", SimpleDraweeView.class);
        target.tvCode = Utils.findRequiredViewAsType(source, R.id.code, "field 'tvCode'", TextView.class);
        target.sivVersion = Utils.findRequiredViewAsType(source, R.id.version, "field 'sivVersion'", TextView.class);
        target.llMyLayout = Utils.findRequiredViewAsType(source, R.id.my_layout, "field 'llMyLayout'", LinearLayout.class);
        target.llInfoLayout = Utils.findRequiredViewAsType(source, R.id.info_layout, "field 'llInfoLayout'", LinearLayout.class);
        target.llUserLevel = Utils.findRequiredViewAsType(source, R.id.ll_userLevel, "field 'llUserLevel'", LinearLayout.class);
        target.tvUserKeep = Utils.findRequiredViewAsType(source, R.id.user_keep, "field 'tvUserKeep'", TextView.class);
        target.ll_layout = Utils.findRequiredViewAsType(source, R.id.ll_layout, "field 'll_layout'", LinearLayout.class);
        target.ll_layout2 = Utils.findRequiredViewAsType(source, R.id.ll_layout2, "field 'll_layout2'", LinearLayout.class);
        target.ll_layout3 = Utils.findRequiredViewAsType(source, R.id.ll_layout3, "field 'll_layout3'", LinearLayout.class);
        target.llJumpTaoBao = Utils.findRequiredViewAsType(source, R.id.ll_jumpTaoBao, "field 'llJumpTaoBao'", LinearLayout.class);
        target.tvNickNameEmpty = Utils.findRequiredViewAsType(source, R.id.nick_name_empty, "field 'tvNickNameEmpty'", TextView.class);
        target.balanceTv = Utils.findRequiredViewAsType(source, R.id.balanceTv, "field 'balanceTv'", TextView.class);
        // balanceLayout is taken as a plain View, with no cast.
        target.balanceLayout = Utils.findRequiredView(source, R.id.balanceLayout, "field 'balanceLayout'");
        target.todayIncome = Utils.findRequiredViewAsType(source, R.id.todayIncome, "field 'todayIncome'", TextView.class);
        target.yesterdayIncome = Utils.findRequiredViewAsType(source, R.id.yesterdayIncome, "field 'yesterdayIncome'", TextView.class);
        target.monthIncome = Utils.findRequiredViewAsType(source, R.id.monthIncome, "field 'monthIncome'", TextView.class);
        target.lastMonthIncome = Utils.findRequiredViewAsType(source, R.id.lastMonthIncome, "field 'lastMonthIncome'", TextView.class);
        target.rl_notifition = Utils.findRequiredViewAsType(source, R.id.rl_notifition, "field 'rl_notifition'", LinearLayout.class);
        target.ll_setting = Utils.findRequiredViewAsType(source, R.id.ll_setting, "field 'll_setting'", LinearLayout.class);
        // The sliding layout comes from the pull_to_refresh id; the view must be a MySlidingLayout
        // or the lookup throws.
        target.mSlidingLayout = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'mSlidingLayout'", MySlidingLayout.class);

        // One debouncing listener serves every click view, as each generated one would call onClick.
        DebouncingOnClickListener listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        };
        // Fills clickViews in CLICK_IDS order; the error text for a missing id names the onClick
        // method, not a field.
        for (int i = 0; i < CLICK_IDS.length; i++) {
            clickViews[i] = Utils.findRequiredView(source, CLICK_IDS[i], "method 'onClick'");
            clickViews[i].setOnClickListener(listener);
        }
    }

    @Override
    @CallSuper
    public void unbind() {
        UserFragment target = this.target;
        // Throws if unbind already ran, because target is null by then.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sdvHeadImg = null;
        target.tvNickName = null;
        target.user_level = null;
        target.tvCode = null;
        target.sivVersion = null;
        target.llMyLayout = null;
        target.llInfoLayout = null;
        target.llUserLevel = null;
        target.tvUserKeep = null;
        target.ll_layout = null;
        target.ll_layout2 = null;
        target.ll_layout3 = null;
        target.llJumpTaoBao = null;
        target.tvNickNameEmpty = null;
        target.balanceTv = null;
        target.balanceLayout = null;
        target.todayIncome = null;
        target.yesterdayIncome = null;
        target.monthIncome = null;
        target.lastMonthIncome = null;
        target.rl_notifition = null;
        target.ll_setting = null;
        target.mSlidingLayout = null;

        // The constructor either filled every slot or threw, so no slot is null on the first
        // unbind; dropping each listener stops the view from reaching the fragment.
        for (int i = 0; i < clickViews.length; i++) {
            clickViews[i].setOnClickListener(null);
            clickViews[i] = null;
        }
    }
}
