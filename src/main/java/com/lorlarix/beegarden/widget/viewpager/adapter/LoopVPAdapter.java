package com.lorlarix.beegarden.widget.viewpager.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one page view per data item up front (createItemView) and puts itself on the given
 * pager. Position i is item i, and mViews.get(i) is its view.
 */
public abstract class LoopVPAdapter<T> extends PagerAdapter {

    protected Context mContext;
    protected List<View> mViews = new ArrayList<>();

    public LoopVPAdapter(Context context, List<T> data, ViewPager viewPager) {
        mContext = context;
        for (T item : data) {
            mViews.add(createItemView(item));
        }
        viewPager.setAdapter(this);
    }

    protected abstract View createItemView(T item);

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
