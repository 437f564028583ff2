/*
 * Shows a paged, pull-to-refresh list of finished zero-buy goods under a fixed header. A refresh,
 * from a pull or from initClick, cancels the pending request, resets pageNumber to 1 and calls
 * loadHistory. A load-more calls loadHistory with the current pageNumber. The response handler
 * tells the two apart by whether the swipe indicator is spinning: a refresh clears goodsList
 * first, while a load-more only appends. goodsList is the list handed to ZeroBuyHistoryAdapter,
 * which renders every row as ended.
 */
package com.lorlarix.beegarden.mine.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xiao.nicevideoplayer.NiceUtil;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.BaseFragment;
import com.lorlarix.beegarden.model.ZeroBuyGoodsModel;
import com.lorlarix.beegarden.model.rsp.ZeroBuyGoodsHistoryResponse;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.DateUtils;
import com.lorlarix.beegarden.utils.MoneyUtils;
import com.lorlarix.beegarden.utils.StatusCodeChecker;
import com.lorlarix.beegarden.utils.ToastUtil;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ZeroBuyHistoryActivitiesFragment extends BaseFragment {

    /**
     * Both views are filled in by ZeroBuyHistoryActivitiesFragment_ViewBinding from views with
     * these ids.
     */
    @BindView(R.id.swipe) SwipeRefreshLayout mSwipe;
    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
    private ZeroBuyHistoryAdapter adapter;
    /**
     * The same list object is passed to the adapter, so clearing it in onNext empties the rows the
     * adapter shows.
     */
    private List<ZeroBuyGoodsModel> goodsList = new ArrayList<>();
    /**
     * Next page to request, counted from 1. initClick resets it, and only a successful page
     * advances it.
     */
    int pageNumber = 1;
    /**
     * Size of a full page. A shorter page marks the end of the history.
     */
    int pageSize = 20;
    /**
     * The latest history request, kept so that a refresh can cancel it before resetting
     * pageNumber.
     */
    private Subscription historySubscription;

    public ZeroBuyHistoryActivitiesFragment() {
    }

    public static ZeroBuyHistoryActivitiesFragment newInstance() {
        ZeroBuyHistoryActivitiesFragment fragment = new ZeroBuyHistoryActivitiesFragment();
        return fragment;
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_zero_buy;
    }

    /**
     * Builds the list, its header and its empty view. initData relies on the adapter created here.
     */
    @Override public void initView(View view) {
        mSwipe.setColorSchemeResources(R.color.colorAccent, R.color.colorAccent, R.color.colorAccent, R.color.colorAccent);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setHasFixedSize(true);
        adapter = new ZeroBuyHistoryAdapter(goodsList);
        adapter.bindToRecyclerView(mRecyclerView);
        // The header is inflated with the RecyclerView as parent but not attached, which gives it
        // RecyclerView layout params. Those extend MarginLayoutParams, so the cast below holds and
        // the margins set on it take effect.
        View heardView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_zero_buy_head, mRecyclerView, false);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) heardView.getLayoutParams();
        // dp to px
        layoutParams.topMargin = NiceUtil.dp2px(getActivity(), 16);
        layoutParams.leftMargin = NiceUtil.dp2px(getActivity(), 16);
        layoutParams.rightMargin = NiceUtil.dp2px(getActivity(), 16);
        adapter.addHeaderView(heardView);
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_error, mRecyclerView, false);
        // The empty view takes only its content's height instead of the height its layout
        // declares.
        emptyView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        emptyView.setBackgroundColor(getResources().getColor(R.color._F1F2F3));
        adapter.setEmptyView(emptyView);
        // Keeps the header shown together with the empty view, so an empty history still shows the
        // header.
        adapter.setHeaderAndEmpty(true);
    }

    /**
     * Wires the two user triggers: a pull runs the full refresh path, and load-more asks for the
     * page in pageNumber.
     */
    @Override public void initData() {
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                initClick();
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override public void onLoadMoreRequested() {
                loadHistory();
            }
        });
    }

    /**
     * The indicator is set spinning first because onNext uses it to decide whether to clear the
     * list. Unsubscribing drops a page still in flight, so it cannot append after the reset.
     */
    @Override public void initClick() {
        mSwipe.setRefreshing(true);
        if (historySubscription != null) historySubscription.unsubscribe();
        pageNumber = 1;
        loadHistory();
    }

    private void loadHistory() {
        // The request runs on the io scheduler and results arrive on the main thread, where the
        // adapter and views are touched. It uses the current account's auth_token and pageNumber.
        historySubscription = HttpClientFactory.createDefaultService(getActivity()).getZeroBuyGoodsHistory(AccountManager.getInstance().getAccount().auth_token, pageNumber)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new Subscriber<ZeroBuyGoodsHistoryResponse>() {
                  @Override public void onCompleted() {

                  }

                  // Only a missing host shows a message. Other failures just stop the indicators
                  // and leave the list and pageNumber as they were.
                  @Override public void onError(Throwable e) {
                      mSwipe.setRefreshing(false);
                      adapter.loadMoreFail();
                      if (e instanceof UnknownHostException) {
                          ToastUtil.showLong(context, getString(R.string.no_network));
                      }
                  }

                  @Override public void onNext(ZeroBuyGoodsHistoryResponse response) {
                      // A spinning indicator means this response answers a refresh. The old rows
                      // are dropped and load-more is turned back on, since an earlier short page
                      // may have ended it.
                      if (mSwipe.isRefreshing()) {
                          goodsList.clear();
                          adapter.setEnableLoadMore(true);
                      }
                      // A missing response, data or result counts as a failure: a toast is shown,
                      // the footer fails and pageNumber stays the same.
                      if (response == null || response.data == null || response.data.result == null) {
                          showToast(getString(R.string.system_busy));
                          adapter.loadMoreFail();
                      } else if (StatusCodeChecker.isExpectedCode(response.flag)) {
                          // first item of the first page shows the section title
                          if (!response.data.result.isEmpty() && pageNumber == 1) {
                              response.data.result.get(0).sectionTitleType = -1;
                          }
                          adapter.addData(response.data.result);
                          adapter.loadMoreComplete();
                          // With pageSize 20, a page of 20 items keeps load-more on and moves
                          // pageNumber from 1 to 2. A page of 7 ends loading, though pageNumber
                          // still advances.
                          if (response.data.result.size() < pageSize) {
                              adapter.loadMoreEnd();
                          } else {
                              adapter.setEnableLoadMore(true);
                          }
                          pageNumber++;
                      } else {
                          // For unexpected flags, handleToast gets the server's flag, msg, status
                          // and desc.
                          handleToast(response.flag, response.msg, response.status, response.desc);
                          adapter.loadMoreFail();
                      }
                      // Stops the refresh indicator on every onNext path, but only after the clear
                      // decision above has read it.
                      mSwipe.setRefreshing(false);
                  }
              });
    }

    /**
     * Renders ZeroBuyGoodsModel rows from goodsList; convert hands each row to convertGoods.
     */
    private class ZeroBuyHistoryAdapter extends BaseItemDraggableAdapter<ZeroBuyGoodsModel, BaseViewHolder> {

        public ZeroBuyHistoryAdapter(List<ZeroBuyGoodsModel> listData) {
            super(R.layout.item_zero_buy_goods, listData);
        }

        @Override protected void convert(BaseViewHolder helper, ZeroBuyGoodsModel item) {
            convertGoods(helper, item);
        }

        protected void convertGoods(BaseViewHolder helper, ZeroBuyGoodsModel item) {
            // Only the item that onNext marked with -1 shows the section block. Every other row
            // hides it explicitly, because holders are reused.
            if (item.sectionTitleType == -1) {
                helper.getView(R.id.ll_section).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_section_title, "历史记录");
            } else {
                helper.getView(R.id.ll_section).setVisibility(View.GONE);
            }


            SimpleDraweeView ivImg = helper.getView(R.id.iv_img);
            ivImg.setImageURI(item.pic);

            helper.setText(R.id.tv_title, item.goodsInfo);


            // A coupon_price of 0 hides the coupon block. Any other value shows it, formatted by
            // MoneyUtils.
            if (item.coupon_price == 0) {
                helper.setVisible(R.id.ll_coupon, false);
            } else {
                helper.setVisible(R.id.ll_coupon, true);
                helper.setText(R.id.tv_coupon_price, MoneyUtils.formatNumber(item.coupon_price));
            }

            // Zero stock shows the bare count. A positive count gets a prefix in front of it.
            if (item.stocks == 0) {
                helper.setText(R.id.tv_number, String.format(Locale.getDefault(), "%d件", item.stocks));
            } else {
                helper.setText(R.id.tv_number, String.format(Locale.getDefault(), "仅剩 %d件", item.stocks));
            }
            helper.setText(R.id.tv_after_coupon_price, "¥" + MoneyUtils.formatNumber(item.after_coupon_price));

            // end_time is parsed with the full date-time pattern and shown as month-day and
            // hour-minute only.
            long time = DateUtils.parseTimeMillis(item.end_time, "yyyy-MM-dd HH:mm:ss");
            String endTime = DateUtils.formatWithPattern(new Date(time), "MM-dd HH:mm");
            helper.setText(R.id.tv_time, String.format("%s 结束", endTime));

            // Every history row gets the same disabled operate button and fixed text, whatever the
            // item holds.
            helper.getView(R.id.tv_operate).setEnabled(false);
            helper.setText(R.id.tv_operate, "已结束");

            // Only values 1 and 2 are handled. Any other is_new_user value leaves these four tags
            // as the reused holder last had them. setGone(true) shows a view and setGone(false)
            // removes it from layout.
            switch (item.is_new_user) {
                case 1://1开通新人专区
                    helper.setGone(R.id.tv_new, true);
                    helper.setGone(R.id.tv_subsidy, true);
                    helper.setGone(R.id.tv_exchange, false);
                    helper.setGone(R.id.tv_level, false);

                    helper.setText(R.id.tv_subsidy, "补贴 ¥ " + MoneyUtils.formatNumber(item.rebateAmount));
                    break;
                case 2://2 不是新人专区
                    helper.setGone(R.id.tv_new, false);
                    helper.setGone(R.id.tv_subsidy, true);
                    // For value 2, the exchange tag shows only when need_subtract_points is
                    // non-zero. The level tag shows only when its text is non-empty.
                    helper.setGone(R.id.tv_exchange, item.need_subtract_points != 0);
                    helper.setGone(R.id.tv_level, !TextUtils.isEmpty(item.need_lowest_level_text));

                    helper.setText(R.id.tv_subsidy, "补贴 ¥ " + MoneyUtils.formatNumber(item.rebateAmount));
                    helper.setText(R.id.tv_exchange, item.need_subtract_points + "分兑换");
                    helper.setText(R.id.tv_level, item.need_lowest_level_text);

                    break;
            }
            helper.setText(R.id.tv_desc, item.info);

        }
    }
}
