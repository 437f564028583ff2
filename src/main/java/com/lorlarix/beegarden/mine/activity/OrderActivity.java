/*
 * Shows the signed-in user's orders, either their own or their team's, filtered by status and
 * payment tabs and by an optional search key, with pull-to-refresh and paged loading. Each filter
 * change, refresh or search goes through initData, which resets to page 1, cancels the request
 * still in flight and calls loadOrders, while load-more calls loadOrders directly to fetch the
 * next page. Requests run on the IO scheduler and deliver on the main thread. There a response
 * either replaces the list, when the swipe spinner is showing, or is appended to it. The fields
 * mainTab, statusFilter, payFilter and searchKey are shared state read at request time, and the
 * nested adapter also reads mainTab to decorate rows.
 */
package com.lorlarix.beegarden.mine.activity;

import android.animation.ValueAnimator;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.BaseSearchActivity;
import com.lorlarix.beegarden.main.detail.GoodsDetailsActivity;
import com.lorlarix.beegarden.model.OrderModel;
import com.lorlarix.beegarden.model.rsp.OrdersResponse;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.JumpUtils;
import com.lorlarix.beegarden.utils.KeyboardUtils;
import com.lorlarix.beegarden.utils.MoneyUtils;
import com.lorlarix.beegarden.utils.ScreenUtils;
import com.lorlarix.beegarden.utils.StatusCodeChecker;
import com.lorlarix.beegarden.utils.ToastUtil;
import com.lorlarix.beegarden.widget.CenteredImageSpan;
import com.lorlarix.beegarden.widget.ClearEditText;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Overrides getContentView, initView, initData and initClick from BaseSearchActivity; initView
 * binds the views and creates the adapter that initClick attaches listeners to, so initView has to
 * run before initClick.
 */
public class OrderActivity extends BaseSearchActivity {

    @BindView(R.id.swipe)
    SwipeRefreshLayout mSwipe;
    @BindView(R.id.listView)
    RecyclerView mRecycleView;
    @BindView(R.id.tab_my_name)
    TextView tvTabMy;
    @BindView(R.id.tab_team_name)
    TextView tvTabTeam;
    /**
     * Payment sub-tab row, shown only while statusFilter is 1; hide and show animate its height
     * between zero and tabMenuHeight.
     */
    @BindView(R.id.tab_menu3)
    LinearLayout llTabMenu3;
    @BindView(R.id.tab_all_name)
    TextView tvTabAll;
    @BindView(R.id.tab_valid_name)
    TextView tvTabValid;
    @BindView(R.id.tab_invalid_name)
    TextView tvTabInvalid;
    @BindView(R.id.tab_pay_name)
    TextView tvTabPay;
    @BindView(R.id.tab_received_name)
    TextView tvTabReceived;
    @BindView(R.id.tab_settled_name)
    TextView tvTabSettled;
    @BindView(R.id.no_data)
    LinearLayout llNoData;
    @BindView(R.id.ll_tip)
    LinearLayout llTip;

    @BindView(R.id.tv_viptip)
    TextView tv_viptip;
    /**
     * Indicator views under the three status tabs; updateStatusTab hides all three and then shows
     * only the one matching statusFilter.
     */
    @BindView(R.id.tab_all_img)
    View tvTabAll_Bo;
    @BindView(R.id.tab_valid_img)
    View tvTabValid_Bo;
    @BindView(R.id.tab_invalid_img)
    View tvTabInvalid_Bo;

