/*
 * Shows a wallet screen with two tabs: goods commissions (tab 0) and activity rewards (any other
 * index). Each tab loads a paged withdrawal history and a balance from the server into one shared
 * list. The starting tab comes from the "index" intent extra. showTab restyles the headers and
 * tips, and initData resets both page counters and fetches page 1 of the current tab. Scrolling to
 * the end calls loadMore, which advances that tab's page, and a failed request steps it back. The
 * balance from the last response goes to WithdrawMethodPopup when the withdraw button is tapped,
 * and closing the popup reloads the tab.
 */
package com.lorlarix.beegarden.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.BaseSearchActivity;
import com.lorlarix.beegarden.model.WithdrawActivityListMode;
import com.lorlarix.beegarden.model.WithdrawListMode;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.ScreenUtils;
import com.lorlarix.beegarden.utils.ToastUtil;
import com.lorlarix.beegarden.widget.WithdrawMethodPopup;

import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 申请提现
 */

public class ExtractCashActivity extends BaseSearchActivity {
    @BindView(R.id.toolbar)
    LinearLayout toolbar;
    @BindView(R.id.goods_commission)
    TextView goodsCommission;
    @BindView(R.id.activity_commission)
    TextView activityCommission;
    @BindView(R.id.textView1)
    TextView textView1;
    @BindView(R.id.textView2)
    TextView textView2;
    @BindView(R.id.textView3)
    TextView textView3;
    @BindView(R.id.textView4)
    TextView textView4;
    @BindView(R.id.moneyTv)
    TextView moneyTv;
    @BindView(R.id.rootLayout)
    LinearLayout rootLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.viewError)
    View viewError;
    @BindView(R.id.linearLayout)
    View linearLayout;
    /**
     * Balance from the most recent accepted response of whichever tab loaded it, passed to the
     * withdraw popup; it stays 0 until such a response arrives.
     */
    private double balance;
    /**
     * 0 selects the goods tab and withdrawListV2; any other value selects the activity tab and
     * withdrawActivityLog.
     */
    private int tabIndex;
    /**
     * Backing list handed to the adapter; tab switches clear it in place and notify the adapter
     * before reloading, so the new tab starts from an empty list.
     */
    private List<WithdrawListMode.DataBean.ListBean> dataList = new ArrayList<>();
    /**
     * 1-based page of the goods history; it is incremented before each load-more and decremented
     * again if that request fails, but never below 1.
     */
    private int goodsPage;
    /**
     * Same paging rules as goodsPage, applied to the activity history.
     */
    private int activityPage;
    private ExtractCashAdapter adapter;
    private PopupWindow popupWindow;


    /**
     * Fetches page goodsPage of the goods history on an IO thread and handles it on the main
     * thread; results are appended, so callers starting over must clear dataList first.
     */
    private void initState() {
        HttpClientFactory.createLoggingService(context).withdrawListV2(AccountManager.getInstance().getAccount().auth_token, goodsPage)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<WithdrawListMode>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Rolls the page back so the next load-more asks for the same page again:
                        // a failed page 3 leaves goodsPage at 2, and the retry raises it to 3.
                        if (goodsPage > 1) {
                            goodsPage--;
                        }
                        // Puts the adapter in its load-more failure state; only an unknown host
                        // gets a toast, other errors stay silent.
                        adapter.loadMoreFail();
                        if (e instanceof UnknownHostException) {
                            ToastUtil.showLong(context, getString(R.string.no_network));
                        }
                    }

                    @Override
                    public void onNext(WithdrawListMode withdrawListMode) {
                        // Responses with another status, or ones arriving after the user moved to
                        // the activity tab, are dropped without touching the list or the balance.
                        if (withdrawListMode.status == 200 && tabIndex == 0) {
                            // The amount string is shown as-is and also parsed for the popup's
                            // balance.
                            balance = Double.parseDouble(withdrawListMode.data.amount);
                            moneyTv.setText(withdrawListMode.data.amount);
                            adapter.addData(withdrawListMode.data.List);
                            adapter.loadMoreComplete();
                            textView4.setText(String.format("4.提现如遇问题，可联系客服微信：%s", withdrawListMode.data.muWx));

                            // An empty page ends paging: on page 1 it means there is no history,
                            // so the list and its container give way to the empty view; on later
                            // pages only a toast says there is nothing more.
                            if (withdrawListMode.data.List.size() == 0) {
                                adapter.loadMoreEnd();
                                adapter.setEnableLoadMore(false);
                                if (goodsPage == 1) {
                                    recyclerView.setVisibility(View.GONE);
                                    linearLayout.setVisibility(View.GONE);
                                    viewError.setVisibility(View.VISIBLE);
                                } else {
                                    ToastUtil.showLong(context, "没有更多数据");
                                }
                            } else {
                                // A non-empty page shows the list again in case an earlier empty
                                // result had hidden it.
                                recyclerView.setVisibility(View.VISIBLE);
                                linearLayout.setVisibility(View.VISIBLE);
                                viewError.setVisibility(View.GONE);
                            }

                        }
                    }
                });
    }

    @Override
    public int getContentView() {
        return R.layout.activity_extract_cash;
    }

    @Override
    public void initClick() {

    }

    @Override
    public void initData() {
        // Resets both counters and re-enables load-more, which an empty page may have switched
        // off, then loads page 1 of the current tab only; it needs the adapter created in
        // initView.
        goodsPage = 1;
        activityPage = 1;
        adapter.setEnableLoadMore(true);
        if (tabIndex == 0) {
            initState();
        } else {
            dismissDialogs();
        }
    }


    @Override
    public void initView() {
        ButterKnife.bind(this);
        initToolBar("钱包");
        // Falls back to the goods tab when the extra is absent.
        tabIndex = getIntent().getIntExtra("index", 0);
        // showTab touches only views and tabIndex, so it can run before the adapter is created.
        showTab(tabIndex);
        adapter = new ExtractCashAdapter(dataList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Fires when the list reaches its end; loadMore picks the counter of the active tab.
        adapter.setOnLoadMoreListener(() -> {
            loadMore();
        }, recyclerView);
    }

    /**
     * Sets tabIndex and restyles both tab headers and the first three tips; the fourth tip loses
     * its contact id until the next accepted response fills it in again.
     */
    private void showTab(int f) {
        tabIndex = f;
        if (f == 0) {
            goodsCommission.setBackground(getResources().getDrawable(R.drawable.extract_cash_bg));
            goodsCommission.setTextColor(getResources().getColor(R.color.c1));
            activityCommission.setBackground(null);
            activityCommission.setTextColor(getResources().getColor(R.color.base_good));
            textView1.setText("1.申请提现后约2-5个工作日到账");
            textView2.setText("2.提现失败的付款佣金将自动退回“可提现金额”，请你确保提现账号正确后，再次申请提现");
            textView3.setText("3.每月20-24号结算上月已收货的订单，结算期间无法提现；其他时间可随时申请提现");

        } else {
            goodsCommission.setBackground(null);
            goodsCommission.setTextColor(getResources().getColor(R.color.base_good));
            activityCommission.setBackground(getResources().getDrawable(R.drawable.extract_cash_bg));
            activityCommission.setTextColor(getResources().getColor(R.color.c1));
            textView1.setText("1.活动奖励金10元即可提现");
            textView2.setText("2.提现失败的付款佣金将自动退回“可提现金额”，请确保提现账号正确，再次申请提现");
            textView3.setText("3.活动奖励金额随机提现");
        }
        textView4.setText("4.提现如遇问题，可联系客服微信：");
    }

    /**
     * On KITKAT and later, adds top padding equal to the status bar height; a missing back button
     * or title view is simply skipped.
     */
    public void initToolBar(String title) {
        if (toolbar == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.toolbar.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        }
        ImageView back = (ImageView) toolbar.findViewById(R.id.toolbar_back);
        if (null != back) {
            back.setOnClickListener((v) -> {
                onBackClicked(v);
            });
        }
        TextView titleText = (TextView) toolbar.findViewById(R.id.toolbar_title);
        if (null != titleText) {
            titleText.setText(title);
        }
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    /**
     * Opens this screen on the given tab: 0 for goods commissions, any other value for activity
     * rewards.
     */
    public static void actionActivity(Context context, int index) {
        Intent intent = new Intent(context, ExtractCashActivity.class);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    @OnClick({R.id.goods_commission, R.id.activity_commission, R.id.extract_cash})
    public void onViewClicked(View view) {
        // Tab taps reselect and reload from page 1 even when that tab is already active.
        switch (view.getId()) {
            case R.id.goods_commission:
                showTab(0);
                // Cleared before initData because the fetch methods append to the adapter.
                dataList.clear();
                adapter.notifyDataSetChanged();
                initData();
                break;
            case R.id.activity_commission:
                showTab(1);
                dataList.clear();
                adapter.notifyDataSetChanged();
                initData();
                break;
            case R.id.extract_cash:
                // The popup is built on every tap so it gets the current tab and balance.
                popupWindow = new WithdrawMethodPopup(this, balance, tabIndex);
                // Set again on every tap. It undoes the 0.6 dim below and reloads the current tab
                // from its first page when the popup closes.
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams layoutParams = ExtractCashActivity.this.getWindow().getAttributes();
                        layoutParams.alpha = 1.0f;
                        ExtractCashActivity.this.getWindow().setAttributes(layoutParams);

                        dataList.clear();
                        adapter.notifyDataSetChanged();
                        initData();

                    }
                });
                // dim the screen while the popup is shown
                WindowManager.LayoutParams attributes = ExtractCashActivity.this.getWindow().getAttributes();
                attributes.alpha = 0.6f;
                ExtractCashActivity.this.getWindow().setAttributes(attributes);
                popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
    }

    /**
     * Activity counterpart of initState: fetches page activityPage of the activity history and
     * reads the balance from activity_wallet, but the contact id from the top level of the
     * response rather than from data.
     */
    private void dismissDialogs() {
        HttpClientFactory.createLoggingService(context).withdrawActivityLog(AccountManager.getInstance().getAccount().auth_token, activityPage)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<WithdrawActivityListMode>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same rollback as on the goods tab.
                        if (activityPage > 1) {
                            activityPage--;
                        }
                        adapter.loadMoreFail();
                        if (e instanceof UnknownHostException) {
                            ToastUtil.showLong(context, getString(R.string.no_network));
                        }
                    }

                    @Override
                    public void onNext(WithdrawActivityListMode withdrawListMode) {
                        // Dropped if the user returned to the goods tab before this response
                        // arrived.
                        if (withdrawListMode.status == 200 && tabIndex != 0) {
                            balance = Double.parseDouble(withdrawListMode.data.activity_wallet);
                            moneyTv.setText(withdrawListMode.data.activity_wallet);
                            adapter.addData(withdrawListMode.data.result);
                            adapter.loadMoreComplete();
                            textView4.setText(String.format("4.提现如遇问题，可联系客服微信：%s", withdrawListMode.muWx));

                            if (withdrawListMode.data.result.size() == 0) {
                                adapter.loadMoreEnd();
                                adapter.setEnableLoadMore(false);
                                if (activityPage == 1) {
                                    recyclerView.setVisibility(View.GONE);
                                    linearLayout.setVisibility(View.GONE);
                                    viewError.setVisibility(View.VISIBLE);
                                } else {
                                    ToastUtil.showLong(context, "没有更多数据");
                                }
                            } else {
                                recyclerView.setVisibility(View.VISIBLE);
                                linearLayout.setVisibility(View.VISIBLE);
                                viewError.setVisibility(View.GONE);
                            }

                        }
                    }
                });
    }

    /**
     * Advances only the active tab's counter; the other counter waits for initData to reset it.
     */
    private void loadMore() {
        if (tabIndex == 0) {
            goodsPage++;
            initState();
        } else {
            activityPage++;
            dismissDialogs();
        }
    }

    /**
     * Single adapter shared by both tabs, inflating extract_cash_item for each row.
     */
    class ExtractCashAdapter extends BaseItemDraggableAdapter {


        public ExtractCashAdapter(List data) {
            super(R.layout.extract_cash_item, data);
        }

        /**
         * Fills one row: applytime goes to Date as epoch milliseconds and is shown as yyyy-MM-dd,
         * and the amount gets a leading minus, so "12.5" shows as "-12.5"; even positions are
         * white and odd ones light grey, giving striped rows.
         */
        protected void convertItem(BaseViewHolder holder, WithdrawListMode.DataBean.ListBean item) {
            TextView dateTv = holder.getView(R.id.dateTv);
            TextView moneyTv = holder.getView(R.id.moneyTv);
            TextView startTv = holder.getView(R.id.startTv);
            dateTv.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(item.applytime)));
            moneyTv.setText(String.format("-%s",item.amount));
            startTv.setText(item.statustext);
            if (holder.getAdapterPosition() % 2 == 0) {
                holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else {
                holder.itemView.setBackgroundColor(Color.parseColor("#F0F1F2"));
            }
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, Object o) {
            convertItem(baseViewHolder,(WithdrawListMode.DataBean.ListBean)o);
        }
    }


}
