/*
 * Hosts four ranking tabs, each a SingleGoodsFragment that loads goods from a CDN JSON URL chosen
 * by tab position. initView sizes the header views around the status bar, fills tabTitles and
 * attaches the pager and SlidingTabLayout. RankPagerAdapter records each page fragment it
 * instantiates, keyed by position. LoginEvent uses that map to reset every page on login and
 * reload only the visible one, or to redraw the lists on logout. The fragment stays subscribed to
 * EventBus from onStart until onDestroy.
 */
package com.lorlarix.beegarden.main.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.ApiUrls;
import com.lorlarix.beegarden.base.BaseFragment;
import com.lorlarix.beegarden.event.LoginEvent;
import com.lorlarix.beegarden.utils.DensityUtils;
import com.lorlarix.beegarden.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RankListFragment extends BaseFragment {
    @BindView(R.id.linear_top)
    LinearLayout mLinearLayoutTop;

    @BindView(R.id.ll_cf)
    LinearLayout ll_cf;

    @BindView(R.id.ll_test)
    LinearLayout tv_top_add;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.indicator_copy)
    SlidingTabLayout indicator;
    @BindView(R.id.viewpage)
    ViewPager mVp;

    RankPagerAdapter pagerAdapter;

    /**
     * Filled by instantiateItem, so it holds only pages the pager has instantiated, and LoginEvent
     * touches only those.
     */
    private SparseArray<SingleGoodsFragment> fragments = new SparseArray<>();
    private List<String> tabTitles = new ArrayList<>();

    public static RankListFragment newInstance(int type) {
        RankListFragment fragment = new RankListFragment();
        Bundle args = new Bundle();
        args.putInt("index", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginEvent(LoginEvent event) {
        for (int i = 0; i < fragments.size(); i++) {
            SingleGoodsFragment fragment = fragments.valueAt(i);
            if (event.status) {
                fragment.resetData();
                if (fragments.keyAt(i) == mVp.getCurrentItem()) {
                    fragment.ensureLoaded();
                }
            } else {
                fragment.goodsAdapter.notifyDataSetChanged();
            }
        }
    }


    private class RankPagerAdapter extends FragmentPagerAdapter {

        RankPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 3 map to types 1 to 4, and the type is also the number in the URL,
            // e.g. position 2 gives type 3 and type_sale_type_3_page_1.json.
            int typeIndex = position + 1;
            switch (typeIndex) {
                case 1:
                    return SingleGoodsFragment.newInstance(typeIndex, ApiUrls.cdnBaseUrl + "api/goods/goods/api/sale/type_sale_type_1_page_1.json");
                case 2:
                    return SingleGoodsFragment.newInstance(typeIndex, ApiUrls.cdnBaseUrl + "api/goods/goods/api/sale/type_sale_type_2_page_1.json");
                case 3:
                    return SingleGoodsFragment.newInstance(typeIndex, ApiUrls.cdnBaseUrl + "api/goods/goods/api/sale/type_sale_type_3_page_1.json");
                case 4:
                    return SingleGoodsFragment.newInstance(typeIndex, ApiUrls.cdnBaseUrl + "api/goods/goods/api/sale/type_sale_type_4_page_1.json");
                default:
                    return fragments.get(position);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base call returns the fragment the FragmentManager already holds when there is
            // one and calls getItem only otherwise, so the map stores the fragment actually shown;
            // every page must be a SingleGoodsFragment for the cast.
            SingleGoodsFragment fragment = (SingleGoodsFragment) super.instantiateItem(container, position);
            fragments.put(position, fragment);
            return fragment;
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rank_list;
    }

    @Override
    public void initView(View rootView) {
        int statusBarHeight = ScreenUtils.getStatusBarHeight(context);
        int linear_top_padding = DensityUtils.dpToPx(38);

        int tab_padding = DensityUtils.dpToPx(10);
        // On API 19 and above the status bar height is added to the 38 dp top padding so the
        // content clears the status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            tv_top_add.setPadding(0, linear_top_padding + statusBarHeight, 0, 0);
        } else {
            tv_top_add.setPadding(0, linear_top_padding, 0, 0);
        }
        ll_cf.setPadding(0, statusBarHeight + tab_padding, 0, tab_padding);
        mLinearLayoutTop.setPadding(0, statusBarHeight + tab_padding, 0, tab_padding);
        // Measuring with UNSPECIFIED gives ll_cf its natural height with the new padding, which
        // then becomes the toolbar height; e.g. a 72 px status bar, 30 px padding each side and
        // 120 px of content give 252 px.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        ll_cf.measure(spec, spec);
        int measuredHeight = ll_cf.getMeasuredHeight();
        ViewGroup.LayoutParams params = mToolbar.getLayoutParams();
        params.height = measuredHeight;
        mToolbar.setLayoutParams(params);

        tabTitles.add("实时");
        tabTitles.add("今日");
        tabTitles.add("昨日");
        tabTitles.add("综合");

        pagerAdapter = new RankPagerAdapter(getChildFragmentManager());
        mVp.setAdapter(pagerAdapter);

        // Keeps one page on each side of the current one alive.
        mVp.setOffscreenPageLimit(1);
        // Must come after setAdapter, since the tab layout builds its tabs from the adapter's
        // titles.
        indicator.setViewPager(mVp);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initClick() {

    }

    @Override
    public void onDestroy() {
        // The isRegistered checks keep register and unregister from running twice; EventBus
        // rejects a second registration of the same subscriber.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
