package com.lorlarix.beegarden.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lorlarix.beegarden.main.fragment.RankListFragment;
import com.lorlarix.beegarden.main.fragment.UserFragment;
import com.lorlarix.beegarden.main.fragment.link.BeeHoney2Fragment;
import com.lorlarix.beegarden.main.fragment.link.BeeMaterialFragment;
import com.lorlarix.beegarden.main.fragment.link.BeeSchoolFragment;

/**
 * The five pages of MainActivity's bottom bar. Page 4 is UserFragment.newInstance(4), as MainActivity
 * states. Pages 0-3 are the four other fragments that nothing else creates and that, like
 * UserFragment, take their tab position through newInstance(int) into the "index" argument:
 * 0 RankListFragment (a top-level goods page that pads itself below the status bar; page 0 is where
 * MainActivity shows the Taobao authorization bar), 1-3 the bee workshop pages BeeHoney2Fragment,
 * BeeMaterialFragment and BeeSchoolFragment, whose index is matched as a tab index against
 * BeeWorkRefreshEvent.page, in the order of their column types (0, 1, 5).
 */
public class MainViewPagerAdapter extends FragmentPagerAdapter {

    public MainViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 5;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return RankListFragment.newInstance(0);
            case 1:
                return BeeHoney2Fragment.newInstance(1);
            case 2:
                return BeeMaterialFragment.newInstance(2);
            case 3:
                return BeeSchoolFragment.newInstance(3);
            default:
                return UserFragment.newInstance(4);
        }
    }
}
