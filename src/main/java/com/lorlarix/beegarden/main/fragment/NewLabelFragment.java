/*
 * Shows a vertical, paged list of goods filtered by shop type, with a header row of sort options:
 * default, sales, rate and a price toggle. Each sort choice sets sortField and sortOrder and
 * unchecks the other options. requestGoods sends pageNum, a page size of 20, the sort pair and
 * shopType, then appends the returned rows to goodsList. loadData fetches only when the fragment
 * is visible, its views are ready and isPrepared is false; a successful response sets isPrepared.
 * EventBus events rebind the rows after login, or reload page 1 when a refresh names this shop
 * type.
 */
package com.lorlarix.beegarden.main.fragment;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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
import com.lorlarix.beegarden.event.RefreshGoodsEvent;
import com.lorlarix.beegarden.main.detail.GoodsDetailsActivity;
import com.lorlarix.beegarden.model.GoodsDetailDataBean;
import com.lorlarix.beegarden.model.JdTbGoodsModel;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.JumpUtils;
import com.lorlarix.beegarden.utils.CustomToast;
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

public class NewLabelFragment extends LazyFragment {

    @BindView(R.id.recycle)
    RecyclerView goodsRv;
    @BindView(R.id.no_data)
    LinearLayout llNoData;
    /**
     * Header controls, found in initView inside the inflated header rather than bound by id from
     * the fragment layout.
     */
    RadioButton choicenessRb;
    RadioButton salesRb;
    RadioButton moneyRb;
    TextView priceText;
    LinearLayout priceLayout;
    ImageView priceSortIcon;
    List<JdTbGoodsModel.DataBean.RowsBean> goodsList = new ArrayList<>();
    public LabelGoodsAdapter labelAdapter;
    /**
     * 1-based page number, sent as a string; onError rolls back an advance that failed.
     */
    private int pageNum = 1;
    /**
     * Shop filter sent with every request and compared with RefreshGoodsEvent.shopHint; it is set
     * through setShopInfo.
     */
    private String shopType = "0";

