/*
 * Shows a two-column grid of goods fetched page by page from the activityJump service, and lets a
 * row's upgrade button open the earn-money screen. initData resets sorting and paging and calls
 * loadGoods. The adapter's load-more callback advances pageNum and calls loadGoods again, and each
 * response appends to goodsList, the list the adapter was built on. A failed later page rolls
 * pageNum back. The no-data view is set from goodsList after every response or error.
 */
package com.lorlarix.beegarden.main.fragment;

import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.BaseFragment;
import com.lorlarix.beegarden.model.JdTbGoodsModel;
import com.lorlarix.beegarden.model.rsp.BaseListResponse;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.JumpUtils;
import com.lorlarix.beegarden.utils.MoneyUtils;
import com.lorlarix.beegarden.utils.Preferences;
import com.lorlarix.beegarden.utils.StatusCodeChecker;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HotChannelFragment extends BaseFragment {


    @BindView(R.id.recycle)
    RecyclerView mRecycleView;
    @BindView(R.id.no_data)
    LinearLayout llNoData;


    /**
     * Backing list handed to the adapter; addData appends to it, so its size drives the no-data
     * view after each response.
     */
    private List<JdTbGoodsModel.DataBean.RowsBean> goodsList = new ArrayList<>();
    /**
     * 1-based page number sent to the server; page 1 replaces the list instead of appending to it.
     */
    private int pageNum = 1;
    private BaseQuickAdapter<JdTbGoodsModel.DataBean.RowsBean, BaseViewHolder> goodsAdapter;
    private int sortType = 0;
    private String sortField = "";
    private String sortOrder = "asc";
    private boolean need_refresh = true;
    /**
     * Multipliers reloaded from Preferences each time a row is bound, so a changed stored value
     * shows at the next bind.
     */
    private double platformRate = 0;
    private double tbRate = 0;
    private double gaoRate = 0;
    /**
     * Holds only the most recent request, which is the one onDestroy cancels.
     */
    private Subscription goodsSubscription;



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hot_channel;
    }

    @Override
    public void initView(View view) {

        // When this list sits inside another scrolling view, disabling nested scrolling leaves the
        // scrolling to that parent.
        mRecycleView.setNestedScrollingEnabled(false);
        goodsAdapter = new BaseQuickAdapter<JdTbGoodsModel.DataBean.RowsBean, BaseViewHolder>(R.layout.item_goods_channel, goodsList) {
            @Override
            protected void convert(BaseViewHolder helper, JdTbGoodsModel.DataBean.RowsBean item) {
                bindGoods(helper, item);
            }

            protected void bindGoods(BaseViewHolder holder, JdTbGoodsModel.DataBean.RowsBean goodsBean) {
                ((SimpleDraweeView) holder.getView(R.id.iv_pic)).setImageURI(goodsBean.getPic());
                holder.setText(R.id.tv_good_name, goodsBean.getTitle());
                TextView tvprice = (TextView) holder.getView(R.id.tv_price);

                // The original price is shown struck through. setFlags replaces all paint flags,
                // so anti-aliasing is set again alongside the strike-through.
                tvprice.setText("¥" + MoneyUtils.formatNumber(goodsBean.getPrice()));
                tvprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                ((TextView) holder.getView(R.id.tv_priceAfterCoupons)).setText("¥" + MoneyUtils.formatNumber(goodsBean.getPriceAfterCoupons()));
                TextView tvearn = (TextView) holder.getView(R.id.tv_earn);
                platformRate = Preferences.getDouble("rate");
                tbRate = Preferences.getDouble("TBRate");
                gaoRate = Preferences.getDouble("gaoRate");
                // Double.parseDouble below throws on a null or non-numeric rate string, so each
                // item's rate must be numeric.
                String rate = goodsBean.getRate();
                // expected earnings: coupon price times the commission rate (percent) and the stored rates
                double earn = goodsBean.getPriceAfterCoupons() * Double.parseDouble(rate) / 100 * platformRate * tbRate;
                // A zero or negative estimate hides the earnings label; this includes the case
                // where either stored rate is 0.
                if (earn <= 0){
                    tvearn.setVisibility(View.GONE);
                } else {
                    tvearn.setText(getString(R.string.expected_new_earn) + MoneyUtils.formatNumber(earn) + "元");
                    tvearn.setVisibility(View.VISIBLE);
                }

                // The bottom strip is hidden only when there is neither a positive estimate nor a
                // positive coupon.
                if (earn <= 0 && goodsBean.getCoupon() <= 0){
                    holder.setVisible(R.id.rl_bottom, false);
                } else {
                    holder.setVisible(R.id.rl_bottom, true);
                }

                // Strips ".0" from the sales string, so "1200.0" is shown as 1200.
                holder.setText(R.id.sales,"销量:"+goodsBean.getSales().replace(".0",""));
                ((TextView) holder.getView(R.id.tv_quanPic)).
                        setText(MoneyUtils.formatNumber(goodsBean.getCoupon()) + getString(R.string.coupon_text));

                // Every row shares one listener, which checks the clicked id before opening the
                // earn-money screen.
                holder.setOnClickListener(R.id.upgrade_commfee, upgradeClickListener);
                ((SimpleDraweeView) holder.getView(R.id.iv_store)).setImageURI(JumpUtils.getPlatformIconUrl(goodsBean.getShop()));
                holder.setText(R.id.tv_shop_name, goodsBean.getSellerText());
            }

        };

        // Bumps pageNum before loading; onError undoes the bump, so the next load-more asks for
        // the same page again.
        goodsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageNum++;
                loadGoods();
            }
        }, mRecycleView);

        // Two items per row.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.setAdapter(goodsAdapter);


    }


    @Override
    public void initClick() {
    }

    @Override
    public void initData() {
        sortField = "";
        sortOrder = "asc";
        // initData always requests sort type 2, with no sort field, in ascending order, starting
        // from page 1.
        sortType = 2;
        pageNum = 1;
        loadGoods();
    }

    private void loadGoods() {

        // The request runs on the io scheduler and its callbacks arrive on the main thread,
        // because they update the adapter and views.
        goodsSubscription = HttpClientFactory.createDefaultService(activity).activityJump(AccountManager.getInstance().getAccount().auth_token, sortType, pageNum
                ,sortField,sortOrder)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseListResponse<JdTbGoodsModel.DataBean.RowsBean>>() {
                    @Override
                    public void onNext(BaseListResponse<JdTbGoodsModel.DataBean.RowsBean> data) {
                        // Page 1 clears the old rows before the status check, so a failed first
                        // page still leaves an empty list and shows the no-data view.
                        if (pageNum == 1) {
                            goodsList.clear();
                            goodsAdapter.notifyDataSetChanged();
                        }
                        if (StatusCodeChecker.isExpectedCode(data.flag)) {
                            Log.d("vsvsllll",""+(data.data == null ? 0 : data.data.size()));
                            if (data.data != null) {
                                goodsAdapter.addData(data.data);
                            }
                            // loadMoreComplete clears the loading footer first. A page with fewer
                            // than 20 rows, or with no rows, then marks the end so load-more
                            // stops. Example: 20 rows keeps paging open, while 19 closes it.
                            goodsAdapter.loadMoreComplete();
                            if (data.data == null || data.data.size() < 20) {
                                goodsAdapter.loadMoreEnd();
                            }
                        } else {
                            goodsAdapter.notifyDataSetChanged();
                        }

                        if (goodsList.size() == 0){
                            llNoData.setVisibility(View.VISIBLE);
                        } else {
                            llNoData.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof UnknownHostException){

                        }
                        // Only a failed later page is rolled back and reported to the adapter; a
                        // failed page 1 just updates the no-data view.
                        if (pageNum > 1) {
                            pageNum--;
                            goodsAdapter.loadMoreFail();
                        }
                        if (goodsList.size() == 0){
                            llNoData.setVisibility(View.VISIBLE);
                        } else {
                            llNoData.setVisibility(View.GONE);
                        }
                    }
                });
    }

    View.OnClickListener upgradeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.upgrade_commfee){
                JumpUtils.openEarnMoney(activity);
            }
        }
    };

    @Override
    public void onDestroy() {
        // Cancels the pending request so its callbacks do not touch views after the fragment is
        // destroyed.
        if (goodsSubscription != null) {
            goodsSubscription.unsubscribe();
        }
        super.onDestroy();
    }


}
