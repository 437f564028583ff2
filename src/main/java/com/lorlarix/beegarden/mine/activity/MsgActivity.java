/*
 * Shows two message lists as tabs. initView builds a MsgFragment and a BeeMsgFragment, puts them
 * behind a FragmentPagerAdapter on the ViewPager, and links the sliding tab strip to that pager
 * with the fixed titles. initClick makes tab taps move the pager.
 */
package com.lorlarix.beegarden.mine.activity;

import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.base.BaseFragment;
import com.lorlarix.beegarden.base.BaseSearchActivity;
import com.lorlarix.beegarden.main.fragment.link.BeeMsgFragment;
import com.lorlarix.beegarden.main.fragment.link.MsgFragment;
import com.lorlarix.beegarden.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class MsgActivity extends BaseSearchActivity {

    @BindView(R.id.indicator)
    SlidingTabLayout indicator;

    @BindView(R.id.vp_content)
    ViewPager mVpContent;

    private ImageView toolbarBack;
    private TextView toolbarTitle;
    MsgFragment msgFragment;
    BeeMsgFragment beeMsgFragment;
    /**
     * Titles are listed by position and need one entry per fragment, since getPageTitle indexes
     * this array with the adapter's positions.
     */
    private String[] tabTitles = {"我的消息", "官方通知"};


    /**
     * Reassigned in initView. The adapter reads this field on every call, so it sees the list
     * built there.
     */
    private List<BaseFragment> fragments = new ArrayList<>();

    protected View getToolbarView() {
        return findViewById(R.id.toolbar);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_msg;
    }

    @Override
    public void initClick() {
        // Selecting a tab moves the pager, while reselecting the current tab does nothing.
        indicator.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mVpContent.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }


    @Override
    public void initData() {

    }


    /**
     * Same toolbar setup as the share screen, plus hiding toolbar_line and recoloring the
     * background and title with c1 and c6. toolbar_line and toolbar_title must exist, since the
     * last three lines use them directly.
     */
    public void initToolBar(String title) {
        View toolbar = getToolbarView();
        if (toolbar == null)
            return;

        // From KITKAT up, the toolbar is padded down by the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            toolbar.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);

        toolbarBack = (ImageView) toolbar.findViewById(R.id.toolbar_back);
        if (toolbarBack != null) {
            toolbarBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        if (toolbarTitle != null)
            toolbarTitle.setText(title);
        toolbar.findViewById(R.id.toolbar_line).setVisibility(View.GONE);
        toolbar.setBackgroundColor(getResources().getColor(R.color.c1));
        toolbarTitle.setTextColor(getResources().getColor(R.color.c6));
    }

    @Override
    public void initView() {
        initToolBar(getTitle().toString());
        // The factories receive 1 and 2, and the add order below makes these fragments positions 0
        // and 1.
        msgFragment = MsgFragment.newInstance(1);
        beeMsgFragment = BeeMsgFragment.newInstance(2);
        fragments = new ArrayList<>();
        fragments.add(msgFragment);
        fragments.add(beeMsgFragment);
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        mVpContent.setAdapter(tabPagerAdapter);
        // The strip follows the pager's page changes and labels its tabs from tabTitles.
        indicator.setViewPager(mVpContent, tabTitles);
    }


    /**
     * Serves the fragments list by position. FragmentPagerAdapter keeps fragments it has created
     * in the FragmentManager, so getItem is consulted only the first time a position is needed.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter

    {

        public TabPagerAdapter(FragmentManager fm) {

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

            return tabTitles[position];

        }

    }


}
