/*
 * Draws a row of dots, one per adapter page of an attached ViewPager, and keeps the highlighted
 * dot in step with the pager through a page-change listener. setViewPager moves the listener from
 * any earlier pager to the new one and requests layout, because the measured width depends on the
 * page count. setCurrentItem only redraws. onMeasure and onDraw both read the count live from the
 * pager's adapter, and it is zero when there is none.
 */
package com.lorlarix.beegarden.widget.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot per page of a ViewPager, the current page's dot filled white, the others translucent.
 */
public class CirclePageIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager viewPager;
    /**
     * It is not checked against the count; an index outside 0..count-1 leaves every dot
     * translucent.
     */
    private int currentItem;
    private final ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            setCurrentItem(position);
        }
    };

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is 3dp in pixels, e.g. 9 px at density 3.
        radius = 3 * getResources().getDisplayMetrics().density;
    }

    /**
     * Follows the pager's pages; calling it again after a new adapter recounts them.
     */
    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(pageListener);
        setCurrentItem(pager.getCurrentItem());
        requestLayout();
    }

    public void setCurrentItem(int item) {
        currentItem = item;
        invalidate();
    }

    private int count() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each dot takes 4 radii of width, so at radius 9 and 5 pages the width is 180 px plus
        // padding; the height is one dot diameter.
        int width = (int) (count() * radius * 4) + getPaddingLeft() + getPaddingRight();
        int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        // Dots are 4 radii apart, centred in the view.
        float x = (getWidth() - (count - 1) * radius * 4) / 2f;
        float y = getHeight() / 2f;
        // Example: width 200, 3 dots and radius 9 give a start x of (200 - 72) / 2 = 64, so the
        // dots sit at 64, 100 and 136.
        for (int i = 0; i < count; i++) {
            // 0x80FFFFFF is white at half alpha.
            paint.setColor(i == currentItem ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(x + i * radius * 4, y, radius, paint);
        }
    }
}
