/*
 * Hosts InComeLFragment and InComeRFragment in a NoScrollViewPager, with two text tabs above it
 * and a withdraw entry. initView sets up the toolbar with an empty title and then calls
 * dismissDialogs. That method builds the fragment list, attaches TabPagerAdapter, and wires each
 * tab to switch pages while restyling both tabs. The fragments list and tabTitles are shared with
 * TabPagerAdapter, which serves positions 0 and 1 from them. initClick and initData do nothing, so
 * setup runs only through initView.
 */
package com.lorlarix.beegarden.mine.activity;

import android.content.Intent;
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
import com.lorlarix.beegarden.base.BaseFragment;
import com.lorlarix.beegarden.base.BaseSearchActivity;
import com.lorlarix.beegarden.mine.fragment.InComeLFragment;
import com.lorlarix.beegarden.mine.fragment.InComeRFragment;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.ScreenUtils;
import com.lorlarix.beegarden.widget.viewpager.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 收入汇总 / 查看明细 页面
 */

public class InComeCombineActivity extends BaseSearchActivity {
    @BindView(R.id.vp_contents)
    NoScrollViewPager mVpContent;
    @BindView(R.id.postal_order)
    TextView tvWithDraw;

    @BindView(R.id.tab_my_income)
    TextView tvIncome;
    @BindView(R.id.tab_my_detail)
    TextView tvDetail;


    private InComeLFragment incomeFragment;
    private InComeRFragment detailFragment;
    /**
     * List order fixes the page positions: income at 0 and detail at 1, matching the tab handlers
     * and tabTitles.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    private String[] tabTitles = new String[]{"收入汇总", "查看明细"};


    private ImageView toolbarBackView;
    private TextView toolbarTitleView;

    /**
     * Must run once, because each call appends two more fragments to the list. Only tvIncome gets
     * the selected style here; tvDetail keeps its layout styling until a tab is tapped.
     */
    private void dismissDialogs() {
        tvIncome.setTextColor(Color.BLACK);
        tvIncome.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvIncome.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);

        incomeFragment = InComeLFragment.newInstance(1);
        detailFragment = InComeRFragment.newInstance(2);
        fragments.add(incomeFragment);
        fragments.add(detailFragment);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        mVpContent.setAdapter(adapter);
        // Selected style is black, bold, 27sp; unselected is base_good, normal, 15sp. Each handler
        // sets both tabs, so after any tap exactly one tab carries the selected style.
        tvIncome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvIncome.setTextColor(Color.BLACK);
                tvIncome.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvIncome.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
                mVpContent.setCurrentItem(0);
                tvDetail.setTextColor(getResources().getColor(R.color.base_good));
                tvDetail.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvDetail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            }
        });
        tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvDetail.setTextColor(Color.BLACK);
                tvDetail.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvDetail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
                tvIncome.setTextColor(getResources().getColor(R.color.base_good));
                tvIncome.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvIncome.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                mVpContent.setCurrentItem(1);
            }
        });

    }

    protected View initState() {
        return findViewById(R.id.toolbar);
    }

    /**
     * Opens Withdraw2Activity only when checkLogin passes; otherwise the tap does nothing here.
     */
    @OnClick({R.id.postal_order})
    public void onClick(View view) {
        if (view.getId() == R.id.postal_order) {
            if (AccountManager.getInstance().checkLogin(this)) {
                startActivity(new Intent(this, Withdraw2Activity.class));
            }
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_in_comebine;
    }

    @Override
    public void initClick() {
    }

    @Override
    public void initData() {
    }

    /**
     * Pads the toolbar by the status bar height from KitKat on and wires the back icon to
     * onBackPressed. It then sets the c1 background and c6 title colour. The colour call sits
     * outside the null check, so the layout must provide toolbar_title.
     */
    public void initToolBar(String title) {
        View root = initState();
        if (root == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            root.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        }

        toolbarBackView = (ImageView) root.findViewById(R.id.toolbar_back);
        if (toolbarBackView != null) {
            toolbarBackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }

        toolbarTitleView = (TextView) root.findViewById(R.id.toolbar_title);
        if (toolbarTitleView != null) {
            toolbarTitleView.setText(title);
        }

        root.setBackgroundColor(getResources().getColor(R.color.c1));

        toolbarTitleView.setTextColor(getResources().getColor(R.color.c6));

    }

    @Override
    public void initView() {
        // The toolbar is prepared before dismissDialogs builds the pager, with an empty title.
        initToolBar("");
        dismissDialogs();
    }

    /**
     * Both lookups index shared structures; tabTitles holds two entries, so getPageTitle is valid
     * only while fragments holds at most two.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * FragmentPagerAdapter calls getItem only when the FragmentManager has no fragment yet for
         * that position; here it returns the instance built in dismissDialogs.
         */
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
