/*
 * Shows the wallet's transaction log as a paged list, fetching one page per request. initData
 * loads page 1, and each load-more callback from the adapter increments pageNum and loads again.
 * Each response is appended to the adapter on the main thread, and an empty page ends loading.
 * Every failure path decrements pageNum to undo the increment. The latest request's subscription
 * is kept so onDestroy can cancel it.
 */
package com.lorlarix.beegarden.mine.activity;

import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.BaseSearchActivity;
import com.lorlarix.beegarden.model.WalletDetailMode;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.ScreenUtils;
import com.lorlarix.beegarden.utils.ToastUtil;

import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 钱包的明细
 */
public class WalletDetailsActivity extends BaseSearchActivity {
    @BindView(R.id.toolbar)
    LinearLayout toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Initial, empty data passed to the adapter at construction; later pages are added through
     * addData.
     */
    private List<WalletDetailMode.DataBean.RowsBean> walletList = new ArrayList<>();
    private WalletDetailAdapter walletAdapter;
    /**
     * Number of the page most recently requested, starting at 1; it is raised before each
     * next-page request and lowered again on failure.
     */
    private int pageNum;
    /**
     * Only the most recent request is held; each loadData call replaces it.
     */
    private Subscription subscription;

    private void loadData() {
        // Sends the current account's auth token with pageNum. The request runs on an IO thread
        // and its callbacks arrive on the main thread, where the adapter may be changed.
        subscription = HttpClientFactory.createLoggingService(context)
                .getWalletLog(AccountManager.getInstance().getAccount().auth_token, pageNum)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<WalletDetailMode>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a failed host lookup shows a message; every error marks load-more
                        // failed and takes back the page counted before the request, so a retry
                        // asks for the same page.
                        if (e instanceof UnknownHostException) {
                            ToastUtil.showLong(context, getString(R.string.no_network));
                        }
                        pageNum--;
                        walletAdapter.loadMoreFail();
                    }

                    @Override
                    public void onNext(WalletDetailMode walletDetailMode) {
                        // A status other than 200 adds no rows, takes back the page and marks
                        // load-more failed.
                        if (walletDetailMode.status == 200) {
                            walletAdapter.addData(walletDetailMode.data.rows);
                            walletAdapter.loadMoreComplete();
                            // A page with zero rows signals the end. Load-more is switched off so
                            // the adapter stops calling back, and a toast says there is no more
                            // data.
                            if (walletDetailMode.data.rows.size() == 0) {
                                walletAdapter.loadMoreEnd();
                                walletAdapter.setEnableLoadMore(false);
                                ToastUtil.showLong(context, "没有更多数据");
                            }
                        } else {
                            pageNum--;
                            walletAdapter.loadMoreFail();
                        }
                    }
                });
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_wallet_details;
    }

    @Override
    public void initData() {
        // Starts at page 1. dismissDialogs increments before loading, so the first scroll to the
        // end requests page 2.
        pageNum = 1;
        loadData();
    }

    public void initToolBar(String title) {
        if (toolbar == null) return;
        if (Build.VERSION.SDK_INT >= 19) {
            toolbar.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        }

        ImageView toolbarBack = toolbar.findViewById(R.id.toolbar_back);
        if (toolbarBack != null) {
            toolbarBack.setOnClickListener(v -> WalletDetailsActivity.this.onBackClick(v));
        }
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        if (toolbarTitle != null) {
            toolbarTitle.setText(title);
        }
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        initToolBar("钱包");
        walletAdapter = new WalletDetailAdapter(walletList);
        recyclerView.setAdapter(walletAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter invokes this listener when the list reaches its end while load-more is
        // enabled.
        walletAdapter.setOnLoadMoreListener(() -> WalletDetailsActivity.this.dismissDialogs(), recyclerView);
    }

    // Loads the next page
    private void dismissDialogs() {
        // Incrementing before the request means both failure paths in loadData must decrement to
        // undo it.
        pageNum++;
        loadData();
    }

    @Override
    public void initClick() {

    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps a late response from touching the adapter after the activity is
        // destroyed; only the latest request is covered.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Raw-typed adapter whose convert receives Object and casts every item to RowsBean, so its
     * data may hold only RowsBean rows.
     */
    class WalletDetailAdapter extends BaseItemDraggableAdapter {

        public WalletDetailAdapter(List data) {
            super(R.layout.wallet_details_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            WalletDetailAdapter.this.convertItem(helper, (WalletDetailMode.DataBean.RowsBean) item);
        }

        protected void convertItem(BaseViewHolder helper, WalletDetailMode.DataBean.RowsBean item) {
            TextView dateTv = (TextView) helper.getView(R.id.dateTv);
            TextView timeTv = (TextView) helper.getView(R.id.timeTv);
            TextView moneyTv = (TextView) helper.getView(R.id.moneyTv);
            TextView sourceTv = (TextView) helper.getView(R.id.sourceTv);
            TextView sourceDetailTv = (TextView) helper.getView(R.id.sourceDetailTv);
            // createtime is treated as epoch milliseconds. The pattern contains exactly one space,
            // so splitting the formatted text gives two parts: the date, then the time.
            String data = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                    .format(new Date(item.createtime));
            String[] split = data.split(" ");
            dateTv.setText(split[0]);
            timeTv.setText(split[1]);
            // The sign is read from the text. An amount with a leading minus is shown as is in
            // green, and anything else gets a plus prefix in red; for example, 12.50 is shown as
            // +12.50.
            if (item.amount.startsWith("-")) {
                moneyTv.setTextColor(Color.parseColor("#22B12B"));
                moneyTv.setText(item.amount);
            } else {
                moneyTv.setText(String.format("+%s", item.amount));
                moneyTv.setTextColor(Color.parseColor("#FF4D4F"));
            }
            sourceTv.setText(item.goodsName);
            sourceDetailTv.setText(item.tradeno);
            // Alternate row backgrounds
            if (helper.getAdapterPosition() % 2 == 0) {
                // Even adapter positions (0, 2, 4) are white and odd ones are grey.
                helper.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else {
                helper.itemView.setBackgroundColor(Color.parseColor("#F0F1F2"));
            }
        }
    }
}
