/*
 * Shows a paged, sortable list of goods search results fetched from the items service, with
 * pull-to-refresh, load-more and a scroll-to-top button. The keyword, shop type and page slot come
 * from the fragment arguments, and a SearchKeyEvent for the same page slot starts a new search.
 * Every trigger (first load, refresh, sort tab, price tap, search) writes the shared filter
 * fields, resets pageNo to 1 and calls loadGoods, whose response handleGoods merges into the list.
 * Load-more instead increments pageNo, so later pages are appended. initData attaches listeners to
 * the adapter, so it relies on initView having built the adapter first.
 */
package com.lorlarix.beegarden.main.fragment.link;

import android.graphics.Paint;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.BaseFragment;
import com.lorlarix.beegarden.event.SearchKeyEvent;
import com.lorlarix.beegarden.event.SearchTitleEvent;
import com.lorlarix.beegarden.main.detail.GoodsDetailsActivity;
import com.lorlarix.beegarden.model.GoodsDetailDataBean;
import com.lorlarix.beegarden.model.JdTbGoodsModel;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.JumpUtils;
import com.lorlarix.beegarden.utils.MoneyUtils;
import com.lorlarix.beegarden.widget.CenteredImageSpan;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 超级搜索
 */
public class SuperSearchFragment extends BaseFragment {

