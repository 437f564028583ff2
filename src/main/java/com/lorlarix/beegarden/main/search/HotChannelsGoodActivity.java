/*
 * Shows a paged, sortable list of goods for one channel, chosen by the "commissionType" extra,
 * under a header that holds an optional banner image and a row of sort tabs. Every tab,
 * pull-to-refresh, load-more and login change sets the page and sort fields and then calls
 * dismissDialogs, which starts requestGoods. requestGoods sends those fields to activityJump and
 * appends each page to goodsList, which the adapter shows. A second copy of the tab bar
 * (llTopWhole) appears once the scroll distance passes headerOffset, and both tab bars feed the
 * same show and toggle methods. initClick uses the adapter and header radios built in initView, so
 * initView must run first.
 */
package com.lorlarix.beegarden.main.search;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.SpanUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.ApiUrls;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.BaseSearchActivity;
import com.lorlarix.beegarden.event.LoginEvent;
import com.lorlarix.beegarden.main.detail.GoodsDetailsActivity;
import com.lorlarix.beegarden.model.ChannelItemModel;
import com.lorlarix.beegarden.model.GoodsDetailDataBean;
import com.lorlarix.beegarden.model.JdTbGoodsModel;
import com.lorlarix.beegarden.model.rsp.BaseListResponse;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.JumpUtils;
import com.lorlarix.beegarden.utils.MoneyUtils;
import com.lorlarix.beegarden.utils.StatusCodeChecker;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 特色频道
 *
 */
public class HotChannelsGoodActivity extends BaseSearchActivity {


    @BindView(R.id.toolbar_back)
    ImageView mToolBarLeftImageView;

