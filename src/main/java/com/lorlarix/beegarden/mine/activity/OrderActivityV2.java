/*
 * Shows a paged list of the user's own or team orders, filtered either by one of five status tabs
 * or by a search keyword. Loads start from initData, which is called by pull-to-refresh, the
 * filter and scope handlers and the adapter's load-more callback. reloadOrders picks the myorders
 * or orders endpoint, and every reply lands in handleResponse, which replaces the list while the
 * refresh spinner shows and appends to it otherwise. Typed text goes through searchSubject, whose
 * switchMap drops the previous search. The counter loadSeq is bumped at each fresh load and
 * captured by every request, so replies from an older load are discarded. initView must run before
 * initClick, because the listeners need the adapter it creates.
 */
package com.lorlarix.beegarden.mine.activity;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xiao.nicevideoplayer.NiceUtil;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.BaseSearchActivity;
import com.lorlarix.beegarden.main.detail.GoodsDetailsActivity;
import com.lorlarix.beegarden.model.OrderModel;
import com.lorlarix.beegarden.model.rsp.OrdersResponse;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.JumpUtils;
import com.lorlarix.beegarden.utils.MoneyUtils;
import com.lorlarix.beegarden.utils.ScreenUtils;
import com.lorlarix.beegarden.utils.StatusCodeChecker;
import com.lorlarix.beegarden.utils.ToastUtil;
import com.lorlarix.beegarden.widget.CenteredImageSpan;
import com.lorlarix.beegarden.widget.ClearEditText;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * 订单新版
 */
