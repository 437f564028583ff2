/*
 * Builds a pager of goods pages, one ShakeGoodsFragment per entry of categories, with a scrolling
 * tab strip above it. initView pads the header views for the status bar and sizes the toolbar to
 * the measured header height. It then fills fragments and titles together and hands them to
 * GoodsPagerAdapter. The tab strip's adapter reads categories directly, so tabs and pages both
 * number 18. A tab click selects its page, and ViewPagerHelper.bind moves the indicator with the
 * pager.
 */
package com.lorlarix.beegarden.mine.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.base.BaseFragment;
import com.lorlarix.beegarden.base.BaseSearchActivity;
import com.lorlarix.beegarden.main.fragment.link.ShakeGoodsFragment;
import com.lorlarix.beegarden.utils.DensityUtils;
import com.lorlarix.beegarden.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class ShakeGoodsActivity extends BaseSearchActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.linear_top)
    LinearLayout mLinearLayoutTop;

    @BindView(R.id.magic_indicator_shake)
   MagicIndicator magicIndicatorShake;
    @BindView(R.id.viewpage)
    ViewPager mVp;

    @BindView(R.id.ll_cf)
    LinearLayout ll_cf;

    @BindView(R.id.ll_test)
    LinearLayout tv_top_add;

    /**
     * Filled once in initView in the same order as categories, so fragments.get(i) and
     * titles.get(i) describe the same tab.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    GoodsPagerAdapter pagerAdapter;

/**
 * Tab labels in display order; each position also decides the number passed to its fragment in
 * initView.
 */
private String[] categories = { "热门", "百变穿搭","时尚潮男","舒适好物","美妆达人","魅力配饰","步履不停","包罗万象","萌娃驾到","宝妈神器","居家好物","吃货专区","数码达人","用电能手","伴你前行","学习娱乐","萌宠世界","其他" };

    @Override
    public int getContentView() {
        return R.layout.activity_shake_goods;
    }

    @Override
    public void initClick() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        int statsBarHeight = ScreenUtils.getStatusBarHeight(context);

        int toolbar_height = DensityUtils.dpToPx(38);
        int bottom = DensityUtils.dpToPx(10);

        // On KitKat and later the top offset adds the status bar height to 38dp. For example, a
        // 72px status bar plus 114px for 38dp at density 3 gives 186px; older versions use the
        // 114px alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            tv_top_add.setPadding(0, statsBarHeight+toolbar_height, 0, 0);
        }else {
            tv_top_add.setPadding(0, toolbar_height, 0, 0);
        }
        // Both header layouts get the status bar height on top and 10dp below, whatever the API
        // level.
        ll_cf.setPadding(0,statsBarHeight,0,bottom);
        mLinearLayoutTop.setPadding(0,statsBarHeight,0,bottom);

        // Measures ll_cf with no size limits to get its natural height, including the padding just
        // set, before layout has run. The toolbar is then given that exact height.
        int sW = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int sH = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        ll_cf.measure(sW, sH);

        int measuredHeight = ll_cf.getMeasuredHeight();
        ViewGroup.LayoutParams layoutParams = mToolbar.getLayoutParams();
        layoutParams.height = measuredHeight;
        mToolbar.setLayoutParams(layoutParams);

        // Positions 0 to 13 pass their own index. Positions 14 to 16 pass the index plus one (15,
        // 16, 17), and the last position, 17, passes 14. For example, the tab at 14 gets 15, and
        // no two pages share a number.
        for (int i = 0; i < categories.length; i++) {
            if (i>=14){
                if (i>=17){
                    fragments.add(ShakeGoodsFragment.newInstance(14));
                }else {
                    fragments.add(ShakeGoodsFragment.newInstance(i + 1));
                }
            }else {
                fragments.add(ShakeGoodsFragment.newInstance(i));
            }
            titles.add(categories[i]);
        }

        pagerAdapter = new GoodsPagerAdapter(getSupportFragmentManager());
        mVp.setAdapter(pagerAdapter);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        // The tab count comes from categories rather than the pager adapter; they agree because
        // initView adds one fragment per category.
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return categories == null?0:categories.length;
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(categories[index]);
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setNormalColor(Color.parseColor("#bdffffff"));
                simplePagerTitleView.setSelectedColor(Color.WHITE);
                simplePagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                // Tapping a title selects its page; the indicator follows pager changes through
                // ViewPagerHelper.bind below.
                simplePagerTitleView.setOnClickListener(v -> {

                            mVp.setCurrentItem(index);
                        }
                );
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Unselected titles are a translucent white and the selected one solid white; the
                // underline is white with rounded ends.
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(1);
                linePagerIndicator.setColors(Color.WHITE);
                linePagerIndicator.setRoundRadius(6);
                return linePagerIndicator;
            }
        });
        magicIndicatorShake.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicatorShake, mVp);
    }

    /**
     * Serves the prebuilt fragments by position instead of creating them in getItem, so the pager
     * gets the same instance each time it asks for a position.
     */
    private class GoodsPagerAdapter extends FragmentStatePagerAdapter {

        GoodsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from the list filled alongside fragments, so each index matches its
            // page.
            return titles.get(position);
        }
    }
}
