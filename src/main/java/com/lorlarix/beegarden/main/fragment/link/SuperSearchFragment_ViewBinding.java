/*
 * Binds the search fragment's ten view fields from its inflated layout and clears them again on
 * unbind. The constructor looks up each id in the source view and casts it to the field's type.
 * unbind nulls the same fields and the stored target, so it can run only once.
 */
package com.lorlarix.beegarden.main.fragment.link;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlarix.beegarden.R;

public class SuperSearchFragment_ViewBinding implements Unbinder {
    private SuperSearchFragment target;

    @UiThread
    public SuperSearchFragment_ViewBinding(SuperSearchFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // quoted field name is used in that error message.
        target.mSwipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'mSwipe'", SwipeRefreshLayout.class);
        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecycleView'", RecyclerView.class);
        target.mRbChoiceness = Utils.findRequiredViewAsType(source, R.id.rb_choiceness, "field 'mRbChoiceness'", RadioButton.class);
        target.mRbSales = Utils.findRequiredViewAsType(source, R.id.rb_sales, "field 'mRbSales'", RadioButton.class);
        target.mRbNew = Utils.findRequiredViewAsType(source, R.id.rb_new, "field 'mRbNew'", RadioButton.class);
        target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
        target.mlLPrice = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'mlLPrice'", LinearLayout.class);
        target.mIvPriceSort = Utils.findRequiredViewAsType(source, R.id.iv_price_sort, "field 'mIvPriceSort'", ImageView.class);
        target.llNoData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'llNoData'", LinearLayout.class);
        target.ivGoTop = Utils.findRequiredViewAsType(source, R.id.gotop, "field 'ivGoTop'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SuperSearchFragment target = this.target;
        // A second unbind throws because the target was already cleared by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After unbind these fields are null; loadGoods's error handler checks mSwipe for null
        // before using it.
        target.mSwipe = null;
        target.mRecycleView = null;
        target.mRbChoiceness = null;
        target.mRbSales = null;
        target.mRbNew = null;
        target.mTvPrice = null;
        target.mlLPrice = null;
        target.mIvPriceSort = null;
        target.llNoData = null;
        target.ivGoTop = null;
    }
}
