/*
 * Shows three fragments as swipeable tabs (zero-buy goods, orders and past activities) under a
 * toolbar titled with the first tab's name. All setup happens in initView: it fills the toolbar,
 * builds the three fragments once, and hands them with tabTitles to the pager and the sliding tab
 * strip.
 */
package com.lorlarix.beegarden.mine.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.base.BaseFragment;
import com.lorlarix.beegarden.base.BaseSearchActivity;
import com.lorlarix.beegarden.mine.fragment.ZeroBuyGoodsFragment;
import com.lorlarix.beegarden.mine.fragment.ZeroBuyHistoryActivitiesFragment;
import com.lorlarix.beegarden.mine.fragment.ZeroBuyOrderFragment;
import com.lorlarix.beegarden.utils.ScreenUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 0元购: the zero-buy goods, the zero-buy orders and the past activities as three tabs, laid out
 * like the message screen (toolbar, sliding tab strip, pager).
 */
public class ZeroBuyActivity extends BaseSearchActivity {

    /**
     * Index i titles fragment i, so this array and the fragment list must keep the same order and
     * length.
     */
    private final String[] tabTitles = {"0元购", "我的订单", "往期活动"};

    @Override
    public int getContentView() {
        return R.layout.activity_msg;
    }

    @Override
    public void initView() {
        View toolbar = findViewById(R.id.toolbar);
        // Pads the toolbar down by the status bar height so its content sits below the status bar.
        toolbar.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(tabTitles[0]);
        toolbar.findViewById(R.id.toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The fragments are made once here; the pager adapter hands out these same instances
        // instead of creating new ones.
        final List<BaseFragment> fragments = Arrays.asList(ZeroBuyGoodsFragment.newInstance(),
                ZeroBuyOrderFragment.newInstance(), ZeroBuyHistoryActivitiesFragment.newInstance());
        ViewPager pager = (ViewPager) findViewById(R.id.vp_content);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });
        ((SlidingTabLayout) findViewById(R.id.indicator)).setViewPager(pager, tabTitles);
    }

    @Override
    public void initClick() {
    }

    @Override
    public void initData() {
    }
}
