/*
 * Lists one shop's goods from the items service, 20 rows a page, with a keyword search, four sort
 * modes and one optional advert. initView builds the list adapter and its load-more hook,
 * initClick wires sorting, refresh, item taps and the go-top button, and initData starts the first
 * page and the advert. Every new query goes through reload, which resets page to 1 and bumps
 * generation. loadGoods snapshots both values so that callbacks from an older query are dropped.
 * The keyword and sort fields are shared state that each request reads, so they must be set before
 * reload is called.
 */
package com.lorlarix.beegarden.main.search;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.BaseSearchActivity;
import com.lorlarix.beegarden.main.detail.GoodsDetailsActivity;
import com.lorlarix.beegarden.mine.activity.StudyActivity;
import com.lorlarix.beegarden.model.AdModel;
import com.lorlarix.beegarden.model.GoodsDetailDataBean;
import com.lorlarix.beegarden.model.JdTbGoodsModel;
import com.lorlarix.beegarden.model.rsp.AdResponse;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.JumpUtils;
import com.lorlarix.beegarden.utils.KeyboardUtils;
import com.lorlarix.beegarden.utils.MoneyUtils;
import com.lorlarix.beegarden.utils.StatusCodeChecker;
import com.lorlarix.beegarden.widget.ClearEditText;
import com.lorlarix.beegarden.widget.ForbidenScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Goods of one shop (extras "title" and "shop", e.g. "12" from the home "more" dialog), searchable
 * by a keyword and sortable like HotLabelsGoodActivity; 20 rows a page. The study entry opens the
 * shop's course pictures and the ad image the shop's advert.
 */
public class ShopGoodActivity extends BaseSearchActivity {
    @BindView(R.id.swipe)
    SwipeRefreshLayout mSwipe;
    @BindView(R.id.recycle)
    RecyclerView mRecycleView;
    @BindView(R.id.no_data)
    LinearLayout llNoData;
    @BindView(R.id.study)
    LinearLayout llStudy;
    @BindView(R.id.ad_img)
    SimpleDraweeView sdvAD;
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
    @BindView(R.id.vp_content)
    ForbidenScrollViewPager mVpContent;
    @BindView(R.id.tl_tab)
    TabLayout mTabHome;
    @BindView(R.id.et_union)
    ClearEditText etWord;
    @BindView(R.id.gotop)
    ImageView ivGoTop;

    /**
     * The adapter works over the same goods list: loadGoods clears that list directly and then
     * notifies, while addData appends through the adapter.
     */
    private BaseQuickAdapter<JdTbGoodsModel.DataBean.RowsBean, BaseViewHolder> adapter;
    private final List<JdTbGoodsModel.DataBean.RowsBean> goods = new ArrayList<>();
    private AdModel adModel;
    /**
     * The shop id as passed in the intent; it goes to the items service as-is, and shopId parses
     * it for the ad and study page.
     */
    private String shop = "";
    private String keyword = "";
    /**
     * An empty sortField with asc is the default choiceness order; sales and addtime pair with
     * desc, and priceAfterCoupons pairs with either.
     */
    private String sortField = "";
    private String sortOrder = "asc";
    /**
     * The 1-based page of the next request; load-more raises it, reload resets it, and a failed
     * later page lowers it back.
     */
    private int page = 1;
    /**
     * Counts reloads; a response whose snapshot differs from this value belongs to an older query
     * and is ignored.
     */
    private int generation;

    @Override
    public int getContentView() {
        return R.layout.activity_shop_good;
    }

