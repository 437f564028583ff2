/*
 * Shows a paged, sortable list of goods for a search text passed in the launching intent, loaded
 * from the app's HTTP service. initView reads the intent extras, sets up the toolbar and an
 * adapter over the goods list, and starts the first request. initClick wires the sort controls and
 * item clicks, and it needs the adapter that initView creates, so initView must run first. Every
 * sort change resets page to 1 and calls dismissDialogs, which fetches that page with the current
 * sort fields; showGoods then replaces or appends rows depending on the page. Scrolling to the end
 * increments page and fetches again, and onDestroy cancels the last stored request.
 */
package com.lorlarix.beegarden.main.search;

import android.graphics.Paint;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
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
import com.lorlarix.beegarden.base.BaseSearchActivity;
import com.lorlarix.beegarden.main.detail.GoodsDetailsActivity;
import com.lorlarix.beegarden.model.GoodsDetailDataBean;
import com.lorlarix.beegarden.model.JdTbGoodsModel;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.JumpUtils;
import com.lorlarix.beegarden.utils.MoneyUtils;
import com.lorlarix.beegarden.utils.ScreenUtils;
import com.lorlarix.beegarden.utils.StatusCodeChecker;
import com.lorlarix.beegarden.widget.CenteredImageSpan;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HotLabelsGoodActivity extends BaseSearchActivity {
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
    // 相关商品列表适配器
    private BaseQuickAdapter<JdTbGoodsModel.DataBean.RowsBean, BaseViewHolder> adapter;
    /**
     * Rows shown by the adapter. Item clicks and the empty-view check read this list by the same
     * positions the adapter uses.
     */
    private List<JdTbGoodsModel.DataBean.RowsBean> goods = new ArrayList<>();
    /**
     * One-based page number sent with each request. On page 1 the list is replaced rather than
     * appended to.
     */
    private int page = 1;

    /**
     * Holds only the most recent request, so onDestroy cancels just that one.
     */
    private Subscription subscription;

    /**
     * Query parameters sent with every request. An empty sortField with asc is the default order
     * that the first radio button restores. category is only ever the empty string in this class,
     * and searchText and commissionType come from the intent.
     */
    private String category = "";
    private String commissionType = "";
    private String sortField = "";
    private String searchText = "";
    private String sortOrder = "asc";
    /**
     * Direction the next price tap will request. While true the tap sends asc and flips the flag,
     * so repeated taps alternate asc, desc, asc. Choosing another sort does not reset it.
     */
    private boolean priceAscending = true;
    private ImageView toolbarBack;
    private TextView toolbarTitle;

    /**
     * Attached to each row's upgrade_commfee view in fillItem. A tap on that view opens the
     * earn-money screen through JumpUtils.
     */
    View.OnClickListener upgradeCommfeeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.upgrade_commfee:
                    JumpUtils.openEarnMoney(HotLabelsGoodActivity.this);
                    break;
            }
        }
    };

    /**
     * Requests the current page of goods by passing the account token, page, a page size of 20,
     * the search text, sort field and order, category and commission type to items(). The network
     * call runs on an io thread and the result is delivered on the main thread, so the callbacks
     * can update views.
     */
    private void dismissDialogs() {
        subscription = HttpClientFactory.createDefaultService(this)
                .items(AccountManager.getInstance().getAccount().auth_token, "" + page, "20", searchText, sortField, sortOrder, category, commissionType, "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JdTbGoodsModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println("2323232:" + e.getLocalizedMessage());
                        if (e instanceof UnknownHostException) {
                        }
                        // A failed load-more undoes the increment made by the load-more listener,
                        // so a retry asks for the same page. For example, if page 3 fails, page
                        // goes back to 2 and the next scroll requests 3 again. A failed first page
                        // leaves page at 1.
                        if (page > 1) {
                            page--;
                            adapter.loadMoreFail();
                        }
                        // After a failure the empty view appears only if nothing has been loaded
                        // so far.
                        llNoData.setVisibility(goods.size() == 0 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onNext(JdTbGoodsModel model) {
                        showGoods(model);
                    }
                });
    }

    /**
     * Applies one response. On page 1 the list is emptied first, so a new sort or the first load
     * replaces the old rows, while later pages append.
     */
    private void showGoods(JdTbGoodsModel model) {
        System.out.println("Sasa:" + (model.getData().getRows() == null ? 0 : model.getData().getRows().size()));
        if(page == 1){
            goods.clear();
            adapter.notifyDataSetChanged();
        }
        // Rows are added only when the response flag is an expected code. Otherwise the list stays
        // as it was, which is empty after a page-1 clear.
        if (StatusCodeChecker.isExpectedCode(model.flag)) {
            if (model.getData().getRows() != null) {
                adapter.addData(model.getData().getRows());
            }
            adapter.loadMoreComplete();
            // Fewer rows than the server's page size ps means there is no further page. With ps
            // 20, a reply of 12 rows ends loading, while 20 rows keeps it open. A null row list
            // also ends it.
            if (null == model.getData().getRows() || model.getData().getRows().size() < model.getData().getPs()) { //数据显示完了
                adapter.loadMoreEnd();
            }
        } else {
            adapter.notifyDataSetChanged();
        }
        // Recomputed after every response, so the empty view follows the list after clearing or
        // appending.
        llNoData.setVisibility(goods.size() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns the toolbar view from the layout, or null if the layout has none, in which case
     * initToolBar does nothing.
     */
    protected View initState() {
        return findViewById(R.id.toolbar);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_hot_labels_good;
    }

    /**
     * The three radio listeners act only when their button becomes checked. Each one unchecks the
     * other two itself, and those calls fire the other listeners with false, which do nothing, so
     * one tap makes one request.
     */
    @Override
    public void initClick() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GoodsDetailsActivity.actionStart(HotLabelsGoodActivity.this, new GoodsDetailDataBean(goods.get(position)), false);
            }
        });

        mRbChoiceness.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    sortField = "";
                    sortOrder = "asc";
                    page = 1;
                    JumpUtils.setTextFakeBold(mRbChoiceness, true);
                    JumpUtils.setTextFakeBold(mRbSales, false);
                    JumpUtils.setTextFakeBold(mRbNew, false);
                    JumpUtils.setTextFakeBold(mTvPrice, false);
                    mRbSales.setChecked(false);
                    mRbNew.setChecked(false);
                    mTvPrice.setTextColor(getResources().getColor(R.color.color_text_normal));
                    mIvPriceSort.setImageDrawable(getResources().getDrawable(R.mipmap.ic_home_sort_default));
                    dismissDialogs();
                }
            }
        });
        mRbSales.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    sortField = "sales";
                    sortOrder = "desc";
                    page = 1;
                    JumpUtils.setTextFakeBold(mRbChoiceness, false);
                    JumpUtils.setTextFakeBold(mRbSales, true);
                    JumpUtils.setTextFakeBold(mRbNew, false);
                    JumpUtils.setTextFakeBold(mTvPrice, false);
                    mRbChoiceness.setChecked(false);
                    mRbNew.setChecked(false);
                    mTvPrice.setTextColor(getResources().getColor(R.color.color_text_normal));
                    mIvPriceSort.setImageDrawable(getResources().getDrawable(R.mipmap.ic_home_sort_default));
                    dismissDialogs();
                }
            }
        });
        mRbNew.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    sortField = "addtime";
                    sortOrder = "desc";
                    page = 1;
                    JumpUtils.setTextFakeBold(mRbChoiceness, false);
                    JumpUtils.setTextFakeBold(mRbSales, false);
                    JumpUtils.setTextFakeBold(mRbNew, true);
                    JumpUtils.setTextFakeBold(mTvPrice, false);
                    mRbChoiceness.setChecked(false);
                    mRbSales.setChecked(false);
                    mTvPrice.setTextColor(getResources().getColor(R.color.base_good));
                    mIvPriceSort.setImageDrawable(getResources().getDrawable(R.mipmap.ic_home_sort_default));
                    dismissDialogs();
                }
            }
        });
        // The price control takes a plain click rather than a check, so it can be tapped again to
        // flip direction. It unchecks all three radio buttons, and their listeners ignore being
        // unchecked.
        mlLPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortField = "priceAfterCoupons";
                page = 1;
                JumpUtils.setTextFakeBold(mRbChoiceness, false);
                JumpUtils.setTextFakeBold(mRbSales, false);
                JumpUtils.setTextFakeBold(mRbNew, false);
                JumpUtils.setTextFakeBold(mTvPrice, true);
                // Example: with priceAscending true, the request uses asc and the flag becomes
                // false, so the next tap requests desc and shows the descending icon.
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
                dismissDialogs();
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * Sets up the toolbar: the back view calls onBackPressed, and the title comes from the
     * argument, which is null when the intent has no extras.
     */
    public void initToolBar(String title) {
        final View view = initState();
        if (view == null) {
            return;
        }
        // From KitKat on, the toolbar is padded down by the status bar height so its contents
        // start below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.setPadding(0, ScreenUtils.getStatusBarHeight(HotLabelsGoodActivity.this), 0, 0);
        }
        toolbarBack = (ImageView) view.findViewById(R.id.toolbar_back);
        if (toolbarBack != null) {
            toolbarBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        if (toolbarTitle != null) {
            toolbarTitle.setText(title);
        }
    }

    @Override
    public void initView() {
        // searchText is overwritten only when extras exist. A missing "text" extra gives null
        // here, and a missing commissionType falls back to the empty string.
        if (getIntent().getExtras() != null) {
            searchText = getIntent().getExtras().getString("text");
            commissionType = getIntent().getExtras().getString("commissionType", "");
        }
        initToolBar(getIntent().getExtras() != null ? getIntent().getExtras().getString("title") : null);
        // The adapter is built over the goods list, and the rest of this class reads rows from
        // goods by adapter position.
        adapter = new BaseQuickAdapter<JdTbGoodsModel.DataBean.RowsBean, BaseViewHolder>(R.layout.item_goods, goods) {
            @Override
            protected void convert(BaseViewHolder helper, JdTbGoodsModel.DataBean.RowsBean item) {
                fillItem(helper, item);
            }

            protected void fillItem(BaseViewHolder helper, JdTbGoodsModel.DataBean.RowsBean item) {
                SimpleDraweeView v_simpleDraweeView = helper.getView(R.id.iv_pic);
                v_simpleDraweeView.setImageURI(item.getPic());

                TextView tvTitle = helper.getView(R.id.tv_good_name);
                //把后台标题里的<span>标签换成Html.fromHtml能识别的<font>标签
                String str = item.getTitle().replaceAll("<span", "<font color=#f87018 ").replaceAll("</span>", "</font>");
                // Two placeholder spaces at the start of the title carry the shop logo span over
                // positions 0 to 2. Shop codes 3, 1 and 2 each pick one of three logos, and any
                // other code leaves the spaces blank.
                SpannableStringBuilder ss = new SpannableStringBuilder("  ");
                int after = 2;
                CenteredImageSpan iconSpan = null;
                if (item.getShop().equals("3")) {
                    iconSpan = new CenteredImageSpan(mContext, R.mipmap.ic_jd_logo, DynamicDrawableSpan.ALIGN_BASELINE);
                } else if (item.getShop().equals("1")) {
                    iconSpan = new CenteredImageSpan(mContext, R.mipmap.ic_taobao_logo, DynamicDrawableSpan.ALIGN_BASELINE);
                } else if (item.getShop().equals("2")) {
                    iconSpan = new CenteredImageSpan(mContext, R.mipmap.ic_tianmao_logo, DynamicDrawableSpan.ALIGN_BASELINE);
                }
                if (null != iconSpan) {
                    ss.setSpan(iconSpan, 0, after, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                // The converted title HTML is appended after the logo spaces, so the <font> markup
                // that replaced the <span> tags shows in color.
                Spanned spanned = Html.fromHtml(str);
                tvTitle.setText(ss);
                tvTitle.append(spanned);

                TextView price = helper.getView(R.id.tv_price);
                price.setText("¥" + MoneyUtils.formatNumber(item.getPrice()));
                // setFlags replaces the paint's flags with strike-through plus anti-aliasing,
                // crossing out the price before coupons.
                price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG| Paint.ANTI_ALIAS_FLAG);
                TextView priceAfterCoupons = helper.getView(R.id.tv_priceAfterCoupons);
                priceAfterCoupons.setText("¥" + MoneyUtils.formatNumber(item.getPriceAfterCoupons()));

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
                    helper.setText(R.id.upgrade_commfee, item.getZhuanText() + "￥" + MoneyUtils.formatNumber(item.getZhuanCommfee()));
                    helper.setVisible(R.id.upgrade_commfee, true);
                }
                RelativeLayout commfee_layout = helper.getView(R.id.commfee_layout);
                // The commission area is hidden only when both the expected earning and the
                // upgrade amount are zero or less. Either one alone keeps it visible.
                if (item.getCommfee() <= 0 && item.getZhuanCommfee() <= 0) {
                    commfee_layout.setVisibility(View.GONE);
                } else {
                    commfee_layout.setVisibility(View.VISIBLE);
                }

                // Removes ".0" from the sales text, so "1500.0" becomes "1500", before the sold
                // suffix is added.
                helper.setText(R.id.sales, item.getSales().replace(".0", "") + getString(R.string.sold_text));

                TextView tvQuanPic =  helper.getView(R.id.tv_quanPic);
                tvQuanPic.setText(MoneyUtils.formatNumber(item.getCoupon()) + getString(R.string.coupon_text));

                TextView tvQuanyu = helper.getView(R.id.tv_quanyu);
                tvQuanyu.setText(getString(R.string.surplus) + item.getQuanShengyu() + getString(R.string.leaf));

                ProgressBar pbJuan = helper.getView(R.id.pb_juan);
                // 已领券数占总券数的百分比
                int quanSyProgress = (int) (((float) item.getQuanZhong()-item.getQuanShengyu())/item.getQuanZhong() * 100);
                pbJuan.setProgress(quanSyProgress);

                // Set on every bind, so each row's upgrade view uses the one shared listener.
                helper.setOnClickListener(R.id.upgrade_commfee, upgradeCommfeeListener);
            }
        };
        // Load-more increments page before fetching, and onError steps it back if that fetch
        // fails.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                dismissDialogs();
            }
        }, mRecycleView);
        mRecycleView.setLayoutManager(new LinearLayoutManager(context));
        mRecycleView.setAdapter(adapter);

        // Loads page 1 with the default sort as soon as the views are set up.
        dismissDialogs();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the pending request keeps its callbacks from touching the adapter and views
        // after the activity is destroyed.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }
}
