/*
 * Builds the limited-time flash-sale screen: a row of time-slot titles above a pager with one
 * QiangGouFragment per slot. initData starts loadFastBuyTimes, which fetches the slot list off the
 * main thread and delivers it on the main thread. There handleResponse fills two parallel lists,
 * fastBuyFragments for the pager and fastBuyTimes for the titles, both indexed by slot. It then
 * ties the MagicIndicator navigator and the ViewPager together, so swiping moves the selected
 * title and tapping a title moves the pager. The pending request is held so onDestroy can cancel
 * it before the views go away.
 */
package com.lorlarix.beegarden.main.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.BaseFragment;
import com.lorlarix.beegarden.base.BaseSearchActivity;
import com.lorlarix.beegarden.model.FastBuyTimeModel;
import com.lorlarix.beegarden.model.rsp.BaseListResponse;
import com.lorlarix.beegarden.utils.ScreenUtils;
import com.lorlarix.beegarden.utils.StatusCodeChecker;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 限时秒杀页
 */
public class QiangGouActivity extends BaseSearchActivity {
    /**
     * Assigned by QiangGouActivity_ViewBinding; both views must be bound before the slot response
     * arrives, since handleResponse writes to them.
     */
    @BindView(R.id.vp_content)
    ViewPager mVpContent;
    @BindView(R.id.magic_indicator_rush)
    MagicIndicator magicIndicatorRush;

    /**
     * Entry i of this list and of fastBuyTimes describe the same time slot; the pager counts this
     * list and the title row counts the other, so both must grow together.
     */
    private List<BaseFragment> fastBuyFragments = new ArrayList<>();
    private List<FastBuyTimeModel> fastBuyTimes = new ArrayList<>();
    FastBuyPagerAdapter pagerAdapter;
    /**
     * Kept so onDestroy can unsubscribe; after that, no further response is handed to
     * handleResponse.
     */
    private Subscription fastBuyTimesSubscription;

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void loadFastBuyTimes() {
        // The request runs on the IO scheduler and its callbacks run on the main thread, which the
        // view work in handleResponse needs.
        fastBuyTimesSubscription = HttpClientFactory.createLoggingService(this).getFtBuyContent()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseListResponse<FastBuyTimeModel>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println("222222" + e.toString());
                    }

                    @Override
                    public void onNext(BaseListResponse<FastBuyTimeModel> response) {
                        handleResponse(response);
                    }

