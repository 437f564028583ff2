/*
 * Shows a pull-to-refresh list of zero-buy goods and runs the purchase flow for a tapped item.
 * initClick loads the goods from the server into goodsList, which the inner adapter renders below
 * a header view, with an empty view when there are no goods. initData and initClick use the
 * adapter created in initView, so initView has to run before them. Tapping an item's operate
 * button stores the item in selectedModel. After an optional notice dialog, buyGoods then chains
 * three requests: claim the goods, refresh the account info, and fetch a transfer link that is
 * opened for the goods' shop.
 */
package com.lorlarix.beegarden.mine.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xiao.nicevideoplayer.NiceUtil;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.api.exception.ApiException;
import com.lorlarix.beegarden.base.BaseFragment;
import com.lorlarix.beegarden.router.LinkRouter;
import com.lorlarix.beegarden.model.ZeroBuyGoodsModel;
import com.lorlarix.beegarden.model.rsp.AccountInfoResponse;
import com.lorlarix.beegarden.model.rsp.BaseResponse;
import com.lorlarix.beegarden.model.rsp.TransferResponse;
import com.lorlarix.beegarden.model.rsp.ZeroBuyGoodsResponse;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.JumpUtils;
import com.lorlarix.beegarden.utils.MoneyUtils;
import com.lorlarix.beegarden.utils.DateUtils;
import com.lorlarix.beegarden.utils.StatusCodeChecker;
import com.lorlarix.beegarden.utils.ToastUtil;
import com.lorlarix.beegarden.widget.CenteredImageSpan;
import com.lorlarix.beegarden.widget.dialog.ChoiceDialog;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ZeroBuyGoodsFragment extends BaseFragment {

  @BindView(R.id.swipe)
  SwipeRefreshLayout mSwipe;
  @BindView(R.id.recyclerView)
  RecyclerView mRecyclerView;

  /**
   * Backing list shared with the adapter; initClick clears and refills it, and the click handler
   * looks items up in it by position.
   */
  private List<ZeroBuyGoodsModel> goodsList = new ArrayList<>();
  private ZeroBuyGoodsAdapter adapter;
  /**
   * Item last tapped; buyGoods and its request callbacks read its goodsId and shop, so it must be
   * set before buyGoods runs.
   */
  private ZeroBuyGoodsModel selectedModel;
  /**
   * Link handed to LinkRouter.openShare when a share button is tapped.
   */
  String shareUrl = "";

  public static ZeroBuyGoodsFragment newInstance() {
    return new ZeroBuyGoodsFragment();
  }

  /**
   * Only the buy and close views react, and both dismiss the dialog first, so buyGoods runs with
   * the dialog already gone.
   */
  private void showBuyNoticeDialog() {
    ChoiceDialog dialog = new ChoiceDialog(
        getActivity(),
        Gravity.CENTER,
        R.layout.dialog_zero_buy_notice,
        new int[]{R.id.iv_buy, R.id.iv_close});
    dialog.setListener(new ChoiceDialog.Callback() {
      @Override
      public void onChoice(View view) {
        int id = view.getId();
        if (id == R.id.iv_close) {
          dialog.dismiss();
        } else if (id == R.id.iv_buy) {
          dialog.dismiss();
          buyGoods();
        }
      }
    });

    dialog.show();
  }

  /**
   * 0元购：检查登录与授权后获取转链并打开
   */
  private void buyGoods() {
    // Stops here when checkLogin reports no logged-in account; the auth_token reads below rely on
    // an account being present.
    if (!AccountManager.getInstance().checkLogin(getActivity())) {
      return;
    }
    ZeroBuyGoodsFragment fragment = this;
    // The requests run on the io scheduler and results arrive on the main thread; an error from
    // any step skips the remaining steps and goes straight to onError.
    HttpClientFactory.createDefaultService(getActivity())
        .getZeroBuyThings(AccountManager.getInstance().getAccount().auth_token, selectedModel.goodsId)
        .subscribeOn(Schedulers.io())
        .flatMap(new Func1<BaseResponse, Observable<AccountInfoResponse>>() {
          @Override
          public Observable<AccountInfoResponse> call(BaseResponse baseResponse) {
            // Only an expected flag from the claim request moves on to fetching account info;
            // otherwise the server message becomes an ApiException that onError shows as a toast.
            if (StatusCodeChecker.isExpectedCode(baseResponse.flag)) {
              return HttpClientFactory.createDefaultService(getActivity())
                  .account(AccountManager.getInstance().getAccount().auth_token);
            }
            ApiException exception = new ApiException(new Throwable(), baseResponse.flag);
            exception.message = baseResponse.msg;
            return Observable.error(exception);
          }
        })
        .flatMap(new Func1<AccountInfoResponse, Observable<TransferResponse>>() {
          @Override
          public Observable<TransferResponse> call(AccountInfoResponse baseResponse) {
            if (StatusCodeChecker.isExpectedCode(baseResponse.flag)) {
              if (baseResponse.data != null) {
                // Stores the fresh account info before the relationId check, so the appkey and
                // redirect_uri used for authorization come from this response.
                AccountManager.getInstance().setAccountInfo(baseResponse.data);
                // An empty relationId opens the Taobao authorization page and ends the chain with
                // the show_auth message instead of requesting a link.
                if (TextUtils.isEmpty(baseResponse.data.relationId)) {
                  JumpUtils.openTaobaoAuth(getActivity(),
                      AccountManager.getInstance().getAccountInfo().appkey,
                      AccountManager.getInstance().getAccountInfo().redirect_uri);
                  ApiException exception = new ApiException(new Throwable(), baseResponse.flag);
                  exception.message = getString(R.string.show_auth);
                  return Observable.error(exception);
                }

                // Requests the transfer link with the selected goods id and its shop number as a
                // string; the constant arguments are passed as given.
                return HttpClientFactory.createDefaultService(getActivity())
                    .transfer(AccountManager.getInstance().getAccount().auth_token, "100", selectedModel.goodsId, String.valueOf(selectedModel.shop), false);
              }
              // An expected flag without data ends the chain with the system-busy message.
              ApiException exception = new ApiException(new Throwable(), baseResponse.flag);
              exception.message = getString(R.string.system_busy);
              return Observable.error(exception);
            }
            ApiException exception = new ApiException(new Throwable(), baseResponse.flag);
            exception.message = baseResponse.message;
            return Observable.error(exception);
          }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe(() -> fragment.showLoading())
        .subscribe(new Subscriber<TransferResponse>() {
          @Override
          public void onCompleted() {
            dismissWaitDialog();
          }

          @Override
          public void onError(Throwable e) {
            // Unknown-host failures and ApiExceptions get a toast; any other error only closes the
            // wait dialog.
            if (e instanceof UnknownHostException) {
              ToastUtil.showLong(context, getString(R.string.no_network));
            } else if (e instanceof ApiException) {
              showToast(((ApiException) e).message);
            }
            dismissWaitDialog();
          }

          @Override
          public void onNext(TransferResponse transferResponse) {
            // Closes the wait dialog before the transfer page may open.
            dismissWaitDialog();
            if (transferResponse != null) {
              // A successful flag opens the transfer data for the selected goods' shop; any other
              // flag shows the server message instead.
              if (StatusCodeChecker.isExpectedCode(transferResponse.flag)) {
                JumpUtils.openTransfer(getActivity(), String.valueOf(selectedModel.shop), transferResponse.data);
              } else {
                ToastUtil.showLong(context, transferResponse.message);
              }
            } else {
              showToast(getString(R.string.system_busy));
            }
          }
        });
  }

  private void showLoading() {
    showWaitDialog(getString(R.string.loading));
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_zero_buy;
  }

  @Override
  public void initView(View view) {
    // The same accent colour is given four times, so every step of the refresh spinner's colour
    // cycle uses it.
    mSwipe.setColorSchemeResources(R.color.colorAccent, R.color.colorAccent, R.color.colorAccent,
        R.color.colorAccent);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    mRecyclerView.setHasFixedSize(true);
    // The adapter wraps goodsList itself, so later changes to that list appear after a notify
    // call.
    adapter = new ZeroBuyGoodsAdapter(goodsList);
    adapter.bindToRecyclerView(mRecyclerView);
    View head = LayoutInflater.from(getActivity()).inflate(R.layout.layout_zero_buy_head, mRecyclerView, false);
    // The cast holds because inflating against the RecyclerView yields its LayoutParams, which
    // extend MarginLayoutParams; 16dp is converted to pixels for the screen density.
    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) head.getLayoutParams();
    lp.topMargin = NiceUtil.dp2px(getActivity(), 16.0F);
    lp.leftMargin = NiceUtil.dp2px(getActivity(), 16.0F);
    lp.rightMargin = NiceUtil.dp2px(getActivity(), 16.0F);
    adapter.addHeaderView(head);
    View empty = LayoutInflater.from(getActivity()).inflate(R.layout.view_error, mRecyclerView, false);
    ViewGroup.LayoutParams layoutParams = empty.getLayoutParams();
    // The error view is made to wrap its content in height and given the _F1F2F3 colour resource
    // as background.
    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    empty.setBackgroundColor(getResources().getColor(R.color._F1F2F3));
    adapter.setEmptyView(empty);
    // Keeps the header visible while the empty view is shown.
    adapter.setHeaderAndEmpty(true);
  }

  @Override
  public void initData() {
    mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        // Pull to refresh reloads the whole list through initClick.
        initClick();
      }
    });
    adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Stores the tapped item before branching, because both the dialog path and buyGoods read
        // selectedModel.
        selectedModel = goodsList.get(position);
        switch (view.getId()) {
          case R.id.tv_operate:
            // Items with is_new_user 2 go through the notice dialog first, whose buy button then
            // calls buyGoods.
            if (selectedModel.is_new_user == 2) {
              showBuyNoticeDialog();
            } else {
              buyGoods();
            }
            break;
          case R.id.tv_share:
            LinkRouter.openShare("", shareUrl, getContext());
            break;
        }
      }
    });
  }

  @Override
  public void initClick() {
    // Turns the spinner on before the request; onNext checks this state to decide whether to clear
    // the old list, so a load started here replaces the list.
    mSwipe.setRefreshing(true);
    HttpClientFactory.createDefaultService(getActivity())
        .getZeroBuyGoods(AccountManager.getInstance().getAccount().auth_token)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<ZeroBuyGoodsResponse>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            // Errors only stop the spinner, and only an unknown host gets a toast.
            mSwipe.setRefreshing(false);
            if (e instanceof UnknownHostException) {
              ToastUtil.showLong(context, getString(R.string.no_network));
            }
          }

          @Override
          public void onNext(ZeroBuyGoodsResponse zeroBuyGoodsResponse) {
            // Clears the old items while refresh is still active, so the new response replaces
            // them instead of being appended.
            if (mSwipe.isRefreshing()) {
              goodsList.clear();
              adapter.notifyDataSetChanged();
            }
            if (zeroBuyGoodsResponse != null && zeroBuyGoodsResponse.data != null) {
              if (StatusCodeChecker.isExpectedCode(zeroBuyGoodsResponse.flag)) {
                // The first item of each non-empty group gets sectionTitleType equal to its
                // is_new_user, which bindItem uses to show a section header on it; new-user items
                // are added before all-user items.
                if (!zeroBuyGoodsResponse.data.new_user_result.isEmpty()) {
                  zeroBuyGoodsResponse.data.new_user_result.get(0).sectionTitleType = zeroBuyGoodsResponse.data.new_user_result.get(0).is_new_user;
                  goodsList.addAll(zeroBuyGoodsResponse.data.new_user_result);
                }
                if (!zeroBuyGoodsResponse.data.all_user_result.isEmpty()) {
                  zeroBuyGoodsResponse.data.all_user_result.get(0).sectionTitleType = zeroBuyGoodsResponse.data.all_user_result.get(0).is_new_user;
                  goodsList.addAll(zeroBuyGoodsResponse.data.all_user_result);
                }
                // setNewData gets the same list, and loadMoreEnd then marks that nothing more will
                // load, since the whole list arrives in one response.
                adapter.setNewData(goodsList);
                adapter.loadMoreComplete();
                adapter.loadMoreEnd();
              } else {
                // Unexpected flags go to handleToast with the response's flag, message, status and
                // description.
                handleToast(zeroBuyGoodsResponse.flag, zeroBuyGoodsResponse.msg, zeroBuyGoodsResponse.status, zeroBuyGoodsResponse.desc);
              }
            } else if (zeroBuyGoodsResponse != null && zeroBuyGoodsResponse.data == null) {
              showToast(getString(R.string.system_busy));
            } else {
              showToast(getString(R.string.system_busy));
            }
            // The spinner stops after every response, including failed ones.
            mSwipe.setRefreshing(false);
          }
        });
  }

  /**
   * Binds each row: section header, image, coupon, stock, time window, operate button state and
   * the group-specific labels.
   */
  private class ZeroBuyGoodsAdapter extends BaseItemDraggableAdapter<ZeroBuyGoodsModel, BaseViewHolder> {

    public ZeroBuyGoodsAdapter(List<ZeroBuyGoodsModel> data) {
      super(R.layout.item_zero_buy_goods, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ZeroBuyGoodsModel item) {
      bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder holder, ZeroBuyGoodsModel goodsModel) {
      // the first item of each group shows the section header
      if (goodsModel.sectionTitleType == goodsModel.is_new_user) {
        holder.getView(R.id.ll_section).setVisibility(View.VISIBLE);
        String title = "";
        // Any type other than 1 or 2 keeps the initial title.
        switch (goodsModel.sectionTitleType) {
          case 1:
            title = "";
            break;
          case 2:
            title = "";
            break;
        }
        holder.setText(R.id.tv_section_title, title);
      } else {
        holder.getView(R.id.ll_section).setVisibility(View.GONE);
      }
      SimpleDraweeView iv = holder.getView(R.id.iv_img);
      iv.setImageURI(goodsModel.pic);
      holder.setText(R.id.tv_title, goodsModel.goodsInfo);
      // A zero coupon price hides the coupon block; otherwise the block shows the formatted
      // amount.
      if (goodsModel.coupon_price == 0) {
        holder.setVisible(R.id.ll_coupon, false);
      } else {
        holder.setVisible(R.id.ll_coupon, true);
        holder.setText(R.id.tv_coupon_price, MoneyUtils.formatNumber(goodsModel.coupon_price));
      }
      holder.setText(R.id.tv_number, String.format(Locale.getDefault(), "", goodsModel.stocks));
      CharSequence tip = "";
      // Sold-out items get plain text; in-stock items get a label whose first character is covered
      // by the ic_flash_white image span, centred on the baseline.
      if (goodsModel.stocks == 0) {
        tip = "";
      } else {
        SpannableStringBuilder ssb = new SpannableStringBuilder(tip);
        tip = ssb;
        ssb.setSpan(new CenteredImageSpan(ZeroBuyGoodsFragment.this.getContext(), R.mipmap.ic_flash_white, DynamicDrawableSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
      }
      holder.setText(R.id.tv_operate, tip);
      holder.setText(R.id.tv_after_coupon_price, "" + MoneyUtils.formatNumber(goodsModel.after_coupon_price));
      // Both times are parsed with the yyyy-MM-dd HH:mm:ss pattern, but only start decides the
      // branch below.
      long start = DateUtils.parseTimeMillis(goodsModel.start_time, "yyyy-MM-dd HH:mm:ss");
      long end = DateUtils.parseTimeMillis(goodsModel.end_time, "yyyy-MM-dd HH:mm:ss");
      TextView btnOperate = holder.getView(R.id.tv_operate);
      // Once the start time has passed, the row shows the end time and the button is enabled only
      // while stocks is non-zero; before the start, the row shows the start time and the button
      // stays disabled. For example, an item with stocks 0 whose start has passed is disabled.
      if (start <= System.currentTimeMillis()) {
        holder.setText(R.id.tv_time, String.format("", DateUtils.formatWithPattern(new Date(end), "")));
        btnOperate.setEnabled(goodsModel.stocks == 0 ? false : true);
      } else {
        holder.setText(R.id.tv_time, String.format("", DateUtils.formatWithPattern(new Date(start), "")));
        btnOperate.setEnabled(false);
      }
      // setGone shows a view when passed true. Group 1 shows the new and subsidy labels and hides
      // exchange and level. Group 2 hides the new label, shows exchange only for non-zero
      // need_subtract_points and shows level only for non-empty need_lowest_level_text. Other
      // values leave these views as the recycled holder had them.
      switch (goodsModel.is_new_user) {
        case 1:
          holder.setGone(R.id.tv_new, true);
          holder.setGone(R.id.tv_subsidy, true);
          holder.setGone(R.id.tv_exchange, false);
          holder.setGone(R.id.tv_level, false);
          holder.setText(R.id.tv_subsidy, "" + MoneyUtils.formatNumber(goodsModel.rebateAmount));
          break;
        case 2:
          holder.setGone(R.id.tv_new, false);
          holder.setGone(R.id.tv_subsidy, true);
          holder.setGone(R.id.tv_exchange, goodsModel.need_subtract_points == 0 ? false : true);
          holder.setGone(R.id.tv_level, TextUtils.isEmpty(goodsModel.need_lowest_level_text) ? false : true);
          holder.setText(R.id.tv_subsidy, "" + MoneyUtils.formatNumber(goodsModel.rebateAmount));
          holder.setText(R.id.tv_exchange, goodsModel.need_subtract_points+"");
          holder.setText(R.id.tv_level, goodsModel.need_lowest_level_text);
          break;
      }
      holder.setText(R.id.tv_desc, goodsModel.info);
      // Registers the two child clicks that the listener set in initData handles.
      holder.addOnClickListener(R.id.tv_operate).addOnClickListener(R.id.tv_share);
    }
  }
}
