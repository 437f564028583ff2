package com.lorlarix.beegarden.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be forbidden, so pages change only through setCurrentItem; with
 * expenseOnTouch the touches it no longer pages with are still consumed.
 */
public class ForbidenScrollViewPager extends ViewPager {

    private boolean forbidenScroll;
    private boolean expenseOnTouch;

    public ForbidenScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setForbidenScroll(boolean forbidenScroll) {
        this.forbidenScroll = forbidenScroll;
    }

    public void setExpenseOnTouch(boolean expenseOnTouch) {
        this.expenseOnTouch = expenseOnTouch;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !forbidenScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return forbidenScroll ? expenseOnTouch : super.onTouchEvent(ev);
    }
}
