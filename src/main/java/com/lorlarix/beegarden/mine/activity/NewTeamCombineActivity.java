/*
 * Shows one user's team, with that user's id and name taken from the launching intent. The toolbar
 * reads as the signed-in user's own team or as the named user's team. Below it, a pager holds two
 * or three team fragments, switched by tapping tab labels. initView reads the extras first, then
 * builds the toolbar and calls dismissDialogs, which fills the fragments list that the inner
 * TeamPagerAdapter serves and wires the labels. Each label tap restyles all three labels and
 * selects the matching page index.
 */
package com.lorlarix.beegarden.mine.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.base.BaseFragment;
import com.lorlarix.beegarden.base.BaseSearchActivity;
import com.lorlarix.beegarden.mine.fragment.NewTeamFragment;
import com.lorlarix.beegarden.mine.fragment.TeamDetailFragment;
import com.lorlarix.beegarden.mine.fragment.TeamNumberFragment;
import com.lorlarix.beegarden.utils.ScreenUtils;
import com.lorlarix.beegarden.widget.viewpager.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class NewTeamCombineActivity extends BaseSearchActivity {
    @BindView(R.id.vp_contents)
    NoScrollViewPager mVpContent;
    @BindView(R.id.tab_team_check)
    TextView         tvteamCheck;
    @BindView(R.id.tab_team_detail)
    TextView         tvteamDetail;
    @BindView(R.id.tab_team_number)
    TextView         tvteamumber;

    private NewTeamFragment    newTeamFragment;
    private TeamDetailFragment teamDetailFragment;
    private TeamNumberFragment teamNumberFragment;
    /**
     * Pages in adapter order, filled once in dismissDialogs; its size, 2 or 3, is the page count
     * the adapter reports.
     */
    private List<BaseFragment> fragments   = new ArrayList<>();
    /**
     * Indexed by page position in getPageTitle; with three entries it covers every page the list
     * can hold.
     */
    private String[]           tabTitles   = new String[]{"按日查看", "按人查看", "团队总数"};
    private ImageView          toolbarBack;
    private TextView           toolbarTitle;
    /**
     * Whose team is shown: read from the "uid" extra (0 when absent), passed to every fragment,
     * and compared with the signed-in account's uid to pick the title and whether the third page
     * exists.
     */
    int       uid      = 0;
    String    userName = "";

    /**
     * Returns the toolbar from the content layout, or null if it has none, in which case
     * initToolBar returns at once.
     */
    protected View initState() {
        return findViewById(R.id.toolbar);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_team_comebine;
    }

    @Override
    public void initClick() {
    }

    @Override
    public void initData() {
    }

    /**
     * Lays out the toolbar: status-bar padding on KitKat and later, back icon calling
     * onBackPressed, then title and colours. setPadding replaces rather than adds, and the
     * listener is replaced too, so calling this again, as initView does, only changes the title.
     */
    public void initToolBar(String title) {
        View state = initState();
        if (state == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            state.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        }
        toolbarBack = (ImageView) state.findViewById(R.id.toolbar_back);
        if (toolbarBack != null) {
            toolbarBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        toolbarTitle = (TextView) state.findViewById(R.id.toolbar_title);
        if (toolbarTitle != null) {
            toolbarTitle.setText(title);
        }
        state.setBackgroundColor(getResources().getColor(R.color.c1));
        toolbarTitle.setTextColor(getResources().getColor(R.color.c6));
    }

    @Override
    public void initView() {
        // The extras must be read before dismissDialogs, because the fragments are created with
        // uid.
        uid = getIntent().getIntExtra("uid", 0);
        userName = getIntent().getStringExtra("name");
        initToolBar("");
        dismissDialogs();
        // Example: if uid equals the account's uid, the title is the own-team text; otherwise it
        // is userName followed by the team suffix.
        initToolBar((uid == AccountManager.getInstance().getAccount().uid ? "我的团队" : userName + "的团队"));
    }

    @OnClick({})
    public void onClick(View view) {
    }

    /**
     * Builds the three fragments, each tagged with uid and a type number from 1 to 3, and keeps
     * the third only for the signed-in user's own team. It then attaches the adapter and installs
     * the label listeners. Each call appends to fragments, so it runs once, from initView.
     */
    private void dismissDialogs() {
        // Page 0 is shown first, so its label starts in the selected style; the other two keep
        // their layout styling until a tap.
        tvteamCheck.setTextColor(Color.BLACK);
        tvteamCheck.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvteamCheck.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
        newTeamFragment = NewTeamFragment.newInstance(uid, 1);
        teamDetailFragment = TeamDetailFragment.newInstance(uid, 2);
        teamNumberFragment = TeamNumberFragment.newInstance(uid, 3);
        fragments.add(newTeamFragment);
        fragments.add(teamDetailFragment);
        // the team total tab is only offered for the signed-in user's own team
        if (uid == AccountManager.getInstance().getAccount().uid) {
            fragments.add(teamNumberFragment);
        }
        // The third label is hidden in every case, so taps reach only pages 0 and 1, even when the
        // third page exists.
        tvteamumber.setVisibility(View.GONE);
        // The adapter reads the fragments field directly, so the list must be complete before this
        // point.
        TeamPagerAdapter pagerAdapter = new TeamPagerAdapter(getSupportFragmentManager());
        mVpContent.setAdapter(pagerAdapter);
        // Each listener gives the tapped label black, bold 27sp text and the other two base_good,
        // normal 15sp text, then selects that label's page.
        tvteamCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvteamCheck.setTextColor(Color.BLACK);
                tvteamCheck.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvteamCheck.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
                mVpContent.setCurrentItem(0);
                tvteamDetail.setTextColor(getResources().getColor(R.color.base_good));
                tvteamDetail.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvteamDetail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                tvteamumber.setTextColor(getResources().getColor(R.color.base_good));
                tvteamumber.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvteamumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            }
        });
        tvteamDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvteamDetail.setTextColor(Color.BLACK);
                tvteamDetail.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvteamDetail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
                tvteamCheck.setTextColor(getResources().getColor(R.color.base_good));
                tvteamCheck.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvteamCheck.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                tvteamumber.setTextColor(getResources().getColor(R.color.base_good));
                tvteamumber.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvteamumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                mVpContent.setCurrentItem(1);
            }
        });
        // Selects page 2, which exists only when uid matches the signed-in account.
        tvteamumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvteamumber.setTextColor(Color.BLACK);
                tvteamumber.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvteamumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
                tvteamDetail.setTextColor(getResources().getColor(R.color.base_good));
                tvteamDetail.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvteamDetail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                tvteamCheck.setTextColor(getResources().getColor(R.color.base_good));
                tvteamCheck.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvteamCheck.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                mVpContent.setCurrentItem(2);
            }
        });
    }

    /**
     * Returns the fragments built in dismissDialogs, by position, instead of creating them.
     * Example: for another user's team, getCount is 2 and only the first two titles are used.
     */
    private class TeamPagerAdapter extends FragmentPagerAdapter {

        public TeamPagerAdapter(FragmentManager fm) {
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
