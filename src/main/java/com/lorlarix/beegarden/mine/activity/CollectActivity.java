/*
 * Shows the logged-in user's collected goods in a paged list with pull-to-refresh and load-more.
 * Each resume and each swipe refresh goes through dismissDialogs, which resets to page 1 and calls
 * loadCollectList; load-more first increments pageIndex. Responses arrive on the main thread: page
 * 1 clears goodsList, each page is appended through the adapter, and the no-data view follows
 * whether the list is empty. Failed pages roll pageIndex back through onLoadFailed. GoodsAdapter
 * binds one goods row per item, and setControllerListener sizes a Fresco image view to half the
 * screen width once its image loads.
 */
package com.lorlarix.beegarden.mine.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.BaseSearchActivity;
import com.lorlarix.beegarden.bee.activity.UserCenterActivity;
import com.lorlarix.beegarden.main.detail.GoodsDetailsActivity;
import com.lorlarix.beegarden.model.GoodsDetailDataBean;
import com.lorlarix.beegarden.model.collectModel;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.JumpUtils;
import com.lorlarix.beegarden.utils.MoneyUtils;
import com.lorlarix.beegarden.utils.ScreenUtils;
import com.lorlarix.beegarden.utils.StatusCodeChecker;
import com.lorlarix.beegarden.widget.CenteredImageSpan;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CollectActivity extends BaseSearchActivity {
    @BindView(R.id.listView)
    RecyclerView mRecycleView;
    @BindView(R.id.swipe)
    SwipeRefreshLayout mSwipe;

    @BindView(R.id.no_data)
    LinearLayout llNoData;

    /**
     * Built in initView over goodsList, which BaseQuickAdapter keeps as its data list, so addData
     * appends into goodsList and clearing goodsList empties what the adapter shows.
     */
    private BaseQuickAdapter<GoodsDetailDataBean, BaseViewHolder> goodsAdapter;
    private double totalPriceValue = 0;
    private double totalFeeValue = 0;
    private double totalCouponValue = 0;

    private TextView titleView;// 标题
    private ImageView backButton;// 返回按钮
    /**
     * Page currently being shown or requested: reset to 1 on refresh, incremented on load-more,
     * and decremented again by onLoadFailed when a later page fails.
     */
    int pageIndex = 1;
    int pageSize = 10;

    private List<GoodsDetailDataBean> goodsList = new ArrayList<>();// 存放商品数据的列表

    @Override
    public int getContentView() {
        return R.layout.activity_collect;
    }

    protected View initState() {
        return findViewById(R.id.toolbar);
    }

    @Override
    public void initClick() {

        // goodsAdapter is dereferenced in this method, so initView must already have created it.
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Despite its name, dismissDialogs is the reload path, so pulling to refresh
                // starts again from page 1.
                dismissDialogs();
            }
        });
        goodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes goodsList directly, which works because goodsList is the
                // adapter's own data list.
                GoodsDetailsActivity.actionStart(CollectActivity.this, goodsList.get(position), false);
            }
        });

        goodsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request, so a failed request has to undo it in
                // onLoadFailed.
                pageIndex++;
                loadCollectList();
            }
        }, mRecycleView);
    }

    @Override
    public void initData() {
    }



    /**
     * Nothing is loaded unless checkLogin returns true; otherwise the list keeps its current
     * contents.
     */
    private void dismissDialogs() {
        if (AccountManager.getInstance().checkLogin(this)) {
            pageIndex = 1;
            loadCollectList();
        }
    }

    /**
     * Only pages after the first are rolled back. The decrement happens only if pageIndex still
     * equals the failed page, so a refresh that reset it to 1 meanwhile is left alone. For
     * example, if page 3 fails, pageIndex returns to 2 and the next load-more asks for page 3
     * again. A failed page 1 leaves the list as it was.
     */
    private void onLoadFailed(int requestPage) {
        if (requestPage > 1) {
            if (pageIndex == requestPage) {
                pageIndex--;
            }
            if (goodsAdapter != null) {
                goodsAdapter.loadMoreFail();
            }
        }
    }

    /**
     * 加载收藏列表信息
     */
    private void loadCollectList() {
        // The requested page is captured here so the callbacks judge the response by the page it
        // was asked for, even if pageIndex changes before the response arrives.
        final int requestPage = pageIndex;
        showWaitDialog();
        // At this point pageIndex equals requestPage. The call runs on the io scheduler and its
        // result is delivered on the main thread, where views may be touched.
        HttpClientFactory.createDefaultService(context).goodsCollect(AccountManager.getInstance().getAccount().auth_token, "1", 4, "", pageIndex, false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber() {

                    // Runs on the main thread for each response. It stops both the wait dialog and
                    // the swipe spinner before looking at the flag, so neither stays visible on an
                    // unexpected code.
                    public void handleCollectResult(collectModel model) {
                        dismissWaitDialog();
                        if (mSwipe != null) mSwipe.setRefreshing(false);
                        if (StatusCodeChecker.isExpectedCode(model.getFlag())) {
                            if (goodsAdapter != null) {
                                // A first-page response replaces the list instead of adding to it,
                                // so a refresh does not duplicate rows.
                                if (requestPage == 1) {
                                    goodsList.clear();
                                    goodsAdapter.notifyDataSetChanged();
                                }

                                goodsAdapter.addData(model.getData().getList());
                                goodsAdapter.loadMoreComplete();
                            }
                            // A page shorter than 20 items is taken as the last one; for example,
                            // 15 items triggers loadMoreEnd, and no further load-more requests
                            // follow.
                            if (model == null || model.getData().getList().size() < 20) {
                                goodsAdapter.loadMoreEnd();
                            }
                            // Checked after the append, so the no-data view appears only when the
                            // whole list, not just this page, is empty.
                            if (goodsList != null && goodsList.isEmpty()) {
                                llNoData.setVisibility(View.VISIBLE);
                            } else {
                                llNoData.setVisibility(View.GONE);
                            }
                        } else {
                            // A response whose flag is not the expected code is handled like a
                            // failed request.
                            onLoadFailed(requestPage);
                        }

                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissWaitDialog();
                        // Network or conversion errors roll back the page the same way as a bad
                        // status flag, and they also show a toast.
                        onLoadFailed(requestPage);
                        if (mSwipe != null) {
                            showToast("请求错误...");
                            mSwipe.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        // The Subscriber is raw, so each emitted item is cast to collectModel here
                        // before handling.
                        handleCollectResult((collectModel) o);
                    }
                });
    }


    /**
     * 初始化主页布局
     */
    public void initToolBar(String title) {
        // Without a toolbar view, neither the back button nor the title is set up.
        View view = initState();
        if (view == null) {
            return;
        }

        // From KitKat on, the toolbar is padded at the top by the status bar height so its content
        // starts below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        }

        backButton = view.findViewById(R.id.toolbar_back);
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        titleView = view.findViewById(R.id.toolbar_title);
        if (titleView != null) {
            titleView.setText(title);
        }

    }

    @Override
    public void initView() {

        // The toolbar shows the activity's own title.
        initToolBar(this.getTitle().toString());
        goodsAdapter = new GoodsAdapter(goodsList);
        mRecycleView.setLayoutManager(new LinearLayoutManager(context));
        mRecycleView.setAdapter(goodsAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads from page 1 each time the activity resumes, including the first time it is
        // shown, so the list is refreshed after returning from a detail screen.
        dismissDialogs();

    }

    /**
     * Raw BaseQuickAdapter over R.layout.item_goods; convert casts each item to
     * GoodsDetailDataBean before binding.
     */
    class GoodsAdapter extends BaseQuickAdapter {
        public GoodsAdapter(List<GoodsDetailDataBean> data) {
            super(R.layout.item_goods, data);
        }

        protected void bindGoods(BaseViewHolder helper, final GoodsDetailDataBean data) {
            // Every row hides ll_empty and shows ll_total.
            helper.getView(R.id.ll_empty).setVisibility(View.GONE);
            helper.getView(R.id.ll_total).setVisibility(View.VISIBLE);
            SimpleDraweeView imageView = helper.getView(R.id.iv_pic);
            imageView.setImageURI(data.pic);
            TextView goodName = helper.getView(R.id.tv_good_name);

            TextView storeName = helper.getView(R.id.tv_Store);
            CenteredImageSpan imgSpan = JumpUtils.getPlatformLogo(mContext, data.shop);
            // The two spaces act as a placeholder that the platform logo span covers (characters 0
            // to 2); the shop name is appended after it.
            SpannableStringBuilder builder = new SpannableStringBuilder("  ");
            builder.setSpan(imgSpan, 0, 2, Spanned.SPAN_MARK_MARK);
            storeName.setText(builder);
            String shopName = data.storePinjia.storeName;
            storeName.append(" " + shopName);
            // Span tags in the title are rewritten as font tags with a fixed color, keeping their
            // other attributes, so Html.fromHtml renders the marked parts in that color.
            String titles = data.title.replaceAll("<span", "<font color=#f87018 ").replaceAll("</span>", "</font>");
            goodName.setText(Html.fromHtml(titles));
            TextView tv_price = helper.getView(R.id.tv_price);
            tv_price.setText("¥" + MoneyUtils.formatNumber(data.price));
            // setFlags replaces the paint's flags with strike-through plus anti-aliasing, so the
            // original price is drawn crossed out.
            tv_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            TextView tv_priceAfterCoupons = helper.getView(R.id.tv_priceAfterCoupons);
            tv_priceAfterCoupons.setText(MoneyUtils.formatNumber(data.priceAfterCoupons));

            // 预估收益
            TextView tv_Commfee = helper.getView(R.id.tv_Commfee);
            // Estimated earnings appear only for a logged-in user and a commission above zero; a
            // zero or negative commission hides them.
            if (AccountManager.getInstance().isLoggedIn() && !(data.commfee <= 0)) {
                tv_Commfee.setVisibility(View.VISIBLE);
                tv_Commfee.setText(getString(R.string.expected_new_earn) + MoneyUtils.formatNumber(data.getCommfee()));
            } else {
                tv_Commfee.setVisibility(View.GONE);
            }

            LinearLayout ll_rate = helper.getView(R.id.ll_rate);
            // The rate block depends on the commission alone, not on login.
            if (data.getCommfee() <= 0) {
                ll_rate.setVisibility(View.GONE);
            } else {
                ll_rate.setVisibility(View.VISIBLE);
            }

            // Every ".0" is removed from the sales text, so "1200.0" is shown as "1200".
            helper.setText(R.id.sales,
                    getString(R.string.sale_text) + ":" + data.sales.replace(".0", ""));
            TextView tv_quanPic = helper.getView(R.id.tv_quanPic);
            LinearLayout quan_layout = helper.getView(R.id.quan_layout);
            // The coupon badge is shown only for a coupon above zero.
            if (data.coupon <= 0) {
                quan_layout.setVisibility(View.GONE);
            } else {
                quan_layout.setVisibility(View.VISIBLE);
                tv_quanPic.setText(MoneyUtils.formatNumber(data.coupon));
            }


        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindGoods(helper, (GoodsDetailDataBean) item);
        }

    }


    /**
     * Opens the user center for a clicked R.id.user_img view; the view's tag must hold an Integer
     * uid, which is passed as the "uid" extra.
     */
    View.OnClickListener userImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.user_img) {
                int uid = (int) v.getTag();
                Intent intent = new Intent(CollectActivity.this, UserCenterActivity.class);
                intent.putExtra("uid", uid);
                startActivity(intent);
            }
        }
    };

    /**
     * 处理请求的图片
     */
    public void setControllerListener(final SimpleDraweeView draweeView, String url) {
        // The same layout params object is changed in the callback and then set back on the view.
        final ViewGroup.LayoutParams layoutParams = draweeView.getLayoutParams();

        BaseControllerListener controllerListener = new BaseControllerListener() {
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
                Log.d("TAG", "Intermediate image received");
            }

            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo,
                                        @Nullable Animatable animatable) {
                if (imageInfo == null) {
                    return;
                }

                // height receives the image's width and width receives its height, and the
                // formulas below use them as named.
                int height = imageInfo.getWidth();
                int width = imageInfo.getHeight();

                layoutParams.width = ScreenUtils.getScreenWidth(CollectActivity.this.getApplicationContext()) / 2;
                float heightValue;
                // tall images are limited to two thirds of the scaled height
                if (width * 2 / 3 > height) {
                    heightValue = (float) (ScreenUtils.getScreenWidth(CollectActivity.this.getApplicationContext()) / 2) * width * 2.0F / 3.0F;
                } else {
                    heightValue = (float) (ScreenUtils.getScreenWidth(CollectActivity.this.getApplicationContext()) / 2) * width;
                }
                // Example with a 1080-pixel screen (half is 540) and a 600 by 900 image: height is
                // 600 and width is 900. Since 900 * 2 / 3 = 600 is not greater than 600, the else
                // branch gives 540 * 900 = 486000, and 486000 / 600 = 810 pixels.
                layoutParams.height = (int) (heightValue / height);

                draweeView.setLayoutParams(layoutParams);
            }

            @Override
            public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
                // The Object-typed callbacks cast and forward to the ImageInfo versions above.
                onFinalImageSet(id, (ImageInfo) imageInfo, animatable);
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable Object imageInfo) {
                onIntermediateImageSet(id, (ImageInfo) imageInfo);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                throwable.printStackTrace();
            }
        };

        // The controller plays animated images automatically and reports load events to the
        // listener above.
        draweeView.setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true).setControllerListener(controllerListener).setUri(Uri.parse(url)).build());

    }

}
