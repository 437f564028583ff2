/*
 * Looks up the six views that ShakeGoodsActivity declares with @BindView and assigns them to its
 * fields, failing if any id is missing or has the wrong type. No click listeners are attached.
 * unbind nulls the same six fields and the stored target, so a second call throws.
 */
package com.lorlarix.beegarden.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlarix.beegarden.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ShakeGoodsActivity_ViewBinding implements Unbinder {
    private ShakeGoodsActivity target;

    @UiThread
    public ShakeGoodsActivity_ViewBinding(ShakeGoodsActivity target, View source) {
        this.target = target;

        target.tv_top_add = Utils.findRequiredViewAsType(source, R.id.ll_test, "field 'tv_top_add'", LinearLayout.class);
        target.ll_cf = Utils.findRequiredViewAsType(source, R.id.ll_cf, "field 'll_cf'", LinearLayout.class);
        target.mVp = Utils.findRequiredViewAsType(source, R.id.viewpage, "field 'mVp'", ViewPager.class);
        target.mLinearLayoutTop = Utils.findRequiredViewAsType(source, R.id.linear_top, "field 'mLinearLayoutTop'", LinearLayout.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.magicIndicatorShake= Utils.findRequiredViewAsType(source, R.id.magic_indicator_shake, "field 'magicIndicatorShake'", MagicIndicator.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShakeGoodsActivity target = this.target;
        // Reading target into a local first lets unbind detect a repeat call and still clear the
        // fields on the instance it held.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_top_add = null;
        target.ll_cf = null;
        target.mVp = null;
        target.mLinearLayoutTop = null;
        target.mToolbar = null;
        target.magicIndicatorShake = null;
    }
}
