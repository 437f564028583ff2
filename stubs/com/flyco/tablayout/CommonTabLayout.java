// Stand-in for FlycoTabLayout (H07000223): a row of text tabs with a line under the current one.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The library reads its colours, indicator and text sizes from XML attributes. This stub ignores
 * them (attrs only reach FrameLayout) and always uses two fixed text colours, 14 sp text and a 2
 * dp line.
 */
public class CommonTabLayout extends FrameLayout {
    private static final int SELECT_COLOR = 0xFF333333, UNSELECT_COLOR = 0xFF999999;
    private final LinearLayout tabs;
    private final Paint paint = new Paint();
    private final float density;
    private int currentTab;
    private OnTabSelectListener listener;
    ViewPager viewPager;

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        density = context.getResources().getDisplayMetrics().density;
        paint.setColor(SELECT_COLOR);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Only the titles are used, so the selected and unselected icons the library shows with each
     * title are ignored. An empty list gives zero tabs, whereas the library throws
     * IllegalStateException.
     */
    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        List<String> titles = new ArrayList<>();
        for (CustomTabEntity entity : tabEntities) titles.add(entity.getTabTitle());
        setTitles(titles);
    }

    void setTitles(List<? extends CharSequence> titles) {
        tabs.removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setTextSize(14);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding((int) (10 * density), 0, (int) (10 * density), 0);
            final int position = i;
            tab.setOnClickListener(v -> onTabClick(position));
            tabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
        }
        setCurrentTab(Math.max(0, Math.min(currentTab, titles.size() - 1)));
    }

    private void onTabClick(int position) {
        if (position == currentTab) {
            if (listener != null) listener.onTabReselect(position);
            return;
        }
        setCurrentTab(position);
        if (viewPager != null) viewPager.setCurrentItem(position);
        if (listener != null) listener.onTabSelect(position);
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        for (int i = 0; i < tabs.getChildCount(); i++)
            ((TextView) tabs.getChildAt(i)).setTextColor(i == currentTab ? SELECT_COLOR : UNSELECT_COLOR);
        invalidate();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = tabs.getChildAt(currentTab);
        if (tab != null)
            canvas.drawRect(tab.getLeft() + tab.getPaddingLeft(), getHeight() - 2 * density,
                    tab.getRight() - tab.getPaddingRight(), getHeight(), paint);
    }
}
