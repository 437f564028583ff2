/*
 * Shows a pull-to-refresh, endlessly scrolling list of high-commission goods. initView builds
 * HighChargeAdapter over goodsList and loads page 1 through refreshData, and the swipe gesture
 * does the same. Scrolling to the end raises pageIndex and calls loadGoods, which appends rows, or
 * replaces them when the page is 1. Each row works out its expected earning from the item's rate
 * and two stored preference rates, and the first ten rows get a TOP rank label. Login events only
 * re-bind the rows.
 */
package com.lorlarix.beegarden.main.fragment.link;

import android.graphics.Paint;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.BaseFragment;
import com.lorlarix.beegarden.event.LoginEvent;
import com.lorlarix.beegarden.event.LoginRefeshHome;
import com.lorlarix.beegarden.main.detail.GoodsDetailsActivity;
import com.lorlarix.beegarden.model.GoodsDetailDataBean;
import com.lorlarix.beegarden.model.HighCommisionModel;
import com.lorlarix.beegarden.model.JdTbGoodsModel;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.JumpUtils;
import com.lorlarix.beegarden.utils.MoneyUtils;
import com.lorlarix.beegarden.utils.Preferences;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 高佣界面
 *
 */
public class HighChargeFragment extends BaseFragment {

    @BindView(R.id.recycle)
    RecyclerView goodsRv;
    @BindView(R.id.no_data)
    LinearLayout llNoData;

    @BindView(R.id.swipe)
    SwipeRefreshLayout mSwipe;

