/*
 * A tab strip of five fixed titles drawn by a MagicIndicator, with each tab index tied to a string
 * form code. Clicking a title moves the indicator, updates selectedIndex and form, and notifies
 * the listener. setForm runs the reverse mapping from code to index and moves the indicator
 * without notifying anyone. updateFormByIndex and setForm hold the same index-to-code table, so
 * any change to the tabs must update both.
 */
package com.lorlarix.beegarden.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.xiao.nicevideoplayer.NiceUtil;
import com.lorlarix.beegarden.R;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class TabTitle extends RelativeLayout {

    private MagicIndicator indicator;
    private FragmentContainerHelper navigatorHelper;

    public interface OnTabSelectListener {
        void onTabSelected(int position, String form);
    }

    /**
     * Array order fixes the indices 0..4 that updateFormByIndex and setForm map to form codes.
     */
    private static final String[] tabTitles = {"淘宝", "拼多多", "京东", "唯品会","苏宁"};
    /**
     * Starts at 0, matching the default form "1".
     */
    private int selectedIndex;

    private String form = "1";

    private OnTabSelectListener tabSelectListener;

    public TabTitle(Context context) {
        this(context, null);
    }

    public TabTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The XML attributes are passed on to the inner indicator as well.
        indicator = new MagicIndicator(context, attrs);
        // The indicator is 40dp tall, centred, with 10dp side margins.
        LayoutParams lp = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                NiceUtil.dp2px(context, 40));
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        lp.leftMargin=NiceUtil.dp2px(context,10);
        lp.rightMargin=NiceUtil.dp2px(context,10);
        indicator.setLayoutParams(lp);
        addView(indicator);

        initNavigator();
    }

    /**
     * Maps 0→"1", 1→"5", 2→"3", 3→"123" and 4→"125"; any other index leaves form unchanged.
     */
    private void updateFormByIndex(int index) {
        switch (index) {
            case 0:
                this.form = "1";
                break;
            case 1:
                this.form = "5";
                break;
            case 2:
                this.form = "3";
                break;
            case 3:
                this.form = "123";
                break;
            case 4:
                this.form="125";
                break;
            default:
                break;
        }
    }

    private void initNavigator() {
        // The helper animates the indicator on request, since no pager drives it.
        navigatorHelper = new FragmentContainerHelper(indicator);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Adjust mode spreads the tabs evenly across the available width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineWidth(UIUtil.dip2px(context, 16));
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(ContextCompat.getColor(getContext(), R.color.white));
                indicator.setYOffset(UIUtil.dip2px(context, 4));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The selected title grows to 16sp and the others return to 14sp, on top of the
                // colour change done by the superclass.
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context) {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        super.onSelected(index, totalCount);
                        setTextSize(16);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        super.onDeselected(index, totalCount);
                        setTextSize(14);
                    }
                };
                simplePagerTitleView.setText(tabTitles[index]);
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(getContext(), R.color._FEDECC));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(getContext(), R.color.white));
                simplePagerTitleView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the tab that is already selected does nothing, so the listener
                        // only fires on a real change.
                        if (selectedIndex != index) {
                            selectedIndex = index;
                            indicator.onPageSelected(selectedIndex);
                            navigatorHelper.handlePageSelected(index);
                            // form is updated before the listener call, so the listener receives
                            // the code for the new tab.
                            updateFormByIndex(selectedIndex);
                            if (tabSelectListener != null) {
                                tabSelectListener.onTabSelected(selectedIndex, form);
                            }
                        }
                    }
                });
                return simplePagerTitleView;
            }
        });
        indicator.setNavigator(commonNavigator);
    }

    /**
     * A code outside the table still replaces form but keeps the previous selectedIndex, so form
     * and the highlighted tab can disagree; a null form throws NullPointerException at the string
     * switch.
     */
    public void setForm(String form) {
        this.form = form;
        switch (form) {
            case "1":
                selectedIndex = 0;
                break;
            case "5":
                selectedIndex = 1;
                break;
            case "3":
                selectedIndex = 2;
                break;
            case"123":
                selectedIndex=3;
                break;
            case"125":
                selectedIndex=4;
                break;
        }
        // Only the indicator is moved here; tabSelectListener is not called.
        navigatorHelper.handlePageSelected(selectedIndex);
        indicator.onPageSelected(selectedIndex);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        tabSelectListener = listener;
    }
}
