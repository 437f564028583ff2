/*
 * Scroll listener that hides or shows controls once enough scrolling in one direction has built
 * up, calling the subclass's onHide or onShow exactly once per change.
 */
package com.lorlarix.beegarden.model;

import android.support.v7.widget.RecyclerView;

/**
 * @description :影藏和显示
 */
public abstract class HidingScrollListener
    extends RecyclerView.OnScrollListener {
    private static final int HIDE_THRESHOLD = 100;

    private static final int HIDE_THRESHOLD_SHOW = 50;
    private int scrolledDistance = 0;
    private boolean controlsVisible = true;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The check runs before this call's dy is added. Example: down-scrolls of 40 give 40, 80
        // and then 120, and onHide fires only on the next callback; the counter then resets to 0.
        if (scrolledDistance > HIDE_THRESHOLD && controlsVisible) {
            onHide();
            controlsVisible = false;
            scrolledDistance = 0;
        } else if (scrolledDistance < -HIDE_THRESHOLD_SHOW && !controlsVisible) {
            onShow();
            controlsVisible = true;
            scrolledDistance = 0;
        }
        // Distance accumulates only in the direction that would change the state, so
        // down-scrolling while hidden adds nothing.
        if ((controlsVisible && dy > 0) || (!controlsVisible && dy < 0)) {
            scrolledDistance += dy;
        }
    }

    public abstract void onHide();

    public abstract void onShow();
}