    //Filter
    int mainTab = 1;    //1和2 我的和团队
    /**
     * statusFilter and payFilter are sent unchanged with every request; updateStatusTab resets
     * payFilter to -1 on each status change, so a pay choice never carries over to another status
     * tab.
     */
    int statusFilter = -1;  //-1全部,1有效,0失效,
    int payFilter = -1;    //16已付款,18已结算
    /**
     * Next page to request: initData resets it to 1 and only a successful response increments it,
     * so after a failed load the next load-more asks for the same page again.
     */
    int pageIndex = 1;
    /**
     * Not sent with the request, only compared with each page's size. Example: 45 orders arrive as
     * 20, 20 and 5, and the third page, being under 20, calls loadMoreEnd; with exactly 40 a
     * fourth request returns 0 rows and ends paging.
     */
    int pageSize = 20;
    /**
     * Handed to the adapter in initView; the activity clears it on refresh, reads it by position
     * on item clicks and checks its size for the empty view.
     */
    List<OrderModel> orders;
    OrderAdapter orderAdapter;
    /**
     * Latest request, kept so initData can unsubscribe it before reloading; otherwise a late
     * response for the old filter could be added to the freshly reset list.
     */
    Subscription ordersSubscription;
    @BindView(R.id.s_tab_layout)
    LinearLayout llSTabLayout;
    @BindView(R.id.search_layout)
    RelativeLayout rlSearchLayout;
    @BindView(R.id.search_input)
    ClearEditText cetSearch;
    /**
     * Empty means no search; it goes with every request, and while it is non-empty loadOrders
     * hides llSTabLayout.
     */
    String searchKey = "";

    /**
     * Returns the toolbar view that initToolBar decorates; a null result makes initToolBar return
     * before it sets the initial tab selection and the VIP tip.
     */
    protected View initState() {
        View view = findViewById(R.id.toolbar);
        return view;
    }

    private ImageView toolbarBack;
    private TextView toolbarTitle;