    @BindView(R.id.toolbar_title)
    TextView mToolBarTitle;     //标题
    /**
     * Made visible after every response or error that leaves goodsList empty, and hidden
     * otherwise.
     */
    @BindView(R.id.no_data)
    LinearLayout llNoData;
    /**
     * llOne to llFour are the indicators in the pinned bar; each tab method leaves exactly one of
     * them visible for the active sort, and llOne is shown at start.
     */
    @BindView(R.id.ll_one)
    LinearLayout llOne;
    @BindView(R.id.ll_two)
    LinearLayout llTwo;
    @BindView(R.id.ll_four)
    LinearLayout llFour;
    @BindView(R.id.ll_there)
    LinearLayout llThere;
    /**
     * The pinned tab bar: shown by the scroll listener past headerOffset, or kept visible from the
     * start when there is no banner image.
     */
    @BindView(R.id.ll_top_whole)
    LinearLayout llTopWhole;
    @BindView(R.id.ll_whole_white)
    LinearLayout ll_whole_white;
    @BindView(R.id.recycle_channel)
    RecyclerView mRecycleView;  //商品展示区域
    @BindView(R.id.swipe)
    SwipeRefreshLayout mSwipe;  //下拉刷新
    /**
     * The clickable areas of the pinned bar's tabs; all of them are routed through
     * tabClickListener.
     */
    @BindView(R.id.ll_wide_one)
    LinearLayout llWideOne;
    @BindView(R.id.ll_wide_two)
    LinearLayout llWideTwo;
    @BindView(R.id.ll_wide_there)
    LinearLayout llWideThere;
    /**
     * Toggles the price sort, just as newPriceLayout in the header does.
     */
    @BindView(R.id.ll_price)
    LinearLayout mlLPrice;      //价格
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.iv_price_sort)
    ImageView mIvPriceSort;
    /**
     * 商品列表数据展示的Adapter
     */
    private BaseQuickAdapter<JdTbGoodsModel.DataBean.RowsBean, BaseViewHolder> goodsAdapter;
    /**
     * The adapter is built on this list, and the code treats it as the adapter's data: it clears
     * it directly on page 1 and reads its size after addData.
     */
    private List<JdTbGoodsModel.DataBean.RowsBean> goodsList = new ArrayList<>();

    /**
     * 1-based; set to 1 by every sort change and refresh, raised by load-more and lowered again
     * when a load-more fails.
     */
    private int page = 1;                   //  当前页
    /**
     * Read from the intent extras (0 when there are none) and sent with every request.
     */
    private int commissionType = 0;   // 频道ID

    /**
     * Empty means the default order; the tab methods set "sales", "addtime" or
     * "priceAfterCoupons".
     */
    private String sortField = "";         // 排序字段
    private String sortOrder = "asc";     // 排序方式

    /**
     * Tells which order the next price press sends: when true the press sends "asc" and flips it
     * to false. The other tabs never reset it.
     */
    private boolean priceAscending = true;   // 升序排列
    /**
     * Makes the scroll listener change visibility only when the threshold is crossed, not on every
     * scroll event.
     */
    private boolean headerPinned = false;   // 顶部是否悬浮

    /**
     * The inflated header added to the adapter; its radios and price layout form the header's own
     * tab bar.
     */
    View headerView;

    private double amountOne = 0.0;
    private double amountTwo = 0.0;
    private double amountThree = 0.0;

    /*切换显示*/
    SimpleDraweeView channelHeadImage;
    /**
     * Shown only when there is no banner image.
     */
    View pickView;
    LinearLayout headerLayout;
    RadioButton choicenessRadio, salesRadio, newRadio;
    LinearLayout newPriceLayout;
    TextView newPriceText;
    /**
     * headerOffset is measured only when the banner is visible. firstItemHeight caches the height
     * of adapter position 0, which is the header.
     */
    int headerOffset, firstItemHeight;
    private List<ChannelItemModel> channelItems = new ArrayList<>();

    /**
     * Builds seven entries with sort types 21 to 27. Each holds five JSON URLs under
     * ApiUrls.cdnBaseUrl whose names contain the same number: the default order, sales descending,
     * addtime descending, and price-after-coupons ascending and descending.
     */
    private void initState() {
        ChannelItemModel brandDiscount = new ChannelItemModel();
        brandDiscount.setSortType(21);
        brandDiscount.setDesc("好单库9.9包邮");
        brandDiscount.setChoice_url(ApiUrls.cdnBaseUrl + "api/goods/api/item/new/activity/jump_commissionType_21_pn_1.json");
        brandDiscount.setSale_url(ApiUrls.cdnBaseUrl + "api/goods/api/item/new/activity/jump_commissionType_21_pn_1_sort_sales_sortType_desc.json");
        brandDiscount.setPraise(ApiUrls.cdnBaseUrl + "api/goods/api/item/new/activity/jump_commissionType_21_pn_1_sort_addtime_sortType_desc.json");
        brandDiscount.setPriceAscUrl(ApiUrls.cdnBaseUrl + "api/goods/api/item/new/activity/jump_commissionType_21_pn_1_sort_priceAfterCoupons_sortType_asc.json");
        brandDiscount.setPriceDescUrl(ApiUrls.cdnBaseUrl + "api/goods/api/item/new/activity/jump_commissionType_21_pn_1_sort_priceAfterCoupons_sortType_desc.json");
        /*以上为第一项item*/

        ChannelItemModel today = new ChannelItemModel();
        today.setSortType(22);
        today.setDesc("好单库.高佣奖励");
        today.setChoice_url(ApiUrls.cdnBaseUrl + "api/goods/api/item/new/activity/jump_commissionType_22_pn_1.json");
        today.setSale_url(ApiUrls.cdnBaseUrl + "api/goods/api/item/new/activity/jump_commissionType_22_pn_1_sort_sales_sortType_desc.json");
        today.setPraise(ApiUrls.cdnBaseUrl + "api/goods/api/item/new/activity/jump_commissionType_22_pn_1_sort_addtime_sortType_desc.json");
        today.setPriceAscUrl(ApiUrls.cdnBaseUrl + "api/goods/api/item/new/activity/jump_commissionType_22_pn_1_sort_priceAfterCoupons_sortType_asc.json");
        today.setPriceDescUrl(ApiUrls.cdnBaseUrl + "api/goods/api/item/new/activity/jump_commissionType_22_pn_1_sort_priceAfterCoupons_sortType_desc.json");
        /*以上为第二项item*/

        ChannelItemModel popular = new ChannelItemModel();
        popular.setSortType(23);
        popular.setDesc("好单库大额优惠");
        popular.setChoice_url(ApiUrls.cdnBaseUrl + "api/goods/api/item/new/activity/jump_commissionType_23_pn_1.json");
        popular.setSale_url(ApiUrls.cdnBaseUrl + "api/goods/api/item/new/activity/jump_commissionType_23_pn_1_sort_sales_sortType_desc.json");
        popular.setPraise(ApiUrls.cdnBaseUrl + "api/goods/api/item/new/activity/jump_commissionType_23_pn_1_sort_addtime_sortType_desc.json");
        popular.setPriceAscUrl(ApiUrls.cdnBaseUrl + "api/goods/api/item/new/activity/jump_commissionType_23_pn_1_sort_priceAfterCoupons_sortType_asc.json");
        popular.setPriceDescUrl(ApiUrls.cdnBaseUrl + "api/goods/api/item/new/activity/jump_commissionType_23_pn_1_sort_priceAfterCoupons_sortType_desc.json");
        /*以上为第三项item*/

        ChannelItemModel fanPain = new ChannelItemModel();
        fanPain.setSortType(24);
        fanPain.setDesc("好单库聚划算");
        fanPain.setChoice_url(ApiUrls.cdnBaseUrl + "api/goods/api/item/new/activity/jump_commissionType_24_pn_1.json");
        fanPain.setSale_url(ApiUrls.cdnBaseUrl + "api/goods/api/item/new/activity/jump_commissionType_24_pn_1_sort_sales_sortType_desc.json");
        fanPain.setPraise(ApiUrls.cdnBaseUrl + "api/goods/api/item/new/activity/jump_commissionType_24_pn_1_sort_addtime_sortType_desc.json");
        fanPain.setPriceAscUrl(ApiUrls.cdnBaseUrl + "api/goods/api/item/new/activity/jump_commissionType_24_pn_1_sort_priceAfterCoupons_sortType_asc.json");
        fanPain.setPriceDescUrl(ApiUrls.cdnBaseUrl + "api/goods/api/item/new/activity/jump_commissionType_24_pn_1_sort_priceAfterCoupons_sortType_desc.json");
        /*以上为第四项item*/

        ChannelItemModel popularity = new ChannelItemModel();
        popularity.setSortType(25);
        popularity.setDesc("好单库淘抢购");
        popularity.setChoice_url(ApiUrls.cdnBaseUrl + "api/goods/api/item/new/activity/jump_commissionType_25_pn_1.json");
        popularity.setSale_url(ApiUrls.cdnBaseUrl + "api/goods/api/item/new/activity/jump_commissionType_25_pn_1_sort_sales_sortType_desc.json");
        popularity.setPraise(ApiUrls.cdnBaseUrl + "api/goods/api/item/new/activity/jump_commissionType_25_pn_1_sort_addtime_sortType_desc.json");
        popularity.setPriceAscUrl(ApiUrls.cdnBaseUrl + "api/goods/api/item/new/activity/jump_commissionType_25_pn_1_sort_priceAfterCoupons_sortType_asc.json");
        popularity.setPriceDescUrl(ApiUrls.cdnBaseUrl + "api/goods/api/item/new/activity/jump_commissionType_25_pn_1_sort_priceAfterCoupons_sortType_desc.json");
        /*以上为第5项item*/

        ChannelItemModel realTime = new ChannelItemModel();
        realTime.setSortType(26);
        realTime.setDesc("今日上新");
        realTime.setChoice_url(ApiUrls.cdnBaseUrl + "api/goods/api/item/new/activity/jump_commissionType_26_pn_1.json");
        realTime.setSale_url(ApiUrls.cdnBaseUrl + "api/goods/api/item/new/activity/jump_commissionType_26_pn_1_sort_sales_sortType_desc.json");
        realTime.setPraise(ApiUrls.cdnBaseUrl + "api/goods/api/item/new/activity/jump_commissionType_26_pn_1_sort_addtime_sortType_desc.json");
        realTime.setPriceAscUrl(ApiUrls.cdnBaseUrl + "api/goods/api/item/new/activity/jump_commissionType_26_pn_1_sort_priceAfterCoupons_sortType_asc.json");
        realTime.setPriceDescUrl(ApiUrls.cdnBaseUrl + "api/goods/api/item/new/activity/jump_commissionType_26_pn_1_sort_priceAfterCoupons_sortType_desc.json");
        /*以上为第6项item*/

        ChannelItemModel youShenYurNan = new ChannelItemModel();
        youShenYurNan.setSortType(27);
        youShenYurNan.setDesc("过夜单（0点开抢）");
        youShenYurNan.setChoice_url(ApiUrls.cdnBaseUrl + "api/goods/api/item/new/activity/jump_commissionType_27_pn_1.json");
        youShenYurNan.setSale_url(ApiUrls.cdnBaseUrl + "api/goods/api/item/new/activity/jump_commissionType_27_pn_1_sort_sales_sortType_desc.json");
        youShenYurNan.setPraise(ApiUrls.cdnBaseUrl + "api/goods/api/item/new/activity/jump_commissionType_27_pn_1_sort_addtime_sortType_desc.json");
        youShenYurNan.setPriceAscUrl(ApiUrls.cdnBaseUrl + "api/goods/api/item/new/activity/jump_commissionType_27_pn_1_sort_priceAfterCoupons_sortType_asc.json");
        youShenYurNan.setPriceDescUrl(ApiUrls.cdnBaseUrl + "api/goods/api/item/new/activity/jump_commissionType_27_pn_1_sort_priceAfterCoupons_sortType_desc.json");
        /*以上为第7项item*/

        channelItems.add(brandDiscount);
        channelItems.add(today);
        channelItems.add(popular);
        channelItems.add(fanPain);
        channelItems.add(popularity);
        channelItems.add(realTime);
        channelItems.add(youShenYurNan);
    }


    /**
     * position is used directly as an index into goodsList.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        GoodsDetailsActivity.actionStart(this, new GoodsDetailDataBean(goodsList.get(position)),false);
    }

    /**
     * Every load goes through here. Callers must set page and the sort fields first, because
     * requestGoods reads them when it is called.
     */
    private void dismissDialogs() {
        mSwipe.setRefreshing(true);
        requestGoods();
    }

    /**
     * 请求来取商品的对应的数据
     */
    private void requestGoods() {
        // The token is taken from the current account on each call. observeOn the main thread lets
        // the callbacks touch views.
        HttpClientFactory.createLoggingService(HotChannelsGoodActivity.this)
                .activityJump(AccountManager.getInstance().getAccount().auth_token,commissionType, page, sortField, sortOrder)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseListResponse<JdTbGoodsModel.DataBean.RowsBean>>() {

                    @Override
                    public void onCompleted() {
                        mSwipe.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Stops the spinner that dismissDialogs started.
                        mSwipe.setRefreshing(false);
                        boolean ignored = e instanceof UnknownHostException;
                        // page above 1 means a load-more failed, so the page is rolled back and
                        // the next load-more asks for the same page again: if page 3 fails, page
                        // returns to 2 and the retry requests 3. When page 1 fails the current
                        // list is left as it is.
                        if (page > 1) {
                            page = page - 1;
                            goodsAdapter.loadMoreFail();
                        }
                        if (goodsList.size() == 0) {
                            llNoData.setVisibility(View.VISIBLE);
                        } else {
                            llNoData.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onNext(BaseListResponse<JdTbGoodsModel.DataBean.RowsBean> response) {
                        mSwipe.setRefreshing(false);
                        // Page 1 means a refresh or a new sort, so the old rows are dropped before
                        // any new ones are added; this also happens when the flag turns out to be
                        // unexpected.
                        if (page == 1) {
                            goodsList.clear();
                            goodsAdapter.notifyDataSetChanged();
                        }
                        // Only a response with the expected flag adds rows.
                        if (StatusCodeChecker.isExpectedCode(response.flag)) {
                            List<JdTbGoodsModel.DataBean.RowsBean> loadList = response.data;
                            goodsAdapter.addData(loadList);
                            goodsAdapter.loadMoreComplete();
                            // 如果返回来的商品小于20条则表示为最后一页
                            if (loadList.size() < 20) {
                                // With 13 rows, load-more ends here. A final page of exactly 20
                                // leaves load-more on until a later request returns fewer.
                                goodsAdapter.loadMoreEnd();
                            }
                        } else {
                            // No rows are added. On page 1 the list was already cleared, so the
                            // no-data view appears below.
                            goodsAdapter.notifyDataSetChanged();
                        }
                        if (goodsList.size() == 0) {
                            llNoData.setVisibility(View.VISIBLE);
                        } else {
                            llNoData.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 测量header高度
     */
    private void measureHeaders() {
        // Unspecified specs let each view report its natural height, because the header has not
        // been laid out yet while initView runs.
        int dummyWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int dummyHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int dummyWidthMeasureSpec1 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int dummyHeightMeasureSpec1 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        headerView.measure(dummyWidthMeasureSpec, dummyHeightMeasureSpec);
        headerLayout.measure(dummyWidthMeasureSpec1, dummyHeightMeasureSpec1);
        // The distance the header can scroll before its inner tab layout reaches the top: a 500px
        // header holding a 120px layout gives 380.
        headerOffset = headerView.getMeasuredHeight() - headerLayout.getMeasuredHeight();
    }

    /**
     * 获取RecyclerView滑动的距离
     *
     * @return Scroll distance.
     */
    private int getScrollDistance() {
        // The cast relies on the LinearLayoutManager set in initView.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecycleView.getLayoutManager();
        int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();

        // The header occupies position 0, so its height is cached whenever it is on screen. Before
        // that, firstItemHeight stays 0.
        if (firstVisiblePosition == 0) {
            View firstVisibleView = linearLayoutManager.findViewByPosition(firstVisiblePosition);
            if (firstVisibleView != null) {
                firstItemHeight = firstVisibleView.getHeight();
            }
        }

        View firstVisibleView = linearLayoutManager.findViewByPosition(firstVisiblePosition);
        int itemHeight = firstVisibleView.getHeight();
        // At position 0 the result is just -top: a header whose top is at -250 gives 250. Past
        // that, the formula uses the first visible row's height for every earlier row, then adds
        // the cached header height. With position 2, rows of 300 and top -100, that is 600 + 100 +
        // firstItemHeight.
        return (firstVisiblePosition == 0) ?
                (firstVisiblePosition * itemHeight - firstVisibleView.getTop()) :
                ((firstVisiblePosition * itemHeight) - firstVisibleView.getTop() + firstItemHeight);
    }

    /**
     * 采用了radioGroup选中
     * 切换到全部
     */
    private void showChoicenessTab() {
        // The default order: an empty field with "asc".
        sortField = "";
        sortOrder = "asc";
        page = 1;
        llOne.setVisibility(View.VISIBLE);
        llTwo.setVisibility(View.GONE);
        llThere.setVisibility(View.GONE);
        llFour.setVisibility(View.GONE);
        JumpUtils.setTextFakeBold(choicenessRadio, true);
        JumpUtils.setTextFakeBold(mTvPrice, false);
        JumpUtils.setTextFakeBold(salesRadio, false);
        JumpUtils.setTextFakeBold(newRadio, false);
        JumpUtils.setTextFakeBold(newPriceText, false);

        // Unchecking fires the other radios' listeners with false, which they ignore, so only one
        // request is made.
        salesRadio.setChecked(false);
        newRadio.setChecked(false);
        newPriceText.setTextColor(getResources().getColor(R.color.color_text_normal));
        // Resets the price arrow but not priceAscending, so the next price press continues from
        // its last state.
        mIvPriceSort.setImageDrawable(getResources().getDrawable(R.mipmap.ic_new_sort_default));
        dismissDialogs();

    }

    /**
     * 切换到销量
     */
    private void showSalesTab() {
        sortField = "sales";
        sortOrder = "desc";
        page = 1;
        llOne.setVisibility(View.GONE);
        llTwo.setVisibility(View.VISIBLE);
        llThere.setVisibility(View.GONE);
        llFour.setVisibility(View.GONE);
        JumpUtils.setTextFakeBold(choicenessRadio, false);
        JumpUtils.setTextFakeBold(salesRadio, true);
        JumpUtils.setTextFakeBold(mTvPrice, false);
        JumpUtils.setTextFakeBold(newRadio, false);
        JumpUtils.setTextFakeBold(newPriceText, false);
        choicenessRadio.setChecked(false);
        newRadio.setChecked(false);
        newPriceText.setTextColor(getResources().getColor(R.color.color_text_normal));
        mIvPriceSort.setImageDrawable(getResources().getDrawable(R.mipmap.ic_new_sort_default));
        dismissDialogs();
    }

    /**
     * 切换到最新的
     */
    private void showNewTab() {
        sortField = "addtime";
        sortOrder = "desc";
        page = 1;
        llOne.setVisibility(View.GONE);
        llTwo.setVisibility(View.GONE);
        llThere.setVisibility(View.VISIBLE);
        llFour.setVisibility(View.GONE);
        JumpUtils.setTextFakeBold(choicenessRadio, false);
        JumpUtils.setTextFakeBold(salesRadio, false);
        JumpUtils.setTextFakeBold(newRadio, true);
        JumpUtils.setTextFakeBold(mTvPrice, false);
        JumpUtils.setTextFakeBold(newPriceText, false);

        choicenessRadio.setChecked(false);
        salesRadio.setChecked(false);
        newPriceText.setTextColor(getResources().getColor(R.color.color_text_normal));
        mIvPriceSort.setImageDrawable(getResources().getDrawable(R.mipmap.ic_new_sort_default));
        dismissDialogs();
    }


    /**
     * 切换价格升序/降序排列
     */
    private void togglePriceSort() {
        // The arrow and sortOrder follow priceAscending before it flips. Starting from true, the
        // first press sends "asc" and shows the asc icon, and the second press sends "desc".
        sortField = "priceAfterCoupons";
        page = 1;

        JumpUtils.setTextFakeBold(mTvPrice, true);

        if (priceAscending) {
            priceAscending = false;
            mIvPriceSort.setImageDrawable(getResources().getDrawable(R.mipmap.ic_new_sort_asc));
            sortOrder = "asc";
        } else {
            priceAscending = true;
            sortOrder = "desc";
            mIvPriceSort.setImageDrawable(getResources().getDrawable(R.mipmap.ic_new_sort_desc));
        }

        JumpUtils.setTextFakeBold(choicenessRadio, false);
        JumpUtils.setTextFakeBold(salesRadio, false);
        JumpUtils.setTextFakeBold(newRadio, false);
        JumpUtils.setTextFakeBold(newPriceText, true);

        // None of the radios stays checked while sorting by price, so tapping any radio fires its
        // listener again.
        choicenessRadio.setChecked(false);
        salesRadio.setChecked(false);
        newRadio.setChecked(false);
        newPriceText.setTextColor(getResources().getColor(R.color.base_state_bar));
        llOne.setVisibility(View.GONE);
        llTwo.setVisibility(View.GONE);
        llThere.setVisibility(View.GONE);
        llFour.setVisibility(View.VISIBLE);
        dismissDialogs();

    }

    View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // ll_price in the pinned bar and ll_new_price in the header both lead to the same
            // toggle.
            switch (v.getId()) {
                case R.id.ll_wide_one:
                    showChoicenessTab();
                    break;
                case R.id.ll_wide_two:
                    showSalesTab();
                    break;
                case R.id.ll_wide_there:
                    showNewTab();
                    break;
                case R.id.ll_price:
                case R.id.ll_new_price:
                    togglePriceSort();
                    break;
                case R.id.upgrade_commfee:
                    JumpUtils.openEarnMoney(HotChannelsGoodActivity.this);
                    break;
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginEvent(LoginEvent event) {

        // A login reloads from page 1. Otherwise the rows are only re-bound, so bindItem hides the
        // commission views for the logged-out state.
        if (event.status) {
            page = 1;
            dismissDialogs();
        } else {
            if (goodsAdapter != null) {
                goodsAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_hot_channels_good;
    }

    @Override
    public void initClick() {
        // Needs goodsAdapter and the header radios created in initView.
        goodsAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));

        llWideOne.setOnClickListener(tabClickListener);
        llWideTwo.setOnClickListener(tabClickListener);
        llWideThere.setOnClickListener(tabClickListener);
        mlLPrice.setOnClickListener(tabClickListener);


        mToolBarLeftImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HotChannelsGoodActivity.this.onBackPressed();
            }
        });

        mSwipe.setColorSchemeResources(R.color.colorAccent, R.color.colorAccent,
                R.color.colorAccent, R.color.colorAccent);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 1 with the current sort.
                page = 1;
                dismissDialogs();
            }
        });

        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Without a banner, headerOffset is never measured and the pinned bar stays
                // visible, so the listener does nothing.
                if (channelHeadImage.getVisibility() == View.GONE) {
                    return;
                }
                // headerPinned limits each branch to one change of state: the bar is shown once
                // when the distance first exceeds headerOffset and hidden once when it falls back
                // to it or below.
                if (getScrollDistance() > headerOffset && !headerPinned) {
                    // move the layout to top
                    headerPinned = true;
                    llTopWhole.setVisibility(View.VISIBLE);
                    ll_whole_white.setVisibility(View.VISIBLE);

                } else if (getScrollDistance() <= headerOffset && headerPinned) {
                    // move the layout back
                    headerPinned = false;
                    llTopWhole.setVisibility(View.GONE);
                    ll_whole_white.setVisibility(View.GONE);
                }
            }
        });

        // These radios live in the header view. Only a change to checked starts a tab, which is
        // what keeps the unchecks made inside the tab methods from starting requests.
        choicenessRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    showChoicenessTab();
                }
            }
        });

        salesRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    showSalesTab();
                }
            }
        });
        newRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    showNewTab();
                }
            }
        });
        // The header's price area shares the listener with the pinned bar's ll_price.
        newPriceLayout.setOnClickListener(tabClickListener);
    }

    @Override
    public void initData() {
        // The channel list is built before the first request, which loads page 1 with the default
        // sort.
        initState();
        dismissDialogs();

    }

    @Override
    public void initView() {
        llOne.setVisibility(View.VISIBLE);
        // Only this line checks for missing extras; the title and image lines below read the
        // extras directly.
        if (getIntent().getExtras() != null)
            commissionType = getIntent().getExtras().getInt("commissionType", 0);
        mToolBarTitle.setText(getIntent().getExtras().getString("title"));
        mIvPriceSort.setImageDrawable(getResources().getDrawable(R.mipmap.ic_new_sort_default));

        // Inflated with no parent, so it is sized only when measured or laid out as the adapter
        // header.
        headerView = LayoutInflater.from(context).inflate(R.layout.header_channel_change, null);
        headerLayout = headerView.findViewById(R.id.ll_header_view);
        channelHeadImage = headerView.findViewById(R.id.simple_channel_head);
        pickView = headerView.findViewById(R.id.view_pick);
        // Any value other than an empty string shows the banner; a missing "img" extra reads as
        // null and also takes this branch. With a banner, the pinned white bar starts hidden and
        // appears only after scrolling.
        if (!"".equals(getIntent().getExtras().getString("img"))) {
            channelHeadImage.setImageURI(getIntent().getExtras().getString("img"));
            channelHeadImage.setVisibility(View.VISIBLE);
            pickView.setVisibility(View.GONE);
            ll_whole_white.setVisibility(View.GONE);

        } else {
            // With no banner, the pinned tab bar and the white bar show at once and stay, since
            // the scroll listener returns early.
            channelHeadImage.setVisibility(View.GONE);
            llTopWhole.setVisibility(View.VISIBLE);
            pickView.setVisibility(View.VISIBLE);
            ll_whole_white.setVisibility(View.VISIBLE);

        }
        choicenessRadio = headerView.findViewById(R.id.rb_choiceness);
        salesRadio = headerView.findViewById(R.id.rb_sales);
        newRadio = headerView.findViewById(R.id.rb_new);
        newPriceLayout = headerView.findViewById(R.id.ll_new_price);
        newPriceText = headerView.findViewById(R.id.tv_new_price);


        goodsAdapter = new BaseQuickAdapter<JdTbGoodsModel.DataBean
                .RowsBean, BaseViewHolder>(R.layout.item_goods_v2, goodsList) {
            @Override
            protected void convert(BaseViewHolder helper, JdTbGoodsModel.DataBean
                    .RowsBean item) {
                bindItem(helper, item);
            }

            protected void bindItem(BaseViewHolder helper, JdTbGoodsModel.DataBean.RowsBean item) {
                SimpleDraweeView imageDraweeView = helper.getView(R.id.iv_pic);
                imageDraweeView.setImageURI(item.getPic());

                TextView tvGoodTitle = helper.getView(R.id.tv_good_name);
                String title = item.getTitle();
                /*将span标签替换为带颜色的font标签*/
                String titleHtmlStr = title.replaceAll("<span", "<font color=#f87018 ")
                        .replaceAll("</span>", "</font>");
                // Three leading spaces are prepended, and the shop's platform logo span covers the
                // first two of them, so the logo sits ahead of the title text. Before that, each
                // span tag in the title is turned into an orange font tag so Html.fromHtml colours
                // the marked words.
                SpannableStringBuilder builder = new SpannableStringBuilder("   ").append(Html.fromHtml(titleHtmlStr));
                builder.setSpan(JumpUtils.getPlatformLogo(mContext, String.valueOf(item.getShop())), 0, 2,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                /*设置标题*/
                tvGoodTitle.setText(builder);

                // The shop name is hidden when the seller text is empty.
                if (TextUtils.isEmpty(item.getSellerText())) {
                    helper.setGone(R.id.tv_shop, false);
                } else {
                    helper.setGone(R.id.tv_shop, true);
                    helper.setText(R.id.tv_shop, item.getSellerText());
                }

                // The sales count is hidden when it is not positive; otherwise it reads as
                // "销量<n>件".
                if (MoneyUtils.isNonPositive(item.getSales())) {
                    helper.setGone(R.id.tv_sales, false);
                } else {
                    helper.setGone(R.id.tv_sales, true);
                    helper.setText(R.id.tv_sales, "销量" + item.getSales() + "件");
                }

                // The divider shows only when both the shop name and the sales count are shown.
                if (TextUtils.isEmpty(item.getSellerText()) || MoneyUtils.isNonPositive(item.getSales())) {
                    helper.setGone(R.id.divider, false);
                } else {
                    helper.setGone(R.id.divider, true);
                }
                TextView priceAfterCouponsView=helper.getView(R.id.tv_priceAfterCoupons);
                // A small "¥" (12 dp) is followed by the formatted price after coupons.
                SpanUtils.with(priceAfterCouponsView).append("¥").setFontSize(12, true).append(MoneyUtils.formatNumber(item
                        .getPriceAfterCoupons())).create();

                // With no positive coupon, the label reads "特价" and the coupon badge is hidden.
                // Otherwise it reads "券后" and the badge shows the coupon amount.
                if (item.getCoupon() <= 0) {
                    helper.setText(R.id.tv_price_text, "特价");
                    helper.setGone(R.id.tv_coupon, false);
                } else {
                    helper.setText(R.id.tv_price_text, "券后");
                    helper.setGone(R.id.tv_coupon, true);
                    helper.setText(R.id.tv_coupon, MoneyUtils.formatNumber(item
                            .getCoupon()) + getString(R.string.coupon_text));
                }

                // 设置返利
                if (!AccountManager.getInstance().isLoggedIn() ||
                        item.getCommfee() <= 0) {
                    // Commission views are hidden when no one is logged in or the commission is
                    // not positive.
                    helper.setGone(R.id.tv_commfee, false);
                    helper.setGone(R.id.tv_upgrade_commfee, false);
                } else {
                    helper.setGone(R.id.tv_commfee, true);
                    helper.setText(R.id.tv_commfee, String.format(getString(R.string.expected_new_earn_v2),
                            MoneyUtils.formatNumber(item
                                    .getCommfee())));

                    // A left-to-right orange gradient is used as the commission background.
                    GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation
                            .LEFT_RIGHT,
                            new int[]{Color.parseColor("#FF5E00"),
                                    Color.parseColor("#FCAF02")});
                    gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                    // With no zhuanCommfee, all four corners get a 15 dp radius. Otherwise the
                    // right-hand corners stay square while the upgrade label is shown.
                    if (item.getZhuanCommfee() <= 0) {
                        gradientDrawable.setCornerRadii(new float[]{
                                com.blankj.utilcode.util.SizeUtils.dp2px(15.0F), com.blankj.utilcode.util.SizeUtils.dp2px(15.0F),
                                com.blankj.utilcode.util.SizeUtils.dp2px(15.0F), com.blankj.utilcode.util.SizeUtils.dp2px(15.0F),
                                com.blankj.utilcode.util.SizeUtils.dp2px(15.0F), com.blankj.utilcode.util.SizeUtils.dp2px(15.0F),
                                com.blankj.utilcode.util.SizeUtils.dp2px(15.0F), com.blankj.utilcode.util.SizeUtils.dp2px(15.0F)});
                        // setVisible(false) makes the label invisible but keeps its space, unlike
                        // the setGone used when logged out.
                        helper.setVisible(R.id.tv_upgrade_commfee, false);
                    } else {
                        // 有赚客奖励金
                        gradientDrawable.setCornerRadii(new float[]{
                                com.blankj.utilcode.util.SizeUtils.dp2px(15.0F), com.blankj.utilcode.util.SizeUtils.dp2px(15.0F),
                                0, 0,
                                0, 0,
                                com.blankj.utilcode.util.SizeUtils.dp2px(15.0F), com.blankj.utilcode.util.SizeUtils.dp2px(15.0F)});
                        helper.setVisible(R.id.tv_upgrade_commfee, true);
                        helper.setText(R.id.tv_upgrade_commfee, String.format(getString(R.string.expected_new_upgrade_v2), MoneyUtils.formatNumber(item.getZhuanCommfee())));
                    }
                    helper.getView(R.id.tv_commfee).setBackground(gradientDrawable);
                }

            }
        };
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        mRecycleView.setLayoutManager(linearLayoutManager);

        // The header takes adapter position 0, which is the position getScrollDistance caches as
        // firstItemHeight.
        goodsAdapter.addHeaderView(headerView);
        /*底部加载更多*/
        goodsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advances the page before loading. onError rolls it back if the request fails.
                page = page + 1;
                dismissDialogs();
            }
        }, mRecycleView);
        mRecycleView.setAdapter(goodsAdapter);
        // The header is measured only when the banner shows, matching the scroll listener's early
        // return when it is hidden.
        if (channelHeadImage.getVisibility() == View.VISIBLE) {
            measureHeaders();
        }

    }

    /**
     * 加入EventBus是为了监测登陆状态
     */
    @Override
    public void onDestroy() {
        // Unregisters only if registered, pairing with onStart, which registers only when not
        // already registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this); // 反注册
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check avoids registering twice when onStart runs again. While registered, LoginEvent
        // receives login changes on the main thread.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this); // 注册EventBus
        }
    }
}
