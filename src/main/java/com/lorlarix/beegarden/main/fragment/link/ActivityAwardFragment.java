/*
 * Shows a paged list of activity wallet log entries under two summary totals, loading one page per
 * request and appending each page to a load-more adapter. initClick resets pageIndex to 1 and
 * calls loadData. The adapter's load-more listener calls loadMore, which moves to the next page
 * and loads again. handleWalletLog fills the totals and appends the rows, and an empty page ends
 * paging. onLoadFailed rolls pageIndex back after a failed load-more. Both use the adapter that
 * initView creates, and onDestroy cancels the pending request.
 */
package com.lorlarix.beegarden.main.fragment.link;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.BaseFragment;
import com.lorlarix.beegarden.mine.activity.ExtractCashActivity;
import com.lorlarix.beegarden.model.WalletLogMode;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.DateUtils;
import com.lorlarix.beegarden.utils.MoneyUtils;
import com.lorlarix.beegarden.utils.ToastUtil;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 活动收益
 */

public class ActivityAwardFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.titleTv1)
    TextView titleTv1;
    @BindView(R.id.titleTv2)
    TextView titleTv2;
    @BindView(R.id.viewError)
    View viewError;
    @BindView(R.id.linearLayout)
    View linearLayout;

    private AwardAdapter adapter;
    /**
     * Backing list handed to the adapter in initView, so pages the adapter appends with addData
     * accumulate here.
     */
    private List<WalletLogMode.DataBean.ResultBean> items = new ArrayList();
    /**
     * One-based page currently requested. If page 3 fails, onLoadFailed sets this back to 2, so
     * the next load-more asks for page 3 again.
     */
    private int pageIndex;

    /**
     * Each loadData call overwrites this, so only the most recently started request is cancelled
     * in onDestroy.
     */
    private Subscription subscription;

    public static ActivityAwardFragment newInstance() {
        return new ActivityAwardFragment();
    }

    private void loadData() {
        // The request runs on the io scheduler and delivers results on the main thread, because
        // the callbacks touch views; it carries the current account's auth token.
        subscription = HttpClientFactory.createLoggingService(context).getActivityWalletLog(AccountManager.getInstance().getAccount().auth_token,
            pageIndex).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // Only a missing host produces a message; a failed load-more is reported to the
                    // adapter.
                    if (e instanceof UnknownHostException) {
                        ToastUtil.showLong(context, getString(R.string.no_network));
                    }
                    onLoadFailed();
                }

                @Override
                public void onNext(Object o) {
                    handleWalletLog((WalletLogMode) o);
                }
            });
    }

    private void handleWalletLog(WalletLogMode mode) {
        // Any status other than 200 is handled like a network error.
        if (mode.status == 200) {

            titleTv1.setText(mode.data.activity_withdraw);
            titleTv2.setText(mode.data.activity_overage);


            // The page's rows are appended first, and then loadMoreComplete clears the adapter's
            // loading footer.
            adapter.addData(mode.data.result);
            adapter.loadMoreComplete();

            // An empty page ends paging for good. On page 1 it hides the list and header and shows
            // the error view; on later pages it only shows a "no more data" toast.
            if (mode.data.result.size() == 0) {
                adapter.loadMoreEnd();
                adapter.setEnableLoadMore(false);

                if (pageIndex == 1) {
                    recyclerView.setVisibility(View.GONE);
                    linearLayout.setVisibility(View.GONE);
                    viewError.setVisibility(View.VISIBLE);
                } else {
                    ToastUtil.showLong(context, "没有更多数据");
                }
            }
        } else {
            onLoadFailed();
        }
    }

    private void onLoadFailed() {
        // A failure on page 1 changes nothing, and the only way to reload is another initClick.
        if (pageIndex > 1) {
            pageIndex -= 1;
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling here stops late callbacks from touching views after the fragment is
        // destroyed.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void loadMore() {
        pageIndex += 1;
        loadData();
    }

    /**
     * Renders each ResultBean of the shared list with the activity_award_item layout.
     */
    class AwardAdapter extends BaseItemDraggableAdapter {

        public AwardAdapter(List data) {
            super(R.layout.activity_award_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {

            bindItem(helper, (WalletLogMode.DataBean.ResultBean) item);

        }

        private void bindItem(BaseViewHolder helper, WalletLogMode.DataBean.ResultBean item) {
            TextView dateTv = helper.getView(R.id.dateTv);
            TextView timeTv = helper.getView(R.id.timeTv);
            TextView moneyTv = helper.getView(R.id.moneyTv);
            TextView sourceTv = helper.getView(R.id.sourceTv);
            TextView explainTv = helper.getView(R.id.explainTv);

            // createTime is expected as "yyyy-MM-dd HH:mm:ss". Splitting on the space makes
            // split[1] the clock part for timeTv, while the full value is parsed to build the
            // month-day label.
            String[] split = item.createTime.split(" ");
            long m = DateUtils.parseTimeMillis(item.createTime, "yyyy-MM-dd HH:mm:ss");
            dateTv.setText(DateUtils.formatWithPattern(new Date(m), "MM月dd日"));
            timeTv.setText(split[1]);
            // The amount is always shown with a leading plus sign.
            moneyTv.setText(String.format("+%s", MoneyUtils.formatNumber(item.money)));

            sourceTv.setText(item.desc);
            String plateform = "";
            // Platform code 1 maps to the mini-program label and 2 to "App". Any other code leaves
            // the explanation text empty.
            switch (item.plateform) {
                case 1: //小程序
                    plateform = "小程序";
                    break;
                case 2: //手机
                    plateform = "App";
                    break;
            }
            explainTv.setText(plateform);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_award;
    }

    @Override
    public void initView(View view) {
        adapter = new AwardAdapter(items);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // Scrolling the RecyclerView to its end makes the adapter call loadMore.
        adapter.setOnLoadMoreListener(() -> loadMore(), recyclerView);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initClick() {
        // Every call restarts from the first page.
        pageIndex = 1;
        loadData();
    }

    @OnClick(R.id.withdrawTv)
    public void onViewClicked() {
        ExtractCashActivity.actionActivity(context, 1);
    }
}
