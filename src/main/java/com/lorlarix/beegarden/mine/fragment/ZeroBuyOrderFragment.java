/*
 * Shows the user's zero-buy orders as a paged, pull-to-refresh list whose header holds an
 * order-number input and a submit button. A refresh, from a pull or from initClick, cancels the
 * pending list request, resets pageNumber and calls loadOrders; load-more requests the next page.
 * Submitting an order number and claiming a row's reward each call the server behind a wait
 * dialog. On an expected flag, both run initClick so the list reloads from page 1. selectedOrder
 * carries the tapped row from the child-click handler to receiveOrder.
 */
package com.lorlarix.beegarden.mine.fragment;

import android.graphics.Rect;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xiao.nicevideoplayer.NiceUtil;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.BaseFragment;
import com.lorlarix.beegarden.model.ZeroBuyOrderModel;
import com.lorlarix.beegarden.model.rsp.BaseResponse;
import com.lorlarix.beegarden.model.rsp.ZeroBuyOrderResponse;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.KeyboardUtils;
import com.lorlarix.beegarden.utils.MoneyUtils;
import com.lorlarix.beegarden.utils.StatusCodeChecker;
import com.lorlarix.beegarden.utils.ToastUtil;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ZeroBuyOrderFragment extends BaseFragment {

    @BindView(R.id.swipe) SwipeRefreshLayout mSwipe;
    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
    /**
     * Taken from the header view in initView rather than bound from the fragment layout, so it is
     * null until initView runs.
     */
    EditText orderInput;
    TextView submitButton;
    private ZeroBuyOrderAdapter adapter;
    private List<ZeroBuyOrderModel> orderList = new ArrayList<>();
    /**
     * The row whose receive button was last tapped. It is set just before receiveOrder reads its
     * orderid.
     */
    private ZeroBuyOrderModel selectedOrder;
    /**
     * Next page to request, counted from 1. initClick resets it, and only a successful page
     * advances it.
     */
    int pageNumber = 1;
    int pageSize = 20;
    /**
     * The latest list request, kept so that a refresh can cancel it before resetting pageNumber.
     */
    private Subscription orderSubscription;

    public ZeroBuyOrderFragment() {
    }

    public static ZeroBuyOrderFragment newInstance() {
        ZeroBuyOrderFragment fragment = new ZeroBuyOrderFragment();
        return fragment;
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_zero_buy;
    }

    @Override public void initView(View view) {
        mSwipe.setColorSchemeResources(R.color.colorAccent, R.color.colorAccent, R.color.colorAccent, R.color.colorAccent);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setHasFixedSize(true);
        adapter = new ZeroBuyOrderAdapter(orderList);
        adapter.bindToRecyclerView(mRecyclerView);
        // The header is inflated against the RecyclerView without attaching, so its params are
        // MarginLayoutParams and the cast below holds.
        View heardView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_zero_buy_order_head, mRecyclerView, false);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) heardView.getLayoutParams();
        // dp to px
        layoutParams.topMargin = NiceUtil.dp2px(getActivity(), 20);
        layoutParams.leftMargin = NiceUtil.dp2px(getActivity(), 16);
        layoutParams.rightMargin = NiceUtil.dp2px(getActivity(), 16);

        // Looked up before the header is added, so that initData can attach listeners to them.
        orderInput = heardView.findViewById(R.id.et_order);
        submitButton = heardView.findViewById(R.id.tv_submit);

        adapter.addHeaderView(heardView);
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_error, mRecyclerView, false);
        emptyView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        emptyView.setBackgroundColor(getResources().getColor(R.color._F1F2F3));
        adapter.setEmptyView(emptyView);
        adapter.setHeaderAndEmpty(true);
        // Adds 16dp below every child, the header and footer included, since getItemOffsets
        // ignores the position.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = NiceUtil.dp2px(getContext(), 16);
            }
        });
    }

    /**
     * Must run after initView, which creates the adapter, orderInput and submitButton used here.
     */
    @Override public void initData() {
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                initClick();
            }
        });
        orderInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Enables submit only while the input has at least one character. Emptying the input
            // disables it again.
            @Override public void afterTextChanged(Editable s) {
                submitButton.setEnabled(s.length() > 0);
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override public void onLoadMoreRequested() {
                loadOrders();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                submitOrderNo();
            }
        });
        // position is used directly as an index into orderList. selectedOrder is set before the
        // view id check, so receiveOrder sees the tapped row.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                selectedOrder = orderList.get(position);
                int viewId = view.getId();
                if (viewId == R.id.tv_receive) {
                    receiveOrder();
                }

            }
        });
    }

    /**
     * The indicator is set spinning first because onNext uses it to clear the list. Unsubscribing
     * keeps an older page from appending after the reset.
     */
    @Override public void initClick() {
        mSwipe.setRefreshing(true);
        if (orderSubscription != null) orderSubscription.unsubscribe();
        pageNumber = 1;
        loadOrders();
    }

    /**
     * Hides the soft keyboard when this page stops being visible. The null check covers calls made
     * before initView has found the input.
     */
    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser && orderInput != null) {
            KeyboardUtils.hideKeyboard(orderInput, getContext());
        }
    }

    private void loadOrders() {
        orderSubscription = HttpClientFactory.createDefaultService(getActivity()).getZeroBuyOrders(AccountManager.getInstance().getAccount().auth_token, pageNumber)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new Subscriber<ZeroBuyOrderResponse>() {
                  @Override public void onCompleted() {

                  }

                  @Override public void onError(Throwable e) {
                      mSwipe.setRefreshing(false);
                      adapter.loadMoreFail();
                      if (e instanceof UnknownHostException) {
                          ToastUtil.showLong(context, getString(R.string.no_network));
                      }
                  }

                  @Override public void onNext(ZeroBuyOrderResponse response) {
                      // This is a refresh response. The rows are cleared and redrawn at once, and
                      // load-more is turned back on, since an earlier short page may have ended
                      // it.
                      if (mSwipe.isRefreshing()) {
                          orderList.clear();
                          adapter.notifyDataSetChanged();
                          adapter.setEnableLoadMore(true);
                      }
                      // Only response and data are checked here. On this path a toast is shown,
                      // and neither pageNumber nor the load-more state changes.
                      if (response == null || response.data == null) {
                          showToast(getString(R.string.system_busy));
                      } else if (StatusCodeChecker.isExpectedCode(response.flag)) {
                          adapter.addData(response.data.result);
                          adapter.loadMoreComplete();
                          // With pageSize 20, a page of 20 rows keeps load-more on and fewer rows
                          // end it. Either way pageNumber advances by one.
                          if (response.data.result.size() < pageSize) {
                              adapter.loadMoreEnd();
                          } else {
                              adapter.setEnableLoadMore(true);
                          }
                          pageNumber++;
                      } else {
                          handleToast(response.flag, response.msg, response.status, response.desc);
                          adapter.loadMoreFail();
                      }
                      mSwipe.setRefreshing(false);
                  }
              });
    }

    /**
     * Sends the input text unchanged to bind an order. Every server reply goes through
     * handleToast, and an expected flag reloads the list from page 1.
     */
    private void submitOrderNo() {
        showWaitDialog(getString(R.string.loading));
        HttpClientFactory.createDefaultService(getActivity()).bindZeroBuyOrder(AccountManager.getInstance().getAccount().auth_token, orderInput.getText().toString())
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new Subscriber<BaseResponse>() {
                  @Override public void onCompleted() {

                  }

                  @Override public void onError(Throwable e) {
                      if (e instanceof UnknownHostException) {
                          ToastUtil.showLong(context, getString(R.string.no_network));
                      }
                      // The wait dialog is dismissed on both the error path and the reply path.
                      dismissWaitDialog();
                  }

                  @Override public void onNext(BaseResponse response) {
                      handleToast(response.flag, response.msg, response.status, response.desc);
                      if (StatusCodeChecker.isExpectedCode(response.flag)) {
                          initClick();
                      }
                      dismissWaitDialog();
                  }
              });
    }

    /**
     * Claims the reward for selectedOrder.orderid. Like submitOrderNo, it reloads the list from
     * page 1 when the flag is expected.
     */
    private void receiveOrder() {
        showWaitDialog(getString(R.string.loading));
        HttpClientFactory.createDefaultService(getActivity()).getZeroBuyAward(AccountManager.getInstance().getAccount().auth_token, selectedOrder.orderid)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new Subscriber<BaseResponse>() {
                  @Override public void onCompleted() {

                  }

                  @Override public void onError(Throwable e) {
                      if (e instanceof UnknownHostException) {
                          ToastUtil.showLong(context, getString(R.string.no_network));
                      }
                      dismissWaitDialog();
                  }

                  @Override public void onNext(BaseResponse response) {
                      handleToast(response.flag, response.msg, response.status, response.desc);
                      if (StatusCodeChecker.isExpectedCode(response.flag)) {
                          initClick();
                      }
                      dismissWaitDialog();;
                  }
              });
    }

    private class ZeroBuyOrderAdapter extends BaseItemDraggableAdapter<ZeroBuyOrderModel, BaseViewHolder> {

        public ZeroBuyOrderAdapter(List<ZeroBuyOrderModel> listData) {
            super(R.layout.item_zero_buy_order, listData);
        }

        @Override protected void convert(BaseViewHolder helper, ZeroBuyOrderModel item) {
            convertOrder(helper, item);
        }

        /**
         * Fills one order row: order number, time, status text, image and title, then the receive
         * area chosen by validcode.
         */
        protected void convertOrder(BaseViewHolder helper, ZeroBuyOrderModel item) {
            helper.setText(R.id.tv_order_number, "订单号:"+item.orderNo);
            helper.setText(R.id.tv_time, "时间:"+item.createTime);
            helper.setText(R.id.tv_order_status, item.validtext);

            SimpleDraweeView ivImg = helper.getView(R.id.iv_img);
            ivImg.setImageURI(item.pic);
            helper.setText(R.id.tv_title, item.goodsInfo);

            // A validcode of 100 shows the received state: the status label in the _FE630F color,
            // the received amount shown and the receive button hidden.
            if (item.validcode == 100) {
                helper.setText(R.id.tv_receive_status, "已领取").setTextColor(R.id.tv_receive_status, getResources().getColor(R.color._FE630F));
                helper.setGone(R.id.tv_has_received, true).setText(R.id.tv_has_received, "已领取 " + MoneyUtils.formatNumber(item.payAmount) + "元");
                helper.setGone(R.id.tv_receive, false);
            } else {
                // Any other code shows the receive button. It is enabled when is_have_to_settle is
                // 1 and validcode is 18, or when is_have_to_settle is not 1 and validcode is not
                // -1. For example, is_have_to_settle 1 with validcode 5 disables it, while
                // is_have_to_settle 0 with validcode 5 enables it.
                if ((item.is_have_to_settle == 1 && item.validcode == 18) || (item.is_have_to_settle != 1 && item.validcode != -1)) {
                    helper.setText(R.id.tv_receive_status, "未领取").setTextColor(R.id.tv_receive_status, getResources().getColor(R.color._FE630F));
                    helper.getView(R.id.tv_receive).setEnabled(true);
                } else {
                    // Same label text as the enabled case; only the color and the button's enabled
                    // state differ.
                    helper.setText(R.id.tv_receive_status, "未领取").setTextColor(R.id.tv_receive_status, getResources().getColor(R.color.base_good));
                    helper.getView(R.id.tv_receive).setEnabled(false);
                }
                helper.setGone(R.id.tv_has_received, false);
                helper.setGone(R.id.tv_receive, true);
                helper.setText(R.id.tv_receive, "领取 "+MoneyUtils.formatNumber(item.payAmount) + "元");
            }
            // Registers tv_receive for child clicks on every bind, so the fragment's
            // onItemChildClick receives taps on it.
            helper.addOnClickListener(R.id.tv_receive);

        }
    }
}