                    private void handleResponse(BaseListResponse<FastBuyTimeModel> response) {
                        // A null response or an unexpected status ends here silently, leaving the
                        // pager without an adapter and the indicator without titles.
                        if (response == null || !StatusCodeChecker.isExpectedCode(response.status)) {
                            return;
                        }
                        // Index of the slot marked current; if several are marked, the last wins,
                        // e.g. flags false, true, true give 2. If none is marked it stays -1,
                        // which ViewPager clamps to the first page.
                        int defalut = -1;
                        for (int i = 0; i < response.data.size(); i++) {
                            FastBuyTimeModel fastBuyTimeModel = response.data.get(i);
                            // Each slot's type and isQiang flag go into its page's arguments,
                            // which decide what that page loads and whether its items open.
                            fastBuyFragments.add(QiangGouFragment.newInstance(fastBuyTimeModel.type, fastBuyTimeModel.isQiang));
                            if (fastBuyTimeModel.current) {
                                defalut = i;
                            }
                            fastBuyTimes.add(fastBuyTimeModel);
                        }

                        // The navigator adapter reads fastBuyTimes on demand, so it is built only
                        // after the loop has filled the list.
                        CommonNavigator commonNavigator = new CommonNavigator(QiangGouActivity.this);
                        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                            @Override
                            public int getCount() {
                                return fastBuyTimes.size();
                            }

                            @Override
                            public IPagerTitleView getTitleView(Context context, int index) {
                                // Each title inflates item_rush_to and shows the slot's text and
                                // tips.
                                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                                commonPagerTitleView.setContentView(R.layout.item_rush_to);
                                final TextView tvTime = (TextView) commonPagerTitleView.findViewById(R.id.tv_time_point);
                                final TextView tvStatus = (TextView) commonPagerTitleView.findViewById(R.id.tv_status_desc);
                                tvTime.setText(fastBuyTimes.get(index).text);
                                tvStatus.setText(fastBuyTimes.get(index).tips);
                                // Selection paints both labels white and deselection paints them
                                // light gray at alpha 153, about 60% opacity (153 / 255 = 0.6);
                                // nothing changes while a swipe is in progress.
                                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                                    @Override
                                    public void onSelected(int index, int totalCount) {
                                        tvTime.setTextColor(Color.WHITE);
                                        tvStatus.setTextColor(Color.WHITE);
                                    }

                                    @Override
                                    public void onDeselected(int index, int totalCount) {
                                        tvTime.setTextColor(Color.argb(153, 225, 225, 225));
                                        tvStatus.setTextColor(Color.argb(153, 225, 225, 225));
                                    }

                                    @Override
                                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                                    }

                                    @Override
                                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                                    }
                                });
                                // Tapping a title selects the matching page; ViewPagerHelper.bind
                                // then moves the title selection to follow the pager.
                                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        onTitleClick(index, v);
                                    }
                                });
                                return commonPagerTitleView;
                            }

                            @Override
                            public IPagerIndicator getIndicator(Context context) {
                                // Returning null draws no underline or other indicator, so the
                                // selected slot is shown only by text color.
                                return null;
                            }

                            private void onTitleClick(int index, View v) {
                                mVpContent.setCurrentItem(index);
                            }
                        });
                        magicIndicatorRush.setNavigator(commonNavigator);
                        // Created after the lists are filled, because the pager reads getCount
                        // from fastBuyFragments as soon as the adapter is attached.
                        pagerAdapter = new FastBuyPagerAdapter(getSupportFragmentManager());
                        mVpContent.setAdapter(pagerAdapter);
                        // Keeps the indicator's selection and scroll in step with the pager's page
                        // changes.
                        ViewPagerHelper.bind(magicIndicatorRush, mVpContent);
                        // Runs after bind so the title row also jumps to the current slot.
                        mVpContent.setCurrentItem(defalut);
                    }
                });
    }

    /**
     * Serves pages straight from fastBuyFragments, so a position maps to the fragment built for
     * the same slot in handleResponse.
     */
    private class FastBuyPagerAdapter extends FragmentStatePagerAdapter {
        FastBuyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fastBuyFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fastBuyFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Page titles come from the slot text, the same text the navigator shows.
            return fastBuyTimes.get(position).text;
        }

        /**
         * Returning null means the adapter saves no per-page fragment state when the activity's
         * state is saved.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    protected int getLayoutResId() {
        return R.layout.activity_qianggou;
    }

    /**
     * Returns null when the layout has no toolbar view, a case initToolBar checks for.
     */
    protected View getToolbarView() {
        return findViewById(R.id.toolbar);
    }

    @Override
    public int getContentView() {
        return getLayoutResId();
    }

    @Override
    public void initClick() {
    }

    @Override
    public void initData() {
        loadFastBuyTimes();
    }

    public void initToolBar() {
        View toolbar = getToolbarView();
        if (toolbar == null) {
            return;
        }
        // On API 19 and above the toolbar is padded down by the status bar height so its contents
        // start below the status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            toolbar.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        }
        // The back icon and title are optional in the layout; each is set up only when found.
        ImageView toolbarBack = (ImageView) toolbar.findViewById(R.id.toolbar_back);
        if (toolbarBack != null) {
            toolbarBack.setOnClickListener(v -> onBackClick(v));
        }
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        if (toolbarTitle != null) {
            toolbarTitle.setText("限时秒杀");
        }
    }

    @Override
    public void initView() {
        initToolBar();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the request keeps a late response from building fragments and touching views
        // after destruction.
        if (fastBuyTimesSubscription != null) {
            fastBuyTimesSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