    @BindView(R.id.swipe)
    SwipeRefreshLayout mSwipe;
    @BindView(R.id.recycle)
    RecyclerView mRecycleView;
    @BindView(R.id.rb_choiceness)
    RadioButton mRbChoiceness;
    @BindView(R.id.rb_sales)
    RadioButton mRbSales;
    @BindView(R.id.rb_new)
    RadioButton mRbNew;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.ll_price)
    LinearLayout mlLPrice;
    @BindView(R.id.iv_price_sort)
    ImageView mIvPriceSort;
    @BindView(R.id.no_data)
    LinearLayout llNoData;
    @BindView(R.id.gotop)
    ImageView ivGoTop;
    /**
     * The adapter is constructed over this list, and handleGoods checks it for emptiness to decide
     * whether the no-data view is shown.
     */
    private List<JdTbGoodsModel.DataBean.RowsBean> goodsList = new ArrayList<>();
    private BaseQuickAdapter<JdTbGoodsModel.DataBean.RowsBean, BaseViewHolder> adapter;
    /**
     * The 1-based page that the next request asks for. Load-more increments it before requesting,
     * every other trigger resets it to 1, and a failed load-more decrements it again.
     */
    private int pageNo = 1;
    /**
     * categoryId and brandId are never reassigned in this class, so every request sends them
     * empty.
     */
    private String categoryId = "";
    private String brandId = "";
    /**
     * Set by the sort controls to "" (choiceness), "sales", "addtime" or "priceAfterCoupons", and
     * sent with sortOrder on every request.
     */
    private String sortType = "";
    private String keyword = "";
    private String shopType = "";
    private String sortOrder = "asc";//可选值：desc,asc
    /**
     * Flipped before use on each price tap, so true means the next tap sends "asc". Trace: it
     * starts true, the first tap sends asc and stores false, and the second tap sends desc and
     * stores true.
     */
    private boolean priceAscending = true;
    /**
     * Read from the "page" argument; searchEvent only reacts to events carrying this same value.
     */
    private int pagePosition;
    /**
     * One shared listener that bindItem attaches to every row's upgrade_commfee view; it opens the
     * earn-money screen.
     */
    View.OnClickListener upgradeCommfeeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.upgrade_commfee) {
                JumpUtils.openEarnMoney(getContext());
            }
        }
    };

    /**
     * Requests page pageNo with a fixed page size of "20" using the current filters. Work runs on
     * the io scheduler and results arrive on the main thread. On error the refresh spinner is
     * stopped, and a failed load-more steps pageNo back and marks the footer as failed.
     */
    private void loadGoods() {
        // The auth token is read from the current account on each call. Arguments are positional:
        // page number as a string, page size, keyword, sortType, sortOrder, categoryId, brandId,
        // shopType and a trailing true. The raw Subscriber means onNext receives Object.
        HttpClientFactory.createDefaultService(getContext())
                .items(AccountManager.getInstance().getAccount().auth_token, pageNo + "", "20", keyword, sortType, sortOrder, categoryId, brandId, shopType, true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mSwipe != null)
                            mSwipe.setRefreshing(false);
                        // Only a load-more failure is rolled back. Example: load-more raised
                        // pageNo to 3, the request fails, pageNo returns to 2, and the next
                        // load-more asks for page 3 again. A failed page-1 request keeps the rows
                        // already shown.
                        if (pageNo > 1) {
                            pageNo--;
                            if (adapter != null)
                                adapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        handleGoods((JdTbGoodsModel) o);
                    }
                });
    }

    /**
     * Page 1 replaces the list and later pages append to it. UI updates are skipped when adapter
     * is null, which onDestroy sets, but the title event is still posted.
     */
    public void handleGoods(JdTbGoodsModel model) {
        if (adapter != null) {
            mSwipe.setRefreshing(false);
            // Clearing and notifying before addData makes a refresh or new sort drop the old rows
            // rather than append after them.
            if (pageNo == 1) {
                goodsList.clear();
                adapter.notifyDataSetChanged();
            }
            if (model != null && model.getData() != null) {
                adapter.addData(model.getData().getRows());
            }
            adapter.loadMoreComplete();
            // A page shorter than the server's page size ends load-more. Example: ps 20 with 12
            // rows calls loadMoreEnd, while 20 rows leave load-more enabled. A null model or null
            // data also ends it.
            if (model == null || model.getData() == null || model.getData().getRows().size() < model.getData().getPs()) {
                adapter.loadMoreEnd();
            }

            // Example: page 1 returning zero rows leaves the list empty and shows the no-data
            // view.
            if (goodsList != null && goodsList.isEmpty()) {
                llNoData.setVisibility(View.VISIBLE);
            } else {
                llNoData.setVisibility(View.GONE);
            }
        }
        // Forwards the key the server returned so that subscribers to SearchTitleEvent can show
        // it. This runs even when the adapter is null.
        if (model != null && model.getData() != null && !TextUtils.isEmpty(model.getData().getKey())) {
            EventBus.getDefault().post(new SearchTitleEvent(model.getData().getKey()));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bee_super_search;
    }

    @Override
    public void initView(View view) {
        // Requires the arguments bundle to be set; missing keys fall back to empty strings and
        // page 0.
        keyword = getArguments().getString("key", "");
        shopType = getArguments().getString("shop", "");
        pagePosition = getArguments().getInt("page", 0);


        mSwipe.setColorSchemeResources(R.color.colorAccent, R.color.colorAccent,
                R.color.colorAccent, R.color.colorAccent);


        adapter = new BaseQuickAdapter<JdTbGoodsModel.DataBean.RowsBean, BaseViewHolder>(
                R.layout.item_goods, goodsList) {
            @Override
            protected void convert(BaseViewHolder helper, JdTbGoodsModel.DataBean.RowsBean item) {
                bindItem(helper, item);
            }

            // Fills one item_goods row. Visibility is set explicitly in both branches because
            // recycled rows keep the state from their previous item.
            protected void bindItem(BaseViewHolder helper, JdTbGoodsModel.DataBean.RowsBean item) {
                SimpleDraweeView sdvPic = helper.getView(R.id.iv_pic);
                sdvPic.setImageURI(item.getPic());

                TextView itemName = helper.getView(R.id.tv_good_name);
                // Span markup in the title is rewritten to font tags with a fixed color so that
                // Html.fromHtml renders those segments as colored text.
                String html = item.getTitle().replaceAll("<span", "<font color=#f87018 ")
                        .replaceAll("</span>", "</font>");
                // Two spaces hold the platform logo span over characters 0 to 2. With no logo they
                // stay as plain leading spaces, and the parsed title is appended after them.
                SpannableStringBuilder builder = new SpannableStringBuilder("  ");
                CenteredImageSpan imgSpan = JumpUtils.getPlatformLogo(mContext, item.getShop());
                if (imgSpan != null) {
                    builder.setSpan(imgSpan, 0, 2,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                Spanned sp = Html.fromHtml(html);
                itemName.setText(builder);
                itemName.append(sp);

                TextView tvPrice = helper.getView(R.id.tv_price);
                tvPrice.setText("¥" + MoneyUtils.formatNumber(item.getPrice()));
                // setFlags replaces all paint flags, so anti-aliasing is set again together with
                // the strike-through on the original price.
                tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                TextView itemPrice = helper.getView(R.id.tv_priceAfterCoupons);
                itemPrice.setText("¥" + MoneyUtils.formatNumber(item.getPriceAfterCoupons()));

                TextView tvEarn = helper.getView(R.id.tv_earn);
                if (item.getCommfee() <= 0) {
                    tvEarn.setVisibility(View.GONE);
                } else {
                    tvEarn.setText(getString(R.string.expected_earn) + MoneyUtils.formatNumber(item.getCommfee()));
                    tvEarn.setVisibility(View.VISIBLE);
                }

                if (item.getZhuanCommfee() <= 0) {
                    helper.setVisible(R.id.upgrade_commfee, false);
                } else {
                    helper.setText(R.id.upgrade_commfee, item.getZhuanText() + "￥" + MoneyUtils.formatNumber(item
                            .getZhuanCommfee()));
                    helper.setVisible(R.id.upgrade_commfee, true);
                }

                RelativeLayout commfeeLayout = helper.getView(R.id.commfee_layout);
                // The commission block is hidden only when both the commission and the upgrade
                // commission are non-positive.
                if (item.getCommfee() <= 0 && item.getZhuanCommfee() <= 0) {
                    commfeeLayout.setVisibility(View.GONE);
                } else {
                    commfeeLayout.setVisibility(View.VISIBLE);
                }

                // Example: a sales value of "1200.0" is shown as "1200" followed by the sold text.
                helper.setText(R.id.sales, item.getSales().replace(".0", "") + getString(R.string.sold_text));

                // 优惠卷券
                if (item.getCoupon() <= 0) {
                    helper.setVisible(R.id.quan_layout, false);
                } else {
                    helper.setText(R.id.tv_quanPic, MoneyUtils.formatNumber(item.getCoupon()) + getString(R.string
                            .coupon_text));
                    helper.setVisible(R.id.quan_layout, true);
                }
                TextView tvQuanyu = helper.getView(R.id.tv_quanyu);
                tvQuanyu.setText(getString(R.string.surplus) + item.getQuanShengyu() + getString(R.string.leaf));

                ProgressBar pbJuan = helper.getView(R.id.pb_juan);
                // Shows the share of coupons already used as a percentage, computed in float and
                // truncated. Example: total 1000 with 250 remaining gives (1000 - 250) / 1000 *
                // 100 = 75.
                pbJuan.setProgress((int)
                        (((float) item.getQuanZhong() - (float) item.getQuanShengyu()) / (float) item.getQuanZhong()
                                * 100));
                helper.setOnClickListener(R.id.upgrade_commfee, upgradeCommfeeClickListener);
            }
        };
        // Load-more advances to the next page before requesting it; onError steps it back if that
        // request fails.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageNo++;
                loadGoods();
            }
        }, mRecycleView);
        mRecycleView.setLayoutManager(new LinearLayoutManager(context));
        mRecycleView.setAdapter(adapter);
    }

    /**
     * Public entry point, also used by searchEvent. Resetting to page 1 makes the results replace
     * the current list.
     */
    public void search(String key, String shop) {
        keyword = key;
        shopType = shop;
        pageNo = 1;
        loadGoods();
    }

    @Override
    public void initData() {
        // scrollDistance is the net vertical scroll in pixels, since scrolling up adds negative
        // dy. Example: down 1600 then up 200 leaves 1400, which hides the go-top button again.
        mRecycleView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            int scrollDistance = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollDistance += dy;
                if (scrollDistance > 1500) {
                    ivGoTop.setVisibility(View.VISIBLE);
                } else {
                    ivGoTop.setVisibility(View.GONE);
                }
            }

        });

        ivGoTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecycleView.smoothScrollToPosition(0);
            }
        });

        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                loadGoods();
            }
        });
        // The bounds check skips clicks whose position no longer exists in the list. The detail
        // screen gets true when getIsFromES() is 0.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (goodsList == null || goodsList.size() <= position) return;
                GoodsDetailsActivity.actionStart(getContext(), new GoodsDetailDataBean(goodsList.get(position)),
                        goodsList.get(position).getIsFromES() == 0);
            }
        });
        // Each tab checks itself, bolds only its own label, unchecks the other two tabs and resets
        // the price icon before loading page 1. Unchecking fires those tabs' listeners with false,
        // which they ignore.
        mRbChoiceness.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sortType = "";
                    sortOrder = "asc";
                    pageNo = 1;
                    JumpUtils.setTextFakeBold(mRbChoiceness, true);
                    JumpUtils.setTextFakeBold(mRbSales, false);
                    JumpUtils.setTextFakeBold(mRbNew, false);
                    JumpUtils.setTextFakeBold(mTvPrice, false);
                    mRbSales.setChecked(false);
                    mRbNew.setChecked(false);
                    mTvPrice.setTextColor(getResources().getColor(R.color.color_text_normal));
                    mIvPriceSort.setImageDrawable(getResources().getDrawable(R.mipmap.ic_home_sort_default));
                    loadGoods();
                }
            }
        });
        mRbSales.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sortType = "sales";
                    sortOrder = "desc";
                    pageNo = 1;
                    JumpUtils.setTextFakeBold(mRbChoiceness, false);
                    JumpUtils.setTextFakeBold(mRbSales, true);
                    JumpUtils.setTextFakeBold(mRbNew, false);
                    JumpUtils.setTextFakeBold(mTvPrice, false);
                    mRbChoiceness.setChecked(false);
                    mRbNew.setChecked(false);
                    mTvPrice.setTextColor(getResources().getColor(R.color.color_text_normal));
                    mIvPriceSort.setImageDrawable(getResources().getDrawable(R.mipmap.ic_home_sort_default));
                    loadGoods();
                }
            }
        });
        mRbNew.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sortType = "addtime";
                    sortOrder = "desc";
                    pageNo = 1;
                    JumpUtils.setTextFakeBold(mRbChoiceness, false);
                    JumpUtils.setTextFakeBold(mRbSales, false);
                    JumpUtils.setTextFakeBold(mRbNew, true);
                    JumpUtils.setTextFakeBold(mTvPrice, false);
                    mRbChoiceness.setChecked(false);
                    mRbSales.setChecked(false);
                    mTvPrice.setTextColor(getResources().getColor(R.color.base_good));
                    mIvPriceSort.setImageDrawable(getResources().getDrawable(R.mipmap.ic_home_sort_default));
                    loadGoods();
                }
            }
        });

        // Every tap on the price control sorts by price after coupons and flips the direction. It
        // also unchecks all three tabs, so tapping a tab afterwards triggers that tab's reload.
        mlLPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortType = "priceAfterCoupons";
                pageNo = 1;
                JumpUtils.setTextFakeBold(mRbChoiceness, false);
                JumpUtils.setTextFakeBold(mRbSales, false);
                JumpUtils.setTextFakeBold(mRbNew, false);
                JumpUtils.setTextFakeBold(mTvPrice, true);
                if (priceAscending) {
                    priceAscending = false;
                    mIvPriceSort.setImageDrawable(getResources().getDrawable(R.mipmap.ic_home_sort_asc));
                    sortOrder = "asc";
                } else {
                    priceAscending = true;
                    sortOrder = "desc";
                    mIvPriceSort.setImageDrawable(getResources().getDrawable(R.mipmap.ic_home_sort_desc));
                }
                mRbChoiceness.setChecked(false);
                mRbSales.setChecked(false);
                mRbNew.setChecked(false);
                mTvPrice.setTextColor(getResources().getColor(R.color.base_state_bar));
                loadGoods();
            }
        });

    }

    /**
     * Loads the first page with the argument keyword and shop type.
     */
    @Override
    public void initClick() {
        pageNo = 1;
        loadGoods();
    }

    /**
     * Nulling the adapter makes handleGoods skip UI work for responses that arrive after
     * destruction.
     */
    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        goodsList.clear();
        adapter = null;
        mRecycleView.removeAllViews();
        rootView = null;
        super.onDestroy();
    }

    /**
     * The isRegistered check prevents double registration on repeated onStart. Registration lasts
     * until onDestroy, not onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * Delivered on the main thread. Events for other page slots are ignored, so only the matching
     * fragment reloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void searchEvent(SearchKeyEvent event) {
        if (event.page == pagePosition) {
            search(event.key, event.shop);
        }
    }
}