    @Override
    public void initView() {
        // The raw extra may be null; shopId turns that, or any non-number, into 0.
        shop = getIntent().getStringExtra("shop");
        TextView title = (TextView) findViewById(R.id.toolbar_title);
        if (title != null) {
            title.setText(getIntent().getStringExtra("title"));
        }
        View back = findViewById(R.id.toolbar_back);
        if (back != null) {
            back.setOnClickListener(v -> onBackPressed());
        }
        // The shop list has no sub-pages, so the tab strip and pager stay hidden; the ad shows once
        // loaded.
        mTabHome.setVisibility(View.GONE);
        mVpContent.setVisibility(View.GONE);
        sdvAD.setVisibility(View.GONE);
        ivGoTop.setVisibility(View.GONE);
        adapter = new BaseQuickAdapter<JdTbGoodsModel.DataBean.RowsBean, BaseViewHolder>(R.layout.item_goods, goods) {
            @Override
            protected void convert(BaseViewHolder helper, JdTbGoodsModel.DataBean.RowsBean item) {
                ((SimpleDraweeView) helper.getView(R.id.iv_pic)).setImageURI(item.getPic());
                // Sales arrive as a decimal string, so ".0" is cut: "1234.0" shows as 1234.
                helper.setText(R.id.tv_good_name, Html.fromHtml(item.getTitle()))
                        .setText(R.id.tv_price, "¥" + MoneyUtils.formatNumber(item.getPrice()))
                        .setText(R.id.tv_priceAfterCoupons, "¥" + MoneyUtils.formatNumber(item.getPriceAfterCoupons()))
                        .setText(R.id.tv_earn, getString(R.string.expected_earn) + MoneyUtils.formatNumber(item.getCommfee()))
                        .setText(R.id.tv_quanPic, MoneyUtils.formatNumber(item.getCoupon()) + getString(R.string.coupon_text))
                        .setText(R.id.sales, item.getSales().replace(".0", "") + getString(R.string.sold_text));
            }
        };
        // Load-more asks for the next page; if that request fails, onError lowers page again so
        // the same page is retried.
        adapter.setOnLoadMoreListener(() -> {
            page++;
            loadGoods();
        }, mRecycleView);
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mRecycleView.setAdapter(adapter);
    }

