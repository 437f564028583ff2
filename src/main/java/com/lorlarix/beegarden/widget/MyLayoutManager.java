package com.lorlarix.beegarden.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * One page per screen: scrolling snaps to a whole item. The page listener hears onItemChecked with
 * the adapter position of the page that settled, and onAllChecked when a page leaves the screen
 * (true when the list moved forward, so the leaving page was the first attached child).
 */
public class MyLayoutManager extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener {

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private ShareSelectListener pageListener;
    private int lastDelta;

    public MyLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setPageListener(ShareSelectListener listener) {
        pageListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        snapHelper.attachToRecyclerView(view);
        view.removeOnChildAttachStateChangeListener(this);
        view.addOnChildAttachStateChangeListener(this);
    }

    @Override
    public void onChildViewAttachedToWindow(View child) {
    }

    @Override
    public void onChildViewDetachedFromWindow(View child) {
        if (pageListener != null) {
            pageListener.onAllChecked(lastDelta >= 0, getPosition(child));
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE && pageListener != null) {
            View page = snapHelper.findSnapView(this);
            if (page != null) {
                pageListener.onItemChecked(getPosition(page), true);
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        lastDelta = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        lastDelta = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }
}
