// Stand-in for FlycoTabLayout (H07000223): scrolling text tabs bound to a ViewPager.
package com.flyco.tablayout;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SlidingTabLayout extends HorizontalScrollView {
    private final CommonTabLayout tabs;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabs = new CommonTabLayout(context, null);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager vp) {
        PagerAdapter adapter = vp.getAdapter();
        List<CharSequence> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) titles.add(adapter.getPageTitle(i));
        bind(vp, titles);
    }

    /**
     * The library throws IllegalStateException when titles is empty or its length differs from the
     * adapter's page count. This stub binds the titles unchecked.
     */
    public void setViewPager(ViewPager vp, String[] titles) {
        bind(vp, Arrays.asList(titles));
    }

    private void bind(ViewPager vp, List<? extends CharSequence> titles) {
        tabs.viewPager = vp;
        tabs.setTitles(titles);
        tabs.setCurrentTab(vp.getCurrentItem());
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabs.setCurrentTab(position);
                View tab = ((ViewGroup) tabs.getChildAt(0)).getChildAt(position);
                if (tab != null) smoothScrollTo(tab.getLeft() + (tab.getWidth() - getWidth()) / 2, 0);
            }
        });
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        tabs.setOnTabSelectListener(listener);
    }
}