public class OrderActivityV2 extends BaseSearchActivity {
    /**
     * Scope values for tabType: REQUEST_TYPE_MY loads through myorders and REQUEST_TYPE_GROUP
     * through orders.
     */
    public static final int REQUEST_TYPE_MY = 1;
    public static final int REQUEST_TYPE_GROUP = 2;
    @BindView(R.id.listView)
    RecyclerView mRecycleView;
    @BindView(R.id.swipe)
    SwipeRefreshLayout mSwipe;
    @BindView(R.id.tab_my_name)
    TextView tvTabMy;
    @BindView(R.id.tab_team_name)
    TextView tvTabTeam;

    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.no_data)
    LinearLayout llNoData;

    @BindView(R.id.search_input)
    ClearEditText cetSearch;
    /**
     * Filter tab labels. The position of each label is the index that getStatusCodeForTab maps to
     * a server status code, so reordering them changes the filter that is sent.
     */
    private static final String[] tabTitles = new String[]{"全部", "已付款", "已收货", "已结算", "已失效"};
    private FragmentContainerHelper navigatorHelper;

    /**
     * Index into tabTitles of the highlighted filter tab. It is reset to 0 whenever the scope
     * switches or the search text is cleared.
     */
    private int selectedTab;


    int tabType = REQUEST_TYPE_MY;

    /**
     * Next page to request. It is reset to 1 for each fresh load and incremented only after a
     * successful page is added. pageSize is never sent; it is only compared with the page length
     * to detect the last page.
     */
    int pageIndex = 1;
    int pageSize = 20;
    /**
     * Load generation: initData and saveSearchHistory increment it, requests capture it, and any
     * reply whose captured value no longer matches is dropped. Load-more requests reuse the
     * current value, so a refresh started in the meantime discards a pending page.
     */
    private int loadSeq;
    /**
     * Current search text, never null. Empty means no keyword filter, and the filter tabs are
     * shown.
     */
    String keyword = "";
    OrderAdapter orderAdapter;
    List<OrderModel> orders = new ArrayList<>();

    @OnClick({R.id.tab_my_name, R.id.tab_team_name, R.id.tab_zero_buy})
    public void onClick(View v) {
        int t;
        switch (v.getId()) {
            case R.id.tab_zero_buy:
                startActivity(ZeroBuyActivity.class);
                return;
            case R.id.tab_team_name:
                // Tapping the scope that is already shown does nothing, so no reload is made.
                if (tabType == REQUEST_TYPE_GROUP) return;
                t = REQUEST_TYPE_GROUP;
                break;
            case R.id.tab_my_name:
                if (tabType == REQUEST_TYPE_MY) return;
                t = REQUEST_TYPE_MY;
                break;
            default:
                return;
        }
        // A scope change restyles the two scope labels, moves the filter back to the first tab
        // without a click, and starts a fresh first-page load.
        tabType = t;
        updateTabStyle();
        selectedTab = 0;
        magicIndicator.onPageSelected(selectedTab);
        navigatorHelper.handlePageSelected(selectedTab);
        initData();
    }

    protected View initState() {
        return findViewById(R.id.toolbar);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_order_v2;
    }

    @Override
    public void initClick() {
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        // Load-more reuses reloadOrders without touching pageIndex or loadSeq. It fetches the page
        // after the last one added, and handleResponse appends it because the refresh spinner is
        // off.
        orderAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                reloadOrders();
            }
        });
        orderAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        cetSearch.setOnEditorActionListener((v, actionId, event) -> onSearchAction(v, actionId, event));
        cetSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit re-reads the text. Clearing it shows the filter tabs again and resets
                // them to the first tab, while any text hides them.
                keyword = cetSearch.getText() != null && !TextUtils.isEmpty(cetSearch.getText().toString()) ? cetSearch.getText().toString() : "";

                if (TextUtils.isEmpty(keyword)) {
                    magicIndicator.setVisibility(View.VISIBLE);
                    selectedTab = 0;
                    magicIndicator.onPageSelected(selectedTab);
                    navigatorHelper.handlePageSelected(selectedTab);
                } else {
                    magicIndicator.setVisibility(View.GONE);
                }
                // Every edit, including clearing, emits a search. The switchMap in initView drops
                // the reply of any search that a newer emission has replaced.
                searchSubject.onNext(cetSearch.getText().toString());

            }
        });
    }

    @Override
    public void initData() {
        // handleResponse checks the spinner state to decide between replacing and appending, so
        // the spinner must be on before the request. Incrementing loadSeq invalidates replies from
        // earlier loads still in flight.
        mSwipe.setRefreshing(true);
        pageIndex = 1;
        loadSeq++;
        reloadOrders();
    }

    /**
     * On KitKat and above the toolbar gets top padding equal to the status bar height, so its
     * content sits below the status bar. It also marks the my-orders scope label selected,
     * matching the initial tabType.
     */
    public void initToolBar(String title) {
        View view = initState();
        if (view == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        }
        final ImageView leftImg = view.findViewById(R.id.toolbar_back);
        if (leftImg != null) {
            leftImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderActivityV2.this.onBackPressed();
                }
            });
        }

        TextView tvTitle = view.findViewById(R.id.toolbar_title);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
        tvTabMy.setSelected(true);
    }

    @Override
    public void initView() {
        // Binding comes first because the toolbar, search field and adapter setup below all use
        // the bound views.
        ButterKnife.bind(this);
        initToolBar("订单");
        mSwipe.setColorSchemeResources(R.color.colorAccent, R.color.colorAccent, R.color.colorAccent, R.color.colorAccent);
        cetSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchSubject = PublishSubject.create();
        // switchMap calls saveSearchHistory for each emitted text on the emitting thread, and the
        // replies reach handleResponse on the main thread. The subscriber's onError is empty and
        // an error would end the stream, so saveSearchHistory turns request errors into responses.
        searchSubject.switchMap(s -> saveSearchHistory(s))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OrdersResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(OrdersResponse response) {
                        handleResponse(response);
                    }
                });
        initMagicIndicator();
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter wraps the same orders list that handleResponse clears and onItemClick
        // indexes, so positions in the view match positions in orders.
        orderAdapter = new OrderAdapter(orders);
        mRecycleView.setAdapter(orderAdapter);
        mRecycleView.setHasFixedSize(true);
    }

    private PublishSubject<String> searchSubject;

    /**
     * Converts a failed search request into a response that handleResponse checks like a server
     * reply. A missing host gets flag 100 and the no_network message; any other failure yields a
     * response with only its default field values.
     */
    private OrdersResponse buildErrorResponse(Throwable throwable) {
        OrdersResponse orderResponse = new OrdersResponse();
        if (throwable instanceof UnknownHostException) {
            orderResponse.flag = 100;
            orderResponse.message = getString(R.string.no_network);
        }
        return orderResponse;
    }


    /**
     * Search request, always for page 1. The query argument is not used: it sends the keyword
     * field and the status of the selected filter tab.
     */
    private Observable<OrdersResponse> saveSearchHistory(final String query) {
        // This runs on each emission, before the request starts, so the spinner and page reset
        // take effect at once. The spinner then makes handleResponse replace the list.
        mSwipe.setRefreshing(true);
        pageIndex = 1;
        // Example: with loadSeq at 4, this search captures 5. If the user then taps a filter tab,
        // initData moves loadSeq to 6 and this reply is filtered out.
        final int seq = ++loadSeq;
        Observable<OrdersResponse> observable;
        if (tabType == REQUEST_TYPE_MY) {
            observable = HttpClientFactory.createDefaultService(this).myorders(AccountManager.getInstance().getAccount().auth_token, pageIndex, getStatusCodeForTab(), keyword);
        } else {
            observable = HttpClientFactory.createDefaultService(this).orders(AccountManager.getInstance().getAccount().auth_token, pageIndex, getStatusCodeForTab(), keyword);
        }
        // Errors become responses so that a failed request does not terminate the search subject's
        // subscription. The filter then drops replies from superseded loads.
        return observable
                .subscribeOn(Schedulers.io())
                .onErrorReturn(throwable -> buildErrorResponse(throwable))
                .observeOn(AndroidSchedulers.mainThread())
                .filter(response -> seq == loadSeq);
    }

    /**
     * Shared sink for the search, my-orders and team-orders request paths.
     */
    private void handleResponse(OrdersResponse response) {
        // A showing spinner marks a first-page load. The list is emptied and scrolled to the top
        // before the new page is added, and load-more is re-enabled in case an earlier page had
        // ended it.
        if (mSwipe.isRefreshing()) {
            mRecycleView.scrollToPosition(0);
            orders.clear();
            orderAdapter.notifyDataSetChanged();
            orderAdapter.setEnableLoadMore(true);
        }

        if (response != null) {
            if (StatusCodeChecker.isExpectedCode(response.flag)) {
                orderAdapter.addData(response.data);
                orderAdapter.loadMoreComplete();
                // A page shorter than pageSize ends load-more. Example: 20 rows keep it enabled
                // and move pageIndex from 1 to 2, while 7 rows call loadMoreEnd.
                if (response.data.size() < pageSize) {
                    orderAdapter.loadMoreEnd();
                } else {
                    orderAdapter.setEnableLoadMore(true);
                }
                pageIndex++;
            } else {
                // A rejected code leaves pageIndex unchanged, so the next load asks for the same
                // page again.
                handleToast(response.flag, response.message, response.status, response.desc);
            }
        }
        // The empty view follows the list after every reply. This includes a rejected first page,
        // where the list was already cleared.
        if (orders.size() == 0) {
            llNoData.setVisibility(View.VISIBLE);
        } else {
            llNoData.setVisibility(View.GONE);
        }
        // Turning the spinner off ends first-page mode, so later pages append.
        mSwipe.setRefreshing(false);
    }


    /**
     * Only the IME search action with non-empty text emits a search. Returning false leaves the
     * action unconsumed, so the editor's default handling still runs.
     */
    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                keyword = cetSearch.getText() != null && !TextUtils.isEmpty(cetSearch.getText().toString()) ? cetSearch.getText().toString() : "";
                if (!TextUtils.isEmpty(keyword)) {
                    magicIndicator.setVisibility(View.GONE);
                    searchSubject.onNext(cetSearch.getText().toString());
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * The position indexes orders directly. Orders without a taobaoItemId do nothing on tap; the
     * others open the goods detail screen with the item id and the shop value as text.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        OrderModel order = orders.get(position);
        if (!TextUtils.isEmpty(order.taobaoItemId)) {
            GoodsDetailsActivity.actionStart(this, "", order.taobaoItemId, "", String.valueOf(order.shop), false, false);
        }
    }


    /**
     * Builds the five filter tabs in adjust mode, sized by getCount. navigatorHelper drives the
     * indicator's selection state, and every selection change goes through both onPageSelected and
     * handlePageSelected.
     */
    private void initMagicIndicator() {
        navigatorHelper = new FragmentContainerHelper(magicIndicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(context.getResources().getColor(R.color._FE630F));
                indicator.setLineWidth(NiceUtil.dp2px(context, 50.0F));
                indicator.setLineHeight(NiceUtil.dp2px(context, 3.0F));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView pagerTitleView = new SimplePagerTitleView(context);
                pagerTitleView.setText(tabTitles[index]);
                pagerTitleView.setTextSize(15);
                pagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color._B4B5B5));
                pagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color._FE630F));
                pagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Re-tapping the current filter is ignored. A new filter reloads from the
                        // first page through initData, keeping the current keyword.
                        if (selectedTab != index) {
                            selectedTab = index;
                            magicIndicator.onPageSelected(selectedTab);
                            navigatorHelper.handlePageSelected(selectedTab);
                            initData();
                        }
                    }
                });
                return pagerTitleView;
            }

        });
        magicIndicator.setNavigator(commonNavigator);
    }

    /**
     * Resets both scope labels to the normal style, then enlarges and bolds the one matching
     * tabType (28sp against 16sp).
     */
    private void updateTabStyle() {
        tvTabMy.setSelected(false);
        tvTabTeam.setSelected(false);
        tvTabMy.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        tvTabTeam.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        tvTabMy.getPaint().setFakeBoldText(false);
        tvTabTeam.getPaint().setFakeBoldText(false);

        if (tabType == REQUEST_TYPE_MY) {
            tvTabMy.setSelected(true);
            tvTabMy.getPaint().setFakeBoldText(true);
            tvTabMy.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28f);
        }
        if (tabType == REQUEST_TYPE_GROUP) {
            tvTabTeam.setSelected(true);
            tvTabTeam.getPaint().setFakeBoldText(true);
            tvTabTeam.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28f);

        }
    }


    /**
     * Binds OrderModel rows into item_order_v2. The list data is held untyped, so convert casts
     * each item.
     */
    class OrderAdapter extends BaseItemDraggableAdapter {

        protected void bindOrder(BaseViewHolder helper, final OrderModel order) {
            ((SimpleDraweeView) helper.getView(R.id.order_img)).setImageURI(order.pic);
            // Three leading spaces leave room for the platform logo. The span over characters 0 to
            // 2 draws the logo in place of the first two spaces, leaving one space before the
            // title. When the shop has no logo, the spaces stay as plain text.
            Spannable span = new SpannableStringBuilder("   " + order.title);
            CenteredImageSpan what = JumpUtils.getPlatformLogo(OrderActivityV2.this, order.shop + "");
            if (what != null)
                span.setSpan(what, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.title, span);
            helper.setText(R.id.orderNo, getString(R.string.order_no) + order.orderNo);
            helper.getView(R.id.tv_copy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpUtils.copySuperSearch(mContext, order.orderNo);
                    ToastUtil.showLong(mContext, "复制成功");
                }
            });
            helper.setText(R.id.price, MoneyUtils.formatNumber(order.payamount));
            helper.setText(R.id.income, MoneyUtils.formatNumber(order.estimateamount));
            helper.setText(R.id.createtime, getString(R.string.order_time) + (TextUtils.isEmpty(order.createtime) ? "" : order.createtime));
            helper.setText(R.id.completeTime, getString(R.string.complete_time) + (TextUtils.isEmpty(order.completeTime) ? "-" : order.completeTime));
            helper.setText(R.id.status, order.statusText);

            int statusColor;
            // A validcode of -1 colours price, income and status with base_good; any other value
            // uses _FE630F.
            if (order.validcode == -1) {
                statusColor = R.color.base_good;
            } else {
                statusColor = R.color._FE630F;
            }
            helper.setTextColor(R.id.price, getResources().getColor(statusColor));
            helper.setTextColor(R.id.income, getResources().getColor(statusColor));
            helper.setTextColor(R.id.status, getResources().getColor(statusColor));

            // setGone shows each time row only when its field is non-empty.
            helper.setGone(R.id.createtime, !TextUtils.isEmpty(order.createtime));
            helper.setGone(R.id.completeTime, !TextUtils.isEmpty(order.completeTime));

        }

        public OrderAdapter(List data) {
            super(R.layout.item_order_v2, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindOrder(helper, (OrderModel) item);
        }
    }

    /**
     * Picks the endpoint by scope, using the current pageIndex, filter code and keyword. The
     * filter tabs stay hidden while a keyword is set.
     */
    private void reloadOrders() {
        if (tabType == REQUEST_TYPE_MY)
            loadMyOrders();
        else
            loadTeamOrders();

        magicIndicator.setVisibility(TextUtils.isEmpty(keyword) ? View.VISIBLE : View.GONE);
    }

    private void loadMyOrders() {
        // Captures loadSeq without incrementing it, so load-more pages belong to the current load.
        // Replies and errors from an older load are ignored.
        final int seq = loadSeq;
        HttpClientFactory.createDefaultService(this)
                .myorders(AccountManager.getInstance().getAccount().auth_token, pageIndex, getStatusCodeForTab(), keyword)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<OrdersResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Only a missing host produces a toast. The list and the empty view are left
                    // as they were; the spinner is stopped and load-more is marked failed.
                    @Override
                    public void onError(Throwable e) {
                        if (seq != loadSeq) return;
                        if (e instanceof UnknownHostException) {
                            ToastUtil.showLong(context, getString(R.string.no_network));
                        }
                        orderAdapter.loadMoreFail();
                        mSwipe.setRefreshing(false);
                    }

                    @Override
                    public void onNext(OrdersResponse response) {
                        if (seq == loadSeq) handleResponse(response);
                    }
                });
    }


    /**
     * Same flow as loadMyOrders, but through the orders endpoint for the team scope.
     */
    private void loadTeamOrders() {
        final int seq = loadSeq;
        HttpClientFactory.createDefaultService(this)
                .orders(AccountManager.getInstance().getAccount().auth_token, pageIndex, getStatusCodeForTab(), keyword)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<OrdersResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (seq != loadSeq) return;
                        if (e instanceof UnknownHostException) {
                            ToastUtil.showLong(context, getString(R.string.no_network));
                        }
                        orderAdapter.loadMoreFail();
                        mSwipe.setRefreshing(false);
                    }

                    @Override
                    public void onNext(OrdersResponse orderResponse) {
                        if (seq == loadSeq) handleResponse(orderResponse);
                    }
                });
    }

    // order status filter sent to the server for the selected tab
    private int getStatusCodeForTab() {
        // Example: selectedTab 3 sends 100. Index 0, or any value outside 1 to 4, sends 0.
        switch (selectedTab) {
            case 1:
                return 16;
            case 2:
                return 18;
            case 3:
                return 100;
            case 4:
                return -1;
            default:
                return 0;
        }
    }

}
