/*
 * Takes the width it is given, splits it into three equal square cells with GAP pixels between
 * them, and places the children row by row, left to right. Each child is measured at exactly one
 * cell in both directions.
 */
package com.lorlarix.beegarden.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children (up to nine images) out as square cells, three to a row.
 */
public class NineImagelayout extends ViewGroup {

    private static final int COLUMNS = 3;
    private static final int GAP = 8;

    public NineImagelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reads getMeasuredWidth, so it is valid only after setMeasuredDimension. For example, width
     * 332 with 10 px padding on each side gives (332 - 20 - 16) / 3 = 98 after integer division.
     */
    private int cellSize() {
        return (getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - GAP * (COLUMNS - 1)) / COLUMNS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // A provisional size, set so that cellSize can read the width before the height is known.
        setMeasuredDimension(width, 0);
        int cell = cellSize();
        // Ceiling division: 4 children give (4 + 2) / 3 = 2 rows. No children give 0 rows and a
        // height of zero.
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        measureChildren(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, rows == 0 ? 0 : rows * cell + (rows - 1) * GAP + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + GAP);
            int top = getPaddingTop() + (i / COLUMNS) * (cell + GAP);
            child.layout(left, top, left + cell, top + cell);
        }
    }
}