    public void initToolBar(String title) {
        View toolbar = initState();
        if (toolbar == null) {
            return;
        }
        // On KitKat and later the toolbar is padded down by the status-bar height from ScreenUtils
        // so its contents sit below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            toolbar.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        }

        toolbarBack = (ImageView) toolbar.findViewById(R.id.toolbar_back);
        if (toolbarBack != null) {
            toolbarBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        if (toolbarTitle != null) {
            toolbarTitle.setText(title);
        }

        // Preselects the All status tab and the My main tab to match the defaults statusFilter -1
        // and mainTab 1.
        tvTabAll.setSelected(true);
        tvTabMy.setSelected(true);

        // Without account info, or with an empty role, only the fixed tip is shown; otherwise the
        // role is appended and the text from offset 52 to the end is drawn in color c50, a range
        // that includes the appended role.
        if (AccountManager.getInstance().getAccountInfo() == null || TextUtils.isEmpty(AccountManager.getInstance().getAccountInfo().role)) {
            tv_viptip.setText("若你的VIP等级不够，则部分订单的预估收入为0元。升级至VIP6之后，即可获得团队新贡献订单的应得奖励。");
        } else {
            String tmp = "若你的VIP等级不够，则部分订单的预估收入为0元。升级至VIP6之后，即可获得团队新贡献订单的应得奖励。你当前的等级是" + AccountManager.getInstance().getAccountInfo().role;
            SpannableStringBuilder spannable_tmp = new SpannableStringBuilder(tmp);
            spannable_tmp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.c50)), 52, spannable_tmp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_viptip.setText(spannable_tmp);
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_order;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // initToolBar writes to bound tab views, so it must run after ButterKnife.bind; the title
        // is left empty.
        initToolBar("");
        // Captured before any hide or show call changes the layout params, so both animations use
        // the row's full original height.
        tabMenuHeight = llTabMenu3.getLayoutParams().height;
        mSwipe.setColorSchemeResources(R.color.colorAccent, R.color.colorAccent, R.color.colorAccent, R.color.colorAccent);
        orders = new ArrayList<>();
        orderAdapter = new OrderAdapter(orders);
        mRecycleView.setAdapter(orderAdapter);
        mRecycleView.setHasFixedSize(true);
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        // Makes the keyboard's action key a search key, matching the IME_ACTION_SEARCH check in
        // initClick.
        cetSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Restyles the main tabs after mainTab changes: both are reset to unselected, plain and 14sp,
     * then the active one is selected, bolded and enlarged to 27sp. It then resets statusFilter to
     * -1 and calls updateStatusTab, which reloads page 1, so switching between the two main tabs
     * always starts from the All status.
     */
    private void dismissDialogs() {
        tvTabMy.setSelected(false);
        tvTabTeam.setSelected(false);
        tvTabMy.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvTabTeam.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvTabMy.getPaint().setFakeBoldText(false);
        tvTabTeam.getPaint().setFakeBoldText(false);
        if (mainTab == 1) {
            tvTabMy.setSelected(true);
            tvTabMy.getPaint().setFakeBoldText(true);
            tvTabMy.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
        }
        if (mainTab == 2) {
            tvTabTeam.setSelected(true);
            tvTabTeam.getPaint().setFakeBoldText(true);
            tvTabTeam.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
        }
        statusFilter = -1;
        updateStatusTab();
    }

    /**
     * Each branch clears payFilter and ends in one reload: -1 and 0 collapse the payment row and
     * call initData, while 1 expands it and reloads through updatePayTab. The tabMenuVisible
     * checks keep a second animation from starting when the row is already in the target state. A
     * statusFilter outside -1, 0 and 1 leaves all tabs unselected and loads nothing.
     */
    private void updateStatusTab() {
        tvTabAll.setSelected(false);
        tvTabValid.setSelected(false);
        tvTabInvalid.setSelected(false);
        tvTabAll_Bo.setVisibility(View.GONE);
        tvTabValid_Bo.setVisibility(View.GONE);
        tvTabInvalid_Bo.setVisibility(View.GONE);
        if (statusFilter == -1) {
            if(tabMenuVisible){
                hide();
            }
            tvTabAll.setSelected(true);
            tvTabAll_Bo.setVisibility(View.VISIBLE);
            payFilter = -1;
            initData();
        }
        if (statusFilter == 1) {
            // Made visible before the height grows from zero.
            llTabMenu3.setVisibility(View.VISIBLE);
            if(!tabMenuVisible){
                show();
            }
            tvTabValid.setSelected(true);
            tvTabValid_Bo.setVisibility(View.VISIBLE);
            payFilter = -1;
            updatePayTab();
        }
        if (statusFilter == 0) {
            if(tabMenuVisible){
                hide();
            }
            tvTabInvalid.setSelected(true);
            tvTabInvalid_Bo.setVisibility(View.VISIBLE);
            payFilter = -1;
            initData();
        }
    }

    /**
     * Selects the pay tab for payFilter, 16 for tvTabPay, -1 for tvTabReceived and 18 for
     * tvTabSettled, then reloads page 1; because -1 maps to tvTabReceived, that tab is the one
     * selected when the Valid status tab opens.
     */
    private void updatePayTab() {
        tvTabPay.setSelected(false);
        tvTabReceived.setSelected(false);
        tvTabSettled.setSelected(false);
        if (payFilter == 16) {
            tvTabPay.setSelected(true);
        }
        if (payFilter == -1) {
            tvTabReceived.setSelected(true);
        }
        if (payFilter == 18) {
            tvTabSettled.setSelected(true);
        }
        initData();
    }

    /**
     * Copies the input into searchKey, using "" for null or empty text, and reloads page 1; hiding
     * the keyboard is posted on the input view to run 100 ms later instead of at once.
     */
    private void searchOrders() {
        cetSearch.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.hideKeyboard(cetSearch, OrderActivity.this);
            }
        }, 100);
        searchKey = (cetSearch.getText() != null && !TextUtils.isEmpty(cetSearch.getText().toString()) ? cetSearch.getText().toString() : "");
        initData();
    }

    int tabMenuHeight = 0;
    /**
     * Starts true to match the row's initial full height; hide and show flip it at their start,
     * before the animation ends, so the guards in updateStatusTab see the target state.
     */
    boolean tabMenuVisible = true;

    /**
     * Shrinks llTabMenu3 from tabMenuHeight to 0 over 100 ms, writing each animated value into its
     * layout params and requesting layout so the list below moves with it; the row's visibility is
     * not changed.
     */
    public void hide() {
        tabMenuVisible = false;
        ValueAnimator valueAnimator = ValueAnimator.ofInt(tabMenuHeight, 0);
        valueAnimator.setDuration(100);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int h = (int) animation.getAnimatedValue();
                llTabMenu3.getLayoutParams().height = h;
                llTabMenu3.requestLayout();
            }
        });
        valueAnimator.start();
    }

    /**
     * Mirror of hide, growing the row's height from 0 to tabMenuHeight over 100 ms.
     */
    public void show() {
        tabMenuVisible = true;
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, tabMenuHeight);
        valueAnimator.setDuration(100);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int h = (int) animation.getAnimatedValue();
                llTabMenu3.getLayoutParams().height = h;
                llTabMenu3.requestLayout();
            }
        });
        valueAnimator.start();
    }

    @Override
    public void initData() {
        mSwipe.setRefreshing(true);
        pageIndex = 1;
        if (ordersSubscription != null) {
            ordersSubscription.unsubscribe();
        }
        loadOrders();
    }

    /**
     * Picks the endpoint from mainTab, 1 for fetchMyOrders and any other value for
     * fetchTeamOrders; both send the account's auth_token with pageIndex, statusFilter, payFilter
     * and searchKey.
     */
    private void loadOrders() {
        if (mainTab == 1) {
            fetchMyOrders();
        } else {
            fetchTeamOrders();
        }

        if (TextUtils.isEmpty(searchKey)) {
            llSTabLayout.setVisibility(View.VISIBLE);
        } else {
            llSTabLayout.setVisibility(View.GONE);
        }
    }

    private void fetchMyOrders() {
        // subscribeOn puts the request on the IO scheduler and observeOn delivers onNext and
        // onError on the main thread, where the views are changed.
        ordersSubscription = HttpClientFactory.createDefaultService(this).myorders(AccountManager.getInstance().getAccount().auth_token, pageIndex, statusFilter, payFilter, searchKey)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<OrdersResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Only an unknown-host failure shows the no-network toast; every error marks
                // load-more as failed and stops the spinner, leaving the list and pageIndex as
                // they were.
                if (e instanceof UnknownHostException) {
                    ToastUtil.showLong(context, getString(R.string.no_network));
                }
                orderAdapter.loadMoreFail();
                mSwipe.setRefreshing(false);
            }

            @Override
            public void onNext(OrdersResponse ordersResponse) {
                // A refresh from initData or a pull replaces the list: old rows are cleared and
                // load-more is enabled again for the new list.
                if (mSwipe.isRefreshing()) {
                    orders.clear();
                    orderAdapter.notifyDataSetChanged();
                    orderAdapter.setEnableLoadMore(true);
                }
                if (ordersResponse != null) {
                    // Only a flag accepted by StatusCodeChecker adds rows and advances pageIndex;
                    // any other flag sends the response's fields to handleToast and adds nothing.
                    // A null response adds nothing either but still updates the empty view and
                    // stops the spinner.
                    if (StatusCodeChecker.isExpectedCode(ordersResponse.flag)) {
                        orderAdapter.addData(ordersResponse.data);
                        orderAdapter.loadMoreComplete();
                        if (ordersResponse.data.size() < pageSize) {
                            orderAdapter.loadMoreEnd();
                        } else {
                            orderAdapter.setEnableLoadMore(true);
                        }
                        pageIndex++;
                    } else {
                        handleToast(ordersResponse.flag, ordersResponse.message, ordersResponse.status, ordersResponse.desc);
                    }
                }
                // Depends on the whole list, not this page, so a load-more returning no rows keeps
                // the earlier rows on screen.
                if (orders.size() == 0) {
                    llNoData.setVisibility(View.VISIBLE);
                } else {
                    llNoData.setVisibility(View.GONE);
                }
                mSwipe.setRefreshing(false);
            }
        });
    }

    /**
     * Same handling as fetchMyOrders but calls the orders endpoint, used while mainTab is not 1.
     */
    private void fetchTeamOrders() {
        ordersSubscription = HttpClientFactory.createDefaultService(this).orders(AccountManager.getInstance().getAccount().auth_token, pageIndex, statusFilter, payFilter, searchKey)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<OrdersResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof UnknownHostException) {
                    ToastUtil.showLong(context, getString(R.string.no_network));
                }
                orderAdapter.loadMoreFail();
                mSwipe.setRefreshing(false);
            }

            @Override
            public void onNext(OrdersResponse ordersResponse) {
                if (mSwipe.isRefreshing()) {
                    orders.clear();
                    orderAdapter.notifyDataSetChanged();
                    orderAdapter.setEnableLoadMore(true);
                }
                if (ordersResponse != null) {
                    if (StatusCodeChecker.isExpectedCode(ordersResponse.flag)) {
                        orderAdapter.addData(ordersResponse.data);
                        orderAdapter.loadMoreComplete();
                        if (ordersResponse.data.size() < pageSize) {
                            orderAdapter.loadMoreEnd();
                        } else {
                            orderAdapter.setEnableLoadMore(true);
                        }
                        // As in fetchMyOrders, pageIndex advances only after an accepted page.
                        pageIndex++;
                    } else {
                        handleToast(ordersResponse.flag, ordersResponse.message, ordersResponse.status, ordersResponse.desc);
                    }
                }
                if (orders.size() == 0) {
                    llNoData.setVisibility(View.VISIBLE);
                } else {
                    llNoData.setVisibility(View.GONE);
                }
                mSwipe.setRefreshing(false);
            }
        });
    }

    @Override
    public void initClick() {
        // A pull goes through initData, so it also resets pageIndex and cancels the pending
        // request.
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        // Load-more calls loadOrders directly, keeping pageIndex and leaving the spinner off, so
        // onNext appends instead of replacing.
        orderAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadOrders();
            }
        });
        orderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes orders directly; only items with a non-empty item id react.
                // Shop 1 or 2 opens GoodsDetailsActivity with the shop code as a string, e.g. shop
                // 2 passes "2"; any other shop only shows a toast.
                OrderModel item = orders.get(position);
                if (item.taobaoItemId != null && !TextUtils.isEmpty(item.taobaoItemId)) {
                    if (item.shop == 1 || item.shop == 2) {
                        GoodsDetailsActivity.actionStart(OrderActivity.this, "", item.taobaoItemId, "", item.shop + "", false, false);
                    } else {
                        ToastUtil.showLong(context, "小程序订单");
                    }
                }
            }
        });
        cetSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchOrders();
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after the search.
                return false;
            }
        });
        cetSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the field becomes empty, for instance after clearing it, the search reruns
                // with an empty key, which restores the unfiltered list and shows the tab layout
                // again; typing non-empty text does not search until the search action.
                if (TextUtils.isEmpty(cetSearch.getText().toString())) {
                    searchOrders();
                }
            }
        });
    }

    /**
     * Each filter changes only when the clicked value differs, so tapping the selected tab does
     * not reload. The main tabs also toggle llTip, hidden for tab_my and shown for tab_team, even
     * when that tab was already active.
     */
    @OnClick({R.id.tab_my, R.id.tab_team, R.id.tab_all, R.id.tab_valid, R.id.tab_invalid, R.id.tab_pay, R.id.tab_received, R.id.tab_settled})
    public void onClick(View v) {

        if (v.getId() == R.id.tab_my) {
            llTip.setVisibility(View.GONE);
            if (mainTab != 1) {
                mainTab = 1;
                dismissDialogs();
            }
        }

        if (v.getId() == R.id.tab_team) {
            llTip.setVisibility(View.VISIBLE);
            if (mainTab != 2) {
                mainTab = 2;
                dismissDialogs();
            }
        }

        if (v.getId() == R.id.tab_all) {
            if (statusFilter != -1) {
                statusFilter = -1;
                updateStatusTab();
            }
        }

        if (v.getId() == R.id.tab_valid) {
            if (statusFilter != 1) {
                statusFilter = 1;
                updateStatusTab();
            }
        }

        if (v.getId() == R.id.tab_invalid) {
            if (statusFilter != 0) {
                statusFilter = 0;
                updateStatusTab();
            }
        }

        if (v.getId() == R.id.tab_pay) {
            if (payFilter != 16) {
                payFilter = 16;
                updatePayTab();
            }
        }

        if (v.getId() == R.id.tab_received) {
            if (payFilter != -1) {
                payFilter = -1;
                updatePayTab();
            }
        }

        if (v.getId() == R.id.tab_settled) {
            if (payFilter != 18) {
                payFilter = 18;
                updatePayTab();
            }
        }

    }

    //-----------------------------------------------------------------

    class OrderAdapter extends BaseItemDraggableAdapter<OrderModel, BaseViewHolder> {

        /**
         * Binds each OrderModel to the item_order layout; the list passed in is the activity's
         * orders.
         */
        public OrderAdapter(List<OrderModel> data) {
            super(R.layout.item_order, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final OrderModel item) {
            // The three leading spaces leave room for the platform logo: the span covers
            // characters 0 to 2, replacing two spaces, and the third space separates it from the
            // title. When getPlatformLogo returns null the title just starts with three spaces.
            Spannable spannable = new SpannableStringBuilder("   " + item.title);
            // Both branches set visibility because rows are recycled; the tip shows only on the
            // first row while mainTab is 1.
            if (helper.getAdapterPosition() == 0 && mainTab==1) {
                helper.getView(R.id.ll_tip_ordermy).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.ll_tip_ordermy).setVisibility(View.GONE);
            }
            CenteredImageSpan imageSpan = JumpUtils.getPlatformLogo(OrderActivity.this, item.shop + "");
            if (imageSpan != null) {
                spannable.setSpan(imageSpan, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            SimpleDraweeView order_img = (SimpleDraweeView) helper.getView(R.id.order_img);
            TextView orderNo = (TextView) helper.getView(R.id.orderNo);
            order_img.setImageURI(item.pic);
            // && binds tighter than ||, so this reads mainTab == 1 || (info present && role
            // non-empty && role equals "VIP6"). E.g. on the team tab, role "VIP6" hides ll_vip
            // while "VIP3" or no info shows it; with mainTab 1 it is always hidden.
            if(mainTab==1||(AccountManager.getInstance().getAccountInfo() !=null&&!TextUtils.isEmpty(AccountManager.getInstance().getAccountInfo().role))&&AccountManager.getInstance().getAccountInfo().role.equals("VIP6")){
                helper.setVisible(R.id.ll_vip,false);
            }else {
                helper.setVisible(R.id.ll_vip,true);
            }
            helper.setText(R.id.title, spannable);
            helper.setText(R.id.orderNo, getString(R.string.order_no) + item.orderNo);
            helper.setText(R.id.createtime, getString(R.string.order_time) + (TextUtils.isEmpty(item.createtime) ? "" : item.createtime));
            // An empty create time leaves nothing after its label, while an empty settle time
            // shows "-".
            helper.setText(R.id.settleTime, getString(R.string.settle_time) + (TextUtils.isEmpty(item.settleTime) ? "-" : item.settleTime));
            // A new listener on each bind captures this row's item; clicking the order number
            // passes it to JumpUtils.copySuperSearch and shows a toast.
            orderNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpUtils.copySuperSearch(mContext, item.orderNo);
                    ToastUtil.showLong(mContext, "订单号复制成功!");
                }
            });
            helper.setText(R.id.status, item.statusText);
            helper.setText(R.id.price, MoneyUtils.formatNumber(item.payamount));
            helper.setText(R.id.income, MoneyUtils.formatNumber(item.estimateamount));
            TextView status = (TextView) helper.getView(R.id.status);
            // Colors by orderStatus: 0 and any unknown value use c58, 1 uses c50, 2 uses c63, and
            // the settle-time line shows only for 2. Every branch sets all three colors and the
            // settle-time visibility, so a recycled row keeps nothing from its previous item.
            if (item.orderStatus == 0) {//无效
                helper.setTextColor(R.id.price, getResources().getColor(R.color.c58));
                helper.setTextColor(R.id.income, getResources().getColor(R.color.c58));
                helper.getView(R.id.settleTime).setVisibility(View.GONE);
                status.setTextColor(getResources().getColor(R.color.c58));
            } else if (item.orderStatus == 1) {//已付款
                helper.getView(R.id.settleTime).setVisibility(View.GONE);
                status.setTextColor(getResources().getColor(R.color.c50));
                helper.setTextColor(R.id.price, getResources().getColor(R.color.c50));
                helper.setTextColor(R.id.income, getResources().getColor(R.color.c50));
            } else if (item.orderStatus == 2) {//已结算
                helper.getView(R.id.settleTime).setVisibility(View.VISIBLE);
                status.setTextColor(getResources().getColor(R.color.c63));
                helper.setTextColor(R.id.price, getResources().getColor(R.color.c63));
                helper.setTextColor(R.id.income, getResources().getColor(R.color.c63));
            } else {
                status.setTextColor(getResources().getColor(R.color.c58));
                helper.getView(R.id.settleTime).setVisibility(View.GONE);
                helper.setTextColor(R.id.price, getResources().getColor(R.color.c58));
                helper.setTextColor(R.id.income, getResources().getColor(R.color.c58));
            }
        }

    }
}
