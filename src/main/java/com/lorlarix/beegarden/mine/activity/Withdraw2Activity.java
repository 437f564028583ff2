/*
 * Shows the user's withdrawal balance and rules, plus a paged list of past withdrawals, in one
 * RecyclerView whose first row is an inflated header. initData calls reloadData, which starts two
 * requests. The loadWithdrawInfo response is stored in withdrawModel and drawn by dismissDialogs
 * into the header and a WithdrawPopupWindow. The loadHistory pages are appended to the list by
 * handleHistoryResponse through historyAdapter. The history path shares pageNum, historyList and
 * historySubscription, and reloadData resets all three. initView must run before initClick,
 * because initClick uses the header views and the adapter that initView creates. Dismissing the
 * popup reloads everything.
 */
package com.lorlarix.beegarden.mine.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.BaseSearchActivity;
import com.lorlarix.beegarden.model.WithdrawHistoryModel;
import com.lorlarix.beegarden.model.WithdrawModel;
import com.lorlarix.beegarden.model.rsp.WithdrawHistoryResponse;
import com.lorlarix.beegarden.model.rsp.WithdrawResponse;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.DateUtils;
import com.lorlarix.beegarden.utils.MoneyUtils;
import com.lorlarix.beegarden.utils.ScreenUtils;
import com.lorlarix.beegarden.utils.StatusCodeChecker;
import com.lorlarix.beegarden.utils.ToastUtil;
import com.lorlarix.beegarden.widget.WithdrawPopupWindow;
import com.lorlarix.beegarden.widget.dialog.YesNoDialog;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Withdraw2Activity extends BaseSearchActivity {

    @BindView(R.id.listView_with)
    RecyclerView mRecycleView;
    @BindView(R.id.swipe)
    SwipeRefreshLayout mSwipe;

    /**
     * headerView and the views below it are inflated in initView and appear only as the adapter's
     * header, so they are looked up on headerView instead of being bound like mRecycleView and
     * mSwipe.
     */
    private View headerView;
    private ImageView backButton;
    private TextView titleView;
    private WithdrawHistoryAdapter historyAdapter;
    TextView ruleText;
    TextView balanceText;
    TextView ruleTitleText;
    TextView withdrawButton;
    LinearLayout itemLayouts;
    LinearLayout noDataLayout;
    LinearLayout ruleLayout;
    ImageView ruleImage;
    /**
     * historyList is the list handed to historyAdapter. reloadData clears it, and
     * handleHistoryResponse reads its size after addData to choose the empty view.
     */
    private List<WithdrawHistoryModel> historyList = new ArrayList<>();
    /**
     * withdrawModel is set only by a successful info response. A failed or rejected reload keeps
     * the previous model, and the header is redrawn from that model.
     */
    private WithdrawModel withdrawModel;
    /**
     * rulePopup is created on the first dismissDialogs call that has a model. Later calls reuse
     * it.
     */
    private PopupWindow rulePopup;


    /**
     * pageNum is the 1-based page that the next loadHistory call requests. It goes up by one only
     * after a successful page and returns to 1 in reloadData.
     */
    int pageNum = 1;
    int pageSize = 10;
    /**
     * historySubscription holds the in-flight history request so that reloadData and onDestroy can
     * cancel it.
     */
    private Subscription historySubscription;
    /**
     * Shows the failure reason of a withdrawal in a dialog.
     *
     * @param query
     */
    private void saveSearchHistory(String query) {
        YesNoDialog.newInstance("失败原因", query,
                getString(R.string.ok), getString(R.string.cancel), new YesNoDialog.ConfirmListener() {
                    @Override
                    public boolean onConfirm(YesNoDialog dialog) {
                        return false;
                    }

                    @Override
                    public boolean onCancel(YesNoDialog dialog) {
                        return false;
                    }

                }).show(getFragmentManager(), "");
    }

    /**
     * One listener serves the history link, the withdraw button and the rule row. Each branch
     * compares the clicked view's id, so only the branch for that view runs.
     */
    private View.OnClickListener withdrawClickListener = new View.OnClickListener() {
        @SuppressLint("WrongConstant")
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.withdraw_history) {
                //进入到提现历史记录页面
                if (AccountManager.getInstance().checkLogin(Withdraw2Activity.this)) {
                    Intent intent = new Intent(Withdraw2Activity.this, WithdrawDetailActivity.class);
                    Withdraw2Activity.this.startActivity(intent);
                }

            }

            if (v.getId() == R.id.widthDrawAlert) {
                // The popup exists only after dismissDialogs has run with a loaded withdrawModel,
                // so taps before then, or after a reload that brought no model, do nothing.
                if (Withdraw2Activity.this.rulePopup != null && withdrawModel != null) {
                    if (withdrawModel.allowWithdraw) {
                        // The window is dimmed to 0.7 alpha while the popup is open. The popup's
                        // dismiss listener, set in dismissDialogs, restores it to 1.
                        WindowManager.LayoutParams params = Withdraw2Activity.this.getWindow().getAttributes();
                        params.alpha = 0.7f;
                        Withdraw2Activity.this.getWindow().setAttributes(params);
                        Withdraw2Activity.this.rulePopup.showAtLocation(
                                Withdraw2Activity.this.<View>findViewById(R.id.main),
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    } else {
                        // When the model does not allow a withdrawal, the reason text from the
                        // model is shown as a toast instead of the popup.
                        ToastUtil.showLong(context, withdrawModel.allowWithdrawText);
                    }

                }
            }

            if (v.getId() == R.id.rule_layout) {
                // The selected state of ruleImage serves as the expanded flag for the rule text.
                // Each tap flips both the image and the visibility of ruleText.
                if (ruleImage.isSelected()) {
                    ruleImage.setSelected(false);
                    ruleText.setVisibility(View.GONE);
                } else {
                    ruleImage.setSelected(true);
                    ruleText.setVisibility(View.VISIBLE);
                }
            }

        }
    };

    /**
     * Draws withdrawModel into the header: the rule summary, the expandable third rule and the
     * balance. It also creates the popup once and sets a dismiss listener on it. Each call
     * replaces the listener, but the popup keeps the model it was built with.
     */
    private void dismissDialogs() {
        if (withdrawModel == null) {
            return;
        }
        if (rulePopup == null) {
            rulePopup = new WithdrawPopupWindow(context, withdrawModel);

        }
        String str = withdrawModel.rule;
        // the rule text is split before its third item, which is shown only when expanded
        String[] rules = str.split("3\\.");
        ruleTitleText.setText(rules[0]);

        // For a rule like "1.a 2.b 3.c", rules[0] is "1.a 2.b " and rules[1] is "c", so ruleText
        // shows "3.c". With no "3." in the rule, ruleText is empty. Text after a second "3." lands
        // in rules[2] and is not shown.
        ruleText.setText(rules.length > 1 ? "3." + rules[1] : "");
        balanceText.setText("￥" + MoneyUtils.formatNumber(withdrawModel.balance));
        rulePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Closing the popup refreshes the balance and the history before the window alpha
                // is restored.
                Withdraw2Activity.this.reloadData();
                WindowManager.LayoutParams params =
                        Withdraw2Activity.this.getWindow().getAttributes();
                params.alpha = 1f;
                Withdraw2Activity.this.getWindow().setAttributes(params);
            }
        });

    }

    /**
     * Starts a full reload. It empties the list and the adapter view, shows the spinner, requests
     * fresh withdraw info, then restarts history at page 1.
     */
    private void reloadData() {
        historyList.clear();
        historyAdapter.notifyDataSetChanged();
        mSwipe.setRefreshing(true);
        loadWithdrawInfo();
        // pageNum must be 1 before loadHistory reads it. Cancelling the old subscription first
        // stops a late page from an earlier load from being appended to the list that was just
        // cleared.
        pageNum = 1;
        if (historySubscription != null) {
            historySubscription.unsubscribe();
        }
        loadHistory();


    }

    private void loadHistory() {
        // The request runs on the io scheduler, and its callbacks run on the main thread, where
        // they touch the adapter and views. The subscription is kept so that it can be cancelled.
        historySubscription = HttpClientFactory.createDefaultService(this)
                .withdrawList(AccountManager.getInstance().getAccount().auth_token, pageNum, pageSize)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only an unknown-host failure shows a toast. pageNum is left unchanged
                        // and the load-more footer offers a retry.
                        if (e instanceof UnknownHostException) {
                            ToastUtil.showLong(context, getString(R.string.no_network));
                        }
                        historyAdapter.loadMoreFail();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleHistoryResponse((WithdrawHistoryResponse) o);
                    }
                });
    }

    private void loadWithdrawInfo() {
        // This request is not stored anywhere. Its result is handled only through
        // handleWithdrawResponse or onError.
        HttpClientFactory.createDefaultService(this)
                .withdraw(AccountManager.getInstance().getAccount().auth_token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof UnknownHostException) {
                            ToastUtil.showLong(context, getString(R.string.no_network));
                        }
                        // A failed info request still calls dismissDialogs. That redraws the
                        // header from any model loaded earlier and returns at once if there is
                        // none.
                        dismissDialogs();
                        mSwipe.setRefreshing(false);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleWithdrawResponse((WithdrawResponse) o);
                    }
                });
    }

    public void handleWithdrawResponse(WithdrawResponse response) {
        mSwipe.setRefreshing(false);
        // A null response only stops the spinner. A response whose flag is not expected goes to
        // handleToast and leaves withdrawModel unchanged.
        if (response != null) {
            if (StatusCodeChecker.isExpectedCode(response.flag)) {
                withdrawModel = response.data;
            } else {
                handleToast(response.flag, response.message, response.status, response.desc);
            }
        }
        dismissDialogs();

    }

    public void handleHistoryResponse(WithdrawHistoryResponse response) {
        if (response != null) {
            if (StatusCodeChecker.isExpectedCode(response.flag)) {
                // The page is appended, and its size decides whether paging stops. With pageSize
                // 10, a page of 7 rows calls loadMoreEnd. A page of exactly 10 leaves load-more
                // open for page pageNum + 1.
                historyAdapter.addData(response.data);
                historyAdapter.loadMoreComplete();
                if (response.data.size() < pageSize) {
                    historyAdapter.loadMoreEnd();
                }
                // Only the first page decides between the history rows and the no-data view in the
                // header. Later pages cannot change that choice.
                if (pageNum == 1) {
                    if (historyList.size() == 0) {
                        itemLayouts.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    } else {
                        itemLayouts.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);
                    }
                }
                pageNum++;

            } else {
                handleToast(response.flag, response.message, response.status, response.desc);
            }
        }
    }

    /**
     * Returns the toolbar view for initToolBar. When the layout has no toolbar, this returns null
     * and initToolBar does nothing.
     */
    protected View initState() {
        return findViewById(R.id.toolbar);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_withdraw2;
    }

    @Override
    public void initClick() {
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh runs the same full reload as the first load.
                initData();
                mSwipe.setRefreshing(false);
            }
        });
        // These listeners need headerView and historyAdapter, which initView creates.
        ruleLayout.setOnClickListener(withdrawClickListener);
        withdrawButton.setOnClickListener(withdrawClickListener);
        headerView.findViewById(R.id.withdraw_history).setOnClickListener(withdrawClickListener);
        historyAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Each load-more request fetches the page that pageNum currently points to.
                loadHistory();
            }
        });
    }

    @Override
    public void initData() {
        reloadData();
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending history page so that its callbacks do not touch views after destroy.
        if (historySubscription != null) {
            historySubscription.unsubscribe();
        }
        super.onDestroy();
    }

    public void initToolBar(String title) {
        View toolbarState = initState();
        if (toolbarState == null) {
            return;
        }
        // From API 19 on, the toolbar's top padding equals the status bar height, so the toolbar
        // content starts below the status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            toolbarState.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        }

        backButton = (ImageView) toolbarState.findViewById(R.id.toolbar_back);
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        titleView = (TextView) toolbarState.findViewById(R.id.toolbar_title);
        if (titleView != null) {
            titleView.setText(title);
        }
        toolbarState.setBackgroundColor(getResources().getColor(R.color.c1));
        titleView.setTextColor(getResources().getColor(R.color.c6));

    }

    @Override
    public void initView() {
        initToolBar("");
        mSwipe.setColorSchemeResources(R.color.colorAccent, R.color.colorAccent, R.color.colorAccent, R.color.colorAccent);
        // The header is inflated without a parent. addHeaderView later puts it inside the list.
        headerView = LayoutInflater.from(context).inflate(R.layout.header_withdraw2, null);
        balanceText = (TextView) headerView.findViewById(R.id.balance);
        ruleTitleText = (TextView) headerView.findViewById(R.id.rule_text0);
        ruleText = (TextView) headerView.findViewById(R.id.rule_text);
        itemLayouts = (LinearLayout) headerView.findViewById(R.id.item_layouts);
        noDataLayout = (LinearLayout) headerView.findViewById(R.id.no_data);
        withdrawButton = (TextView) headerView.findViewById(R.id.widthDrawAlert);
        ruleLayout = (LinearLayout) headerView.findViewById(R.id.rule_layout);
        ruleImage = (ImageView) headerView.findViewById(R.id.rule_img);
        historyAdapter = new WithdrawHistoryAdapter(
                historyList);
        mRecycleView.setAdapter(historyAdapter);
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        // As a header, this view sits at adapter position 0, ahead of every history row, and
        // scrolls with them.
        historyAdapter.addHeaderView(headerView);

    }

    /**
     * Reads the WithdrawHistoryModel that bindHistoryItem stored as the reason view's tag and
     * shows its remark through saveSearchHistory.
     */
    private View.OnClickListener reasonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.reason) {
                WithdrawHistoryModel popMiss = (WithdrawHistoryModel) v.getTag();
                saveSearchHistory(popMiss.remark);
            }
        }
    };

    /**
     * Binds each WithdrawHistoryModel to an item_withdraw row. It reads from the same list as
     * historyList.
     */
    class WithdrawHistoryAdapter extends BaseItemDraggableAdapter {
        public WithdrawHistoryAdapter(List list) {
            super(R.layout.item_withdraw, list);
        }

        protected void bindHistoryItem(BaseViewHolder holder, WithdrawHistoryModel model) {
            // The row background alternates by adapter position, which counts the header. So the
            // first record, at position 1, gets c61, and the second, at position 2, gets c55.
            if (holder.getAdapterPosition() % 2 == 0) {
                holder.setBackgroundColor(R.id.item_layout, getResources().getColor(R.color.c55));
            } else {
                holder.setBackgroundColor(R.id.item_layout, getResources().getColor(R.color.c61));
            }
            // applytime is divided by 1000 before formatting; for example, 1500000000000 becomes
            // 1500000000.
            holder.setText(R.id.time, DateUtils.formatTimestamp(model.applytime / 1000L, "yyyy-MM-dd HH:mm"));
            TextView reason = (TextView) holder.getView(R.id.reason);
            // Status 2 shows the amount with a "+" sign. Status 1 and every other status show "-".
            // The reason view is hidden in all three branches.
            if (model.status == 1) {
                holder.setText(R.id.status, model.statustext);
                reason.setVisibility(View.GONE);
                holder.setText(R.id.count, "-" + MoneyUtils.formatNumber(model.amount));
            } else if (model.status == 2) {
                holder.setText(R.id.status, model.statustext);
                reason.setVisibility(View.GONE);
                holder.setText(R.id.count, "+" + MoneyUtils.formatNumber(model.amount));

            } else {
                holder.setText(R.id.status, model.statustext);
                reason.setVisibility(View.GONE);
                holder.setText(R.id.count, "-" + MoneyUtils.formatNumber(model.amount));
            }

            // The model is stored as the reason view's tag so that reasonClickListener can read
            // the record that was tapped.
            holder.setTag(R.id.reason, model);
            holder.setOnClickListener(R.id.reason, reasonClickListener);

        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindHistoryItem(helper, (WithdrawHistoryModel) item);
        }
    }

}
