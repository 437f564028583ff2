/*
 * Shows a paged, endlessly scrolling list of recommended goods. The first fetch waits until the
 * fragment is visible and the phone-state permission is granted. loadData asks for the permission,
 * stores an MD5 hex of the device id in imei, then calls loadGuessLikePage for page 1. Scrolling
 * to the end calls loadNextPage, and a RefreshGoodsEvent starts again at page 1. Each response
 * carries the page it asked for and is checked against pageIndex, so a late answer does not land
 * in a refreshed list. goodsList is shared by reference with GuessLikeAdapter, whose bindGoods
 * draws each row and reads the login state on every bind.
 */
package com.lorlarix.beegarden.main.fragment.link;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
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
import com.lorlarix.beegarden.model.GuessLikeModel;
import com.lorlarix.beegarden.model.JdTbGoodsModel;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.JumpUtils;
import com.lorlarix.beegarden.utils.MoneyUtils;
import com.lorlarix.beegarden.utils.StatusCodeChecker;
import com.lorlarix.beegarden.utils.rxpermissions.RxPermissions;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GuessLikeFragment extends LazyFragment {

    @BindView(R.id.recycle)
    RecyclerView goodsRv;
    @BindView(R.id.no_data)
    LinearLayout llNoData;

    public GuessLikeAdapter adapter;
    /**
     * Backing list handed to GuessLikeAdapter itself, so adapter.addData appends here and clearing
     * this list empties the adapter.
     */
    List<JdTbGoodsModel.DataBean.RowsBean> goodsList = new ArrayList<>();
    /**
     * 1-based page most recently asked for; loadNextPage raises it before a request and the
     * failure paths lower it back.
     */
    private int pageIndex = 1;

    /**
     * Lower-case MD5 hex of the device id, or empty when none could be read; it is sent with every
     * page request.
     */
    private String imei = "";

    /**
     * Stores the given id in the fragment arguments under the key "catId".
     */
    public static GuessLikeFragment newInstance(String id) {
        GuessLikeFragment f = new GuessLikeFragment();
        Bundle b = new Bundle();
        b.putString("catId", id);
        f.setArguments(b);
        return f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_label;
    }

    @Override
    public void initView(View view) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }


        // Inflated without a parent and added as the list's header above the goods rows.
        View headView = LayoutInflater.from(context).inflate(R.layout.header_view_label, null);
        adapter = new GuessLikeAdapter(goodsList);
        goodsRv.setAdapter(adapter);
        goodsRv.setLayoutManager(new LinearLayoutManager(context));
        adapter.addHeaderView(headView);

        // Load-more fires when the RecyclerView scrolls to the end of the data.
        adapter.setOnLoadMoreListener(() -> {
            loadNextPage();
        }, goodsRv);

        adapter.setOnItemClickListener((adapter1, view1, position) -> {
            openGoodsDetail(adapter1, view1, position);
        });

        // Marks the views as built; loadData does nothing until both this flag and isVisibleState
        // are true.
        isDataLoaded = true;
    }

    @Override
    public void initData() {
    }

    @Override
    protected void loadData() {
        // The fetch runs at most once per data set: isPrepared becomes true after the first
        // accepted page, and only resetData sets it back to false.
        if (isVisibleState && isDataLoaded) {
            if (!isPrepared) {
                RxPermissions.getInstance(context).request(new String[]{Manifest.permission.READ_PHONE_STATE}).subscribe(granted -> {
                    if (granted) {
                        // Checks the permission again before getDeviceId, which needs
                        // READ_PHONE_STATE; returning here skips the load entirely.
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        TelephonyManager mTelephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);

                        String uniqueId = mTelephonyManager.getDeviceId();
                        // An empty device id leaves imei unchanged, so the request goes out with
                        // whatever value imei last held.
                        if (!TextUtils.isEmpty(uniqueId)) {
                            uniqueId = hashDeviceId(uniqueId);
                            imei = uniqueId;
                        }

                        pageIndex = 1;
                        loadGuessLikePage();
                    } else {
                        // With the permission denied, only a toast is shown and no page is
                        // requested.
                        showToast("没有READ_PHONE_STATE权限");
                    }

                });
            }
        }
    }

    /**
     * Re-binds every row without fetching, for example to update labels that depend on the login
     * state.
     */
    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Passes through the same visibility, readiness and isPrepared checks, so nothing is fetched
     * once a page has been accepted unless resetData ran first.
     */
    public void reload() {
        loadData();
    }


    /**
     * Clears the rows and isPrepared so the next loadData call fetches page 1 again;
     * loadMoreComplete ends any running load-more state.
     */
    public void resetData() {
        isPrepared = false;
        goodsList.clear();
        adapter.notifyDataSetChanged();
        adapter.loadMoreComplete();
    }

    private void openGoodsDetail(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // A null item opens nothing.
        JdTbGoodsModel.DataBean.RowsBean goodsBean = (JdTbGoodsModel.DataBean.RowsBean) baseQuickAdapter.getItem(position);
        if (goodsBean != null) {
            GoodsDetailsActivity.actionStart(getContext(), new GoodsDetailDataBean(goodsBean), false);
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Draggable quick adapter whose untyped items are cast to RowsBean in convert.
     */
    class GuessLikeAdapter extends BaseItemDraggableAdapter {
        GuessLikeAdapter(List<JdTbGoodsModel.DataBean.RowsBean> data) {
            super(R.layout.item_goods_v2, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindGoods(helper, (JdTbGoodsModel.DataBean.RowsBean) item);
        }

        /**
         * 绑定商品条目
         */
        protected void bindGoods(BaseViewHolder helper, JdTbGoodsModel.DataBean.RowsBean goodsDatum) {
            SimpleDraweeView ivGoods = (SimpleDraweeView) helper.getView(R.id.iv_pic);
            // Uses the small picture when there is one and falls back to the full picture.
            ivGoods.setImageURI(!TextUtils.isEmpty(goodsDatum.getPic_small()) ? goodsDatum.getPic_small() : goodsDatum.getPic());
            TextView tvGoodsName = (TextView) helper.getView(R.id.tv_good_name);
            String string = goodsDatum.getTitle();
            // Rewrites span tags in the title into colored font tags, so highlighted parts keep
            // their color once Html.fromHtml renders them.
            string = string.replaceAll("<span", "<font color=#f87018 ").replaceAll("</span>", "</font>");
            // Three leading spaces make room for the shop-platform logo span, which covers
            // characters 0 and 1 and leaves the third space as a gap before the title.
            Spannable span = new SpannableStringBuilder("   ").append(Html.fromHtml(string));
            span.setSpan(JumpUtils.getPlatformLogo(mContext, String.valueOf(goodsDatum.getShop())), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvGoodsName.setText(span);
            // setGone(id, true) shows the view and setGone(id, false) removes it from the layout.
            if (TextUtils.isEmpty(goodsDatum.getSellerText())) {
                helper.setGone(R.id.tv_shop, false);
            } else {
                helper.setGone(R.id.tv_shop, true);
                helper.setText(R.id.tv_shop, goodsDatum.getSellerText());
            }
            if (MoneyUtils.isNonPositive(goodsDatum.getSales())) {
                helper.setGone(R.id.tv_sales, false);
            } else {
                helper.setGone(R.id.tv_sales, true);
                helper.setText(R.id.tv_sales, "销量" + goodsDatum.getSales() + "件");
            }

            // The divider between shop and sales shows only when both of them are shown.
            if (!TextUtils.isEmpty(goodsDatum.getSellerText()) && !MoneyUtils.isNonPositive(goodsDatum.getSales())) {
                helper.setGone(R.id.divider, true);
            } else {
                helper.setGone(R.id.divider, false);
            }
            TextView tvPrice = (TextView) helper.getView(R.id.tv_priceAfterCoupons);
            // Draws a 12 dp currency sign followed by the formatted price after coupons.
            SpanUtils.with(tvPrice)
                    .append("¥")
                    .setFontSize(12, true)
                    .append(MoneyUtils.formatNumber(goodsDatum.getPriceAfterCoupons()))
                    .create();

            // A zero or negative coupon switches the price label and hides the coupon badge;
            // otherwise the badge shows the formatted amount plus the coupon_text suffix.
            if (goodsDatum.getCoupon() <= 0) {
                helper.setText(R.id.tv_price_text, "特价");
                helper.setGone(R.id.tv_coupon, false);
            } else {
                helper.setText(R.id.tv_price_text, "券后");
                helper.setGone(R.id.tv_coupon, true);
                helper.setText(R.id.tv_coupon, String.format("%s%s", MoneyUtils.formatNumber(goodsDatum.getCoupon()), getString(R.string.coupon_text)));
            }

            // Commission labels appear only for a logged-in account with a positive commfee;
            // otherwise both labels are hidden.
            if (AccountManager.getInstance().isLoggedIn() && !(goodsDatum.getCommfee() <= 0)) {
                helper.setGone(R.id.tv_commfee, true);
                helper.setText(R.id.tv_commfee, String.format(getString(R.string.expected_new_earn_v2), MoneyUtils.formatNumber(goodsDatum.getCommfee())));
                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                        new int[]{Color.parseColor("#FF5E00"), Color.parseColor("#FCAF02")});
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                float r = SizeUtils.dp2px(15.0F);
                if (goodsDatum.getZhuanCommfee() <= 0) {
                    // Corner radii come in x,y pairs for top-left, top-right, bottom-right and
                    // bottom-left, so eight values of r give a fully rounded 15 dp shape.
                    gradientDrawable.setCornerRadii(new float[]{r, r, r, r, r, r, r, r});
                    helper.setVisible(R.id.tv_upgrade_commfee, false);
                } else {
                    // Squares the right-hand corners while the upgrade label is shown.
                    gradientDrawable.setCornerRadii(new float[]{r, r, 0, 0, 0, 0, r, r});
                    helper.setVisible(R.id.tv_upgrade_commfee, true);
                    helper.setText(R.id.tv_upgrade_commfee, String.format(getString(R.string.expected_new_upgrade_v2),
                            MoneyUtils.formatNumber(goodsDatum.getZhuanCommfee())));
                }
                helper.getView(R.id.tv_commfee).setBackground(gradientDrawable);
            } else {
                helper.setGone(R.id.tv_commfee, false);
                helper.setGone(R.id.tv_upgrade_commfee, false);
            }
        }

    }


    /**
     * Re-binds all rows after a login change, since bindGoods reads the login state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginRefeshHome(LoginRefeshHome onRefreshEvent) {

        adapter.notifyDataSetChanged();

    }


    /**
     * Starts again at page 1 without the permission step, reusing the current imei.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshGoodsEvent(RefreshGoodsEvent onRefreshEvent) {

        pageIndex = 1;
        loadGuessLikePage();

    }


    private void loadNextPage() {
        // Raised before the request; the response handlers lower it again if this page fails.
        pageIndex++;
        loadGuessLikePage();
    }


    private void loadGuessLikePage() {
        // Keeps the page this request is for, because pageIndex may change before the response
        // arrives.
        final int requestedPage = pageIndex;
        HttpClientFactory.createLoggingService(getActivity())
                .getGuessLike(AccountManager.getInstance().getAccount().auth_token, pageIndex + "", imei, "IMEI")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<GuessLikeModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("error_data", e.toString());
                        // A failed first page changes nothing on screen beyond the log. For a
                        // later page, pageIndex is lowered only if no newer request has moved it.
                        // For example, page 3 fails while pageIndex is still 3, so it drops to 2
                        // and the next scroll asks for page 3 again.
                        if (requestedPage > 1) {
                            if (pageIndex == requestedPage) {
                                pageIndex--;
                            }
                            adapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onNext(GuessLikeModel guessLikeModel) {
                        // A later page asked for before a refresh is not added to the new list.
                        if (requestedPage > pageIndex) {
                            return;
                        }
                        // Only a flag accepted by StatusCodeChecker adds rows; isPrepared then
                        // keeps later loadData calls from fetching again.
                        if (StatusCodeChecker.isExpectedCode(guessLikeModel.getFlag())) {

                            isPrepared = true;

                            if (adapter == null) {
                                return;
                            }
                            // Page 1 replaces the list; any later page is appended.
                            if (requestedPage == 1) {
                                goodsList.clear();
                                adapter.notifyDataSetChanged();
                            }
                            adapter.addData(guessLikeModel.getData().getData());
                            adapter.loadMoreComplete();
                            // An empty page ends load-more, so scrolling asks for no further page.
                            if (guessLikeModel.getData().getData().size() == 0) {
                                adapter.loadMoreEnd();
                            }
                            // The no-data view depends on the whole list, not just this page.
                            if (goodsList != null && goodsList.isEmpty()) {
                                llNoData.setVisibility(View.VISIBLE);
                            } else {
                                llNoData.setVisibility(View.GONE);
                            }
                        } else {
                            // A rejected first page shows the no-data view over any rows still
                            // listed; a rejected later page rolls pageIndex back as in onError.
                            if (requestedPage == 1) {
                                llNoData.setVisibility(View.VISIBLE);
                            } else {
                                if (pageIndex == requestedPage) {
                                    pageIndex--;
                                }
                                adapter.loadMoreFail();
                            }
                        }

                    }
                });
    }

    /**
     * Returns the lower-case hex MD5 of the UTF-8 bytes of s, which is 32 characters for the
     * 16-byte digest.
     */
    public static String md5(final String s) {
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance(MD5);
            digest.update(s.getBytes("UTF-8"));
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder(messageDigest.length * 2);
            for (byte aMessageDigest : messageDigest) {
                // Masking turns the signed byte into 0 to 255, and values below 16 get a leading
                // zero, so byte 0x0A gives "0a" rather than "a".
                int h = aMessageDigest & 0xFF;
                if (h < 16) hexString.append("0");
                hexString.append(Integer.toHexString(h));
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            // Either checked exception is rethrown unchecked, so callers need no try block.
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

    }

    private String hashDeviceId(String paramString) {
        return md5(paramString);
    }


}
