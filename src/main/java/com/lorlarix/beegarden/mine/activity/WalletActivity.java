/*
 * Presents a three-tab wallet screen in which a tab strip and a ViewPager share the titles array.
 * The tab count, the page count and the off-screen page limit all follow the length of that array.
 * Tapping a tab moves the pager, and ViewPagerHelper keeps the strip in step when the user swipes.
 * WalletPagerAdapter supplies each page's fragment by position, and the toolbar's right icon opens
 * WalletDetailsActivity.
 */
package com.lorlarix.beegarden.mine.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiao.nicevideoplayer.NiceUtil;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.base.BaseSearchActivity;
import com.lorlarix.beegarden.main.fragment.link.ActivityAwardFragment;
import com.lorlarix.beegarden.main.fragment.link.GoodsCommissionFragment;
import com.lorlarix.beegarden.main.fragment.link.MyIntegralFragment;
import com.lorlarix.beegarden.utils.ScreenUtils;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 我的钱包
 */
public class WalletActivity extends BaseSearchActivity {
    @BindView(R.id.toolbar)
    LinearLayout toolbar;
    @BindView(R.id.indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewPage)
    ViewPager viewPage;

    /**
     * Tab labels in page order; the label at index i must match the fragment that getItem returns
     * for position i.
     */
    private String[] titles = {"商品佣金", "活动奖励", "我的积分"};

    private void openDetails(View view) {
        startActivity(WalletDetailsActivity.class);
    }

    private void goBack(View view) {
        onBackPressed();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_wallet;
    }

    @Override
    public void initData() {

    }

    public void initToolBar(String title) {
        if (toolbar == null) return;
        if (Build.VERSION.SDK_INT >= 19) {
            // From API 19 the toolbar is padded by the status bar height so its icons and title
            // sit below the status bar area.
            toolbar.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        }
        toolbar.setBackgroundColor(Color.parseColor("#FF7311"));

        ImageView toolbarBack = toolbar.findViewById(R.id.toolbar_back);
        if (toolbarBack != null) {
            toolbarBack.setOnClickListener(v -> WalletActivity.this.goBack(v));
        }

        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        ImageView toolbarRight = toolbar.findViewById(R.id.toolbar_right);
        if (toolbarTitle != null) {
            toolbarTitle.setText(title);
        }
        // Made visible here with the detail icon, as the way into WalletDetailsActivity.
        if (toolbarRight != null) {
            toolbarRight.setVisibility(View.VISIBLE);
            toolbarRight.setImageDrawable(getResources().getDrawable(R.mipmap.ic_detail));
            toolbarRight.setOnClickListener(v -> WalletActivity.this.openDetails(v));
        }
    }

    @Override
    public void initView() {
        // Binds the annotated fields here, before initToolBar and the pager setup read toolbar,
        // magicIndicator and viewPage.
        ButterKnife.bind(this);
        initToolBar("钱包");
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(0);
                // The line height (3) and the tab width (94) are given in dp and converted to
                // pixels through NiceUtil.dp2px.
                indicator.setLineHeight(NiceUtil.dp2px(WalletActivity.this.context, 3));
                indicator.setColors(Color.parseColor("#F76023"));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new SimplePagerTitleView(context);
                titleView.setText(titles[index]);
                titleView.setWidth(NiceUtil.dp2px(WalletActivity.this.context, 94));
                titleView.setSelectedColor(Color.parseColor("#F76023"));
                titleView.setNormalColor(Color.parseColor("#999999"));
                titleView.setTextSize(14);
                titleView.setOnClickListener(v -> selectPage(index, v));
                return titleView;
            }

            private void selectPage(int i, View v) {
                viewPage.setCurrentItem(i);
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // ViewPagerHelper makes swipes update the selected tab, and the title click listeners
        // cover the opposite direction.
        ViewPagerHelper.bind(magicIndicator, viewPage);
        // A limit equal to the tab count keeps every page within range of the current one, so once
        // created the three fragments stay alive while the user switches tabs.
        viewPage.setOffscreenPageLimit(titles.length);
        WalletPagerAdapter pagerAdapter = new WalletPagerAdapter(getSupportFragmentManager());
        viewPage.setAdapter(pagerAdapter);
    }

    @Override
    public void initClick() {

    }

    /**
     * FragmentPagerAdapter calls getItem only when a position has no fragment in the
     * FragmentManager yet, so each newInstance normally runs once per tab.
     */
    private class WalletPagerAdapter extends FragmentPagerAdapter {
        WalletPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0, 1 and 2 map to GoodsCommissionFragment, ActivityAwardFragment and
            // MyIntegralFragment, in the same order as titles.
            if (position == 0) {
                return GoodsCommissionFragment.newInstance();
            } else if (position == 1) {
                return ActivityAwardFragment.newInstance();
            } else if (position == 2) {
                return MyIntegralFragment.newInstance();
            } else {
                return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
