/*
 * Shows a paged, pull-to-refresh list of task records and an amount fetched from the server.
 * initData reads the auth token when an account is logged in, then starts the first page request
 * and the amount request. Both requests go through HttpClientFactory and deliver their results on
 * the main thread. The page counter is shared by refresh, load-more and the error path: refresh
 * resets it to 1, load-more advances it, and a failed later page steps it back. Records reach the
 * records list through the adapter, which binds each MissionModel to a row whose labels depend on
 * its settlement status.
 */
package com.lorlarix.beegarden.mine.activity;

import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.BaseSearchActivity;
import com.lorlarix.beegarden.model.MissionModel;
import com.lorlarix.beegarden.model.rsp.BaseListResponse;
import com.lorlarix.beegarden.model.rsp.ShortResponse;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.JumpUtils;
import com.lorlarix.beegarden.utils.ScreenUtils;
import com.lorlarix.beegarden.widget.CenteredImageSpan;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PaiZhuanWithdrawActivity extends BaseSearchActivity {
    @BindView(R.id.listView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe)
    SwipeRefreshLayout mSwipe;
    @BindView(R.id.tv_withdraw_money)
    TextView moneyTv;
    private ImageView backIcon;
    private TextView titleView;
    private List<MissionModel> records = new ArrayList<>(); // 派赚任务记录集合
    /**
     * Stays null when no account is logged in; requests are still sent with that value.
     */
    private String authToken;
    /**
     * 1-based page number sent with every list request; page 1 replaces the list, and later pages
     * append to it.
     */
    private int page = 1;
    private int pageSize = 10;
    private WithdrawRecordAdapter adapter; // 提现记录adapter

    /**
     * Returns the view whose top padding initToolBar adjusts; a null result skips toolbar setup.
     */
    protected View initState() {
        return findViewById(R.id.toolbar);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_paizhuan_withdraw;
    }

    @Override
    public void initClick() {

    }

    @Override
    public void initData() {
        // The token is read before the requests below because both of them pass it.
        if (AccountManager.getInstance().isLoggedIn())
            authToken = AccountManager.getInstance().getAccount().auth_token;
        dismissDialogs();
        loadWithdrawMoney();
    }


    public void initToolBar(String title) {
        View view = initState();
        if (view == null)
            return;
        // From KitKat on, the toolbar is padded by the status bar height, so its content starts
        // below the status bar area.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusHeight = ScreenUtils.getStatusBarHeight(this);
            view.setPadding(0, statusHeight, 0, 0);
        }
        backIcon = (ImageView) view.findViewById(R.id.toolbar_back);
        if (backIcon != null) {
            backIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PaiZhuanWithdrawActivity.this.onBackPressed();
                }
            });
        }
        titleView = (TextView) view.findViewById(R.id.toolbar_title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }


    @Override
    public void initView() {
        // The toolbar shows the activity's own title.
        initToolBar(getTitle().toString());

        mSwipe.setColorSchemeResources(R.color.colorAccent, R.color.colorAccent,
                R.color.colorAccent, R.color.colorAccent);
        mSwipe.setOnRefreshListener(refreshListener);

        adapter = new WithdrawRecordAdapter(records);
        // Load-more advances page before requesting. The failure path in dismissDialogs steps it
        // back: a failed request for page 3 returns page to 2, so the next load-more asks for 3
        // again.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                dismissDialogs();
            }
        }, mRecyclerView);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * The request runs on the io scheduler, and results arrive on the main thread so the callbacks
     * can touch views. On error the spinner is hidden, and a failed load-more steps page back and
     * marks the footer as failed.
     */
    private void dismissDialogs() {
        // The spinner is shown for every request, including load-more, and hidden on completion or
        // error.
        mSwipe.setRefreshing(true);
        HttpClientFactory.createDefaultService(this)
                .taskList(authToken, page, pageSize, 2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseListResponse<MissionModel>>() {
                    @Override
                    public void onCompleted() {
                        mSwipe.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mSwipe.setRefreshing(false);
                        if (page > 1) {
                            page--;
                            adapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onNext(BaseListResponse<MissionModel> response) {
                        onRecordsLoaded(response);
                    }
                });
    }

    /**
     * On page 1 the old records are dropped first, so a refresh replaces rather than appends. A
     * short page ends paging: with pageSize 10, a response of 7 items calls loadMoreEnd, while
     * exactly 10 leaves load-more enabled and the next page may come back empty. response.data
     * must be a non-null list.
     */
    private void onRecordsLoaded(BaseListResponse<MissionModel> response) {
        if (page == 1) {
            records.clear();
            adapter.notifyDataSetChanged();
        }
        adapter.addData(response.data);
        adapter.loadMoreComplete();
        if (response.data.size() < pageSize) {
            adapter.loadMoreEnd();
        }
    }

    /**
     * Pull-to-refresh restarts from page 1 and reloads that page.
     */
    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            page = 1;
            dismissDialogs();
        }
    };

    /**
     * The adapter works over records and casts each item to MissionModel, so the list must hold
     * only that type.
     */
    private class WithdrawRecordAdapter extends BaseQuickAdapter {
        public WithdrawRecordAdapter(List data) {
            super(R.layout.item_paizhuan_withdraw_record, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            MissionModel paiZhuanWithdrawModel = (MissionModel) item;
            bindRecordItem(helper, paiZhuanWithdrawModel);
        }

        protected void bindRecordItem(BaseViewHolder holder, MissionModel model) {
            // Three leading spaces reserve room for the platform logo. The span covers indices 0
            // to 2, the first two spaces, and the third space separates the logo from the title.
            // With no logo the spaces stay as plain indentation.
            Spannable name = new SpannableStringBuilder("   " + model.getItem().getTitle());
            CenteredImageSpan imageSpan = JumpUtils.getPlatformLogo(PaiZhuanWithdrawActivity.this,
                    model.getItem().getShop());
            if (imageSpan != null) {
                name.setSpan(imageSpan, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            holder.setText(R.id.tv_product_name, name)
                    .setText(R.id.tv_create_fee, "￥" + model.getPrice());
            // 商品封面
            SimpleDraweeView productPicSdv = (SimpleDraweeView) holder.getView(R.id.iv_product);
            productPicSdv.setImageURI(model.getItem().getPic());

            // 结算状态
            TextView tvStatus = (TextView) holder.getView(R.id.tv_withdraw_status);
            // The status view's background must be a GradientDrawable or this cast throws; its
            // fill colour is set for each status.
            GradientDrawable drawable = (GradientDrawable) tvStatus.getBackground();
            // Status 0 shows the planned count and an estimate equal to price times planned count,
            // so a price of 3 with 4 planned orders gives 12. Status 1 shows the actual count and
            // the model's amount. Only these two values set the status and figure views.
            if (model.getJsstatus() == 0) {
                tvStatus.setText("未结算");
                drawable.setColor(getResources().getColor(R.color.gray_withdraw_todo));
                holder.setText(R.id.tv_plan_num_lable, "计划单数")
                        .setText(R.id.tv_total_create_fee_lable, "预估收入")
                        .setText(R.id.tv_plan_num, model.getPlannum() + "")
                        .setText(R.id.tv_total_create_fee, "￥" + (model.getPrice() * model.getPlannum()));
            } else if (model.getJsstatus() == 1) {
                tvStatus.setText("已结算");
                drawable.setColor(getResources().getColor(R.color.yellow_withdraw_done));
                holder.setText(R.id.tv_plan_num_lable, "实际单数")
                        .setText(R.id.tv_total_create_fee_lable, "实际收入")
                        .setText(R.id.tv_plan_num, model.getActualnum() + "")
                        .setText(R.id.tv_total_create_fee, "￥" + model.getAmount());
            }
        }
    }

    // 提现金额
    private void loadWithdrawMoney() {
        // Errors are ignored, so on failure the amount label keeps its previous text.
        HttpClientFactory.createDefaultService(this)
                .taskReport(authToken)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ShortResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(ShortResponse response) {
                        onMoneyLoaded(response);
                    }
                });
    }

    private void onMoneyLoaded(ShortResponse response) {
        // Puts the currency sign before the server value as given, without reformatting it.
        moneyTv.setText("￥" + response.data);
    }
}
