/*
 * Shows the goods for one flash-sale time slot in a pull-to-refresh list. newInstance puts the
 * slot type and isQiang flag into the arguments. initView builds the adapter over goodsList and
 * wires refresh, clicks and scrolling. initClick then reads the arguments and calls loadGoods,
 * which needs those views and that adapter. Each successful load replaces the rows through
 * showGoods, and scrolling fades the llWish background from clear to white over the first 100 dp.
 */
package com.lorlarix.beegarden.main.fragment;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.lorlarix.beegarden.main.detail.GoodsDetailsActivity;
import com.lorlarix.beegarden.model.GoodsDetailDataBean;
import com.lorlarix.beegarden.model.JdTbGoodsModel;
import com.lorlarix.beegarden.model.rsp.BaseListResponse;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.DensityUtils;
import com.lorlarix.beegarden.utils.JumpUtils;
import com.lorlarix.beegarden.utils.MoneyUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class QiangGouFragment extends BaseFragment {
    @BindView(R.id.swipe)
    public SwipeRefreshLayout mSwipe;
    @BindView(R.id.rv_timeline)
    RecyclerView goodsRv;
    @BindView(R.id.ll_wish)
    LinearLayout llWish;
    @BindView(R.id.no_data)
    LinearLayout llNoData;

    private int fastBuyType;
    GoodsAdapter goodsAdapter;
    /**
     * Height of the row at position 0, cached by getScrollOffset whenever that row is first
     * visible; it stays 0 until then.
     */
    private int headerHeight;//首项视图的高度
    /**
     * Backing list handed to GoodsAdapter, so clearing it in showGoods also empties the adapter.
     */
    List<JdTbGoodsModel.DataBean.RowsBean> goodsList = new ArrayList<>();
    /**
     * False until initClick reads the argument; while false, tapping an item only shows a toast.
     */
    private boolean isQiang = false;

    /**
     * The values go into the fragment's arguments Bundle, which the framework keeps when it
     * recreates the fragment.
     */
    public static QiangGouFragment newInstance(int type, boolean isQiang) {
        QiangGouFragment fragment = new QiangGouFragment();
        Bundle args = new Bundle();
        args.putInt("fastBuyType", type);
        args.putBoolean("isQiang", isQiang);
        fragment.setArguments(args);
        return fragment;
    }

    class GoodsAdapter extends BaseQuickAdapter<JdTbGoodsModel.DataBean.RowsBean, BaseViewHolder> {
        GoodsAdapter(List<JdTbGoodsModel.DataBean.RowsBean> data) {
            super(R.layout.item_goods_single_row, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final JdTbGoodsModel.DataBean.RowsBean item) {
            bindGoodsItem(helper, item);
        }

        /**
         * Runs for every bound row, recycled ones included, so each visibility below is set in
         * both branches.
         */
        protected void bindGoodsItem(BaseViewHolder helper, JdTbGoodsModel.DataBean.RowsBean item) {
            SimpleDraweeView ivPic = helper.getView(R.id.iv_pic);
            ivPic.setImageURI(item.getPic());
            helper.setText(R.id.tv_good_name, item.getTitle());
            TextView tvPrice = helper.getView(R.id.tv_price);
            tvPrice.setText(String.format(getResources().getString(R.string.price_show), MoneyUtils.formatNumber(item.getPrice())));
            // setFlags replaces the paint's flags with exactly strike-through and anti-aliasing.
            tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            helper.setText(R.id.tv_priceAfterCoupons, MoneyUtils.formatNumber(item.getPriceAfterCoupons()));

            TextView tvEarn = helper.getView(R.id.tv_earn);
            // Commission text appears only for a logged-in user and a commfee above zero.
            if (AccountManager.getInstance().isLoggedIn() && !(item.getCommfee() <= 0.0)) {
                tvEarn.setText(String.format(getResources().getString(R.string.predict_price), MoneyUtils.formatNumber(item.getCommfee())));
                tvEarn.setVisibility(View.VISIBLE);
            } else {
                tvEarn.setVisibility(View.GONE);
            }
            // Strips ".0" from the sales text, e.g. "120.0" becomes "销量:120"; getSales must not
            // return null here.
            helper.setText(R.id.sales, "销量:" + item.getSales().replace(".0",""));
            helper.setText(R.id.tv_quanPic, String.format(getResources().getString(R.string.many_coupon), MoneyUtils.formatNumber(item.getCoupon())));

            // The bottom row is hidden only when both commission and coupon are zero or less; one
            // positive value keeps it shown.
            if (item.getCommfee() <= 0.0 && item.getCoupon()<=0.0) {
                helper.setVisible(R.id.rl_bottom, false);
            } else {
                helper.setVisible(R.id.rl_bottom, true);
            }
            SimpleDraweeView ivStore = helper.getView(R.id.iv_store);
            ivStore.setImageURI(JumpUtils.getPlatformIconUrl(item.getShop()));
            helper.setText(R.id.tv_shop_name, item.getSellerText());
        }
    }

    private void onGoodsItemClick(BaseQuickAdapter adapter, View view, int position) {
        JdTbGoodsModel.DataBean.RowsBean goods = (JdTbGoodsModel.DataBean.RowsBean) adapter.getItem(position);
        // Items open the detail screen only when isQiang is true; otherwise a toast is shown.
        if (isQiang) {
            if (goods != null) GoodsDetailsActivity.actionStart(getContext(), new GoodsDetailDataBean(goods), false);
        } else {
            showToast("即将开始");
        }
    }

    /**
     * 数据源中添加商品
     */
    private void showGoods(List<JdTbGoodsModel.DataBean.RowsBean> goodsList) {
        // The parameter shadows the field: this.goodsList is the adapter's list and goodsList is
        // the new data. A non-empty result replaces the rows; a null or empty one shows the
        // no-data view and ends load-more but leaves earlier rows in place.
        if (goodsList != null && goodsList.size()>0) {
            this.goodsList.clear();
            goodsAdapter.notifyDataSetChanged();
            goodsAdapter.addData(goodsList);
            goodsAdapter.loadMoreComplete();
            llNoData.setVisibility(View.GONE);
        }else {
            llNoData.setVisibility(View.VISIBLE);
            goodsAdapter.loadMoreEnd();
        }
    }

    private void loadGoods() {
        // The spinner is turned off again in each of onNext, onError and onCompleted.
        mSwipe.setRefreshing(true);

        // Sends the current account's auth token with the slot type from the arguments, so
        // getAccount must return an account.
        HttpClientFactory.createLoggingService(getActivity()).getFastbuyInfo(AccountManager.getInstance().getAccount().auth_token, fastBuyType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseListResponse<JdTbGoodsModel.DataBean.RowsBean>>() {
                    @Override
                    public void onCompleted() {
                        mSwipe.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println("222222:" + e.toString());
                        mSwipe.setRefreshing(false);
                    }

                    @Override
                    public void onNext(BaseListResponse<JdTbGoodsModel.DataBean.RowsBean> response) {
                        mSwipe.setRefreshing(false);
                        // Hands response.data to showGoods, whose null-or-empty branch shows the
                        // no-data view.
                        showGoods(response.data);
                    }
                });
    }

    /**
     * desc:获取滚动距离
     */
    private int getScrollOffset() {
        // Estimates scroll distance from the first visible row, treating every row as tall as that
        // row. Example: position 3, rows 200 px tall, row top at -50 and cached header height 300
        // give 3*200+50+300 = 950.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) goodsRv.getLayoutManager();
        int position = linearLayoutManager.findFirstVisibleItemPosition();
        if (position == 0) {//第一项
            View firstVisibleChildView = linearLayoutManager.findViewByPosition(0);
            if (firstVisibleChildView != null) {
                headerHeight = firstVisibleChildView.getHeight();
            }
        }
        View firstVisibleChildView = linearLayoutManager.findViewByPosition(position);
        if (firstVisibleChildView == null) {
            // An empty list reports no visible position, so no view is found and the offset is 0.
            return 0;
        }
        int itemHeight = firstVisibleChildView.getHeight();
        // At position 0 the offset is just how far that row's top sits above the list, e.g. top
        // -40 gives 40.
        int onScreenHeight = (position == 0) ? position * itemHeight - firstVisibleChildView.getTop() : position * itemHeight - firstVisibleChildView.getTop() + headerHeight;
        return onScreenHeight;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_qianggou;
    }

    @Override
    public void initView(View rootView) {
        goodsAdapter = new GoodsAdapter(goodsList);
        goodsRv.setAdapter(goodsAdapter);
        goodsRv.setLayoutManager(new LinearLayoutManager(context));
        // Pulling to refresh repeats loadGoods for the same slot, and showGoods then replaces the
        // rows.
        mSwipe.setOnRefreshListener(() -> loadGoods());
        goodsAdapter.setOnItemClickListener((adapter, view1, position) -> onGoodsItemClick(adapter, view1, position));

        goodsRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 100 dp in pixels, the distance over which the background goes from clear to
                // opaque.
                int toolbarHeight = DensityUtils.dpToPx(100);
                int dis = getScrollOffset();
                if (dis <= 0) {
                    llWish.setBackgroundColor(Color.argb((int) 0, 255, 255, 255));
                } else if (dis > toolbarHeight) {
                    llWish.setBackgroundColor(Color.argb((int) 255, 255, 255, 255));
                } else {
                    // Alpha grows linearly with the offset: with 100 dp at 300 px and an offset of
                    // 150 px, alpha is 0.5 * 255 = 127.5, cast to 127.
                    float alpha = (((float) dis) / toolbarHeight) * 255;
                    llWish.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void initClick() {
        // Expects the arguments set by newInstance; getArguments returns null for a fragment
        // created any other way.
        fastBuyType = getArguments().getInt("fastBuyType");
        isQiang = getArguments().getBoolean("isQiang");
        loadGoods();
    }
}
