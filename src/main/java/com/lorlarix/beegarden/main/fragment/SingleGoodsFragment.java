/*
 * Shows the goods for one commission type as a paged list that the user can swipe to refresh, and
 * fetches it only when first needed. initView builds the adapter over goodsList and marks the
 * views as ready. loadData then calls refresh once the fragment is visible and no successful
 * response has arrived yet. refresh and loadMore set page and call requestGoods, whose subscriber
 * appends rows, stops paging on a short page and steps page back on failure. GoodsAdapter draws
 * each row, and its commission labels depend on login state, so a login event redraws every row.
 */
package com.lorlarix.beegarden.main.fragment;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.LazyFragment;
import com.lorlarix.beegarden.event.LoginRefeshHome;
import com.lorlarix.beegarden.main.detail.GoodsDetailsActivity;
import com.lorlarix.beegarden.model.GoodsDetailDataBean;
import com.lorlarix.beegarden.model.JdTbGoodsModel;
import com.lorlarix.beegarden.model.rsp.BaseListResponse;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.CustomToast;
import com.lorlarix.beegarden.utils.JumpUtils;
import com.lorlarix.beegarden.utils.MoneyUtils;
import com.lorlarix.beegarden.utils.StatusCodeChecker;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SingleGoodsFragment extends LazyFragment {


    @BindView(R.id.recycle)
    RecyclerView goodsRv;
    @BindView(R.id.no_data)
    LinearLayout llNoData;
    @BindView(R.id.swipe)
    SwipeRefreshLayout mSwipe;


    public GoodsAdapter goodsAdapter;

    /**
     * List handed to GoodsAdapter. requestGoods clears it for page 1 and checks it afterwards to
     * decide whether the no-data view shows.
     */
    List<JdTbGoodsModel.DataBean.RowsBean> goodsList = new ArrayList<>();
    /**
     * Page numbers start at 1. loadMore increments page before the request and both failure paths
     * decrement it, so the next attempt asks for the same page again.
     */
    private int page = 1;

    private int commissionType = 1;
    private String url = "";

    /**
     * initView reads these arguments without checking getArguments() for null, so instances must
     * be created here.
     */
    public static SingleGoodsFragment newInstance(int commissionType, String url) {
        SingleGoodsFragment fragment = new SingleGoodsFragment();
        Bundle args = new Bundle();

        args.putInt("commissionType", commissionType);
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        JdTbGoodsModel.DataBean.RowsBean dataBean = (JdTbGoodsModel.DataBean.RowsBean) adapter.getItem(position);
        if (dataBean != null)
            GoodsDetailsActivity.actionStart(getContext(), new GoodsDetailDataBean(dataBean), false);
    }

    private void fetchPage() {
        requestGoods();
    }


    private void requestGoods() {
            // The request runs on the IO scheduler and the callbacks on the main thread, because
            // they touch views and the adapter. The auth token is read from the current account at
            // call time.
            HttpClientFactory.createDefaultService(getActivity()).getSaleType(AccountManager.getInstance().getAccount().auth_token, commissionType, page)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<BaseListResponse<JdTbGoodsModel.DataBean.RowsBean>>() {
                        @Override
                        public void onCompleted() {
                            mSwipe.setRefreshing(false);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed first page leaves page at 1. If page 3 fails, page drops
                            // back to 2, loadMoreFail marks the footer as failed, and the next
                            // load-more asks for page 3 again.
                            mSwipe.setRefreshing(false);
                            if (page > 1 && goodsAdapter != null) {
                                page--;
                                goodsAdapter.loadMoreFail();
                            }
                        }

                        @Override
                        public void onNext(BaseListResponse<JdTbGoodsModel.DataBean.RowsBean> response) {
                            mSwipe.setRefreshing(false);
                            if (StatusCodeChecker.isExpectedCode(response.flag)) {
                                // Any accepted response stops loadData from refreshing again until
                                // resetData clears this flag.
                                isPrepared = true;
                                if (goodsAdapter != null) {
                                    // Page 1 replaces the rows instead of appending to them, so a
                                    // pull-to-refresh does not duplicate rows.
                                    if (page == 1) {
                                        goodsList.clear();
                                        goodsAdapter.notifyDataSetChanged();
                                    }
                                    goodsAdapter.addData(response.data);
                                    goodsAdapter.loadMoreComplete();
                                    // Pages are assumed to hold 20 rows. A page of 13 rows ends
                                    // load-more, while a full page of 20 keeps it on even if
                                    // nothing follows.
                                    if (response.data.size() < 20)
                                        goodsAdapter.loadMoreEnd();
                                    // 显示空白数据页
                                    if (goodsList != null && goodsList.isEmpty()) {
                                        llNoData.setVisibility(View.VISIBLE);
                                    } else {
                                        llNoData.setVisibility(View.GONE);
                                    }
                                }

                            } else {
                                // A rejected status shows the server's message and steps page back
                                // the same way onError does.
                                CustomToast.showLong(getContext(),response.message);
                                if (page > 1 && goodsAdapter != null) {
                                    page--;
                                    goodsAdapter.loadMoreFail();
                                }
                            }
                        }
                    });
    }

    private void loadMore() {
        page++;
        fetchPage();
    }


    /**
     * bindGoods hides the commission labels when logged out, so a login event redraws the rows.
     * This uses goodsAdapter, which initView creates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginRefeshHome(LoginRefeshHome refeshHome) {
        goodsAdapter.notifyDataSetChanged();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_single_with_swiper;
    }

    @Override
    public void initView(View view) {
        // The guard avoids a second register call for the same instance, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mSwipe.setColorSchemeResources(R.color.colorAccent, R.color.colorAccent,
                R.color.colorAccent, R.color.colorAccent);
        commissionType = getArguments().getInt("commissionType");
        url = getArguments().getString("url");

        goodsAdapter = new GoodsAdapter(goodsList);
        goodsRv.setAdapter(goodsAdapter);
        goodsRv.setLayoutManager(new LinearLayoutManager(context));

        goodsAdapter.setOnLoadMoreListener(this::loadMore, goodsRv);
        goodsAdapter.setOnItemClickListener((adapter, view1, position) -> onItemClick(adapter, view1, position));

        // Until this flag is set, loadData does nothing, because mSwipe and goodsAdapter are not
        // ready.
        isDataLoaded = true;
    }

    @Override
    public void initData() {
        mSwipe.setOnRefreshListener(this::refresh);
    }

    @Override
    protected void loadData() {
        // Fetches only when the fragment is visible, its views are set up and no successful
        // response has been seen, so returning to a loaded tab does not fetch again.
        if (isVisibleState && isDataLoaded) {
            if (!isPrepared) {
                refresh();
            }
        }
    }


    public void refresh() {
        // The spinner is shown here because a refresh started in code, like the first lazy load,
        // doesn't show it. Every callback path hides it again.
        mSwipe.setRefreshing(true);
        page = 1;
        fetchPage();
    }

    public void ensureLoaded() {
        loadData();
    }

    /**
     * Clears the rows and isPrepared so that the next loadData makes a fresh page-1 request. Needs
     * initView to have run first.
     */
    public void resetData() {
        this.isPrepared = false;
        goodsList.clear();
        goodsAdapter.notifyDataSetChanged();
        goodsAdapter.loadMoreComplete();

    }

    class GoodsAdapter extends BaseItemDraggableAdapter {

        GoodsAdapter(List<JdTbGoodsModel.DataBean.RowsBean> data) {
            super(R.layout.item_goods_v2, data);
        }

        protected void bindGoods(BaseViewHolder holder, JdTbGoodsModel.DataBean.RowsBean goods) {
            SimpleDraweeView mIvPic = holder.getView(R.id.iv_pic);
            // Uses the small picture and falls back to the full one when the small one is empty.
            mIvPic.setImageURI(TextUtils.isEmpty(goods.getPic_small()) ? goods.getPic() : goods.getPic_small());


            TextView tvGoodName = holder.getView(R.id.tv_good_name);
            String title = goods.getTitle();
            // Highlighted title words arrive in <span> tags. Rewriting them as <font color=#f87018
            // ...> lets Html.fromHtml colour them orange.
            String newTitle = title.replaceAll("<span", "<font color=#f87018 ").replaceAll("</span>", "</font>");
            Spanned spanned = Html.fromHtml(newTitle);
            // The three leading spaces make room for the platform logo. The span from
            // getPlatformLogo covers characters 0 and 1, and the third space stays as a gap before
            // the title.
            Spannable spannable = new SpannableStringBuilder("   ").append(spanned);
            spannable.setSpan(JumpUtils.getPlatformLogo(mContext, String.valueOf(goods.getShop())), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvGoodName.setText(spannable);

            if (TextUtils.isEmpty(goods.getSellerText())) {
                // setGone(id, visible) shows the view when visible is true and sets it GONE
                // otherwise, so false hides the shop label.
                holder.setGone(R.id.tv_shop, false);
            } else {
                holder.setGone(R.id.tv_shop, true);
                holder.setText(R.id.tv_shop, goods.getSellerText());
            }

            if (MoneyUtils.isNonPositive(goods.getSales())) {
                holder.setGone(R.id.tv_sales, false);
            } else {
                holder.setGone(R.id.tv_sales, true);
                holder.setText(R.id.tv_sales, "销量" + goods.getSales() + "件");
            }
            // The divider appears only when both the shop label and the sales count are shown.
            if (!TextUtils.isEmpty(goods.getSellerText()) && !MoneyUtils.isNonPositive(goods.getSales())) {
                holder.setGone(R.id.divider, true);
            } else {
                holder.setGone(R.id.divider, false);
            }

            TextView mTvPrice = holder.getView(R.id.tv_priceAfterCoupons);
            SpanUtils.with(mTvPrice)
                    .append("¥").setFontSize(12, true)
                    .append(MoneyUtils.formatNumber(goods.getPriceAfterCoupons()))
                    .create();

            // With no coupon, the price is labelled 特价 (special price) and the coupon tag is
            // hidden. With a coupon, it is labelled 券后 (after coupon) and the tag shows the amount
            // followed by coupon_text.
            if (goods.getCoupon() <= 0) {
                holder.setText(R.id.tv_price_text, "特价");
                holder.setGone(R.id.tv_coupon, false);
            } else {
                holder.setText(R.id.tv_price_text, "券后");
                holder.setGone(R.id.tv_coupon, true);
                holder.setText(R.id.tv_coupon, MoneyUtils.formatNumber(goods.getCoupon()) + getString(R.string.coupon_text));
            }
            // Both commission labels need a logged-in account and a positive commfee; otherwise
            // both are GONE.
            if (!AccountManager.getInstance().isLoggedIn() || goods.getCommfee() <= 0) {
                holder.setGone(R.id.tv_commfee, false);
                holder.setGone(R.id.tv_upgrade_commfee, false);
            } else {
                holder.setGone(R.id.tv_commfee, true);
                holder.setText(R.id.tv_commfee, String.format(getString(R.string.expected_new_earn_v2), MoneyUtils.formatNumber(goods.getCommfee())));
                GradientDrawable commfeeBg = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.parseColor("#FF5E00"),
                        Color.parseColor("#FCAF02")});

                commfeeBg.setShape(GradientDrawable.RECTANGLE);
                // The radii array runs top-left, top-right, bottom-right, bottom-left. With a
                // positive upgrade commission, only the left corners are rounded, so the pill
                // meets the upgrade label on its right. Otherwise all four corners are rounded to
                // 15dp, and the upgrade label is set INVISIBLE, keeping its space, unlike the GONE
                // used when logged out.
                if (!(goods.getZhuanCommfee() <= 0)) {
                    commfeeBg.setCornerRadii(new float[]{
                            SizeUtils.dp2px(15.0F), SizeUtils.dp2px(15.0F),
                            0, 0,
                            0, 0,
                            SizeUtils.dp2px(15.0F), SizeUtils.dp2px(15.0F)});
                    holder.setVisible(R.id.tv_upgrade_commfee, true);

                    holder.setText(R.id.tv_upgrade_commfee, String.format(getString(R.string.expected_new_upgrade_v2), MoneyUtils.formatNumber(goods.getZhuanCommfee())));
                } else {
                    commfeeBg.setCornerRadii(new float[]{
                            SizeUtils.dp2px(15.0F), SizeUtils.dp2px(15.0F),
                            SizeUtils.dp2px(15.0F), SizeUtils.dp2px(15.0F),
                            SizeUtils.dp2px(15.0F), SizeUtils.dp2px(15.0F),
                            SizeUtils.dp2px(15.0F), SizeUtils.dp2px(15.0F)});
                    holder.setVisible(R.id.tv_upgrade_commfee, false);
                }
                holder.getView(R.id.tv_commfee).setBackground(commfeeBg);
            }
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            // The raw adapter stores items untyped, so each is cast to RowsBean, and any other
            // item type would throw ClassCastException.
            bindGoods(helper, (JdTbGoodsModel.DataBean.RowsBean) item);
        }
    }


    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
