/*
 * Shows income figures for the signed-in account in two rows, the account's own ("my") row and its
 * group's row, filtered by shop and date range. Shop tabs are TextViews built at runtime in
 * initShopTabs. Picking one sets shopType, reloads the overall summary through loadSummary and
 * moves the date tabs back to the first tab. Picking a date tab clears both rows and sends two
 * loadIncome requests: mode 1 for the own row and mode 2 for the group row, each filled by
 * bindIncome. The summary fills both rows plus the month totals and tips, so both paths write the
 * same six views; initClick and pull-to-refresh also go through loadSummary.
 */
package com.lorlarix.beegarden.mine.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.BaseFragment;
import com.lorlarix.beegarden.model.InComeData;
import com.lorlarix.beegarden.model.InComeModel;
import com.lorlarix.beegarden.model.ShopModel;
import com.lorlarix.beegarden.model.TabEntity;
import com.lorlarix.beegarden.model.rsp.InComeResponse;
import com.lorlarix.beegarden.model.rsp.VInComeResponse;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.DateUtils;
import com.lorlarix.beegarden.utils.MoneyUtils;
import com.lorlarix.beegarden.utils.StatusCodeChecker;
import com.lorlarix.beegarden.utils.ToastUtil;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 今天
 * 昨天
 * 本月
 * 上月
 */
public class InComeLFragment extends BaseFragment {

    @BindView(R.id.swipe)
    SwipeRefreshLayout mSwipe;
    @BindView(R.id.ll_contetnt)
    LinearLayout ll_contetnt;
    @BindView(R.id.my_day_tab)
    CommonTabLayout ctlMyDayTab;
    @BindView(R.id.gestimateincomeLastMonth)
    TextView tvGestimateincomeLastMonth;
    @BindView(R.id.estimateincomeCurrentMonth)
    TextView tvEstimateincomeCurrentMonth;
    @BindView(R.id.my_estimateincome)
    TextView tvMyEstimateincome;
    @BindView(R.id.my_gordercount)
    TextView tvMyGordercount;
    @BindView(R.id.my_gestimateincome)
    TextView tvMyGestimateincome;
    @BindView(R.id.group_estimateincome)
    TextView tvGroupEstimateincome;
    @BindView(R.id.group_gordercount)
    TextView tvGroupGordercount;
    @BindView(R.id.group_gestimateincome)
    TextView tvGroupGestimateincome;
    @BindView(R.id.tips)
    TextView tvTips;

    /**
     * Date tab titles in order; the selected position 0 to 3 is passed straight to loadIncome as
     * its scope, so this order must match the scope branches there.
     */
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    /**
     * Order sets the shop tab order; index 0 is styled as selected at start, which matches the
     * default shopType of 2 (淘宝) set in initShopTabs.
     */
    private String[] shopNames = {"淘宝", "京东", "拼多多"};
    /**
     * Parallel to shopTabViews: each tab view's id is its index in this list, which the click
     * handler uses to look up the shop code.
     */
    private ArrayList<ShopModel> shops;
    private TextView[] shopTabViews;

    /**
     * initShopTabs sets this to 2 during initView, so the -1 guard in initClick only holds back a
     * load if initClick runs before any shop is set.
     */
    private int shopType = -1;//-1 未选择，2 淘宝，3 京东，5 拼多多
    private int dateMode = 1;//1 日期切换，0 店铺切换
    /**
     * True from a shop-tab click until that click's loadSummary call returns or fails; while it is
     * true, date-tab taps are ignored.
     */
    private boolean loading = false;
    /**
     * Last successful summary from loadSummary, read by bindSummary; it stays null until one
     * arrives and is kept when a later request fails.
     */
    private InComeData incomeData;

