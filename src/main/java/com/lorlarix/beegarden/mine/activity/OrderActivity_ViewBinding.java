/*
 * Connects an OrderActivity to the views of its layout and wires its tab clicks, then undoes both
 * on unbind. The constructor looks up each view by id inside source and stores it in the
 * activity's fields. It gives eight tab containers a click listener that forwards to the
 * activity's onClick. unbind clears the same fields and listeners. The constructor must run on the
 * UI thread after the layout exists, and unbind may run only once per binding, since a second call
 * throws.
 */
package com.lorlarix.beegarden.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.widget.ClearEditText;

public class OrderActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled. unbind sets it to null, which is how a repeated unbind is
     * detected.
     */
    private OrderActivity target;

    /**
     * Clickable tab containers, held so unbind can remove their listeners; the text views inside
     * them are bound separately into the activity's tvTab fields.
     */
    private View viewTabMy;
    private View viewTabTeam;
    private View viewTabAll;
    private View viewTabValid;
    private View viewTabInvalid;

    /**
     * Second group of tab containers, handled the same way as the five above.
     */
    private View viewTabPay;
    private View viewTabReceived;
    private View viewTabSettled;

    @UiThread
    public OrderActivity_ViewBinding(OrderActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup searches source for the id and throws if the view is absent or, for the
        // AsType form, is not of the stated class; the quoted text names the field in that error.
        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mRecycleView'", RecyclerView.class);
        target.mSwipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'mSwipe'", SwipeRefreshLayout.class);

        target.tvTabMy = Utils.findRequiredViewAsType(source, R.id.tab_my_name, "field 'tvTabMy'", TextView.class);
        target.tvTabTeam = Utils.findRequiredViewAsType(source, R.id.tab_team_name, "field 'tvTabTeam'", TextView.class);
        target.tvTabAll = Utils.findRequiredViewAsType(source, R.id.tab_all_name, "field 'tvTabAll'", TextView.class);
        target.tvTabValid = Utils.findRequiredViewAsType(source, R.id.tab_valid_name, "field 'tvTabValid'", TextView.class);
        target.tvTabInvalid = Utils.findRequiredViewAsType(source, R.id.tab_invalid_name, "field 'tvTabInvalid'", TextView.class);
        // These three are bound as plain View, so the layout may use any view type for these ids.
        target.tvTabAll_Bo = Utils.findRequiredView(source, R.id.tab_all_img, "field 'tvTabAll_Bo'");
        target.tvTabValid_Bo = Utils.findRequiredView(source, R.id.tab_valid_img, "field 'tvTabValid_Bo'");
        target.tvTabInvalid_Bo = Utils.findRequiredView(source, R.id.tab_invalid_img, "field 'tvTabInvalid_Bo'");

        target.tvTabPay = Utils.findRequiredViewAsType(source, R.id.tab_pay_name, "field 'tvTabPay'", TextView.class);
        target.tvTabReceived = Utils.findRequiredViewAsType(source, R.id.tab_received_name, "field 'tvTabReceived'", TextView.class);
        target.tvTabSettled = Utils.findRequiredViewAsType(source, R.id.tab_settled_name, "field 'tvTabSettled'", TextView.class);


        target.llNoData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'llNoData'", LinearLayout.class);
        target.llTip = Utils.findRequiredViewAsType(source, R.id.ll_tip, "field 'llTip'", LinearLayout.class);
        target.tv_viptip = Utils.findRequiredViewAsType(source, R.id.tv_viptip, "field 'tv_viptip'", TextView.class);

        target.llTabMenu3 = Utils.findRequiredViewAsType(source, R.id.tab_menu3, "field 'llTabMenu3'", LinearLayout.class);
        target.llSTabLayout = Utils.findRequiredViewAsType(source, R.id.s_tab_layout, "field 'llSTabLayout'", LinearLayout.class);

        target.cetSearch = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'cetSearch'", ClearEditText.class);
        target.rlSearchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'rlSearchLayout'", RelativeLayout.class);

        // The local view is reused for every tab. Each one is stored in its own field before its
        // listener is set, so unbind can find it later.
        view = Utils.findRequiredView(source, R.id.tab_my, "method 'onClick'");
        viewTabMy = view;
        // DebouncingOnClickListener filters rapid repeated clicks before calling doClick. Every
        // tab forwards the clicked view to the same target.onClick, so the activity must tell tabs
        // apart by the view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tab_team, "method 'onClick'");
        viewTabTeam = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tab_all, "method 'onClick'");
        viewTabAll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tab_valid, "method 'onClick'");
        viewTabValid = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tab_invalid, "method 'onClick'");
        viewTabInvalid = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        // The pay, received and settled tabs follow the same pattern and also route to
        // target.onClick.
        view = Utils.findRequiredView(source, R.id.tab_pay, "method 'onClick'");
        viewTabPay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tab_received, "method 'onClick'");
        viewTabReceived = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tab_settled, "method 'onClick'");
        viewTabSettled = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local and the field is cleared before anything else, so a
        // second call fails at the null check instead of clearing again.
        OrderActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's view fields lets the views be released while the activity lives
        // on; any activity code that runs after unbind sees null in these fields.
        target.mRecycleView = null;
        target.mSwipe = null;

        target.tvTabMy = null;
        target.tvTabTeam = null;
        target.tvTabAll = null;
        target.tvTabValid = null;
        target.tvTabInvalid = null;
        target.tvTabAll_Bo = null;
        target.tvTabValid_Bo = null;
        target.tvTabInvalid_Bo = null;

        target.tvTabPay = null;
        target.tvTabReceived = null;
        target.tvTabSettled = null;

        target.llNoData = null;
        target.llTip = null;
        target.tv_viptip = null;

        target.llTabMenu3 = null;
        target.llSTabLayout = null;
        target.cetSearch = null;
        target.rlSearchLayout = null;

        // Removing each listener breaks the link from the view back to the activity, which each
        // anonymous listener holds through target.
        viewTabMy.setOnClickListener(null);
        viewTabMy = null;
        viewTabTeam.setOnClickListener(null);
        viewTabTeam = null;
        viewTabAll.setOnClickListener(null);
        viewTabAll = null;
        viewTabValid.setOnClickListener(null);
        viewTabValid = null;
        viewTabInvalid.setOnClickListener(null);
        viewTabInvalid = null;
        viewTabPay.setOnClickListener(null);
        viewTabPay = null;
        viewTabReceived.setOnClickListener(null);
        viewTabReceived = null;
        viewTabSettled.setOnClickListener(null);
        viewTabSettled = null;
    }
}
