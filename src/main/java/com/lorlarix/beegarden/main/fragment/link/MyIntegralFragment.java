/*
 * Shows the current account's points log as a paged list, with two totals in header text views.
 * initClick sets page to 1 and requests the first page, and the adapter's load-more callback calls
 * loadNextPage, which raises page and requests again. Each response arrives on the main thread,
 * refreshes the headers, appends its entries through the adapter and, if empty, ends paging. An
 * empty first page instead hides the list and shows the error view. A failed request past page 1
 * lowers page again so the next load-more asks for the same page.
 */
package com.lorlarix.beegarden.main.fragment.link;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.BaseFragment;
import com.lorlarix.beegarden.model.PointsLogMode;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.ToastUtil;

import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyIntegralFragment extends BaseFragment {
    @BindView(R.id.titleTv1)
    TextView titleTv1;
    @BindView(R.id.titleTv2)
    TextView titleTv2;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.viewError)
    View viewError;
    @BindView(R.id.constraintLayout)
    View constraintLayout;

    private MyIntegralAdapter adapter;
    /**
     * Handed to the adapter as its initial data, so rows come from this list together with what
     * addData appends.
     */
    private List<PointsLogMode.DataBean.ResultBean> integralList = new ArrayList<>();
    /**
     * One-based page number sent with each request: set in initClick, raised by loadNextPage and
     * lowered again when a later page fails.
     */
    private int page;

    public static MyIntegralFragment newInstance() {
        return new MyIntegralFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_integral;
    }

    @Override
    public void initView(View view) {
        adapter = new MyIntegralAdapter(integralList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter calls loadNextPage when the list is scrolled to its end while load-more is
        // enabled.
        adapter.setOnLoadMoreListener(this::loadNextPage, recyclerView);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initClick() {
        // Reset before the first request, because handleResult tests page == 1 to tell the first
        // page from later ones.
        page = 1;
        loadIntegral();
    }

    /* 获取积分列表 */
    private void loadIntegral() {
        // The request runs on the io scheduler and results arrive on the main thread, so the
        // callbacks below can touch views directly.
        HttpClientFactory.createLoggingService(context)
                .getPointsLog(AccountManager.getInstance().getAccount().auth_token, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<PointsLogMode>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                        /* 没有网络时提示 */
                        if (e instanceof UnknownHostException) {
                            ToastUtil.showLong(context, getString(R.string.no_network));
                        }
                        // Undoes the increment made by loadNextPage, e.g. page 3 fails, page goes
                        // back to 2, and the next load-more asks for page 3 again.
                        if (page > 1) {
                            page--;
                            adapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onNext(PointsLogMode pointsLogMode) {
                        handleResult(pointsLogMode);
                    }

                    private void handleResult(PointsLogMode integralData) {
                        // Only status 200 is handled; any other status leaves the views and the
                        // load-more state untouched.
                        if (integralData.status == 200) {
                            // Both header values are rewritten from every page's response, not
                            // only the first.
                            titleTv1.setText(integralData.data.total_points);
                            titleTv2.setText(integralData.data.overage_points);
                            adapter.addData(integralData.data.result);
                            adapter.loadMoreComplete();

                            /* 没有加载出数据的情况下 */
                            if (integralData.data.result.size() == 0) {
                                adapter.loadMoreEnd();
                                adapter.setEnableLoadMore(false);

                                /* 如果是第一页，并且加载出来数据是空的情况下 */
                                if (page == 1) {
                                    recyclerView.setVisibility(View.GONE);
                                    constraintLayout.setVisibility(View.GONE);
                                    viewError.setVisibility(View.VISIBLE);
                                } else {
                                    ToastUtil.showLong(context, "没有更多数据");
                                }
                            }
                        }
                    }
                });
    }

    private void loadNextPage() {
        page++;
        loadIntegral();
    }

    /**
     * Fills each row with the entry's time, info text and a signed, coloured point amount.
     */
    class MyIntegralAdapter extends BaseItemDraggableAdapter<PointsLogMode.DataBean.ResultBean, BaseViewHolder> {
        public MyIntegralAdapter(List<PointsLogMode.DataBean.ResultBean> data) {
            super(R.layout.my_integral_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PointsLogMode.DataBean.ResultBean resultBean) {
            TextView dateTv = helper.getView(R.id.dateTv);
            TextView integralTv = helper.getView(R.id.integralTv);
            TextView sourceTv = helper.getView(R.id.sourceTv);

            /* 获取时间 */
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            // The Date constructor reads createTime as milliseconds since the epoch.
            String date = sdf.format(new Date(resultBean.createTime));
            dateTv.setText(date);
            sourceTv.setText(resultBean.info);
            String color;
            // Status 1 is shown as points gained; every other status is shown as points deducted.
            if (resultBean.status == 1) {
                integralTv.setText(String.format("+%s分", resultBean.point));
                color = "#FF4D4F"; // 获积分
            } else {
                integralTv.setText(String.format("-%s分", resultBean.point));
                color = "#22B12B"; // 减积分
            }
            integralTv.setTextColor(Color.parseColor(color));

            /* 双数，单数背景色不同 */
            if (helper.getAdapterPosition() % 2 == 0) {
                helper.itemView.setBackgroundColor(Color.parseColor("#F9F9F8"));
            } else {
                helper.itemView.setBackgroundColor(Color.parseColor("#F0F1F2"));
            }
        }
    }
}
