/*
 * Shows a paged list of detail records from the withdrawDetails endpoint, with pull-to-refresh and
 * load-more. initClick cancels any request in flight, resets pageIndex to 1 and calls loadDetails.
 * Swipe refresh goes through initClick, and the adapter's load-more callback calls loadDetails for
 * the next page. loadDetails appends each page, ends load-more on a short page and switches the
 * empty view after the first page. DetailAdapter draws each record with alternating row colors and
 * a signed amount.
 */
package com.lorlarix.beegarden.mine.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.BaseFragment;
import com.lorlarix.beegarden.model.InComeDetailModel;
import com.lorlarix.beegarden.model.rsp.InComeDetailResponse;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.DateUtils;
import com.lorlarix.beegarden.utils.MoneyUtils;
import com.lorlarix.beegarden.utils.StatusCodeChecker;
import com.lorlarix.beegarden.utils.ToastUtil;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InComeRFragment extends BaseFragment
{


    @BindView(R.id.listView)
    RecyclerView mRecycleView;
    @BindView(R.id.swipe) SwipeRefreshLayout mSwipe;
    @BindView(R.id.no_data)
    LinearLayout llNoData;
    @BindView(R.id.item_layouts)
    LinearLayout item_layouts;

    private DetailAdapter adapter;
    /**
     * Backing list handed to the adapter; addData and clear act on this same list, so
     * details.size() matches what is shown.
     */
    private List<InComeDetailModel> details;
    /**
     * Next page to request; it advances only after a successful page, so a failed page is
     * requested again.
     */
    private int pageIndex = 1;
    /**
     * A page with fewer items than this is taken as the last one; for example, 13 items end
     * load-more, while 20 ask for another page.
     */
    private int pageSize = 20;
    /**
     * Kept so initClick can cancel an older request before starting again from page 1.
     */
    private Subscription detailSubscription;

    public static InComeRFragment newInstance(int page) {
        InComeRFragment fragment = new InComeRFragment();
        Bundle args = new Bundle();
        args.putInt("page", page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_in_come_detail;
    }

    @Override
    public void initView(View view) {
        details = new ArrayList<>();
        adapter = new DetailAdapter(details);
        adapter.setEnableLoadMore(true);
        mSwipe.setColorSchemeResources(R.color.colorAccent, R.color.colorAccent, R.color
                .colorAccent, R.color.colorAccent);
        mRecycleView.setLayoutManager(new LinearLayoutManager(context));
        mRecycleView.setHasFixedSize(true);
        mRecycleView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initClick();
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadDetails();
            }
        });
    }

    private void loadDetails() {
        // pageIndex is read when the request is built; the callbacks then decide whether to clear,
        // append and advance it.
        detailSubscription = HttpClientFactory.createDefaultService(context).withdrawDetails(AccountManager.getInstance().getAccount().auth_token, pageIndex)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<InComeDetailResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof UnknownHostException) {
                            ToastUtil.showLong(context, getString(R.string
                                    .no_network));
                        }
                        // Puts load-more into its failed state and stops the refresh spinner;
                        // pageIndex is left unchanged.
                        adapter.loadMoreFail();
                        mSwipe.setRefreshing(false);
                    }

                    @Override
                    public void onNext(InComeDetailResponse response) {
                        // A pull-to-refresh has the spinner showing, so its result replaces the
                        // list instead of being appended; a load-more result is appended.
                        if (mSwipe.isRefreshing()) {
                            details.clear();
                            adapter.notifyDataSetChanged();
                            adapter.setEnableLoadMore(true);
                        }
                        if (response != null) {
                            if (StatusCodeChecker.isExpectedCode(response.flag)) {
                                adapter.addData(response.data.withdrawdeails);
                                adapter.loadMoreComplete();
                                // A full page keeps load-more on even if the next page turns out
                                // empty; an empty page then ends it.
                                if (response.data.withdrawdeails.size() < pageSize) {
                                    adapter.loadMoreEnd();
                                } else {
                                    adapter.setEnableLoadMore(true);
                                }
                                // The empty view is chosen only on the first page, because an
                                // empty first page ends load-more and later pages can only add
                                // rows.
                                if (pageIndex == 1) {
                                    if (details.size() == 0) {
                                        item_layouts.setVisibility(View.GONE);
                                        llNoData.setVisibility(View.VISIBLE);
                                    } else {
                                        item_layouts.setVisibility(View.VISIBLE);
                                        llNoData.setVisibility(View.GONE);
                                    }
                                }
                                pageIndex++;
                            } else {
                                handleToast(response.flag, response.message, response.status,
                                        response.desc);
                                adapter.loadMoreFail();
                            }
                        }
                        mSwipe.setRefreshing(false);
                    }
                });
    }


    @Override
    public void initClick() {
        // Unsubscribing drops the old request's callbacks, so they cannot append stale rows after
        // pageIndex is reset.
        if (detailSubscription != null) detailSubscription.unsubscribe();
        pageIndex = 1;
        loadDetails();
    }

    /**
     * Raw-typed adapter over item_withdraw rows; convert casts every item, so the list must hold
     * only InComeDetailModel objects.
     */
    class DetailAdapter extends BaseItemDraggableAdapter {

        public DetailAdapter(List data) {
            super(R.layout.item_withdraw, data);
        }

        protected void bindItem(BaseViewHolder holder, final InComeDetailModel model) {
            holder.setText(R.id.status, model.text);
            // Even adapter positions get c55 and odd ones c61, giving striped rows.
            if (holder.getAdapterPosition() % 2 == 0) {
                holder.setBackgroundColor(R.id.item_layout, getResources().getColor(R.color
                        .c55));
            } else {
                holder.setBackgroundColor(R.id.item_layout, getResources().getColor(R.color
                        .c61));
            }
            // createtime is divided by 1000 in long arithmetic before formatting, which drops the
            // remainder.
            holder.setText(R.id.time, DateUtils.formatTimestamp(model.createtime / 1000L,
                    "yyyy-MM-dd HH:mm"));
            // Positive amounts show "+" in color32. Zero and negative amounts show "-" and the
            // absolute value in c19t; for example, -12.5 shows as "-" followed by 12.5 formatted.
            if (model.amount > 0) {
                holder.setTextColor(R.id.count, getResources().getColor(R.color.color32));
                holder.setText(R.id.count, "+" + MoneyUtils.formatNumber(model.amount));
            } else {
                holder.setTextColor(R.id.count, getResources().getColor(R.color.c19t));
                holder.setText(R.id.count, "-" + MoneyUtils.formatNumber(Math.abs(model.amount)));
            }
        }

        @Override
        protected void convert(BaseViewHolder holder, Object item) {
            bindItem(holder, (InComeDetailModel) item);
        }
    }

}