    private String sortField = "";
    private String sortOrder = "asc";
    /**
     * Holds the direction for the next price tap, not the current order: a tap while this is true
     * requests asc and flips it to false.
     */
    private boolean sortAscending = true;
    private String keyword = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_label;
    }

    @Override
    public void initView(View view) {
        // Guarded because EventBus throws when one subscriber is registered twice, which a
        // repeated initView would otherwise cause.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        labelAdapter = new LabelGoodsAdapter(goodsList);
        goodsRv.setAdapter(labelAdapter);
        goodsRv.setLayoutManager(new LinearLayoutManager(context));

        // Inflated with no parent so it can be added to the adapter as a header.
        View headView = LayoutInflater.from(context).inflate(R.layout.header_view_label,null);

        choicenessRb = (RadioButton) headView.findViewById(R.id.rb_choiceness);
        salesRb = (RadioButton) headView.findViewById(R.id.rb_sales);
        moneyRb = (RadioButton) headView.findViewById(R.id.tv_money);
        priceLayout = (LinearLayout) headView.findViewById(R.id.ll_price);
        priceText = (TextView) headView.findViewById(R.id.tv_price);
        priceSortIcon = (ImageView) headView.findViewById(R.id.iv_price_sort);

        labelAdapter.addHeaderView(headView);

        // loadNextPage advances pageNum before it fetches.
        labelAdapter.setOnLoadMoreListener(() -> loadNextPage(), goodsRv);

        labelAdapter.setOnItemClickListener((adapter, view1, position) -> onItemClick(adapter, view1, position));

        // Marks the views as ready; loadData will not fetch until this is set.
        isDataLoaded = true;
    }

    /**
     * Call this before the first load, because requestGoods reads shopType on every request.
     */
    public void setShopInfo(String goodsType,String keyword) {
        this.shopType = goodsType;
        this.keyword = keyword;
    }

    @Override
    public void initData() {
        // The header controls these listeners use are created in initView, so initView must run
        // before this.
        choicenessRb.setOnCheckedChangeListener((buttonView, isChecked) -> onDefaultChecked(buttonView,isChecked) );
        salesRb.setOnCheckedChangeListener((buttonView, isChecked) -> onSalesChecked(buttonView,isChecked) );
        moneyRb.setOnCheckedChangeListener((buttonView, isChecked) -> onRateChecked(buttonView,isChecked) );
        priceLayout.setOnClickListener(view -> onPriceClick(view) );
    }


    /**
     * Opens the detail screen for the tapped row and ignores a null item from getItem.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        JdTbGoodsModel.DataBean.RowsBean item = (JdTbGoodsModel.DataBean.RowsBean) adapter.getItem(position);
        if (item != null) {
            GoodsDetailsActivity.actionStart(getContext(), new GoodsDetailDataBean(item), false);
        }
    }

    /**
     * Acts only when the button becomes checked. Unchecking the other buttons re-enters their
     * listeners with isChecked false, and those calls return without changes.
     */
    private void onDefaultChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            sortField = "";
            sortOrder = "asc";
            JumpUtils.setTextFakeBold(choicenessRb,true);
            JumpUtils.setTextFakeBold(salesRb,false);
            JumpUtils.setTextFakeBold(moneyRb,false);
            JumpUtils.setTextFakeBold(priceText,false);
            salesRb.setChecked(false);
            moneyRb.setChecked(false);
            priceText.setTextColor(getResources().getColor(R.color.color_text_normal));
            priceSortIcon.setImageDrawable(getResources().getDrawable(R.mipmap.ic_home_sort_default));
            initClick();
        }
    }

    /**
     * Sales sort always requests descending order.
     */
    private void onSalesChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            sortField = "sales";
            sortOrder = "desc";
            JumpUtils.setTextFakeBold(choicenessRb,false);
            JumpUtils.setTextFakeBold(salesRb,true);
            JumpUtils.setTextFakeBold(moneyRb,false);
            JumpUtils.setTextFakeBold(priceText,false);
            choicenessRb.setChecked(false);
            moneyRb.setChecked(false);
            priceText.setTextColor(getResources().getColor(R.color.color_text_normal));
            priceSortIcon.setImageDrawable(getResources().getDrawable(R.mipmap.ic_home_sort_default));
            initClick();
        }
    }

    /**
     * Rate sort, descending; unlike the other two buttons it also colours the price label with
     * base_good.
     */
    private void onRateChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            sortField = "rate";
            sortOrder = "desc";
            JumpUtils.setTextFakeBold(choicenessRb,false);
            JumpUtils.setTextFakeBold(salesRb,false);
            JumpUtils.setTextFakeBold(moneyRb,true);
            JumpUtils.setTextFakeBold(priceText,false);
            choicenessRb.setChecked(false);
            salesRb.setChecked(false);
            priceText.setTextColor(getResources().getColor(R.color.base_good));
            priceSortIcon.setImageDrawable(getResources().getDrawable(R.mipmap.ic_home_sort_default));
            initClick();
        }
    }

    /**
     * Each price tap alternates the order. Because sortAscending starts true, the first tap
     * requests asc with the ascending icon, the second requests desc with the descending icon, and
     * so on.
     */
    private void onPriceClick(View v) {
        sortField = "priceAfterCoupons";
        JumpUtils.setTextFakeBold(choicenessRb,false);
        JumpUtils.setTextFakeBold(salesRb,false);
        JumpUtils.setTextFakeBold(moneyRb,false);
        JumpUtils.setTextFakeBold(priceText,true);
        if (sortAscending) {
            sortAscending = false;
            priceSortIcon.setImageDrawable(getResources().getDrawable(R.mipmap.ic_home_sort_asc));
            sortOrder = "asc";
        } else {
            sortAscending = true;
            sortOrder = "desc";
            priceSortIcon.setImageDrawable(getResources().getDrawable(R.mipmap.ic_home_sort_desc));
        }
        choicenessRb.setChecked(false);
        salesRb.setChecked(false);
        moneyRb.setChecked(false);
        priceText.setTextColor(getResources().getColor(R.color.base_state_bar));
        initClick();
    }

    @Override
    protected void loadData() {
        // Skips the fetch while the fragment is hidden, before initView has run, or once a page
        // has loaded (isPrepared). reset clears isPrepared so the next call loads page 1 again.
        if (!isVisibleState || !isDataLoaded || isPrepared) {
            return;
        } else {
            pageNum = 1;
            loadFirstPage();
        }
    }

    /**
     * Goes through the same guards as loadData, so after a successful load it does nothing unless
     * reset ran first.
     */
    public void refresh() {
        loadData();
    }


    /**
     * Requests whatever page pageNum currently holds; callers set it to 1 or increment it
     * beforehand.
     */
    private void loadFirstPage() {
        showWaitDialog(getString(R.string.loading));
        requestGoods();
    }

    private void requestGoods()
    {
        // Runs on the io scheduler with results delivered on the main thread. "20" is the page
        // size, and the remaining fixed arguments are passed as they are.
        HttpClientFactory.createDefaultService(getActivity()).getJdTbGoods(AccountManager.getInstance().getAccount().auth_token,
                String.valueOf(pageNum),"20","",sortField,sortOrder,shopType,"-1")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JdTbGoodsModel>() {
                    @Override
                    public void onNext(JdTbGoodsModel model) {
                        // Only an expected status code appends rows; any other code shows the
                        // server message and leaves the list unchanged.
                        if (StatusCodeChecker.isExpectedCode(model.flag)) {
                            isPrepared = true;
                            // Rows are skipped if the adapter has not been created.
                            if (labelAdapter != null) {
                                if (pageNum == 1) {
                                    goodsList.clear();
                                    labelAdapter.notifyDataSetChanged();
                                }
                                labelAdapter.addData(model.getData().getRows());
                                labelAdapter.loadMoreComplete();
                                // Only an empty page ends paging. A short page of, say, 7 rows
                                // still allows one more load-more, which returns 0 rows and then
                                // ends it.
                                if (model.getData().getRows().size() == 0) {
                                    labelAdapter.loadMoreEnd();
                                }
                                // The no-data view shows only when the list is still empty after
                                // this page.
                                llNoData.setVisibility(goodsList != null && goodsList.isEmpty() ? View.VISIBLE : View.GONE);
                            }
                        } else {
                            CustomToast.showLong(getContext(), model.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("errors_msg", e.toString());
                        dismissWaitDialog();
                        // Rolls back a failed later page so the next load-more retries the same
                        // number; a failed page 1 only closes the wait dialog.
                        if (pageNum > 1) {
                            pageNum--;
                            labelAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // The wait dialog is closed here on completion, and in onError on failure.
                        dismissWaitDialog();
                    }
                });
    }

    /**
     * Advances first, so loadFirstPage shows the wait dialog and requests the next page.
     */
    private void loadNextPage() {
        pageNum++;
        loadFirstPage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginRefeshHome(LoginRefeshHome message) {
        labelAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshGoodsEvent(RefreshGoodsEvent event) {
        // Reloads page 1 when the hint equals shopType, or when the hint is "0" and shopType is
        // empty; for example, hint "0" matches shopType "0" and shopType "". The isPrepared guard
        // is not checked here.
        if (event.shopHint.equals(shopType) || (event.shopHint.equals("0") && shopType.equals(""))) {
            pageNum = 1;
            loadFirstPage();
        }
    }

    /**
     * Empties the list and clears isPrepared so the next loadData fetches again; pageNum stays as
     * it is until loadData sets it to 1.
     */
    public void reset() {
        isPrepared = false;
        goodsList.clear();
        labelAdapter.notifyDataSetChanged();
        labelAdapter.loadMoreComplete();
    }

    @Override
    public void onDestroy() {
        // Matches the register call in initView.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Row adapter over goodsList. It extends the raw BaseItemDraggableAdapter, so convert casts
     * each item to RowsBean.
     */
    class LabelGoodsAdapter extends BaseItemDraggableAdapter {

        LabelGoodsAdapter(List<JdTbGoodsModel.DataBean.RowsBean> list) {
            super(R.layout.item_goods_v2, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindGoods(helper, (JdTbGoodsModel.DataBean.RowsBean) item);
        }

        protected void bindGoods(BaseViewHolder holder, JdTbGoodsModel.DataBean.RowsBean goodsBean) {
            ((SimpleDraweeView) holder.getView(R.id.iv_pic)).setImageURI(TextUtils.isEmpty(goodsBean.getPic_small())? goodsBean.getPic(): goodsBean.getPic_small());
            TextView title = holder.getView(R.id.tv_good_name);
            // Turns span tags in the title into font tags coloured #f87018, which Html.fromHtml
            // then renders as coloured text.
            String text = goodsBean.getTitle().replaceAll("<span","<font color=#f87018 ").replaceAll("</span>","</font>");

            Spanned s = Html.fromHtml(text);
            // leading blanks leave room for the platform logo
            SpannableStringBuilder builder = new SpannableStringBuilder("   ").append(s);
            ImageSpan icon = JumpUtils.getPlatformLogo(mContext, String.valueOf(goodsBean.getShop()));
            // The logo covers the first two of the three leading spaces, leaving the third as a
            // gap before the title.
            builder.setSpan(icon, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            title.setText(builder);

            // In this holder, setGone with true shows the view and with false sets it to GONE.
            if (TextUtils.isEmpty(goodsBean.getSellerText())) {
                holder.setGone(R.id.tv_shop, false);
            } else {
                holder.setGone(R.id.tv_shop, true);
                holder.setText(R.id.tv_shop, goodsBean.getSellerText());
            }

            // Sales are hidden when MoneyUtils.isNonPositive reports them as non-positive;
            // otherwise they are shown as 销量N件.
            if (MoneyUtils.isNonPositive(goodsBean.getSales())) {
                holder.setGone(R.id.tv_sales, false);
            } else {
                holder.setGone(R.id.tv_sales, true);
                holder.setText(R.id.tv_sales, "销量" + goodsBean.getSales() + "件");
            }

            // The divider appears only when both the shop text and the sales are shown.
            if (!TextUtils.isEmpty(goodsBean.getSellerText()) && !MoneyUtils.isNonPositive(goodsBean.getSales())) {
                holder.setGone(R.id.divider,true);
            } else {
                holder.setGone(R.id.divider,false);
            }

            // Coupon price with a smaller currency sign; the true flag makes the 12 a dp size.
            SpanUtils.with(holder.getView(R.id.tv_priceAfterCoupons)).append("¥").setFontSize(12,true)
                    .append(MoneyUtils.formatNumber(goodsBean.getPriceAfterCoupons())).create();

            // Without a positive coupon the price is labelled 特价 and the coupon badge is hidden;
            // otherwise it is labelled 券后 and the badge shows the coupon amount.
            if (goodsBean.getCoupon() <= 0) {
                holder.setText(R.id.tv_price_text, "特价");
                holder.setGone(R.id.tv_coupon, false);
            } else {
                holder.setText(R.id.tv_price_text, "券后");
                holder.setGone(R.id.tv_coupon, true);
                holder.setText(R.id.tv_coupon, MoneyUtils.formatNumber(goodsBean.getCoupon()) + getString(R.string.coupon_text));
            }

            // Commission labels show only for a logged-in user with a positive commfee; otherwise
            // both labels are hidden.
            if (AccountManager.getInstance().isLoggedIn() && !(goodsBean.getCommfee() <= 0)){
                holder.setGone(R.id.tv_commfee, true);
                holder.setText(R.id.tv_commfee, String.format(getString(R.string.expected_new_earn_v2), MoneyUtils.formatNumber(goodsBean.getCommfee())));
                GradientDrawable drawable = null;
                // Left-to-right orange gradient used as the commission label's background.
                drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.parseColor("#FF5E00"),Color.parseColor("#FCAF02")});
                drawable.setShape(GradientDrawable.RECTANGLE);

                // Corner radii come in x/y pairs for top-left, top-right, bottom-right and
                // bottom-left. With no upgrade amount all four corners are 15dp; otherwise the
                // right corners are square and the upgrade label is shown.
                if (goodsBean.getZhuanCommfee() <= 0){
                    drawable.setCornerRadii(new float[]{SizeUtils.dp2px(15f),SizeUtils.dp2px(15f),SizeUtils.dp2px(15f),SizeUtils.dp2px(15f),
                            SizeUtils.dp2px(15f),SizeUtils.dp2px(15f),SizeUtils.dp2px(15f),SizeUtils.dp2px(15f)});
                    holder.setVisible(R.id.tv_upgrade_commfee, false);
                } else {
                    drawable.setCornerRadii(new float[]{SizeUtils.dp2px(15f),SizeUtils.dp2px(15f),0,0,0,0,SizeUtils.dp2px(15f),SizeUtils.dp2px(15f)});
                    holder.setVisible(R.id.tv_upgrade_commfee, true);
                    holder.setText(R.id.tv_upgrade_commfee, String.format(getString(R.string.expected_new_upgrade_v2), MoneyUtils.formatNumber(goodsBean.getZhuanCommfee())));
                }
                holder.getView(R.id.tv_commfee).setBackground(drawable);

            } else {
                holder.setGone(R.id.tv_commfee, false);
                holder.setGone(R.id.tv_upgrade_commfee, false);
            }

        }
    }


}
