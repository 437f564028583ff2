/*
 * Renders a row of sort tabs (default, sales volume, favorable comment, price) plus a separate
 * coupon toggle, inflated from a layout and bound through ButterKnife. setForm picks which tabs
 * are visible and the side padding, then selects the default tab. Taps go through onViewClicked,
 * which updates the selected state and sortType and then reports sortType, the coupon flag and the
 * two filter params to the registered listener. resetSelection is shared by every path that
 * changes the active tab, and couponCanSort decides whether switching tabs also clears the coupon
 * toggle.
 */
package com.lorlarix.beegarden.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlarix.beegarden.R;

/**
 * 搜索商品页的筛选栏
 */
public class SearchGoodsFilterBar extends ConstraintLayout {

    @BindView(R.id.cl_root)
    View mClRoot;
    @BindView(R.id.tv_default)
    TextView mTvDefault;
    @BindView(R.id.tv_sales_volume)
    TextView mTvSalesVolume;
    @BindView(R.id.tv_favorable_comment)
    TextView mTvFavorableComment;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.tv_coupon)
    TextView mTvCoupon;

    /**
     * May be null; taps still update the tabs and sortType, but nothing is reported.
     */
    private OnFilterChangeListener listener;
    private String form;
    private int sortType; //0 默认 2 销量 5/6 价格 7 评价
    /**
     * Passed unchanged to every listener call; it starts as an empty string and no method in this
     * class reassigns it, nor filterParamB below.
     */
    private String filterParamA = "";
    private String filterParamB = "";
    /**
     * When false, tab taps reset the sort tabs but leave the coupon toggle alone, so the coupon
     * choice survives a change of sort; false until setCouponCanSort is called.
     */
    private boolean couponCanSort;

    public SearchGoodsFilterBar(Context context) {
        super(context);
        initViews();
    }

    public SearchGoodsFilterBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SearchGoodsFilterBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflating with this as parent attaches the layout's views directly under the bar; every
     * constructor calls it, so the bound views exist before any setter runs.
     */
    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_search_goods_filter_bar, this);
        ButterKnife.bind(this, view);
    }

    /**
     * 根据不同的form, 显示不同筛选菜单项
     */
    private void applyForm(String form) {
        // Switching on a String needs a non-null form; a value matching no case leaves visibility
        // and padding as they were. Forms "123" and "125" hide comment and coupon and use 52dp
        // side padding against 22dp for the other forms.
        switch (form) {
            case "1":
            case "2": {
                mTvDefault.setVisibility(View.VISIBLE);
                mTvSalesVolume.setVisibility(View.VISIBLE);
                mTvFavorableComment.setVisibility(View.VISIBLE);
                mTvPrice.setVisibility(View.VISIBLE);
                mTvCoupon.setVisibility(View.VISIBLE);
                mClRoot.setPadding(com.xiao.nicevideoplayer.NiceUtil.dp2px(getContext(), 22), 0,
                        com.xiao.nicevideoplayer.NiceUtil.dp2px(getContext(), 22), 0);
                break;
            }
            case "5":
            case "3": {
                mTvDefault.setVisibility(View.VISIBLE);
                mTvSalesVolume.setVisibility(View.VISIBLE);
                mTvFavorableComment.setVisibility(View.GONE);
                mTvPrice.setVisibility(View.VISIBLE);
                mTvCoupon.setVisibility(View.VISIBLE);
                mClRoot.setPadding(com.xiao.nicevideoplayer.NiceUtil.dp2px(getContext(), 22), 0,
                        com.xiao.nicevideoplayer.NiceUtil.dp2px(getContext(), 22), 0);
                break;
            }
            case "123":
            case "125": {
                mTvDefault.setVisibility(View.VISIBLE);
                mTvSalesVolume.setVisibility(View.VISIBLE);
                mTvFavorableComment.setVisibility(View.GONE);
                mTvPrice.setVisibility(View.VISIBLE);
                mTvCoupon.setVisibility(View.GONE);
                mClRoot.setPadding(com.xiao.nicevideoplayer.NiceUtil.dp2px(getContext(), 52), 0,
                        com.xiao.nicevideoplayer.NiceUtil.dp2px(getContext(), 52), 0);
                break;
            }
        }
    }

    /**
     * 重置筛选菜单项
     */
    private void resetSelection(boolean couponCanSort) {
        // Each sort tab loses its selection and goes back to the default typeface; the coupon
        // toggle is cleared only when the argument is true.
        mTvDefault.setSelected(false);
        mTvDefault.setTypeface(Typeface.DEFAULT);

        mTvSalesVolume.setSelected(false);
        mTvSalesVolume.setTypeface(Typeface.DEFAULT);

        mTvFavorableComment.setSelected(false);
        mTvFavorableComment.setTypeface(Typeface.DEFAULT);

        mTvPrice.setSelected(false);
        mTvPrice.setTypeface(Typeface.DEFAULT);

        if (couponCanSort) {
            mTvCoupon.setSelected(false);
            mTvCoupon.setTypeface(Typeface.DEFAULT);
        }

        // Puts the price tab back on the ic_triangle_0 arrow; setBounds is required because
        // setCompoundDrawables, unlike its WithIntrinsicBounds variant, draws nothing for a
        // drawable with empty bounds.
        Drawable drawableSortOpen = getContext().getResources().getDrawable(R.mipmap.ic_triangle_0);
        drawableSortOpen.setBounds(0, 0, drawableSortOpen.getMinimumWidth(), drawableSortOpen.getMinimumHeight());
        mTvPrice.setCompoundDrawables(null, null, drawableSortOpen, null);
    }

    @OnClick({R.id.tv_default, R.id.tv_sales_volume, R.id.tv_favorable_comment, R.id.tv_price, R.id.tv_coupon})
    public void onViewClicked(View view) {
        // A sort tab that is already selected ignores the tap, so the listener is not told the
        // same sort twice; price and coupon are the exceptions.
        switch (view.getId()) {
            case R.id.tv_default: {
                if (view.isSelected()) {
                    return;
                }
                resetSelection(couponCanSort);
                mTvDefault.setSelected(true);
                sortType = 0;
                if (listener == null) {
                    return;
                }
                break;
            }
            case R.id.tv_sales_volume: {
                if (view.isSelected()) {
                    return;
                }
                resetSelection(couponCanSort);
                mTvSalesVolume.setSelected(true);
                sortType = 2;
                if (listener == null) {
                    return;
                }
                break;
            }
            case R.id.tv_favorable_comment: {
                if (view.isSelected()) {
                    return;
                }
                resetSelection(couponCanSort);
                mTvFavorableComment.setSelected(true);
                sortType = 7;
                if (listener == null) {
                    return;
                }
                break;
            }
            // Price alternates sortType between 5 and 6: the first tap selects it with 5 and
            // ic_triangle_1, the next gives 6 and ic_triangle_2, the next 5 again, and each of
            // these taps notifies the listener.
            case R.id.tv_price: {
                Drawable drawable;
                if (view.isSelected()) {
                    if (sortType == 6) {
                        sortType = 5;
                        drawable = getContext().getResources().getDrawable(R.mipmap.ic_triangle_1);
                    } else {
                        sortType = 6;
                        drawable = getContext().getResources().getDrawable(R.mipmap.ic_triangle_2);
                    }
                } else {
                    resetSelection(couponCanSort);
                    mTvPrice.setSelected(true);
                    sortType = 5;
                    drawable = getContext().getResources().getDrawable(R.mipmap.ic_triangle_1);
                }
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((TextView) view).setCompoundDrawables(null, null, drawable, null);
                if (listener == null) {
                    return;
                }
                break;
            }
            // Coupon flips only its own selected state, with no resetSelection and no change to
            // sortType, so the current sort is reported again with the new coupon flag.
            case R.id.tv_coupon: {
                if (view.isSelected()) {
                    mTvCoupon.setSelected(false);
                } else {
                    mTvCoupon.setSelected(true);
                }
                if (listener == null) {
                    return;
                }
                break;
            }
            default:
                return;
        }

        // Reached only for one of the bound ids with a non-null listener; the coupon flag is read
        // from the view's selected state, not stored in a field.
        listener.onFilterChanged(sortType, mTvCoupon.isSelected(), filterParamA, filterParamB);

    }

    /**
     * Clears every tab including the coupon, applies the form's layout, selects the default tab
     * and, unlike setDefault, notifies the listener, so the listener must be set before this call
     * to receive the initial sort.
     */
    public void setForm(String form) {
        this.form = form;
        resetSelection(true);
        applyForm(form);
        mTvDefault.setSelected(true);
        sortType = 0;
        if (listener != null) {
            listener.onFilterChanged(sortType, mTvCoupon.isSelected(), filterParamA, filterParamB);
        }
    }

    /**
     * Same reset to the default tab as setForm, but visible tabs stay as they are and the listener
     * is not called.
     */
    public void setDefault() {
        resetSelection(true);
        mTvDefault.setSelected(true);
        sortType = 0;
    }

    public void setOnFilterChangeListener(OnFilterChangeListener listener) {
        this.listener = listener;
    }

    public interface OnFilterChangeListener {
        void onFilterChanged(int sortType, boolean withCoupon, @Nullable String filterParamA, @Nullable String filterParamB);
    }

    /**
     * Affects only later tab taps; setForm and setDefault always clear the coupon regardless.
     */
    public void setCouponCanSort(boolean couponCanSort) {
        this.couponCanSort = couponCanSort;
    }

    /**
     * Replaces the background of the root view from the layout.
     */
    public void setCustomBackground(Drawable drawable) {
        mClRoot.setBackground(drawable);
    }
}