    public static InComeLFragment newInstance(int page) {
        InComeLFragment fragment = new InComeLFragment();
        Bundle args = new Bundle();
        args.putInt("page", page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_in_come;
    }

    @Override
    public void initView(View view) {
        // The same accent color is given four times, so the refresh spinner never changes color
        // while it cycles.
        mSwipe.setColorSchemeResources(R.color.colorAccent, R.color.colorAccent, R.color.colorAccent,
                R.color.colorAccent);
        shops = new ArrayList<>();
        // initShopTabs adds to shops, so the list has to exist before this call.
        initShopTabs();
        tabEntities.add(new TabEntity("今日", 0, 0));
        tabEntities.add(new TabEntity("昨日", 0, 0));
        tabEntities.add(new TabEntity("本月", 0, 0));
        tabEntities.add(new TabEntity("上月", 0, 0));
        ctlMyDayTab.setTabData(tabEntities);

    }

    @Override
    public void initData() {
        // Positions 0 to 3 each clear both rows and request their own date scope twice, once for
        // the own row (mode 1) and once for the group row (mode 2). The two requests run
        // independently, and each fills its row whenever it returns.
        ctlMyDayTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Taps are dropped while a summary load from a shop switch is pending, because
                // that summary writes the same six views.
                if (!loading) {
                    dateMode = 1;
                    clearValues();
                    if (position == 0) {
                        loadIncome(position, 1);
                        loadIncome(position, 2);
                    }
                    if (position == 1) {
                        loadIncome(position, 1);
                        loadIncome(position, 2);
                    }
                    if (position == 2) {
                        loadIncome(position, 1);
                        loadIncome(position, 2);
                    }
                    if (position == 3) {
                        loadIncome(position, 1);
                        loadIncome(position, 2);
                    }
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull to refresh only stops the spinner when the user is logged out.
                if (AccountManager.getInstance().isLoggedIn()) {
                    refreshAll();
                } else {
                    mSwipe.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Builds a yyyy-MM-dd range from scope (0 today, 1 yesterday, 2 this month so far, 3 the whole
     * previous month) and requests income for the current shopType. Mode 1 fills the own row and
     * any other mode the group row. A scope outside 0 to 3 sends empty date strings.
     */
    private void loadIncome(final int scope, final int mode) {
        final Calendar calendar = Calendar.getInstance();
        String minDate = "";
        String maxDate = "";
        if (scope == 0) {
            minDate = DateUtils.formatWithPattern(calendar.getTime(), "yyyy-MM-dd");
            maxDate = DateUtils.formatWithPattern(calendar.getTime(), "yyyy-MM-dd");
        }
        if (scope == 1) {
            calendar.add(Calendar.DATE, -1);
            minDate = DateUtils.formatWithPattern(calendar.getTime(), "yyyy-MM-dd");
            maxDate = DateUtils.formatWithPattern(calendar.getTime(), "yyyy-MM-dd");
        }
        if (scope == 2) {
            // maxDate is taken before the calendar moves to the 1st; for example, on the 15th the
            // range runs from the 1st to the 15th.
            maxDate = DateUtils.formatWithPattern(calendar.getTime(), "yyyy-MM-dd");
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            minDate = DateUtils.formatWithPattern(calendar.getTime(), "yyyy-MM-dd");
        }
        if (scope == 3) {
            calendar.add(Calendar.MONTH, -1);
            calendar.set(Calendar.DATE, 1);
            minDate = DateUtils.formatWithPattern(calendar.getTime(), "yyyy-MM-dd");
            Calendar lastCale = Calendar.getInstance();
            // The lenient Calendar turns day 0 into the last day of the previous month, so
            // together with minDate this covers that whole month, for example the 1st to the 30th.
            lastCale.set(Calendar.DAY_OF_MONTH, 0);
            maxDate = DateUtils.formatWithPattern(lastCale.getTime(), "yyyy-MM-dd");

        }
        // The request runs on the IO scheduler and its callbacks on the main thread, so the view
        // updates in the subscriber happen on the UI thread.
        HttpClientFactory.createDefaultService(context).income(
                AccountManager.getInstance()
                        .getAccount().auth_token, minDate, maxDate, shopType, mode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<VInComeResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only an unresolved host gets a toast; other errors just stop the spinner
                        // and leave the row at "-".
                        if (e instanceof UnknownHostException) {
                            ToastUtil.showLong(context, getString(R.string
                                    .no_network));
                        }
                        mSwipe.setRefreshing(false);
                    }

                    @Override
                    public void onNext(VInComeResponse response) {
                        // A null response or an unexpected flag leaves the row showing "-" from
                        // clearValues; the inherited handleToast reports the flag and message.
                        if (response != null) {
                            if (StatusCodeChecker.isExpectedCode(response.flag)) {
                                bindIncome(response.data, mode);
                            } else {
                                handleToast(response.flag, response.message, response
                                        .status, response.desc);
                            }
                        }
                        // Each of the two paired requests stops the spinner, so it stops as soon
                        // as the first of them returns.
                        mSwipe.setRefreshing(false);
                    }
                });
    }

    /**
     * Shows the order count with a 笔 suffix and two amounts formatted by MoneyUtils behind a ￥
     * sign. Mode 1 writes the own-row views and any other mode writes the group-row views.
     */
    private void bindIncome(InComeModel incomeData, int mode) {
        if (mode == 1) {
            tvMyGordercount.setText(incomeData.gordercount + "笔");
            tvMyEstimateincome.setText("￥" + MoneyUtils.formatNumber(incomeData
                    .estimateincome));
            tvMyGestimateincome.setText("￥" + MoneyUtils.formatNumber(incomeData
                    .gestimateincome));
        } else {
            tvGroupGordercount.setText(incomeData.gordercount + "笔");
            tvGroupEstimateincome.setText("￥" + MoneyUtils.formatNumber(incomeData
                    .estimateincome));
            tvGroupGestimateincome.setText("￥" + MoneyUtils.formatNumber(incomeData
                    .gestimateincome));
        }

    }

    @Override
    public void initClick() {
        // Loads only once a shop is chosen. The spinner is shown first so that loadSummary's
        // callbacks can stop it.
        if (shopType != -1) {
            mSwipe.setRefreshing(true);
            loadSummary();
        }
    }

    /**
     * Builds one ShopModel per name with its shop code, then inflates one TextView per shop into
     * ll_contetnt. The first view is styled as selected (black, bold, 29sp) to match the default
     * shopType of 2. The others get the base_good color, normal weight and 15sp, the same styles
     * the click handler swaps between.
     */
    private void initShopTabs() {
        //默认淘宝
        shopType = 2;
        for (String item : shopNames) {
            final ShopModel shopModel = new ShopModel();
            if (item.equals("淘宝")) {
                shopModel.shop = 2;//2-淘宝，3-京东，5-拼多多
            } else if (item.equals("京东")) {
                shopModel.shop = 3;
            } else if (item.equals("拼多多")) {
                shopModel.shop = 5;
            }
            shopModel.shoptext = item;
            shops.add(shopModel);
        }
        shopTabViews = new TextView[shops.size()];
        for (int i = 0; i < shops.size(); i++) {
            TextView textView = (TextView) View.inflate(context, R.layout.textviewl, null);
            if (i == 0) {
                textView.setTextColor(Color.BLACK);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,29);
            } else {
                textView.setTextColor(getResources().getColor(R.color.base_good));
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
            }
            // The view id is set to the list index so the click handler can map the clicked view
            // back to its entry in shops.
            textView.setId(i);
            // setPadding takes pixels, so this is a fixed 50px gap to the right of each tab.
            textView.setPadding(0, 0, 50, 0);
            textView.setText(shops.get(i).getShoptext());
            shopTabViews[i] = textView;
            ll_contetnt.addView(textView);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int textViewid = ((TextView) v).getId();
                    // Restyles every tab so that only the clicked one looks selected.
                    for (int i = 0; i < shopTabViews.length; i++) {
                        if (shopTabViews[i].getId() == textViewid) {
                            shopTabViews[i].setTextColor(Color.BLACK);
                            shopTabViews[i].setTypeface(Typeface.defaultFromStyle(Typeface
                                    .BOLD));
                            shopTabViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP,29);
                        } else {
                            shopTabViews[i].setTextColor(getResources().getColor(R.color
                                    .base_good));
                            shopTabViews[i].setTypeface(Typeface.defaultFromStyle(Typeface
                                    .NORMAL));
                            shopTabViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
                        }
                    }
                    shopType = shops.get(textViewid).shop;
                    // The request is sent before loading is set to true, but its callbacks are
                    // delivered later on the main thread. So loading is already true by the time
                    // they set it back to false.
                    loadSummary();
                    dateMode = 0;
                    // Both rows show "-" until the summary arrives and bindSummary refills them.
                    clearValues();
                    loading = true;
                    ctlMyDayTab.setCurrentTab(0);
                }
            });
        }
    }

    /**
     * Requests the overall summary for shopType; on success it stores the result in incomeData and
     * binds it. Success and error paths both clear loading and stop the spinner. A null response
     * or unexpected flag keeps the previous incomeData.
     */
    private void loadSummary() {
        HttpClientFactory.createDefaultService(context).myIncome(
                AccountManager.getInstance().getAccount().auth_token, shopType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<InComeResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof UnknownHostException) {
                            ToastUtil.showLong(context, getString(R.string
                                    .no_network));
                        }
                        loading = false;
                        mSwipe.setRefreshing(false);
                    }

                    @Override
                    public void onNext(InComeResponse response) {
                        if (response != null) {
                            if (StatusCodeChecker.isExpectedCode(response.flag)) {
                                incomeData = response.data;
                                bindSummary();
                            } else {
                                handleToast(response.flag, response.message, response.status,
                                        response.desc);
                            }
                        }
                        mSwipe.setRefreshing(false);
                        loading = false;
                    }
                });
    }

    /**
     * Resets only the six own-row and group-row views; the month totals and tips keep their last
     * values.
     */
    private void clearValues() {
        tvMyGordercount.setText("-");
        tvMyEstimateincome.setText("-");
        tvMyGestimateincome.setText("-");
        tvGroupGordercount.setText("-");
        tvGroupEstimateincome.setText("-");
        tvGroupGestimateincome.setText("-");
    }

    /**
     * Fills the month totals, both rows and the tips from incomeData; with no summary yet it
     * changes nothing.
     */
    private void bindSummary() {
        if (incomeData != null) {
            tvEstimateincomeCurrentMonth.setText("￥" + MoneyUtils.formatNumber(incomeData
                    .estimateincomeCurrentMonth));
            tvGestimateincomeLastMonth.setText("￥" + MoneyUtils
                    .formatNumber(incomeData.gestimateincomeLastMonth));
            tvMyGordercount.setText(incomeData.self.gordercount + "笔");
            tvMyEstimateincome.setText("￥" + MoneyUtils.formatNumber(incomeData.self
                    .estimateincome));
            tvMyGestimateincome.setText("￥" + MoneyUtils.formatNumber(incomeData.self
                    .gestimateincome));
            tvGroupGordercount.setText(incomeData.group.gordercount + "笔");
            tvGroupEstimateincome.setText("￥" + MoneyUtils.formatNumber(incomeData
                    .group.estimateincome));
            tvGroupGestimateincome.setText("￥" + MoneyUtils.formatNumber(incomeData
                    .group.gestimateincome));
            tvTips.setText(incomeData.tips);
        }
    }

    /**
     * Called by pull-to-refresh when logged in. It shows the spinner, returns the date tab to the
     * first position and reloads the summary, which also rewrites both rows.
     */
    private void refreshAll() {
        mSwipe.setRefreshing(true);
        if (ctlMyDayTab != null) {
            ctlMyDayTab.setCurrentTab(0);
        }
        loadSummary();
    }

}
