package com.lorlarix.beegarden.widget.viewpager.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lorlarix.beegarden.widget.viewpager.SimpleLoopPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one page view per data item up front (createItemView) and puts itself on the given
 * pager. Position i is item i, and mViews.get(i) is its view.
 */
public abstract class LoopVPAdapter<T> extends SimpleLoopPagerAdapter {

    protected Context mContext;
    protected List<View> mViews = new ArrayList<>();

    public LoopVPAdapter(Context context, List<T> data, ViewPager viewPager) {
        mContext = context;
        for (T item : data) {
            mViews.add(createItemView(item));
        }
        setViews(mViews);
        viewPager.setAdapter(this);
    }

    protected abstract View createItemView(T item);
}
