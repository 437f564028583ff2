/*
 * Runs a goods search and shows the answer in two lists. The page's es_data rows go in a small
 * list set as the header of the main list, and its super_data rows go in the main list below.
 * Keyword, shop type, sort field, sort order and page number live in fields. Every trigger (first
 * view, pull to refresh, load more, a sort control or a matching SearchKeyEvent) sets some of
 * these fields and then calls showLoading, which fetches and fills the lists. Both lists use one
 * adapter class whose row binding reads the coupon switch and the stored rebate rates at bind
 * time, so the switch and login events only rebind rows instead of fetching again.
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
import android.text.style.DynamicDrawableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.BaseFragment;
import com.lorlarix.beegarden.event.LoginEvent;
import com.lorlarix.beegarden.event.LoginRefeshHome;
import com.lorlarix.beegarden.event.SearchKeyEvent;
import com.lorlarix.beegarden.main.detail.GoodsDetailsActivity;
import com.lorlarix.beegarden.model.GoodsDetailDataBean;
import com.lorlarix.beegarden.model.SearchGoodsModel;
import com.lorlarix.beegarden.model.rsp.BaseResponse;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.CustomToast;
import com.lorlarix.beegarden.utils.JumpUtils;
import com.lorlarix.beegarden.utils.MoneyUtils;
import com.lorlarix.beegarden.utils.Preferences;
import com.lorlarix.beegarden.utils.StatusCodeChecker;
import com.lorlarix.beegarden.widget.CenteredImageSpan;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchFragment extends BaseFragment {
    @BindView(R.id.swipe)
    SwipeRefreshLayout mSwipe;
    @BindView(R.id.recycle)
    RecyclerView mRecycleView;
    @BindView(R.id.rb_choiceness)
    RadioButton mRbChoiceness;
    @BindView(R.id.rb_sales)
    RadioButton mRbSales;
    @BindView(R.id.rb_Commission)
    RelativeLayout mRbCommission;
    @BindView(R.id.tv_money)
    RadioButton tvMoney;
    @BindView(R.id.iv_money)
    ImageView ivIcon;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.ll_price)
    LinearLayout mlLPrice;
    @BindView(R.id.iv_price_sort)
    ImageView mIvPriceSort;
    @BindView(R.id.no_data)
    LinearLayout llNoData;


    /**
     * Main list adapter. It is built in initView and set to null in onDestroy, which makes a late
     * search answer skip its list updates.
     */
    private BaseQuickAdapter<SearchGoodsModel.DataBean.RowsBean, BaseViewHolder> goodsAdapter;
    /**
     * Rows of the main list. The adapter is built with this same list, and page 1 passes it again
     * to setNewData, so item clicks that read it by position see the rows the adapter shows.
     */
    private List<SearchGoodsModel.DataBean.RowsBean> goodsList = new ArrayList<>();
    /**
     * Page to request next, starting at 1. Load more raises it before fetching, and a failed later
     * page lowers it back.
     */
    private int pageIndex = 1;
    private String searchWord = "";
    private String categoryId = "-1";
    private String sortField = "";

    /**
     * 搜索关键词
     */
    private String searchKey = "";
    /**
     * 商品平台
     */
    private String shopType = "1";
    private String sortOrder = "asc"; //排序方式 asc、desc

    private boolean priceAscending = true; //下次点击价格时是否按升序排序
    /**
     * The page argument this fragment was opened with. searchEvent acts only on events that carry
     * the same number.
     */
    private int page = 0;

    /**
     * When true, rows whose coupon is zero or less are bound as an empty placeholder instead of
     * their content.
     */
    private Boolean onlyCouponGoods = false;

    private double rate = 0; // 返利比例
    private double tbRate = 0; // 淘宝联盟返利比例
    private double highRate = 0; // 高佣返利比例

    /**
     * HEAD
     **/
    private View headView;
    /**
     * List inside headView. It shows headGoodsList, which only a page 1 answer refills.
     */
    private RecyclerView headRecyclerView;
    /**
     * Header adapter with layoutType 0. Its taps report the item before opening details.
     */
    private BaseQuickAdapter<SearchGoodsModel.DataBean.RowsBean, BaseViewHolder> headAdapter;
    private List<SearchGoodsModel.DataBean.RowsBean> headGoodsList = new ArrayList<>();
    @BindView(R.id.gotop)
    ImageView ivGoTop;
    @BindView(R.id.s_v)
    Switch mSwitch;

    /**
     * 应用搜索关键词
     */
    private void applySearch(String key, String shop) {
        // Sort field and order are kept, so a new keyword is searched in the order already chosen.
        // Restarting at page 1 makes showLoading replace both lists.
        searchKey = key;
        shopType = shop;
        pageIndex = 1;
        showLoading();
    }

    /**
     * Records a tap on a header item together with the account uid. The answer only goes through
     * StatusCodeChecker and errors are ignored, so the detail screen opens whatever this request
     * does.
     */
    private void reportItemClick(String itemId, String shopType) {
        HttpClientFactory.createDefaultService(context)
                .waitInsert(AccountManager.getInstance().getAccount().uid, itemId, shopType)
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
                    public void onNext(BaseResponse baseResponse) {
                        StatusCodeChecker.isExpectedCode(baseResponse.flag);

                    }
                });
    }

    /**
     * Every load point ends here: page pageIndex of searchKey on shopType in the chosen order. Page 1
     * replaces both lists, later pages add; a page shorter than the answer's page size ends paging.
     */
    private void showLoading() {
        // The wait dialog and the refresh spinner are cleared in both onError and onNext.
        showWaitDialog("加载中...");
        // The request runs on the io scheduler and its callbacks on the main thread, since they
        // touch the swipe view and the adapters.
        HttpClientFactory.createDefaultService(context)
                .searchGoods(AccountManager.getInstance().getAccount().auth_token, searchKey, shopType, sortField, sortOrder, pageIndex)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<SearchGoodsModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissWaitDialog();
                        mSwipe.setRefreshing(false);
                        // Undo the page step so the next load more asks for the same page again. A
                        // failed page 3 sets pageIndex back to 2, and the next request raises it
                        // to 3. A failed page 1 changes nothing and keeps the old rows.
                        if (pageIndex > 1 && goodsAdapter != null) {
                            pageIndex--;
                            goodsAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onNext(SearchGoodsModel model) {
                        dismissWaitDialog();
                        mSwipe.setRefreshing(false);
                        // A reply with an unexpected flag shows its message and rolls back a later
                        // page, as onError does.
                        if (!StatusCodeChecker.isExpectedCode(model.getFlag())) {
                            CustomToast.showLong(getContext(), model.getMsg());
                            if (pageIndex > 1 && goodsAdapter != null) {
                                pageIndex--;
                                goodsAdapter.loadMoreFail();
                            }
                        } else if (goodsAdapter != null) {
                            // goodsAdapter is null only after onDestroy, so a late reply leaves
                            // the cleared lists alone. Page 1 refills the header rows from es_data
                            // and the main rows from super_data; later pages only append
                            // super_data.
                            if (pageIndex == 1) {
                                goodsList.clear();
                                headGoodsList.clear();
                                headGoodsList.addAll(model.getData().getEs_data().getRows());
                                headAdapter.notifyDataSetChanged();
                                goodsList.addAll(model.getData().getSuper_data());
                                goodsAdapter.setNewData(goodsList);
                            } else {
                                goodsAdapter.addData(model.getData().getSuper_data());
                            }
                            goodsAdapter.loadMoreComplete();
                            // Paging ends when super_data is shorter than es_data's ps. With ps
                            // 20, a page of 12 rows calls loadMoreEnd, while 20 rows leave load
                            // more open.
                            if (model.getData().getSuper_data().size() < model.getData().getEs_data().getPs())
                                goodsAdapter.loadMoreEnd();
                            // The empty view shows only when neither list has any rows.
                            llNoData.setVisibility(goodsList.isEmpty() && headGoodsList.isEmpty() ? View.VISIBLE : View.GONE);
                        }
                    }
                });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginEvent(LoginEvent event) {
        // On a false status both lists are rebound so their rows redraw. No new search is made.
        if (!event.status) {
            if (headAdapter != null) {
                headAdapter.notifyDataSetChanged();
            }
            if (goodsAdapter != null)
                goodsAdapter.notifyDataSetChanged();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginRefeshHome(LoginRefeshHome event) {
        // Rebinds both lists whatever the event holds. The null checks cover an event that arrives
        // before initView has built the adapters.
        if (headAdapter != null) {
            headAdapter.notifyDataSetChanged();
        }
        if (goodsAdapter != null)
            goodsAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bee_search;
    }

    @Override
    public void initView(View view) {
        // initView and onStart can both reach registration. The isRegistered check stops a second
        // register, which EventBus rejects for the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The header is inflated with no parent because goodsAdapter adds it as its header view.
        // Its rows use layoutType 0, which puts the recommend icon before the title.
        headView = LayoutInflater.from(context).inflate(R.layout.view_supersearch_head, null);
        headRecyclerView = (RecyclerView) headView.findViewById(R.id.headlist);
        headAdapter = new SearchGoodsAdapter(headGoodsList, 0);
        headRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        headRecyclerView.setAdapter(headAdapter);

        // getArguments must be non-null here. shopType then becomes "1" whatever the shop argument
        // held, and a later SearchKeyEvent can change it.
        searchKey = getArguments().getString("key", "");
        shopType = getArguments().getString("shop", "");
        page = getArguments().getInt("page", 0);
        shopType = "1";

        mSwipe.setColorSchemeResources(R.color.colorAccent, R.color.colorAccent, R.color.colorAccent, R.color.colorAccent);
        goodsAdapter = new SearchGoodsAdapter(goodsList, 1);
        mRecycleView.setLayoutManager(new LinearLayoutManager(context));
        mRecycleView.setAdapter(goodsAdapter);
        goodsAdapter.addHeaderView(headView);
        // Load more raises pageIndex before fetching. showLoading then appends the page, or lowers
        // pageIndex again on failure.
        goodsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageIndex++;
                showLoading();
            }
        }, mRecycleView);

        // First fetch: page 1 with the keyword from the arguments.
        showLoading();
    }

    @Override
    public void initData() {

        // Set before the listener is attached, so no toast shows during setup.
        mSwitch.setChecked(false);
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) {
                    onlyCouponGoods = true;
                    CustomToast.showLong(getContext(), "已显示仅优惠券商品");
                } else {
                    onlyCouponGoods = false;
                    CustomToast.showLong(getContext(), "已显示全部商品");
                }
                // Both lists are rebound, so the coupon filter applies to rows of
                // goodsAdapter and headAdapter.
                goodsAdapter.notifyDataSetChanged();
                headAdapter.notifyDataSetChanged();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // Pull to refresh is enabled only while the first visible child's top is at or below the
        // list's top edge. An empty list counts as 0, so refresh stays enabled.
        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //获取RecyclerView当前第一个子Item的顶部坐标，只有在顶部时才允许下拉刷新
                int topRowPosition = 0;
                if (recyclerView != null && recyclerView.getChildCount() != 0) {
                    topRowPosition = recyclerView.getChildAt(0).getTop();
                }
                mSwipe.setEnabled(topRowPosition >= 0);
            }

        });

        // setOnScrollListener fills a separate slot from addOnScrollListener, so both listeners
        // run on every scroll.
        mRecycleView.setOnScrollListener(new RecyclerView.OnScrollListener() {//设置监听
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            int totalDy = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // totalDy sums signed scroll offsets in pixels. Scrolling down 1600 shows the
                // button, and then scrolling up 200 leaves 1400, which hides it again.
                totalDy = totalDy + dy;
                if (totalDy > 1500) {
                    ivGoTop.setVisibility(View.VISIBLE);
                } else {
                    ivGoTop.setVisibility(View.GONE);
                }
            }
        });

        ivGoTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The negative dy produced by this scroll brings totalDy back down, which hides
                // the button.
                mRecycleView.smoothScrollToPosition(0);
            }
        });

        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 with the current keyword and sort, replacing both
                // lists.
                pageIndex = 1;
                showLoading();
            }
        });

        headAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Header taps report the item before opening details, and the last argument is
                // true when getIsFromES returns 0. Main list taps below open details without a
                // report.
                if (headGoodsList != null && headGoodsList.size() > position) {
                    SearchGoodsModel.DataBean.RowsBean bean = headGoodsList.get(position);
                    reportItemClick(bean.getTaobaoItemId(), bean.getShop());
                    GoodsDetailsActivity.actionStart(getContext(), new GoodsDetailDataBean(bean), bean.getIsFromES() == 0);
                }
            }
        });

        goodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (goodsList != null && goodsList.size() > position) {
                    SearchGoodsModel.DataBean.RowsBean bean = goodsList.get(position);
                    GoodsDetailsActivity.actionStart(getContext(), new GoodsDetailDataBean(bean), bean.getIsFromES() == 0);
                }

            }
        });

        //精选如果为true就执行精选的相关操作，若为false则不执行相关操作
        mRbChoiceness.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the checked callback acts. Unchecking the other two buttons below calls
                // their listeners with false, which do nothing, so one tap makes one request.
                // Choiceness sends an empty sort field with asc.
                if (isChecked) {

                    sortField = "";
                    sortOrder = "asc";
                    pageIndex = 1;
                    JumpUtils.setTextFakeBold(mRbChoiceness, true);
                    JumpUtils.setTextFakeBold(mRbSales, false);
                    JumpUtils.setTextFakeBold(tvMoney, false);
                    JumpUtils.setTextFakeBold(mTvPrice, false);
                    mRbSales.setChecked(false);
                    tvMoney.setChecked(false);

                    ivIcon.setImageDrawable(getResources().getDrawable(R.mipmap.ic_money_unselect));
                    mTvPrice.setTextColor(getResources().getColor(R.color.color_text_normal));
                    mIvPriceSort.setImageDrawable(getResources().getDrawable(R.mipmap.ic_home_sort_default));

                    showLoading();
                }
            }
        });


        mRbSales.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    // Sales sorts by "sales" descending and, like the other controls, restarts
                    // paging and resets the price arrow to its default icon.
                    sortField = "sales";
                    sortOrder = "desc";
                    pageIndex = 1;
                    JumpUtils.setTextFakeBold(mRbChoiceness, false);
                    JumpUtils.setTextFakeBold(mRbSales, true);
                    JumpUtils.setTextFakeBold(tvMoney, false);
                    JumpUtils.setTextFakeBold(mTvPrice, false);
                    mRbChoiceness.setChecked(false);
                    tvMoney.setChecked(false);

                    ivIcon.setImageDrawable(getResources().getDrawable(R.mipmap.ic_money_unselect));
                    mTvPrice.setTextColor(getResources().getColor(R.color.color_text_normal));
                    mIvPriceSort.setImageDrawable(getResources().getDrawable(R.mipmap.ic_home_sort_default));

                    showLoading();
                }
            }
        });



        //上面返利相关实现
        tvMoney.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    // Rebate sort uses field "rate" descending and marks the rebate icon as
                    // selected.
                    sortField = "rate";
                    sortOrder = "desc";
                    pageIndex = 1;

                    JumpUtils.setTextFakeBold(mRbChoiceness, false);
                    JumpUtils.setTextFakeBold(mRbSales, false);
                    JumpUtils.setTextFakeBold(tvMoney, true);
                    JumpUtils.setTextFakeBold(mTvPrice, false);
                    mRbChoiceness.setChecked(false);
                    mRbSales.setChecked(false);
                    ivIcon.setImageDrawable(getResources().getDrawable(R.mipmap.ic_money_select));
                    mTvPrice.setTextColor(getResources().getColor(R.color.base_good));
                    mIvPriceSort.setImageDrawable(getResources().getDrawable(R.mipmap.ic_home_sort_default));

                    showLoading();
                }
            }
        });

        //下面price的相关点击实现
        mlLPrice.setOnClickListener(new View.OnClickListener() {

            // Price is a plain click, not a checked button, so each tap reloads and flips the
            // direction. priceAscending keeps its value across the other sorts. The first tap
            // sends asc and sets it false, and the next tap sends desc and sets it true.
            @Override
            public void onClick(View v) {
                sortField = "priceAfterCoupons";
                pageIndex = 1;

                JumpUtils.setTextFakeBold(mRbChoiceness, false);
                JumpUtils.setTextFakeBold(mRbSales, false);
                JumpUtils.setTextFakeBold(tvMoney, false);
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
                // Unchecking the three buttons fires their listeners with false only, so no extra
                // request is made. It also lets a later tap on any of them check it and fire
                // again.
                mRbChoiceness.setChecked(false);
                mRbSales.setChecked(false);
                tvMoney.setChecked(false);

                ivIcon.setImageDrawable(getResources().getDrawable(R.mipmap.ic_money_unselect));
                mTvPrice.setTextColor(getResources().getColor(R.color.base_state_bar));
                showLoading();
            }
        });


    }

    @Override
    public void initClick() {

    }

    @Override
    public void onDestroy() {
        // Unregisters first, so no event reaches the fragment while its lists are torn down.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // With the list cleared and goodsAdapter null, a reply still in flight skips its list
        // updates in onNext.
        goodsList.clear();
        goodsAdapter = null;
        mRecycleView.removeAllViews();
        rootView = null;
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Repeats registration with the same guard used in initView.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void searchEvent(SearchKeyEvent event) {
        // Several instances can receive one event, and only the one opened with the same page
        // number searches.
        if (event.page == page) {
            applySearch(event.key, event.shop);
        }
    }


    /**
     * Binds one goods row. layoutType 0 marks header rows with a recommend icon before the title,
     * and 1 is the plain main list. Rows read onlyCouponGoods and the stored rates when bound, so
     * notifyDataSetChanged is enough to apply their changes.
     */
    class SearchGoodsAdapter extends BaseQuickAdapter<SearchGoodsModel.DataBean.RowsBean, BaseViewHolder> {

        private int layoutType; // 0：头部列表 1：普通列表

        public SearchGoodsAdapter(List<SearchGoodsModel.DataBean.RowsBean> data, int layoutType) {
            super(R.layout.item_goods, data);
            this.layoutType = layoutType;
        }

        @Override
        protected void convert(BaseViewHolder helper, SearchGoodsModel.DataBean.RowsBean item) {
            fillItem(helper, item);
        }

        /******************************************************************
         * ITEM
         ******************************************************************/

        protected void fillItem(final BaseViewHolder holder, final SearchGoodsModel.DataBean.RowsBean itemData) {
            // A filtered row is swapped for the ll_empty placeholder instead of being removed, so
            // positions still match the list. Both branches set both views because row views are
            // reused.
            if (itemData.getCoupon() <= 0 && onlyCouponGoods) {
                holder.getView(R.id.ll_total).setVisibility(View.GONE);
                holder.getView(R.id.ll_empty).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.ll_empty).setVisibility(View.GONE);
                holder.getView(R.id.ll_total).setVisibility(View.VISIBLE);
                SimpleDraweeView picIv = holder.getView(R.id.iv_pic);
                picIv.setImageURI(itemData.getPic());

                TextView tvName = holder.getView(R.id.tv_good_name);
                TextView tvShop = holder.getView(R.id.tv_Store);

                // The logo span covers the two placeholder spaces, so the platform logo sits
                // before the seller text.
                CenteredImageSpan span = JumpUtils.getPlatformLogo(mContext, itemData.getShop());

                SpannableStringBuilder spanableInfo = new SpannableStringBuilder("  ");
                spanableInfo.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//将平台logo作为图片设置在开头位置
                tvShop.setText(spanableInfo);
                tvShop.append(" " + itemData.getSellerText());
                // Highlight span tags in the title become font tags, so Html.fromHtml draws the
                // matched words in that color.
                String title = itemData.getTitle().replaceAll("<span", "<font color=#f87018 ").replaceAll("</span>", "</font>");
                if (layoutType == 0) {
                    // The recommend icon span covers the first five placeholder characters. The
                    // two trailing spaces separate the icon from the title.
                    SpannableStringBuilder spanforSave = new SpannableStringBuilder("12345  ");
                    span = new CenteredImageSpan(mContext, R.mipmap.ic_recommoned, DynamicDrawableSpan.ALIGN_BASELINE);
                    spanforSave.setSpan(span, 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//将推荐图标设置在标题开头位置
                    Spanned spannedTitle = Html.fromHtml(title);
                    tvName.setText(spanforSave);
                    tvName.append(spannedTitle);
                } else {
                    tvName.setText(Html.fromHtml(title));
                }


                TextView tvPrice = holder.getView(R.id.tv_price);
                tvPrice.setText("¥" + MoneyUtils.formatNumber(itemData.getPrice()));
                // setFlags replaces the paint flags with strike-through plus antialias, which
                // strikes out the original price.
                tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                TextView tvPriceAfterCoupons = holder.getView(R.id.tv_priceAfterCoupons);
                tvPriceAfterCoupons.setText(MoneyUtils.formatNumber(itemData.getPriceAfterCoupons()));

                TextView tvCommfee = holder.getView(R.id.tv_Commfee);
                // Rates are read from Preferences at every bind, so a stored change shows on the
                // next rebind.
                rate = Preferences.getDouble("rate");
                tbRate = Preferences.getDouble("TBRate");
                highRate = Preferences.getDouble("gaoRate");
                String rateString = itemData.getRate();
                // Earning is price after coupons times the rate percent times rate times TBRate.
                // For example, 50 × 10 / 100 × 0.5 × 0.8 = 2.0. getRate must be a numeric string
                // because parseDouble throws otherwise. A result of zero or less hides both the
                // earning text and ll_rate.
                double expectEarn = itemData.getPriceAfterCoupons() * Double.parseDouble(rateString) / 100 * rate * tbRate;
                if (expectEarn <= 0) {
                    tvCommfee.setVisibility(View.GONE);

                } else {
                    tvCommfee.setText(getString(R.string.expected_new_earn) + MoneyUtils.formatNumber(expectEarn));
                    tvCommfee.setVisibility(View.VISIBLE);
                }
                LinearLayout ll_rate = holder.getView(R.id.ll_rate);
                if (expectEarn <= 0) {
                    ll_rate.setVisibility(View.GONE);
                } else {
                    ll_rate.setVisibility(View.VISIBLE);

                }
                // Sales text drops ".0", so "120.0" shows as 120.
                holder.setText(R.id.sales, getString(R.string.sale_text) + ":" + itemData.getSales().replace(".0", ""));

                TextView quanPic = holder.getView(R.id.tv_quanPic);
                LinearLayout quanLayout = holder.getView(R.id.quan_layout);
                // The coupon badge shows only for a coupon above zero, as the formatted amount
                // followed by the coupon text.
                if (itemData.getCoupon() <= 0) {
                    quanLayout.setVisibility(View.GONE);

                } else {
                    quanLayout.setVisibility(View.VISIBLE);
                    quanPic.setText(MoneyUtils.formatNumber(itemData.getCoupon()) + getString(R.string.coupon_text));
                }

                // Every row's upgrade button shares this one listener.
                holder.setOnClickListener(R.id.upgrade_commfee, upgradeClickListener);
            }
        }
    }

    /**
     * Opens the earn-money screen through JumpUtils for any row's upgrade button.
     */
    View.OnClickListener upgradeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            JumpUtils.openEarnMoney(getContext());
        }
    };
}
