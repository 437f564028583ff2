// Stand-in for BottomNavigationViewEx 1.2.x (ittianyu): helpers over the support library's BottomNavigationView.
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.widget.BottomNavigationView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class BottomNavigationViewEx extends BottomNavigationView {
    private static final int ICON = android.support.design.R.id.icon;
    private static final int SMALL_LABEL = android.support.design.R.id.smallLabel;
    private static final int LARGE_LABEL = android.support.design.R.id.largeLabel;
    private int iconsMarginTop = -1;

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomNavigationViewEx enableAnimation(boolean enable) {
        // Without the animation the checked label keeps the size of the unchecked one.
        if (!enable)
            for (int i = 0; i < getMenu().size(); i++)
                item(i, LARGE_LABEL).setTextSize(TypedValue.COMPLEX_UNIT_PX, item(i, SMALL_LABEL).getTextSize());
        return this;
    }

    public BottomNavigationViewEx enableShiftingMode(boolean enable) {
        setLabelVisibilityMode(enable ? LabelVisibilityMode.LABEL_VISIBILITY_AUTO : LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        return this;
    }

    public BottomNavigationViewEx enableItemShiftingMode(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
        return this;
    }

    public BottomNavigationViewEx setCurrentItem(int index) {
        setSelectedItemId(getMenu().getItem(index).getItemId());
        return this;
    }

    public int getCurrentItem() {
        for (int i = 0; i < getMenu().size(); i++)
            if (getMenu().getItem(i).isChecked()) return i;
        return -1;
    }

    public BottomNavigationItemView getBottomNavigationItemView(int position) {
        return (BottomNavigationItemView) ((ViewGroup) getChildAt(0)).getChildAt(position);
    }

    private TextView item(int position, int id) {
        return getBottomNavigationItemView(position).findViewById(id);
    }

    public BottomNavigationViewEx setIconSize(float width, float height) {
        for (int i = 0; i < getMenu().size(); i++) {
            View icon = getBottomNavigationItemView(i).findViewById(ICON);
            ViewGroup.LayoutParams lp = icon.getLayoutParams();
            lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getResources().getDisplayMetrics());
            lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, getResources().getDisplayMetrics());
            icon.setLayoutParams(lp);
        }
        return this;
    }

    public BottomNavigationViewEx setIconsMarginTop(int marginTop) {
        iconsMarginTop = marginTop;
        requestLayout();
        return this;
    }

    public BottomNavigationViewEx setTextSize(float sp) {
        for (int i = 0; i < getMenu().size(); i++) {
            item(i, SMALL_LABEL).setTextSize(sp);
            item(i, LARGE_LABEL).setTextSize(sp);
        }
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Checking an item resets its icon margin, so the chosen margin is put back before each measure.
        if (iconsMarginTop >= 0)
            for (int i = 0; i < getMenu().size(); i++)
                ((MarginLayoutParams) getBottomNavigationItemView(i).findViewById(ICON).getLayoutParams()).topMargin = iconsMarginTop;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