    @Override
    public void initClick() {
        // Rows map one-to-one to goods, so the position indexes goods directly.
        adapter.setOnItemClickListener((a, view, position) ->
                GoodsDetailsActivity.actionStart(ShopGoodActivity.this, new GoodsDetailDataBean(goods.get(position)), false));
        mSwipe.setOnRefreshListener(this::reload);
        CompoundButton.OnCheckedChangeListener sortListener = (button, checked) -> {
            // Unchecking the other buttons below fires this listener with checked false; returning
            // here keeps one tap to one reload.
            if (!checked) {
                return;
            }
            // One radio button checked unchecks the other two; sales and newest sort descending.
            sortField = button == mRbSales ? "sales" : button == mRbNew ? "addtime" : "";
            sortOrder = sortField.isEmpty() ? "asc" : "desc";
            for (RadioButton rb : new RadioButton[]{mRbChoiceness, mRbSales, mRbNew}) {
                if (rb != button) {
                    rb.setChecked(false);
                }
            }
            // Any radio sort resets the price arrow to neutral.
            mIvPriceSort.setImageResource(R.mipmap.ic_home_sort_default);
            reload();
        };
        mRbChoiceness.setOnCheckedChangeListener(sortListener);
        mRbSales.setOnCheckedChangeListener(sortListener);
        mRbNew.setOnCheckedChangeListener(sortListener);
        mlLPrice.setOnClickListener(v -> {
            // Repeated taps alternate ascending and descending price.
            sortOrder = "priceAfterCoupons".equals(sortField) && "asc".equals(sortOrder) ? "desc" : "asc";
            sortField = "priceAfterCoupons";
            mIvPriceSort.setImageResource("asc".equals(sortOrder) ? R.mipmap.ic_home_sort_asc : R.mipmap.ic_home_sort_desc);
            // These calls only uncheck buttons, so the radio listener returns early and the reload
            // below runs once.
            mRbChoiceness.setChecked(false);
            mRbSales.setChecked(false);
            mRbNew.setChecked(false);
            reload();
        });
        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Past a scroll offset of 1500 the go-top button shows; nearer the top it hides.
                ivGoTop.setVisibility(recyclerView.computeVerticalScrollOffset() > 1500 ? View.VISIBLE : View.GONE);
            }
        });
        ivGoTop.setOnClickListener(v -> mRecycleView.smoothScrollToPosition(0));
    }

    @Override
    public void initData() {
        // reload rather than loadGoods, so the first request also sets page and generation.
        reload();
        loadAd();
    }

    public void onClick(View view) {
        if (view.getId() == R.id.study) {
            Intent intent = new Intent(this, StudyActivity.class);
            // StudyActivity gets the shop as an int, which is 0 if the extra was not a number.
            intent.putExtra("shop", shopId());
            startActivity(intent);
        } else if (view.getId() == R.id.ad_img) {
            // A hidden view takes no taps, and loadAd makes the ad view visible only after setting
            // adModel.
            JumpUtils.openAd(this, adModel);
        } else if (view.getId() == R.id.ll_search) {
            KeyboardUtils.hideKeyboard(etWord, this);
            // The keyword is trimmed, so input of only spaces searches with an empty keyword.
            keyword = etWord.getText().toString().trim();
            reload();
        }
    }

    /**
     * Integer.parseInt throws NumberFormatException on null as well, so both null and non-numeric
     * input give 0.
     */
    private int shopId() {
        try {
            return Integer.parseInt(shop);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Order matters: page and generation change before loadGoods reads them.
     */
    private void reload() {
        page = 1;
        generation++;
        loadGoods();
    }

    private void loadGoods() {
        // These snapshots are taken now; each callback compares them with the fields as they stand
        // when it arrives.
        final int requestPage = page;
        final int requestGeneration = generation;
        // The request runs on the io scheduler and the callbacks return on the main thread, where
        // the views are touched.
        HttpClientFactory.createDefaultService(this)
                .items(AccountManager.getInstance().getAccount().auth_token, "" + page, "20", keyword, sortField, sortOrder, "", "", shop)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JdTbGoodsModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A stale failure: a newer reload already owns page and the list.
                        if (requestGeneration != generation) {
                            return;
                        }
                        mSwipe.setRefreshing(false);
                        // Only a later page rolls back: a failure on page 2 sets page back to 1,
                        // so the next load-more asks for page 2 again.
                        if (requestPage > 1) {
                            page--;
                            adapter.loadMoreFail();
                        }
                        llNoData.setVisibility(goods.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onNext(JdTbGoodsModel model) {
                        if (requestGeneration != generation) {
                            return;
                        }
                        mSwipe.setRefreshing(false);
                        // The first page replaces the list; after a sort change, for example, the
                        // old rows go before the new ones arrive.
                        if (requestPage == 1) {
                            goods.clear();
                            adapter.notifyDataSetChanged();
                        }
                        if (StatusCodeChecker.isExpectedCode(model.flag) && model.getData() != null && model.getData().getRows() != null) {
                            adapter.addData(model.getData().getRows());
                            adapter.loadMoreComplete();
                            // A page shorter than the server page size is the last one.
                            if (model.getData().getRows().size() < model.getData().getPs()) {
                                // With ps 20, a page of 13 rows ends paging; a full page of 20
                                // leaves paging open, and an empty next page then ends it.
                                adapter.loadMoreEnd();
                            }
                        } else {
                            // A flag that is not expected, or missing rows, ends paging and keeps
                            // whatever rows are already shown.
                            adapter.notifyDataSetChanged();
                            adapter.loadMoreEnd();
                        }
                        // After every response, the empty view is shown or hidden to match the
                        // list.
                        llNoData.setVisibility(goods.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /**
     * The shop's advert: at most one, asked for by the shop id as its position.
     */
    private void loadAd() {
        // With no numeric shop id, no ad request is made.
        if (shopId() == 0) {
            return;
        }
        HttpClientFactory.createDefaultService(this)
                .getAdvertInfo(AccountManager.getInstance().getAccount().auth_token, 1, shopId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<AdResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(AdResponse response) {
                        // Only an expected flag with at least one advert shows the image.
                        if (StatusCodeChecker.isExpectedCode(response.flag) && response.data != null && !response.data.isEmpty()) {
                            adModel = response.data.get(0);
                            sdvAD.setImageURI(adModel.image);
                            sdvAD.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }
}
