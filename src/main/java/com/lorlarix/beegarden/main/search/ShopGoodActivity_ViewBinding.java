/*
 * Connects ShopGoodActivity to its layout: the constructor assigns fifteen fields from views found
 * by id. The study and ad_img views are both fields and click targets, and ll_search is a click
 * target only. All three clicks go to the activity's onClick through debouncing listeners. unbind
 * nulls every field and detaches the listeners, and a second call throws.
 */
package com.lorlarix.beegarden.main.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.widget.ClearEditText;
import com.lorlarix.beegarden.widget.ForbidenScrollViewPager;

public class ShopGoodActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, which uses the null value to refuse a second unbind.
     */
    private ShopGoodActivity target;

    /**
     * Views holding listeners are kept so unbind can detach them.
     */
    private View viewStudy;
    private View viewAdImg;
    private View viewSearch;

    @UiThread
    public ShopGoodActivity_ViewBinding(final ShopGoodActivity target, View source) {
        this.target = target;

        View view;
        target.mSwipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'mSwipe'", SwipeRefreshLayout.class);
        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecycleView'", RecyclerView.class);
        target.llNoData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'llNoData'", LinearLayout.class);
        // A view that is both a field and a click target is found once untyped, so its listener
        // can be set. It is then cast separately to fill the field.
        view = Utils.findRequiredView(source, R.id.study, "field 'llStudy' and method 'onClick'");
        target.llStudy = Utils.castView(view, R.id.study, "field 'llStudy'", LinearLayout.class);
        viewStudy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The ad image follows the same pattern: it is cast to SimpleDraweeView for the field and
        // also forwards its clicks.
        view = Utils.findRequiredView(source, R.id.ad_img, "field 'sdvAD' and method 'onClick'");
        target.sdvAD = Utils.castView(view, R.id.ad_img, "field 'sdvAD'", SimpleDraweeView.class);
        viewAdImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Plain typed lookups throw if an id is absent or its view has another type.
        target.mRbChoiceness = Utils.findRequiredViewAsType(source, R.id.rb_choiceness, "field 'mRbChoiceness'", RadioButton.class);
        target.mRbSales = Utils.findRequiredViewAsType(source, R.id.rb_sales, "field 'mRbSales'", RadioButton.class);
        target.mRbNew = Utils.findRequiredViewAsType(source, R.id.rb_new, "field 'mRbNew'", RadioButton.class);
        target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
        target.mlLPrice = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'mlLPrice'", LinearLayout.class);
        target.mIvPriceSort = Utils.findRequiredViewAsType(source, R.id.iv_price_sort, "field 'mIvPriceSort'", ImageView.class);
        target.mVpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'mVpContent'", ForbidenScrollViewPager.class);
        target.mTabHome = Utils.findRequiredViewAsType(source, R.id.tl_tab, "field 'mTabHome'", TabLayout.class);
        target.etWord = Utils.findRequiredViewAsType(source, R.id.et_union, "field 'etWord'", ClearEditText.class);
        target.ivGoTop = Utils.findRequiredViewAsType(source, R.id.gotop, "field 'ivGoTop'", ImageView.class);
        // The search view gets a listener but no field, so it needs no cast.
        view = Utils.findRequiredView(source, R.id.ll_search, "method 'onClick'");
        viewSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShopGoodActivity target = this.target;
        // Throws when the bindings were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwipe = null;
        target.mRecycleView = null;
        target.llNoData = null;
        target.llStudy = null;
        target.sdvAD = null;
        target.mRbChoiceness = null;
        target.mRbSales = null;
        target.mRbNew = null;
        target.mTvPrice = null;
        target.mlLPrice = null;
        target.mIvPriceSort = null;
        target.mVpContent = null;
        target.mTabHome = null;
        target.etWord = null;
        target.ivGoTop = null;

        // Removing listeners from the kept views drops their references to the activity.
        viewStudy.setOnClickListener(null);
        viewStudy = null;
        viewAdImg.setOnClickListener(null);
        viewAdImg = null;
        viewSearch.setOnClickListener(null);
        viewSearch = null;
    }
}