    HighChargeAdapter adapter;
    /**
     * Passed to the adapter by reference, so clearing this list clears the adapter's data.
     */
    List<JdTbGoodsModel.DataBean> goodsList = new ArrayList<>();
    private int pageIndex = 1;
    /**
     * These rates are read again from Preferences on every row bind.
     */
    private double rate = 0;
    private double tbRate = 0D;
    private double highRate = 0D;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_high_charge;
    }

    @Override
    public void initView(View view) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mSwipe.setColorSchemeResources(R.color.colorAccent, R.color.colorAccent,
                R.color.colorAccent, R.color.colorAccent);
        adapter = new HighChargeAdapter(goodsList);
        goodsRv.setAdapter(adapter);
        goodsRv.setLayoutManager(new LinearLayoutManager(context));

        // Raises the page before the request; onError lowers it again if that page fails.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageIndex++;
                loadGoods();
            }
        }, goodsRv);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                JdTbGoodsModel.DataBean.RowsBean rowsBean = (JdTbGoodsModel.DataBean.RowsBean) adapter.getItem(position);
                GoodsDetailsActivity.actionStart(getContext(), new GoodsDetailDataBean(rowsBean), false);
            }
        });

        // Loads page 1 as soon as the views exist.
        refreshData();
    }

    @Override
    public void initData() {
        // Pulling down reloads from page 1.
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

    }

    @Override
    public void initClick() {
    }

    public void refreshData() {
        // Shows the spinner even when this is called from code rather than from the swipe gesture.
        mSwipe.setRefreshing(true);

        pageIndex = 1;
        loadGoods();
    }

    private void loadGoods() {
        HttpClientFactory.createLoggingService(getActivity())
                .searchHighCommision(AccountManager.getInstance().getAccount().auth_token, pageIndex, 20, 50, "addtime", "desc")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<HighCommisionModel>() {
                    @Override
                    public void onCompleted() {
                        // The spinner stops on completion and on error, as well as when a response
                        // is delivered while the adapter exists.
                        mSwipe.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mSwipe.setRefreshing(false);
                        // Only load-more failures roll back the page and mark load-more as failed;
                        // a failed page 1 just stops the spinner.
                        if (pageIndex > 1) {
                            pageIndex--;
                            adapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onNext(HighCommisionModel highCommisionModel) {

                        if (adapter != null) {
                            mSwipe.setRefreshing(false);

                            // Page 1 replaces the list; later pages are appended.
                            if (pageIndex == 1) {
                                goodsList.clear();
                                adapter.notifyDataSetChanged();
                            }

                            // A missing model, data or row list counts as an empty page, which
                            // ends load-more.
                            List rows = highCommisionModel == null || highCommisionModel.getData() == null
                                    ? null : highCommisionModel.getData().getRows();
                            if (rows != null) {
                                adapter.addData(rows);
                            }
                            adapter.loadMoreComplete();
                            if (rows == null || rows.size() == 0) {
                                adapter.loadMoreEnd();
                            }

                            // The no-data view shows only when the whole list is empty after this
                            // page.
                            if (goodsList != null && goodsList.isEmpty()) {
                                llNoData.setVisibility(View.VISIBLE);
                            } else {
                                llNoData.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginEvent(LoginEvent loginEvent) {

        // Only a false status re-binds the rows.
        if (!loginEvent.status) {
            adapter.notifyDataSetChanged();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginRefeshHome(LoginRefeshHome onRefreshEvent) {
        adapter.notifyDataSetChanged();

    }


    class HighChargeAdapter extends BaseItemDraggableAdapter {

        public HighChargeAdapter(List data) {
            super(R.layout.item_goods_single_row,
                    data);

        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindGoods(helper, (JdTbGoodsModel.DataBean.RowsBean) item);
        }


        protected void bindGoods(BaseViewHolder helper, JdTbGoodsModel.DataBean.RowsBean goodsDatum) {
            SimpleDraweeView savePic = (SimpleDraweeView) helper.getView(R.id.iv_pic);
            SimpleDraweeView smallPic = (SimpleDraweeView) helper.getView(R.id.iv_store);
            smallPic.setImageURI(JumpUtils.getPlatformIconUrl(String.valueOf(goodsDatum.getShop())));
            helper.setText(R.id.tv_good_name, goodsDatum.getTitle());
            savePic.setImageURI(goodsDatum.getPic());
            TextView tvPrice = (TextView) helper.getView(R.id.tv_price);
            // Original price, drawn with a line through it.
            tvPrice.setText("\u00a5" + MoneyUtils.formatNumber(goodsDatum.getPrice()));
            Paint paint = tvPrice.getPaint();
            // setFlags replaces the paint's flags with these two rather than adding them to the
            // existing ones.
            paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            tvPrice = (TextView) helper.getView(R.id.tv_priceAfterCoupons);
            tvPrice.setText("\u00a5" + MoneyUtils.formatNumber(goodsDatum.getPriceAfterCoupons()));
            helper.setText(R.id.sales, "销量:" + goodsDatum.getSales());

            TextView textView = ((TextView) helper.getView(R.id.tv_quanPic));
            textView.setText(MoneyUtils.formatNumber(goodsDatum.getCoupon()) + getString(R.string.coupon_text));
            TextView tvEarn = (TextView) helper.getView(R.id.tv_earn);
            rate = Preferences.getDouble("rate");
            tbRate = Preferences.getDouble("TBRate");
            highRate = Preferences.getDouble("gaoRate");
            String cRate = goodsDatum.getRate();
            // The earning is the item's rate as a percent of the coupon price, multiplied by the
            // stored rate and TBRate. For example, rate "20" on a price of 50.0 gives 10.0, and
            // stored rates of 0.5 and 0.8 make it 4.0. A non-numeric rate string makes parseDouble
            // throw.
            double commfee = Double.parseDouble(cRate) * goodsDatum.getPriceAfterCoupons() / 100D;
            commfee = commfee * rate * tbRate;
            // A zero or negative result, such as when a stored rate is 0, hides the earning label.
            if (commfee <= 0) {
                tvEarn.setVisibility(View.GONE);
            } else {
                tvEarn.setText(getString(R.string.expected_new_earn) + MoneyUtils.formatNumber(commfee) + "元");
                tvEarn.setVisibility(View.VISIBLE);
            }
            TextView tvUpgrade = (TextView) helper.getView(R.id.tv_upgrade);

            helper.setText(R.id.tv_shop_name, goodsDatum.getSellerText());

            int layoutPosition = helper.getLayoutPosition();
            // Layout positions 0 to 9 show TOP1 to TOP10; later rows hide the label.
            if (layoutPosition < 10) {
                helper.setVisible(R.id.tv_rank_show, true);
                helper.setText(R.id.tv_rank_show, "TOP" + (layoutPosition + 1));
            } else {
                helper.setVisible(R.id.tv_rank_show, false);
            }
        }
    }

}
