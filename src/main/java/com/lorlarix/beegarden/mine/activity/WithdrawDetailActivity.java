/*
 * Lists the user's withdrawal records in a paged RecyclerView with pull-to-refresh and load-more.
 * initData resets pageNum to 1, cancels any pending request and calls dismissDialogs, which
 * fetches the page at pageNum. The load-more listener calls dismissDialogs directly to get the
 * next page. handleHistoryResponse tells a refresh apart from a load-more by whether the swipe
 * spinner is showing. It clears the old rows only for a refresh, then appends the page and
 * advances pageNum. Tapping a record's reason view opens a dialog that shows that record's remark.
 */
package com.lorlarix.beegarden.mine.activity;

import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.BaseSearchActivity;
import com.lorlarix.beegarden.model.WithdrawHistoryModel;
import com.lorlarix.beegarden.model.rsp.WithdrawHistoryResponse;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.DateUtils;
import com.lorlarix.beegarden.utils.MoneyUtils;
import com.lorlarix.beegarden.utils.ScreenUtils;
import com.lorlarix.beegarden.utils.StatusCodeChecker;
import com.lorlarix.beegarden.utils.ToastUtil;
import com.lorlarix.beegarden.widget.dialog.YesNoDialog;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WithdrawDetailActivity extends BaseSearchActivity {
    private ImageView backButton;
    private TextView titleView;
    @BindView(R.id.listView)
    RecyclerView mRecycleView;
    @BindView(R.id.swipe)
    SwipeRefreshLayout mSwipe;
    @BindView(R.id.no_data)
    LinearLayout llNoData;

    /**
     * historyList is created in initView and passed to the adapter. The empty view checks read it
     * after addData.
     */
    private List<WithdrawHistoryModel> historyList;
    private WithdrawDetailAdapter historyAdapter;
    /**
     * pageNum is the next 1-based page to request. A page with fewer than pageSize (20) rows ends
     * paging.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * historySubscription holds the latest page request so that initData and onDestroy can cancel
     * it.
     */
    private Subscription historySubscription;

    /**
     * Reads the WithdrawHistoryModel that bindHistoryItem stored as the reason view's tag and
     * shows its remark.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.reason) {
                WithdrawHistoryModel popMiss = (WithdrawHistoryModel) v.getTag();
                saveSearchHistory(popMiss.remark);
            }
        }
    };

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
     * Requests page pageNum of the withdrawal list on the io scheduler and delivers the result on
     * the main thread. It serves both the first or refreshed load and each load-more.
     */
    private void dismissDialogs() {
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
                        if (e instanceof UnknownHostException) {
                            ToastUtil.showLong(context, getString(R.string.no_network));
                        }
                        // On failure, the spinner stops and the footer switches to its failed
                        // state. pageNum is unchanged, so a retry asks for the same page again.
                        mSwipe.setRefreshing(false);
                        historyAdapter.loadMoreFail();

                    }

                    @Override
                    public void onNext(Object o) {
                        handleHistoryResponse((WithdrawHistoryResponse) o);
                    }
                });
    }

    public void handleHistoryResponse(WithdrawHistoryResponse response) {
        // A pull-to-refresh leaves the spinner on until this point. The old rows are dropped only
        // when the new page arrives, so they stay visible while the request is in flight.
        if (mSwipe.isRefreshing()) {
            historyList.clear();
            historyAdapter.notifyDataSetChanged();
            historyAdapter.setEnableLoadMore(true);
        }
        if (response != null) {
            if (StatusCodeChecker.isExpectedCode(response.flag)) {

                historyAdapter.addData(response.data);
                historyAdapter.loadMoreComplete();
                // With pageSize 20, a page of 20 rows keeps load-more enabled and sets pageNum to
                // the next page. A page of 5 rows calls loadMoreEnd.
                if (response.data.size() < pageSize) {
                    historyAdapter.loadMoreEnd();
                } else {
                    historyAdapter.setEnableLoadMore(true);
                }
                pageNum++;

            } else {
                handleToast(response.flag, response.message, response.status, response.desc);
            }
        }
        // The empty view is set after every response, including null or rejected ones, from
        // whatever historyList holds at this point.
        if (historyList.size() == 0) {
            llNoData.setVisibility(View.VISIBLE);
        } else {
            llNoData.setVisibility(View.GONE);
        }
        mSwipe.setRefreshing(false);
    }

    protected View initState() {
        return findViewById(R.id.toolbar);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_withdraw_detail;
    }

    @Override
    public void initClick() {
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // initData does not clear the list itself. handleHistoryResponse does that when
                // the page arrives while the spinner is showing.
                initData();
            }
        });
        historyAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                dismissDialogs();
            }
        });
    }

    @Override
    public void initData() {
        // pageNum is reset and the old request cancelled before the new request starts. Without
        // the cancel, a late response could be appended to a refreshed list or move pageNum
        // forward.
        pageNum = 1;
        if (historySubscription != null) {
            historySubscription.unsubscribe();
        }
        dismissDialogs();
    }

    @Override
    protected void onDestroy() {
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

    }

    @Override
    public void initView() {
        // The toolbar title is taken from the activity's title.
        initToolBar(getTitle().toString());
        // The list must exist before the adapter is built on it.
        historyList = new ArrayList<>();
        historyAdapter = new WithdrawDetailAdapter(
                historyList);
        historyAdapter.setEnableLoadMore(true);
        mSwipe.setColorSchemeResources(R.color.colorAccent, R.color.colorAccent, R.color.colorAccent, R.color.colorAccent);
        mRecycleView.setLayoutManager(new LinearLayoutManager(context));
        mRecycleView.setHasFixedSize(true);
        mRecycleView.setAdapter(historyAdapter);

    }

    class WithdrawDetailAdapter extends BaseItemDraggableAdapter {


        public WithdrawDetailAdapter(List list) {
            super(R.layout.item_withdraw, list);
        }

        /**
         * Fills one record row. Status 2 shows "+￥" in color c25 and makes the reason view
         * visible. Status 1 and every other status show "-￥" in color c37 with the reason hidden.
         * applytime is divided by 1000 before formatting.
         */
        protected void bindHistoryItem(BaseViewHolder holder, WithdrawHistoryModel model) {
            holder.setText(R.id.time, DateUtils.formatTimestamp(model.applytime / 1000L, "yyyy-MM-dd HH:mm"));
            TextView reason = (TextView) holder.getView(R.id.reason);
            if (model.status == 1) {
                holder.setText(R.id.status, model.statustext);
                reason.setVisibility(View.GONE);
                holder.setText(R.id.count, "-￥" + MoneyUtils.formatNumber(model.amount));
                holder.setTextColor(R.id.count, getResources().getColor(R.color.c37));
            } else if (model.status == 2) {
                holder.setText(R.id.status, model.statustext);
                reason.setVisibility(View.VISIBLE);
                holder.setText(R.id.count, "+￥" + MoneyUtils.formatNumber(model.amount));
                holder.setTextColor(R.id.count, getResources().getColor(R.color.c25));

            } else {
                holder.setText(R.id.status, model.statustext);
                reason.setVisibility(View.GONE);
                holder.setText(R.id.count, "-￥" + MoneyUtils.formatNumber(model.amount));
                holder.setTextColor(R.id.count, getResources().getColor(R.color.c37));

            }

            // The model is stored as the reason view's tag so that itemClickListener can read the
            // tapped record's remark.
            holder.setTag(R.id.reason, model);
            holder.setOnClickListener(R.id.reason, itemClickListener);

        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindHistoryItem(helper, (WithdrawHistoryModel) item);
        }

    }

}
