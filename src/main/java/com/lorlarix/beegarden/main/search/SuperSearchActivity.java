/*
 * Shows one search result screen with two result groups, each mapped to the same goods row: "es"
 * rows in a nested list that sits as the header of the main list, and "super" rows that fill the
 * main list page by page. The keyword, shop type and precision flag come from the launching
 * Intent. Sort, filter, refresh, load-more and login events all go through dismissDialogs, which
 * sends the search request for the current page. Page 1 replaces both lists, and later pages
 * append only super rows. Leaving the screen posts the current keyword and shop type on EventBus,
 * and registration follows onStart/onDestroy.
 */
package com.lorlarix.beegarden.main.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.BaseSearchActivity;
import com.lorlarix.beegarden.event.LoginEvent;
import com.lorlarix.beegarden.event.SearchEvent;
import com.lorlarix.beegarden.main.detail.GoodsDetailsActivity;
import com.lorlarix.beegarden.model.SearchGoodsModelV2;
import com.lorlarix.beegarden.model.rsp.BaseResponse;
import com.lorlarix.beegarden.model.rsp.BaseResponseV2;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.JumpUtils;
import com.lorlarix.beegarden.utils.MoneyUtils;
import com.lorlarix.beegarden.utils.ScreenUtils;
import com.lorlarix.beegarden.utils.StatusCodeChecker;
import com.lorlarix.beegarden.widget.SearchGoodsFilterBar;
import com.lorlarix.beegarden.widget.TabTitle;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SuperSearchActivity extends BaseSearchActivity {

    private final String searchMode = "search";
    private String shopType = "1";
    /**
     * Keyword sent with every request and shown in tvSearch; filled from the "text" extra.
     */
    private String searchText;
    /**
     * Passed straight through to the search call; defaults to 0 when the "is_precise" extra is
     * absent.
     */
    private int isPrecise;
    /**
     * Drives headRecycleView and holds esGoods; only refilled when page 1 arrives.
     */
    private BaseQuickAdapter<SearchGoodsModelV2.EsDataBean.RowsBean, BaseViewHolder> esGoodsAdapter;
    /**
     * Drives mRecycleView, holds superGoods, carries headView as its header and owns the load-more
     * state.
     */
    private BaseQuickAdapter<SearchGoodsModelV2.EsDataBean.RowsBean, BaseViewHolder> superGoodsAdapter;
    /**
     * Backing list of esGoodsAdapter, so addData and clear on the adapter change this list too;
     * click handlers index into it directly.
     */
    private List<SearchGoodsModelV2.EsDataBean.RowsBean> esGoods = new ArrayList<>();
    private List<SearchGoodsModelV2.EsDataBean.RowsBean> superGoods = new ArrayList<>();
    /**
     * 1-based page requested next; the refresh and new-search paths reset it to 1, load-more
     * increments it, and failures step it back so the same page is retried.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Sent as 1 or 0 in the request.
     */
    private Boolean filterToggle = false;
    private double priceMin = 0;
    private double priceMax = 0;
    private double priceStep = 0;
    /**
     * Raw sort code from the filter bar; mapSortType and toSortOrder derive the two request
     * parameters from it.
     */
    private int sortType = 0;
    private RecyclerView headRecycleView;
    private View headView;
    private SparseIntArray itemHeights = new SparseIntArray();  //记录每个item的高度

    /**
     * Folds the filter bar's sort code into the request's sort field: 2 gives 2, 5 and 6 give 3, 7
     * gives 4, and 0, 1, 3, 4 or any unknown code give 1.
     */
    private int mapSortType(int backendSortType) {
        int frontendSortType;
        switch(backendSortType) {
            case 0:
                frontendSortType = 1;
                break;
            case 1:
            case 3:
            case 4:
            default:
                frontendSortType = 1;
                break;
            case 2:
                frontendSortType = 2;
                break;
            case 5:
            case 6:
                frontendSortType = 3;
                break;
            case 7:
                frontendSortType = 4;
        }
        return frontendSortType;
    }

    /**
     * Chooses the sort direction for a sort code: only 5 yields "asc", and every other value,
     * including unknown ones, yields "desc".
     */
    private String toSortOrder(int backendSortType) {
        String sortOrder;
        switch(backendSortType) {
            case 0:
            default:
                sortOrder = "desc";
                break;
            case 1:
            case 3:
            case 4:
                sortOrder = "desc";
                break;
            case 2:
                sortOrder = "desc";
                break;
            case 5:
                sortOrder = "asc";
                break;
            case 6:
            case 7:
                sortOrder = "desc";
        }
        return sortOrder;
    }
    /**
     *  点击搜索结果，则回调搜索密码接口
     * @param numIid
     * @param shop
     */
    private void searchPassword(String numIid,String shop){
        // Reports the tapped item (user uid, item id, shop) to the server on an IO thread; the
        // subscriber takes no action on success or error, so the tap flow does not wait on it.
        HttpClientFactory.createDefaultService(context)
                .waitInsert(AccountManager.getInstance().getAccount().uid
                , numIid, shop)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        if (StatusCodeChecker.isExpectedCode(response.flag)) {
                        }
                    }
                });
    }
    /**
     * Extras use the keys "shop", "text" and "is_precise", which readIntentExtras reads back; both
     * must stay in step.
     */
    public static void actionStart(Context context, String shopType, String keyword,
                                   int isPrecise) {
        Intent intent = new Intent(context, SuperSearchActivity.class);
        intent.putExtra("shop", shopType);
        intent.putExtra("text", keyword);
        intent.putExtra("is_precise", isPrecise);
        context.startActivity(intent);
    }
    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.am_left_tv)
    ImageView mLeft;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.tab_title)
    TabTitle mTabTitle;
    @BindView(R.id.filterBar)
    SearchGoodsFilterBar mFilterBar;
    @BindView(R.id.swipe)
    SwipeRefreshLayout mSwipe;
    @BindView(R.id.recycle)
    RecyclerView mRecycleView;
    @BindView(R.id.no_data)
    LinearLayout llNoData;
    @BindView(R.id.gotop)
    ImageView ivGoTop;
    /**
     * Shared by initView and onNewIntent so a reused activity picks up the new search; shopType is
     * overwritten with null if the "shop" extra is missing.
     */
    private void readIntentExtras(Intent intent) {
        searchText = intent.getStringExtra("text");
        shopType = intent.getStringExtra("shop");
        isPrecise = intent.getIntExtra("is_precise", 0);
    }
    /**
     * Shows the back-to-top button once the list has scrolled at least one full view height, e.g.
     * height 1000 px and offset 1200 px gives VISIBLE, while 800 px gives INVISIBLE.
     */
    private void updateGoTopVisibility(RecyclerView recyclerView) {
        int firstVisibleItem = getScrollY(recyclerView);
        int viewHeight = recyclerView.getHeight();
        if (firstVisibleItem >= viewHeight) {
            // Guards the case where the view height is still 0 before layout, where an offset of 0
            // would otherwise pass the first test.
            if (firstVisibleItem != 0) {
                ivGoTop.setVisibility(View.VISIBLE);
                return;
            }
        }
        ivGoTop.setVisibility(View.INVISIBLE);
    }
    /**
     * On login the search is rerun from page 1; on logout the rows are only rebound, which hides
     * commission labels because bindGoodsItem checks isLoggedIn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginEvent(LoginEvent loginEvent){
        if(loginEvent.status){
        initData();
        }else {
            if(esGoodsAdapter!=null){
                esGoodsAdapter.notifyDataSetChanged();
            }
            if(superGoodsAdapter!=null){
                superGoodsAdapter.notifyDataSetChanged();
        }
        }
    }
    protected View initState() {
        return this.findViewById(R.id.fake_state_bar);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_super_search2;
    }

    /**
     * Dereferences esGoodsAdapter and superGoodsAdapter, so it relies on initView having created
     * them first.
     */
    @Override
    public void initClick() {
        mLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchGoodActivity.actionStart(SuperSearchActivity.this, shopType, searchText);
            }
        });
        // Only updates the shop type for the next request and the filter bar's form; switching
        // tabs does not start a search by itself.
        mTabTitle.setOnTabSelectListener(new TabTitle.OnTabSelectListener() {
            @Override
            public void onTabSelected(int position, String form) {
                shopType = form;
                mFilterBar.setForm(shopType);
            }
        });
        // Price texts from the bar are not used; each change stores sort and filter state and
        // restarts from page 1.
        mFilterBar.setOnFilterChangeListener(new SearchGoodsFilterBar.OnFilterChangeListener() {
            @Override
            public void onFilterChanged(int sortType, boolean filterToggle, String minPriceText, String maxPriceText) {
                SuperSearchActivity.this.sortType = sortType;
                SuperSearchActivity.this.filterToggle = filterToggle;
                initData();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // RecyclerView是否滚动到顶部判断
                int firstVisibleItem = 0;
                // Top of the first attached child is 0 or more only when the list is at its very
                // top, so pull-to-refresh is allowed just there and does not fight upward
                // scrolling.
                if (recyclerView != null && recyclerView.getChildCount() != 0) {
                    firstVisibleItem = recyclerView.getChildAt(0).getTop();
                }

                if (firstVisibleItem >= 0 ) {
                    // 启用 SwipeRefreshLayout，支持下拉刷新
                    mSwipe.setEnabled(true);
                } else {
                    // 禁用 SwipeRefreshLayout，不支持下拉刷新
                    mSwipe.setEnabled(false);
                }
            }
        });
        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateGoTopVisibility(recyclerView);
            }
        });

        // Scrolling to 0 alone would leave a collapsed app bar hidden, so it is also re-expanded.
        ivGoTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecycleView.stopScroll();
                mRecycleView.scrollToPosition(0);
                mAppBarLayout.setExpanded(true);
                ivGoTop.setVisibility(View.GONE);
            }
        });

        // Pull-to-refresh reloads page 1, which makes the response handler clear both lists.
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                SuperSearchActivity.this.page=1;
                dismissDialogs();
            }


        });
        // Position is checked against esGoods size because the header list may have been cleared
        // between bind and click.
        esGoodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (esGoods != null && esGoods.size() > position) {
                    SearchGoodsModelV2.EsDataBean.RowsBean rowsBean = esGoods.get(position);
                    searchPassword(rowsBean.taobaoItemId, rowsBean.shop);
                    // The detail screen gets a flag that is true when the row's isFromES is 0.
                    GoodsDetailsActivity.actionStart(SuperSearchActivity.this, rowsBean,rowsBean.isFromES == 0);
                }
            }
        });
        // Unlike the header list, taps here open details without calling searchPassword.
        superGoodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (superGoods != null && superGoods.size() > position) {
                    SearchGoodsModelV2.EsDataBean.RowsBean rowsBean = superGoods.get(position);

                    GoodsDetailsActivity.actionStart(SuperSearchActivity.this, rowsBean,rowsBean.isFromES == 0);
                }
            }
        });
    }

    @Override
    public void initData() {
        // Resets paging and shows the wait dialog before requesting; the dialog is closed in both
        // response paths.
        page = 1;
        showWaitDialog("加载中...");
        dismissDialogs();
    }

    public void initToolBar() {
        View fake = this.initState();
        if (fake == null) {
            return;
        }
        // Sizes the placeholder view to the status bar height so content starts below the status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            fake.getLayoutParams().height = ScreenUtils.getStatusBarHeight(this);
            fake.setBackgroundColor(getResources().getColor(R.color.c50));
        }
    }

    @Override
    public void initView() {
        readIntentExtras(getIntent());
        initToolBar();
        tvSearch.setText(searchText);
        mTabTitle.setForm(shopType);
        GradientDrawable background = new GradientDrawable();
        background.setColor(ContextCompat.getColor(this, R.color.white));
        background.setShape(GradientDrawable.RECTANGLE);
        // Radii come in x/y pairs per corner starting top-left, so the first four 16dp values
        // round only the two top corners.
        background.setCornerRadii(new float[]{
                SizeUtils.dp2px(16), SizeUtils.dp2px(16), SizeUtils.dp2px(16), SizeUtils.dp2px(16),
                0, 0, 0, 0 // right-bottom, left-bottom
        });

        mFilterBar.setCustomBackground(background);
        mFilterBar.setCouponCanSort(false);
        mFilterBar.setForm(shopType);

        mSwipe.setColorSchemeResources(R.color.colorAccent, R.color.colorAccent, R.color.colorAccent, R.color.colorAccent);
        // Inflated without a parent because it is attached as the adapter header below.
        headView = LayoutInflater.from(context).inflate(R.layout.view_supersearch_head, null);
        headRecycleView = (RecyclerView) headView.findViewById(R.id.headlist);
        esGoodsAdapter = new SearchGoodsAdapter(esGoods,0);

        headRecycleView.setLayoutManager(new LinearLayoutManager(context));
        headRecycleView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view,
                                       RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);


                // Adds 6dp above only the first es row; other rows keep zero offsets.
                int position = parent.getChildLayoutPosition(view);
                // top spacing for the first item
                if (position == 0) {
                    outRect.top = com.xiao.nicevideoplayer.NiceUtil.dp2px(parent.getContext(), 6);
                }
            }
        });
        headRecycleView.setAdapter(esGoodsAdapter);

        superGoodsAdapter = new SearchGoodsAdapter(superGoods,1);
        mRecycleView.setLayoutManager(new LinearLayoutManager(context));
        mRecycleView.setAdapter(superGoodsAdapter);
        // The header occupies adapter position 0, so esGoods and superGoods sizes do not include
        // it, and getScrollY counts it as the first item.
        superGoodsAdapter.addHeaderView(headView);
        superGoodsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Next page is requested; if it fails, page is decremented so the next load-more
                // asks for the same page again.
                page++;
                dismissDialogs();

            }
        }, mRecycleView);
    }
    private void dismissDialogs() {
        // Builds the search request from the current fields, so callers must set page, sortType
        // and filterToggle before calling. Work runs on an IO thread and results are handled on
        // the main thread.
        HttpClientFactory.createDefaultService(context)
                .search(AccountManager.getInstance().getAccount().auth_token
                , searchText,shopType, isPrecise, mapSortType(sortType), toSortOrder(sortType), filterToggle ? 1 : 0, String.valueOf(page), String.valueOf(pageSize))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseResponseV2<SearchGoodsModelV2>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure page rolls back only above 1, so a failed first load stays on
                        // page 1; the toast and spinner stop are skipped if views are already
                        // unbound.
                        dismissWaitDialog();
                        if (page > 1) {
                            page--;
                        }
                        if (superGoodsAdapter != null) {
                            superGoodsAdapter.loadMoreFail();
                        }
                        if (mSwipe != null) {
                            showToast("请求错误...");
                            mSwipe.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onNext(BaseResponseV2<SearchGoodsModelV2> searchGoodsModel) {
                        if (StatusCodeChecker.isExpectedCode(searchGoodsModel.flag)) {
                            if (superGoodsAdapter != null) {
                                if (mSwipe != null) {
                                    mSwipe.setRefreshing(false);
                                }
                                // Page 1 replaces both result groups: lists are cleared, then es
                                // rows are added once, so later pages never change the header.
                                if (page == 1) {
                                    superGoods.clear();
                                    esGoods.clear();
                                    superGoodsAdapter.notifyDataSetChanged();
                                    esGoodsAdapter.notifyDataSetChanged();
                                    esGoodsAdapter.addData(searchGoodsModel.data.es_data.rows);
                                    esGoodsAdapter.loadMoreComplete();
                                }
                                superGoodsAdapter.addData(searchGoodsModel.data.super_data);
                                superGoodsAdapter.loadMoreComplete();
                                // A short page ends paging, e.g. 7 super rows with pageSize 10
                                // marks the end, while exactly 10 allows another load-more.
                                if (searchGoodsModel.data.super_data.size() < pageSize) {
                                    superGoodsAdapter.loadMoreEnd();
                                }
                                // The empty view shows only when both groups are empty.
                                if (superGoods.size() > 0 || esGoodsAdapter.getData().size() > 0) {
                                    llNoData.setVisibility(View.GONE);
                                } else {
                                    llNoData.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // A non-success flag shows the server message and undoes the page
                            // advance like the error path.
                            showToast(searchGoodsModel.msg);
                            if (mSwipe != null) {
                                mSwipe.setRefreshing(false);
                            }
                            if (page > 1) {
                                page--;
                            }
                            if (superGoodsAdapter != null) {
                                superGoodsAdapter.loadMoreFail();
                            }
                        }
                        dismissWaitDialog();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // return searchText & shopType to previous activity
        EventBus.getDefault().post(new SearchEvent(tvSearch.getText().toString(), shopType));
        // The SearchEvent is posted before finishing so the previous screen receives the text
        // currently shown in tvSearch.
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // unregister EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        readIntentExtras(intent);
        tvSearch.setText(searchText);
        mTabTitle.setForm(shopType);
        mFilterBar.setForm(shopType);
        // reset sort type and filter toggle
        sortType = 0;
        filterToggle = false;
        // re-search
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration happens on every start but is skipped when already registered, avoiding the
        // duplicate-register exception EventBus throws.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    /**
     * 每个item的高度计算的核心思想，就是利用SparseIntArray记录item的高度，
     */
    public int getScrollY(RecyclerView mRv) {
        // Estimates the scroll offset by summing the cached heights of all items above the first
        // visible one, then subtracting that item's top. For example, cached heights 200 and 300
        // with item 2's top at -50 give 500 + 50 = 550.
        int h = 0;
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRv.getLayoutManager();
        // Positions never measured read as 0 from the SparseIntArray, so a fast jump can
        // underestimate the offset until those items have been seen.
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstChild = layoutManager.findViewByPosition(position);
        if (firstChild != null) {
            int itemHeight = firstChild.getHeight();
            itemHeights.put(position, itemHeight);
            int lastItemBottom = firstChild.getTop();
            for (int i = 0; i < position; i++) {
                h += itemHeights.get(i);
            }

            h -= lastItemBottom;
        }
        return h;
    }
    /**
     * Binds both result groups with the same row layout; items are cast to RowsBean, so only that
     * type may be placed in its lists.
     */
    class SearchGoodsAdapter extends BaseQuickAdapter {
        private int viewType;
        public SearchGoodsAdapter(List<SearchGoodsModelV2.EsDataBean.RowsBean> datas ,int viewType) {
            super(R.layout.item_goods_v2, datas);
            this.viewType = viewType;
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, Object o) {
            bindGoodsItem(baseViewHolder, (SearchGoodsModelV2.EsDataBean.RowsBean) o);
        }

        protected void bindGoodsItem(BaseViewHolder bindingHolder, SearchGoodsModelV2.EsDataBean.RowsBean r) {
            SimpleDraweeView ivPic = bindingHolder.getView(R.id.iv_pic);
            ivPic.setImageURI(r.pic);
            TextView goodsName = bindingHolder.getView(R.id.tv_good_name);
            // Turns the server's span markup into font tags Html.fromHtml can color, e.g. "<span
            // class=k>tea</span>" becomes "<font color=#f87018  class=k>tea</font>", shown in
            // orange.
            String highLightTitle = r.title.replaceAll("<span", "<font color=#f87018 ");
            highLightTitle = highLightTitle.replaceAll("</span>", "</font>");

            // Three leading spaces: the platform span covers indices 0 to 2 (end exclusive), and
            // the third space separates the logo from the title.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("   ").append(Html.fromHtml(highLightTitle));
            spannableStringBuilder.setSpan(JumpUtils.getPlatformLogo(mContext, String.valueOf(r.shop)),
                    0,
                    2,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            goodsName.setText(spannableStringBuilder);


            // setGone takes a visible flag, so false hides the view and true shows it.
            if (TextUtils.isEmpty(r.sellerText)) {
                bindingHolder.setGone(R.id.tv_shop,false);
            } else {
                bindingHolder.setGone(R.id.tv_shop,true);
                bindingHolder.setText(R.id.tv_shop,r.sellerText);
            }

            if (MoneyUtils.isNonPositive(r.sales)) {
                bindingHolder.setGone(R.id.tv_sales,false);
            } else {
                bindingHolder.setGone(R.id.tv_sales,true);
                bindingHolder.setText(R.id.tv_sales,"销量" + r.sales + "件");
            }

            // The divider sits between shop and sales texts, so it appears only when both are
            // shown.
            if (TextUtils.isEmpty(r.sellerText) || MoneyUtils.isNonPositive(r.sales)) {
                bindingHolder.setGone(R.id.divider,false);
            } else {
                bindingHolder.setGone(R.id.divider,true);
            }

            // Only the "¥" sign is set to 12dp; the formatted price keeps the layout's size.
            SpanUtils.with((TextView) bindingHolder.getView(R.id.tv_priceAfterCoupons))
                    .append("¥")
                    .setFontSize(12, true)
                    .append(MoneyUtils.formatNumber(r.priceAfterCoupons))
                    .create();

            // Zero or negative coupon labels the price as a special price and hides the coupon
            // badge; otherwise it is labelled as the after-coupon price.
            if (r.coupon <= 0) {
                bindingHolder.setText(R.id.tv_price_text,"特价");
                bindingHolder.setGone(R.id.tv_coupon,false);
            } else {
                bindingHolder.setText(R.id.tv_price_text,"券后");
                bindingHolder.setGone(R.id.tv_coupon,true);
                bindingHolder.setText(R.id.tv_coupon,MoneyUtils.formatNumber(r.coupon) + getString(R.string.coupon_text));
            }

            // Commission is hidden for logged-out users, which is why logout triggers
            // notifyDataSetChanged.
            if (!AccountManager.getInstance().isLoggedIn() || r.commfee <= 0) {
                bindingHolder.setGone(R.id.tv_commfee ,false);
                bindingHolder.setGone(R.id.tv_upgrade_commfee,false);
            } else {
                bindingHolder.setGone(R.id.tv_commfee ,true);
                bindingHolder.setText(R.id.tv_commfee , String.format(getString(R.string.expected_new_earn_v2), MoneyUtils.formatNumber(r.commfee)));
                GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,new int[]{Color.parseColor("#FF5E00"),Color.parseColor("#FCAF02")});
                background.setShape(0);
                // Without an upgrade amount the badge is a fully rounded pill; with one, only the
                // left corners (top-left, bottom-left pairs) are rounded so it meets the upgrade
                // label.
                if (r.zhuanCommfee <= 0) {
                    background.setCornerRadii(new float[]{
                            SizeUtils.dp2px(15), SizeUtils.dp2px(15), SizeUtils.dp2px(15), SizeUtils.dp2px(15),
                            SizeUtils.dp2px(15), SizeUtils.dp2px(15), SizeUtils.dp2px(15), SizeUtils.dp2px(15)
                    });
                    bindingHolder.setVisible(R.id.tv_upgrade_commfee, false);
                } else {
                    background.setCornerRadii(new float[]{
                            SizeUtils.dp2px(15), SizeUtils.dp2px(15), 0, 0,
                            0, 0, SizeUtils.dp2px(15), SizeUtils.dp2px(15)
                    });
                    bindingHolder.setVisible(R.id.tv_upgrade_commfee, true);
                    bindingHolder.setText(R.id.tv_upgrade_commfee , String.format(getString(R.string.expected_new_upgrade_v2), MoneyUtils.formatNumber(r.zhuanCommfee)));
                }
                bindingHolder.getView(R.id.tv_commfee ).setBackground(background);
            }
        }
    }
}
