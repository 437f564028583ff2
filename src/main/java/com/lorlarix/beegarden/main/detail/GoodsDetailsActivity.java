/*
 * Shows one product's detail page: a banner of images and videos, the title, price and coupon,
 * shop ratings, an introduction, and a collapsible list of detail images below the header, with
 * bottom buttons for sharing, buying, collecting and going home. The product arrives either as a
 * full GoodsDetailDataBean in the launching Intent or as bare ids, in which case initData calls
 * loadGoodsDetail, which stores the fetched detail and runs initData again. initData picks the
 * detail-image source by shop code, fills the header views, builds bannerModels for
 * dismissDialogs, and starts the commission, price-comparison and collect-state requests. Every
 * request runs on the io scheduler and delivers on the main thread, and its callback sets fields
 * such as imageList, transferModel and collectState that later clicks read.
 */
package com.lorlarix.beegarden.main.detail;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.ApiUrls;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.BaseSearchActivity;
import com.lorlarix.beegarden.base.BaseWebActivity;
import com.lorlarix.beegarden.event.LoginEvent;
import com.lorlarix.beegarden.event.LoginRefeshHome;
import com.lorlarix.beegarden.main.MainActivity;
import com.lorlarix.beegarden.main.share.goods.ShareGoods2Activity;
import com.lorlarix.beegarden.model.DetailBannerModel;
import com.lorlarix.beegarden.model.GoodsDetailDataBean;
import com.lorlarix.beegarden.model.TaoBaoGoodsModel;
import com.lorlarix.beegarden.model.TbCompareInfo;
import com.lorlarix.beegarden.model.TransferModel;
import com.lorlarix.beegarden.model.UpgradeEarnModel;
import com.lorlarix.beegarden.model.collectModel;
import com.lorlarix.beegarden.model.rsp.AccountInfoResponse;
import com.lorlarix.beegarden.model.rsp.BaseResponse;
import com.lorlarix.beegarden.model.rsp.BaseResponseV2;
import com.lorlarix.beegarden.model.rsp.GoodsDetailResponse;
import com.lorlarix.beegarden.model.rsp.TransferResponse;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.CustomToast;
import com.lorlarix.beegarden.utils.DateUtils;
import com.lorlarix.beegarden.utils.JumpUtils;
import com.lorlarix.beegarden.utils.MoneyUtils;
import com.lorlarix.beegarden.utils.NumberUtils;
import com.lorlarix.beegarden.utils.ScreenUtils;
import com.lorlarix.beegarden.utils.StatusBarUtils;
import com.lorlarix.beegarden.utils.StatusCodeChecker;
import com.lorlarix.beegarden.utils.ToastUtil;
import com.lorlarix.beegarden.utils.rxpermissions.RxPermissions;
import com.lorlarix.beegarden.widget.CenteredImageSpan;
import com.lorlarix.beegarden.widget.dialog.ImageDialog;
import com.lorlarix.beegarden.widget.dialog.TBHintDialog;
import com.lorlarix.beegarden.widget.viewpager.AutoScrollViewPager;
import com.lorlarix.beegarden.widget.viewpager.adapter.LoopVPAdapter;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Detail screen for one product; the RecyclerView's single header is headerView, which holds the
 * banner and all product text, while its items are detail image URLs.
 */
@SuppressLint("SetTextI18n")
public class GoodsDetailsActivity extends BaseSearchActivity {
    @BindView(R.id.recyclerView)
    RecyclerView mRecycleView;
    /**
     * Header inflated in initView and added to the adapter, so every view looked up from it
     * scrolls with the image list.
     */
    private View headerView;
    @BindView(R.id.am_left_tv)
    ImageView mIvLeft;
    @BindView(R.id.ll_buy)
    LinearLayout mTvBuy;
    @BindView(R.id.tv_large_p)
    TextView mTvLargeP;
    @BindView(R.id.tv_share)
    TextView mTvShare;
    @BindView(R.id.tv_small_buy)
    TextView mTvSmallBuy;
    @BindView(R.id.tv_small_p)
    TextView mTvSmallP;
    @BindView(R.id.tv_commfee_tab)
    TextView mTvcommfeeTab;
    @BindView(R.id.ll_share)
    LinearLayout mLlShare;
    @BindView(R.id.ll_home)
    LinearLayout mLlHome;
    @BindView(R.id.ll_collect)
    LinearLayout mLlCollect;
    @BindView(R.id.iv_collect)
    ImageView ivCollect;
    @BindView(R.id.tv_collect)
    TextView tvCollect;
    @BindView(R.id.gotop)
    ImageView ivGoTop;

    /**
     * Every detail image URL collected from the network; only the slices passed to the adapter are
     * shown, so this list survives collapsing the list.
     */
    private ArrayList<String> imageList = new ArrayList<>();
    /**
     * Backing list given to GoodsImageAdapter; initState and the load-more handler add slices of
     * imageList to the adapter.
     */
    private ArrayList<String> detailList = new ArrayList<>();

    private RelativeLayout priceLayout;
    private SimpleDraweeView picImage;
    private TextView goodsNameText, couponLabel, priceText, originalPriceText, couponText, couponTimeText, salesText;
    private ImageView shopLogo;
    private TextView shopName, descriptionText, serviceText, logisticsText, introduceText;
    private ConstraintLayout couponLayout, shopLayout;
    private LinearLayout introduceLayout;

    private GoodsImageAdapter adapter;
    /**
     * Raw introduction text; empty when the detail has none, which hides the introduction block
     * and makes both copy actions do nothing.
     */
    private String introduce = "";
    /**
     * Product id taken from the Intent or from the detail bean; itemId below is the value sent to
     * the detail, visit, collect and buy requests.
     */
    private String goodsId = "";
    private String itemId = "";
    private String picUrl = "";
    private String shopType = "";
    private GoodsDetailDataBean goodsDetail;

    /**
     * Passed on to buyItem and to the share screen; forced to false when the screen is opened by
     * ids instead of a full detail bean.
     */
    private boolean superSearch = false;
    /**
     * 0 means not collected and 1 means collected; onCollectClick reads it to choose between a
     * collect (2) and an uncollect (3) request.
     */
    private int collectState = 0;
    private LinearLayout goodsDetailsLayout;
    private TextView copyTitleText, copyIntroduceText;
    private LinearLayout copyLayout;
    private LinearLayout promoteBgLayout;
    private LinearLayout promoteLayout;
    private SimpleDraweeView roleImage;
    private TextView hintText, estimateText, estimateText2;
    private ImageView arrowImage;
    /**
     * Result of the last successful buyItem request; jumpToAuth reuses it instead of asking again.
     */
    private TransferModel transferModel;
    @BindView(R.id.tb_hint_text)
    TextView mTbHintText;
    @BindView(R.id.tb_hint)
    View mTbHint;

    FrameLayout bannerLayout;
    AutoScrollViewPager bannerPager;
    TextView bannerCount;
    /**
     * Banner pages built in initData; videos are inserted at the front and images appended, so all
     * videos come before all images.
     */
    private List<DetailBannerModel> bannerModels = new ArrayList<>();
    @BindView(R.id.ll_header_root)
    RelativeLayout ll_header_root;
    /**
     * URLs handed to the share screen; starts with picUrl and is replaced by the banner's image
     * URLs once dismissDialogs runs.
     */
    private ArrayList<String> shareImages = new ArrayList<>();
    /**
     * Number of image pages in the banner, used to turn a pager position into the "n/total"
     * counter.
     */
    private int imageCount = 0;
    /**
     * Image-only banner URLs in banner order, giving ImageDialog the list and start index for the
     * tapped picture.
     */
    private List<String> imageUrls;

    /**
     * Opens the screen with a full detail bean, so initData can fill the header at once without a
     * detail request.
     */
    public static void actionStart(Context activity, GoodsDetailDataBean goodsDetailDataBean, boolean superSearch) {
        Intent intent = new Intent(activity, GoodsDetailsActivity.class);
        intent.putExtra("detail", goodsDetailDataBean);
        intent.putExtra("superSearch", superSearch);
        activity.startActivity(intent);
    }

    /**
     * Opens the screen with ids only; initData then fetches the detail by the sku and shop type
     * placed here.
     */
    public static void actionStart(Context context, String skuId, String sku, String picUrl, String shopType, boolean superSearch, boolean finish) {
        Intent intent = new Intent(context, GoodsDetailsActivity.class);
        intent.putExtra("id", skuId);
        intent.putExtra("itemId", sku);
        intent.putExtra("img", picUrl);
        intent.putExtra("shop", shopType);
        intent.putExtra("superSearch", superSearch);
        // With finish set, NEW_TASK plus CLEAR_TOP lets a non-activity context start the screen
        // and drops activities above an existing instance.
        if (finish) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_jd_good_detail;
    }

    /**
     * The back-to-top button scrolls back to the header; the hint view opens the explanation
     * dialog for the comparison commission.
     */
    @OnClick({R.id.gotop, R.id.tb_hint})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.gotop:
                mRecycleView.smoothScrollToPosition(0);
                break;
            case R.id.tb_hint:
                TBHintDialog dialog = new TBHintDialog(GoodsDetailsActivity.this);
                dialog.show();
                break;
        }
    }


    @Override
    public void initClick() {
        // scrollY sums every dy since the listener was set, so it approximates the distance from
        // the top without asking the layout manager.
        mRecycleView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            int scrollY;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollY += dy;
                // Any scroll hides the copy buttons that a long press on the title or introduction
                // showed.
                copyIntroduceText.setVisibility(View.GONE);
                copyTitleText.setVisibility(View.GONE);
                // The back-to-top button appears only after about 1500 pixels of scrolling; for
                // example three scrolls of 600 reach 1800 and show it.
                if (scrollY > 1500) {
                    ivGoTop.setVisibility(View.VISIBLE);
                } else {
                    ivGoTop.setVisibility(View.GONE);
                }
            }
        });
        // Long presses show a copy button next to the title or introduction; a tap on that button
        // copies the text.
        goodsNameText.setOnLongClickListener(this::showTitleCopy);
        introduceText.setOnLongClickListener(this::showIntroduceCopy);
        copyTitleText.setOnClickListener(this::onCopyNameClick);
        // The introduction's copy button is wired to onCopyTitleClick, which copies the
        // introduction text.
        copyIntroduceText.setOnClickListener(this::onCopyTitleClick);
        ll_header_root.setOnClickListener(this::onHeaderBackClick);
        mIvLeft.setOnClickListener(this::onBackClick);
        mLlShare.setOnClickListener(this::onShareClick);
        mTvBuy.setOnClickListener(this::onShareBuyClick);
        couponLayout.setOnClickListener(this::onBuyClick);
        mLlHome.setOnClickListener(this::goHome);
        mLlCollect.setOnClickListener(this::onCollectClick);
        copyLayout.setOnClickListener(this::copyIntroduce);
        promoteLayout.setOnClickListener(this::openVipPage);
        goodsDetailsLayout.setOnClickListener(this::toggleExpand);
    }

    /**
     * Fills the header from goodsDetail, or, when it is still null, fetches it and returns here
     * from the request's callback.
     */
    @Override
    public void initData() {
        if (goodsDetail != null) {
            shopType = goodsDetail.shop;
            // Shop codes 3, 5, 123 and 125 get detail images from the app's own server; every
            // other code parses the item description response.
            switch (goodsDetail.shop) {
                case "3":
                case "5":
                case "123":
                case "125":
                    loadSalesImages();
                    break;
                default:
                    getTaobaoGoodsImges(goodsDetail.taobaoItemId);
                    break;
            }
            // Sales are hidden when missing or when the server sends "0" or "0.0".
            if (TextUtils.isEmpty(goodsDetail.sales) || goodsDetail.sales.equals("0") || goodsDetail.sales.equals("0.0")) {
                salesText.setVisibility(View.GONE);
            } else {
                salesText.setText("销量:" + goodsDetail.sales + "件");
            }

            // Turning span tags into font tags with a fixed colour lets Html.fromHtml, which
            // supports font color, highlight the marked words.
            String title = goodsDetail.title.replaceAll("<span", "<font color=#f87018 ").replaceAll("</span>", "</font>");
            // The two leading spaces are the slot that the platform logo span covers; when no logo
            // exists for the shop they stay as plain spaces.
            Spannable s = new SpannableStringBuilder("  ");
            CenteredImageSpan icon = JumpUtils.getPlatformLogo(context, goodsDetail.shop);
            if (null != icon)
                s.setSpan(icon, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            Spanned spanned = Html.fromHtml(title);
            goodsNameText.setText(s);
            goodsNameText.append(spanned);
            // Runs after the title so the bottom share and buy labels reflect the detail's
            // commission and coupon.
            updateCommissionText();

            shopLogo.setImageResource(JumpUtils.getOrderLogoRes(goodsDetail.shop));


            // Shops 1 and 2 show the name plus three rating lines; the other listed codes keep
            // only the name, re-centred vertically by the ConstraintSet; any other code or missing
            // ratings hides the shop block.
            if (goodsDetail.storePinjia != null) {
                switch (goodsDetail.shop) {
                    case "1":
                    case "2":
                        shopLayout.setVisibility(View.VISIBLE);
                        shopName.setText(goodsDetail.sellerText);
                        logisticsText.setText(goodsDetail.storePinjia.wuliu);
                        descriptionText.setText(goodsDetail.storePinjia.miaoshu);
                        serviceText.setText(goodsDetail.storePinjia.fuwu);
                        break;
                    case "3":
                    case "5":
                    case "123":
                    case "125":
                        // The constraint change pins the name to both the top and the bottom of
                        // the parent, centring it once the rating lines are gone.
                        ConstraintSet constraintSet = new ConstraintSet();
                        constraintSet.clone(shopLayout);
                        constraintSet.connect(shopName.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);
                        constraintSet.connect(shopName.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);
                        constraintSet.applyTo(shopLayout);
                        logisticsText.setVisibility(View.GONE);
                        descriptionText.setVisibility(View.GONE);
                        serviceText.setVisibility(View.GONE);
                        break;
                    default:
                        shopLayout.setVisibility(View.GONE);
                        break;
                }
            } else {
                shopLayout.setVisibility(View.GONE);
            }
            String sellIntroduce;
            if (goodsDetail.introduce != null)
                sellIntroduce = goodsDetail.introduce;
            else
                sellIntroduce = "";
            // The introduction gets the same span-to-font colouring as the title.
            Spanned introduceSpan = Html.fromHtml(sellIntroduce.replaceAll("<span", "<font color=#f87018 ").replaceAll("</span>", "</font>"));

            if (goodsDetail.introduce != null)
                introduce = goodsDetail.introduce;
            else
                introduce = "";
            if (TextUtils.isEmpty(introduce)) {
                introduceLayout.setVisibility(View.GONE);
            } else {
                introduceLayout.setVisibility(View.VISIBLE);
                introduceText.setText(introduceSpan);
            }
            priceLayout.setVisibility(View.VISIBLE);
            priceText.setText(NumberUtils.formatPrice(goodsDetail.priceAfterCoupons));
            originalPriceText.setText("原价" + "¥" + MoneyUtils.formatNumber(goodsDetail.price));
            originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            // A zero or negative coupon hides the coupon block and switches the price label from
            // the after-coupon wording to the special-price wording.
            if (goodsDetail.coupon <= 0) {
                couponLayout.setVisibility(View.GONE);
                couponLabel.setText("特价");
            } else {
                couponLabel.setText("券后");
                couponLayout.setVisibility(View.VISIBLE);
                couponText.setText(MoneyUtils.formatNumber(goodsDetail.coupon) + getString(R.string.coupon_text_new));
                String startTime;
                String endTime;
                // A missing or "0" start time shows today's date; a missing or "0" end time leaves
                // the right side of the range empty.
                if (TextUtils.isEmpty(goodsDetail.quanBeginTime) || goodsDetail.quanBeginTime.equals("0")) {
                    startTime = DateUtils.getCurrentDate();
                } else {
                    startTime = DateUtils.formatDateWithContext(getBaseContext(), new Date(Long.parseLong(goodsDetail.quanBeginTime)));
                }

                if (TextUtils.isEmpty(goodsDetail.quanExpiredTime) || goodsDetail.quanExpiredTime.equals("0")) {
                    endTime = "";
                } else {
                    endTime = DateUtils.formatDateWithContext(getBaseContext(), new Date(Long.parseLong(goodsDetail.quanExpiredTime)));
                }
                Long dataLong = DateUtils.getStartOfDayMillis();
                // The range is hidden only for an expiry earlier than both now and the start of
                // today; an expiry of "0" parses to 0 and is therefore hidden.
                if (!TextUtils.isEmpty(goodsDetail.quanExpiredTime) && Long.parseLong(goodsDetail.quanExpiredTime) < new Date().getTime() && Long.parseLong(goodsDetail.quanExpiredTime) < dataLong) {
                    couponTimeText.setVisibility(View.GONE);
                } else {
                    couponTimeText.setVisibility(View.VISIBLE);
                    couponTimeText.setText(startTime + " ~ " + endTime);
                }

            }

            // Each of the five picture fields adds one page; a URL containing ".mp4" becomes a
            // video page at the front with picUrl as its cover. For example pic as an image and
            // pic1 as a video give [video(pic1), image(pic)].
            if (goodsDetail != null) {
                if (!TextUtils.isEmpty(goodsDetail.pic)) {
                    if (goodsDetail.pic.contains(".mp4") || goodsDetail.pic.contains(".MP4")) {
                        bannerModels.add(0, new DetailBannerModel(2, picUrl, goodsDetail.pic));
                    } else {
                        bannerModels.add(new DetailBannerModel(1, goodsDetail.pic, ""));
                    }
                }

                if (!TextUtils.isEmpty(goodsDetail.pic1)) {
                    if (goodsDetail.pic1.contains(".mp4") || goodsDetail.pic1.contains(".MP4")) {
                        bannerModels.add(0, new DetailBannerModel(2, picUrl, goodsDetail.pic1));
                    } else {
                        bannerModels.add(new DetailBannerModel(1, goodsDetail.pic1, ""));
                    }
                }

                if (!TextUtils.isEmpty(goodsDetail.pic2)) {
                    if (goodsDetail.pic2.contains(".mp4") || goodsDetail.pic2.contains(".MP4")) {
                        bannerModels.add(0, new DetailBannerModel(2, picUrl, goodsDetail.pic2));
                    } else {
                        bannerModels.add(new DetailBannerModel(1, goodsDetail.pic2, ""));
                    }
                }

                if (!TextUtils.isEmpty(goodsDetail.pic3)) {
                    if (goodsDetail.pic3.contains(".mp4") || goodsDetail.pic3.contains(".MP4")) {
                        bannerModels.add(0, new DetailBannerModel(2, picUrl, goodsDetail.pic3));
                    } else {
                        bannerModels.add(new DetailBannerModel(1, goodsDetail.pic3, ""));
                    }
                }

                if (!TextUtils.isEmpty(goodsDetail.pic4)) {
                    if (goodsDetail.pic4.contains(".mp4") || goodsDetail.pic4.contains(".MP4")) {
                        bannerModels.add(0, new DetailBannerModel(2, picUrl, goodsDetail.pic4));
                    } else {
                        bannerModels.add(new DetailBannerModel(1, goodsDetail.pic4, ""));
                    }
                }
            }

            // With no banner pages the single square picture stays visible; otherwise
            // dismissDialogs hides it and builds the pager.
            if (bannerModels.size() == 0) {
                picImage.setImageURI(goodsDetail.pic);
                picUrl = goodsDetail.pic;
            } else {
                dismissDialogs(); //初始化bannerview
            }

            // Three role codes see the commission directly; other logged-in users with a non-zero
            // commission get the upgrade-earnings prompt from loadUpgradeEarn.
            if (AccountManager.getInstance().isLoggedIn()) {
                if ("GAOCOLONEL".equals(AccountManager.getInstance().getAccountInfo().rolecode) ||
                        "BRANCH".equals(AccountManager.getInstance().getAccountInfo().rolecode) ||
                        "CONSOLE".equals(AccountManager.getInstance().getAccountInfo().rolecode)) {
                    if (!NumberUtils.isZero(goodsDetail.commfee)) {
                        promoteBgLayout.setVisibility(View.VISIBLE);
                        promoteLayout.setVisibility(View.GONE);
                        estimateText2.setVisibility(View.VISIBLE);
                        estimateText2.setText(String.format(getResources().getString(R.string.predict_detail), NumberUtils.formatPrice(goodsDetail.commfee)));
                    } else {
                        promoteBgLayout.setVisibility(View.GONE);
                        promoteLayout.setVisibility(View.GONE);
                        estimateText2.setVisibility(View.GONE);
                    }
                } else if (!NumberUtils.isZero(goodsDetail.commfee)) {
                    loadUpgradeEarn();
                } else {
                    promoteBgLayout.setVisibility(View.GONE);
                    promoteLayout.setVisibility(View.GONE);
                    estimateText2.setVisibility(View.GONE);
                }

                // The price comparison is only requested for shops 1 and 2, and its result later
                // overrides the buy label set by updateCommissionText.
                if (goodsDetail.shop.equals("1") || goodsDetail.shop.equals("2")) {
                    loadCompareInfo();
                }
            }
        } else {
            loadGoodsDetail();
        }
        // Runs on every pass through initData, so a fetched detail queries the collect state again
        // after the callback.
        if (AccountManager.getInstance().isLoggedIn()) {
            toggleCollect(1);
        }
    }


    @Override
    @SuppressLint("InflateParams")
    public void initView() {

        // The guard keeps a second register call from throwing if initView runs again on a
        // registered instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setTransparentForWindow();
        StatusBarLightMode(StatusBarUtils.getStatusBarMode(this));

        // A detail bean wins; without one the id, item id, image and shop extras are read, and
        // superSearch is reset to false.
        if (getIntent() != null && getIntent().getExtras() != null) {
            goodsDetail = (GoodsDetailDataBean) getIntent().getSerializableExtra("detail");
            superSearch = getIntent().getExtras().getBoolean("superSearch", false);
            if (goodsDetail == null) {
                goodsId = getIntent().getExtras().getString("id", "");
                itemId = getIntent().getExtras().getString("itemId", "");
                picUrl = getIntent().getExtras().getString("img", "");
                shopType = getIntent().getExtras().getString("shop", "");
                superSearch = false;
            } else {
                goodsId = goodsDetail.id;
                itemId = goodsDetail.taobaoItemId;
                picUrl = goodsDetail.pic;
                shopType = goodsDetail.shop;
            }
        }

        // The visit is logged with itemId as soon as the extras are read, before the header
        // exists.
        recordView();
        // The header is inflated without a parent because the adapter attaches it as its header
        // view.
        headerView = LayoutInflater.from(context).inflate(R.layout.view_goods_header_detail, null);
        picImage = headerView.findViewById(R.id.pic);
        bannerPager = headerView.findViewById(R.id.bee_banner);
        bannerCount = headerView.findViewById(R.id.banner_count);
        bannerLayout = headerView.findViewById(R.id.banner_v_layout);
        goodsNameText = headerView.findViewById(R.id.tv_good_name);
        couponLabel = headerView.findViewById(R.id.tv_after_code);
        priceText = headerView.findViewById(R.id.tv_priceAfterCoupons_B);
        originalPriceText = headerView.findViewById(R.id.tv_pic);
        couponLayout = headerView.findViewById(R.id.ll_coupon);
        couponText = headerView.findViewById(R.id.tv_coupon);
        couponTimeText = headerView.findViewById(R.id.coupon_time);
        salesText = headerView.findViewById(R.id.tv_sales);
        shopLogo = headerView.findViewById(R.id.Iv_logo);
        shopName = headerView.findViewById(R.id.shop_name);
        descriptionText = headerView.findViewById(R.id.miaoshu);
        serviceText = headerView.findViewById(R.id.fuwu);
        logisticsText = headerView.findViewById(R.id.wuliu);
        introduceText = headerView.findViewById(R.id.introduce);
        shopLayout = headerView.findViewById(R.id.shop_layout);
        copyTitleText = headerView.findViewById(R.id.copy_title);
        copyIntroduceText = headerView.findViewById(R.id.copy_introduce);
        copyLayout = headerView.findViewById(R.id.ll_copy);
        introduceLayout = headerView.findViewById(R.id.introduce_layout);
        priceLayout = headerView.findViewById(R.id.rl_price);
        promoteBgLayout = headerView.findViewById(R.id.goodsPromoteBg);
        promoteLayout = headerView.findViewById(R.id.goodsPromoteLayout);
        goodsDetailsLayout = headerView.findViewById(R.id.goodsDetails);
        roleImage = headerView.findViewById(R.id.roleImg);
        hintText = headerView.findViewById(R.id.hintText);
        estimateText = headerView.findViewById(R.id.estimateTv);
        estimateText2 = headerView.findViewById(R.id.estimateTv2);
        arrowImage = headerView.findViewById(R.id.mIvArrow);


        // The banner is a square as wide as the screen. loadBannerCover uses this height
        // for portrait covers.
        bannerLayout.getLayoutParams().height = ScreenUtils.getScreenWidth(this);
        bannerLayout.getLayoutParams().width = ScreenUtils.getScreenWidth(this);

        ViewGroup.LayoutParams layoutParams = picImage.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth(this);
        layoutParams.height = ScreenUtils.getScreenWidth(this);
        picImage.setLayoutParams(layoutParams);
        // Showing the launch image right away fills the header square while the detail or banner
        // is still loading.
        if (!TextUtils.isEmpty(picUrl)) {
            picImage.setImageURI(picUrl);
        }
        // The launch image is the only share image until dismissDialogs replaces the list with the
        // banner's images.
        shareImages.add(picUrl);
        adapter = new GoodsDetailsActivity.GoodsImageAdapter(detailList);
        mRecycleView.setLayoutManager(new LinearLayoutManager(context));
        mRecycleView.setAdapter(adapter);
        adapter.addHeaderView(headerView);

        // Load more fires once the first two detail images are shown; the handler posts a message
        // so the adapter is changed outside the current layout pass.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @SuppressLint("HandlerLeak")
            @Override
            public void onLoadMoreRequested() {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // Appends every image after the first two and then ends loading; for
                        // example five images show 0–1 first and 2–4 here.
                        if (imageList.size() > 2) {
                            adapter.addData(imageList.subList(2, imageList.size()));
                            adapter.loadMoreComplete();
                        }
                        adapter.loadMoreEnd();
                    }

                }.sendEmptyMessage(0);
            }
        });
    }

    /**
     * Shows at most two detail images at first and enables load more for the rest; two or fewer
     * are all added and loading ends.
     */
    private void initState() {
        if (imageList.size() > 2) {
            adapter.addData(imageList.subList(0, 2));
            adapter.loadMoreComplete();
            adapter.setEnableLoadMore(true);
        } else {
            adapter.addData(imageList);
            adapter.loadMoreComplete();
            adapter.loadMoreEnd();
        }
    }


    /**
     * Binds each detail image URL to the item view, which is itself a SimpleDraweeView.
     */
    class GoodsImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        GoodsImageAdapter(List<String> data) {
            super(R.layout.item_good_simpledraweeview, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, String s) {
            bindImage(baseViewHolder, s);
        }

        /**
         * The item layout's root view is cast directly, so item_good_simpledraweeview must have a
         * SimpleDraweeView as root.
         */
        protected void bindImage(BaseViewHolder viewHolder, String content) {
            SimpleDraweeView draweeView = (SimpleDraweeView) viewHolder.getConvertView();
            loadDetailImage(draweeView, content);
        }

    }

    /**
     * Sizes a detail image to the screen width with height following the image's ratio once the
     * image finishes loading.
     */
    public void loadDetailImage(final SimpleDraweeView draweeView, String url) {
        final ViewGroup.LayoutParams layoutParams = draweeView.getLayoutParams();
        com.facebook.drawee.controller.BaseControllerListener controllerListener = new com.facebook.drawee.controller.BaseControllerListener() {
            public void onIntermediateImage(String id, @Nullable com.facebook.imagepipeline.image.ImageInfo imageInfo) {
                Log.d("TAG", "Intermediate image received");
            }

            public void onFinalImage(String id, @Nullable com.facebook.imagepipeline.image.ImageInfo imageInfo, @Nullable Animatable animatable) {
                // A null ImageInfo leaves the view at its layout size.
                if (imageInfo == null) {
                    return;
                }
                int height = imageInfo.getHeight();
                int width = imageInfo.getWidth();
                // The ratio uses integer division: 750×4000 gives 5 and is scaled to 1080×5760 on
                // a 1080 screen, while 750×4500 gives 6 and collapses.
                if (height / width > 5) { //高宽比大于5时折叠为1px
                    layoutParams.width = ScreenUtils.getScreenWidth(getApplicationContext());
                    layoutParams.height = 1;
                } else {
                    layoutParams.width = ScreenUtils.getScreenWidth(getApplicationContext());
                    layoutParams.height = (int) ((float) (ScreenUtils.getScreenWidth(getApplicationContext())) * (float) height / (float) width);
                }
                draweeView.setLayoutParams(layoutParams);
            }

            @Override
            public void onFinalImageSet(String id, @Nullable Object info, @Nullable Animatable animatable) {
                onFinalImage(id, (com.facebook.imagepipeline.image.ImageInfo) info, animatable);
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable Object info) {
                onIntermediateImage(id, (com.facebook.imagepipeline.image.ImageInfo) info);
            }

            // A failed image is shrunk to 1 pixel and hidden so it leaves no gap in the list.
            @Override
            public void onFailure(String id, Throwable throwable) {
                layoutParams.width = ScreenUtils.getScreenWidth(getApplicationContext());
                layoutParams.height = 1;
                draweeView.setLayoutParams(layoutParams);
                draweeView.setVisibility(View.GONE);
                throwable.printStackTrace();
            }
        };
        draweeView.setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).
                setControllerListener(controllerListener).setUri(Uri.parse(url)).build());
    }

    //竖图按容器高度等比缩放宽度，横图按屏幕宽度等比缩放高度
    public void loadBannerCover(final SimpleDraweeView draweeView, String url) {
        // Example: on a 1080 screen a 600×900 cover becomes 720×1080, and a 1280×720 cover becomes
        // 1080×607.
        final ViewGroup.LayoutParams layoutParams = draweeView.getLayoutParams();
        com.facebook.drawee.controller.BaseControllerListener controllerListener = new com.facebook.drawee.controller.BaseControllerListener() {
            public void onIntermediateImage(String id, @Nullable com.facebook.imagepipeline.image.ImageInfo imageInfo) {
                Log.d("TAG", "Intermediate image received");
            }

            public void onFinalImage(String id, @Nullable com.facebook.imagepipeline.image.ImageInfo imageInfo, @Nullable Animatable animatable) {
                if (imageInfo == null) {
                    return;
                }
                int height = imageInfo.getHeight();
                int width = imageInfo.getWidth();
                // Reading the height from bannerLayout ties this method to the square size set in
                // initView.
                if (height > width) {
                    int h = bannerLayout.getLayoutParams().height;
                    layoutParams.width = (int) ((float) h * (float) width / (float) height);
                    layoutParams.height = h;
                } else {
                    int sw = ScreenUtils.getScreenWidth(context);
                    layoutParams.width = sw;
                    layoutParams.height = (int) ((float) (sw) * (float) height / (float) width);
                }
                draweeView.setLayoutParams(layoutParams);
            }

            @Override
            public void onFinalImageSet(String id, @Nullable Object info, @Nullable Animatable animatable) {
                onFinalImage(id, (com.facebook.imagepipeline.image.ImageInfo) info, animatable);
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable Object info) {
                onIntermediateImage(id, (com.facebook.imagepipeline.image.ImageInfo) info);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                throwable.printStackTrace();
            }
        };
        draweeView.setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).
                setControllerListener(controllerListener).setUri(Uri.parse(url)).build());
    }

    /**
     * Builds banner pages: type 1 becomes a tappable image and any other type a video player with
     * its own cover and share button.
     */
    public class ViewPagerItemAdapter extends LoopVPAdapter<DetailBannerModel> {

        ViewPagerItemAdapter(Context context, List<DetailBannerModel> data, ViewPager viewPager) {
            super(context, data, viewPager);
        }

        @SuppressLint("InflateParams")
        @Override
        protected View createItemView(DetailBannerModel model) {
            // The image URL is stored as the tag so imageClickListener can find the picture's
            // index in imageUrls.
            if (model.type == 1) {
                SimpleDraweeView draweeView = (SimpleDraweeView) LayoutInflater.from(mContext).inflate(R.layout.item_bee_simpledraweeview, null);
                draweeView.setImageURI(model.img_url);
                draweeView.setTag(model.img_url);
                draweeView.setOnClickListener(imageClickListener);
                return draweeView;
            } else {
                // Each video page gets its own player and controller with an empty title and zero
                // length.
                NiceVideoPlayer player = new NiceVideoPlayer(mContext);
                TxVideoPlayerController controller = new TxVideoPlayerController(mContext);
                controller.setTitle("");
                controller.setLenght(0L);
                player.setController(controller);
                // The controller's cover image is sized by loadBannerCover, so portrait
                // covers keep their ratio inside the square banner.
                SimpleDraweeView draweeView = (SimpleDraweeView) controller.imageView();
                loadBannerCover(draweeView, model.img_url);
                player.setUp(model.video_url, null);
                // The player's share button follows the same login and shop-code path as
                // onShareClick.
                controller.setShareListener(this::startAuth);
                return player;
            }
        }

        /**
         * Shops 3, 5, 123 and 125 go straight to the storage permission and share screen; other
         * shops first check the account relation.
         */
        private void startAuth(int position) {
            if (!AccountManager.getInstance().checkLogin(GoodsDetailsActivity.this))
                return;

            switch (goodsDetail.shop) {
                case "3":
                case "5":
                case "123":
                case "125":
                    GoodsDetailsActivity.this.requestStoragePermission();
                    break;
                default:
                    GoodsDetailsActivity.this.checkAccountRelation();
            }
        }
    }

    /**
     * Opens the full-screen image viewer at the tapped picture.
     */
    View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Taps are ignored until the inherited mFinishLoad flag is set.
            if (!mFinishLoad) {
                return;
            }
            String key = (String) view.getTag();
            // The tag set in createItemView is the image URL. Looking it up in the image-only
            // imageUrls list gives the position among images, ignoring any video pages.
            int position = imageUrls.indexOf(key);
            ImageDialog.newInstance(imageUrls, position).show(getFragmentManager(), "");
        }
    };

    /**
     * Logs a visit for itemId; only an unknown-host failure shows a toast, and the response body
     * is not read.
     */
    private void recordView() {
        Observable<BaseResponse> observable = HttpClientFactory.createLoggingService(getBaseContext()).visitLog(AccountManager.getInstance().getAccount().auth_token, itemId);
        observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                if (throwable instanceof UnknownHostException) {
                    CustomToast.showLong(getBaseContext(), getBaseContext().getString(R.string.no_network));
                }
            }

            @Override
            public void onNext(Object o) {
                handleRecord((BaseResponse) o);
            }

            private void handleRecord(BaseResponse response) {
            }
        });
    }

    /**
     * Returning false leaves the long press unconsumed.
     */
    private boolean showIntroduceCopy(View view) {
        copyTitleText.setVisibility(View.GONE);
        copyIntroduceText.setVisibility(View.VISIBLE);
        return false;
    }

    private boolean showTitleCopy(View view) {
        copyIntroduceText.setVisibility(View.GONE);
        copyTitleText.setVisibility(View.VISIBLE);
        return false;
    }

    /**
     * Copies the title's plain text, without the logo span formatting, and then hides the copy
     * button.
     */
    private void onCopyNameClick(View view) {
        if (goodsNameText.getText() != null && !TextUtils.isEmpty(goodsNameText.getText().toString())) {
            JumpUtils.copySuperSearch(this, goodsNameText.getText().toString().trim());
            copyTitleText.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the displayed introduction only when a detail exists and its introduction is
     * non-empty.
     */
    private void onCopyTitleClick(View view) {
        if (goodsDetail != null && !TextUtils.isEmpty(introduce)) {
            JumpUtils.copySuperSearch(this, introduceText.getText().toString());
            copyIntroduceText.setVisibility(View.GONE);
        }
    }


    private void onHeaderBackClick(View view) {
        finish();
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Needs login; shops 3, 5, 123 and 125 share directly, others first make sure the account has
     * a relationId.
     */
    private void onShareClick(View view) {
        if (!AccountManager.getInstance().checkLogin(this)) {
            return;
        }
        switch (goodsDetail.shop) {
            case "3":
            case "5":
            case "123":
            case "125":
                requestStoragePermission();
                break;
            default:
                checkAccountRelation();
        }
    }

    /**
     * A login event whose status is false refreshes the share and buy labels.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginEvent(LoginEvent event) {
        if (!event.status) {
            updateCommissionText();
        }
    }

    /**
     * Reloads the detail from the server and clears the banner and image lists first so nothing is
     * added twice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginRefeshHome(LoginRefeshHome event) {
        // The reload fills the banner and the detail images again from the start.
        bannerModels.clear();
        imageList.clear();
        detailList.clear();
        adapter.notifyDataSetChanged();
        loadGoodsDetail();
    }

    /**
     * Sets the bottom share and buy labels; logged out, both show the plain wording and the
     * amounts are blank.
     */
    private void updateCommissionText() {
        if (!AccountManager.getInstance().isLoggedIn()) {
            mTvShare.setText(getString(R.string.detil_share_off));
            mTvSmallP.setText("");
            mTvLargeP.setText("");
            mTvcommfeeTab.setText("立即购买");
        } else {
            // A zero or negative commission keeps the share-off wording and leaves the small share
            // amount unchanged.
            if (goodsDetail.commfee <= 0) {
                mTvShare.setText(getString(R.string.detil_share_off));
            } else {
                mTvShare.setText(getString(R.string.share_title));
                mTvSmallP.setText(String.format(getResources().getString(R.string.share_earn), MoneyUtils.formatNumber(goodsDetail.commfee)));
            }

            // The buy amount is commission plus coupon, for example commfee 2.5 and coupon 10 give
            // 12.5 in the share_earn format.
            if (goodsDetail.coupon <= 0 && goodsDetail.commfee <= 0) {
                mTvcommfeeTab.setText("立即购买");
            } else {
                mTvcommfeeTab.setText("自购省");
                mTvSmallBuy.setText(String.format(getResources().getString(R.string.share_earn), MoneyUtils.formatNumber(
                        goodsDetail.commfee + goodsDetail.coupon)));
            }
        }
    }

    /**
     * Asks for the latest minimum commission using the after-coupon price, itemId and rate, then
     * rewrites the hint and the buy label.
     */
    private void loadCompareInfo() {
        // The price after coupons is sent as a string; the variable name commission does not match
        // that value.
        final String commission = String.valueOf(goodsDetail.priceAfterCoupons);
        final Observable<BaseResponseV2<TbCompareInfo>> observable =
                HttpClientFactory.createDefaultService(this).taoBijia(
                        AccountManager.getInstance().getAccount().auth_token,
                        itemId, commission, goodsDetail.rate);
        observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onNext(Object o) {
                handleCompareInfo((BaseResponseV2<TbCompareInfo>) o);
            }

            private void handleCompareInfo(BaseResponseV2<TbCompareInfo> response) {
                // Only a successful flag shows the hint; an error or failed flag leaves the labels
                // from updateCommissionText in place.
                if (response != null && StatusCodeChecker.isExpectedCode(response.flag)) {
                    mTbHint.setVisibility(View.VISIBLE);
                    String formattedEarn = NumberUtils.formatPrice(response.data.min_commission);
                    mTbHintText.setText(String.format("最新预估佣金：¥%s", formattedEarn));
                    // Without a coupon the buy label depends only on the new commission; with one,
                    // the coupon and commission are added, for example 10 + 1.2 gives 11.2.
                    if (goodsDetail.coupon <= 0) {
                        if (response.data.min_commission <= 0) {
                            mTvcommfeeTab.setText("立即购买");
                        } else {
                            mTvcommfeeTab.setText("自购省");
                            mTvSmallBuy.setText(String.format(getResources().getString(R.string.share_earn), MoneyUtils.formatNumber(
                                    response.data.min_commission)));
                        }
                    } else {
                        mTvcommfeeTab.setText("自购省");
                        mTvSmallBuy.setText(String.format(getResources().getString(R.string.share_earn), MoneyUtils.formatNumber(goodsDetail.coupon + response.data.min_commission)));
                    }
                }
            }
        });
    }

    /**
     * Needs login, copies the app name to the clipboard, then either requests the purchase link or
     * checks the account's relation.
     */
    private void onBuyClick(View view) {
        if (!AccountManager.getInstance().checkLogin(this)) {
            return;
        }
        // Copying goes through JumpUtils.copySuperSearch, the same helper used for the title and
        // introduction.
        JumpUtils.copySuperSearch(this, getString(R.string.app_name));
        switch (goodsDetail.shop) {
            case "3":
            case "5":
            case "123":
            case "125":
                requestTransfer();
                break;
            default:
                jumpToAuth();
        }
    }

    /**
     * Refreshes the account; without a relationId it opens the authorisation page, otherwise it
     * opens the cached transfer or requests one behind a wait dialog.
     */
    private void jumpToAuth() {
        HttpClientFactory.createDefaultService(getBaseContext()).account(
                AccountManager.getInstance().getAccount().auth_token)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onNext(Object o) {
                handleAccountInfo((AccountInfoResponse) o);
            }

            private void handleAccountInfo(AccountInfoResponse response) {
                if (StatusCodeChecker.isExpectedCode(response.flag) && response.data != null) {
                    AccountManager.getInstance().setAccountInfo(response.data);
                    if (TextUtils.isEmpty(response.data.relationId)) {
                        JumpUtils.openTaobaoAuth(GoodsDetailsActivity.this,
                                AccountManager.getInstance().getAccountInfo().appkey,
                                AccountManager.getInstance().getAccountInfo().redirect_uri);
                    } else {
                        // The first buy requests a transfer; later buys reuse transferModel
                        // without another request.
                        if (transferModel == null) {
                            showWaitDialog();
                            requestTransfer();
                        } else {
                            if (null != shopType) {
                                JumpUtils.openTransfer(GoodsDetailsActivity.this, shopType,
                                        transferModel);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Same steps as onBuyClick, bound to the bottom buy button.
     */
    private void onShareBuyClick(View view) {
        if (!AccountManager.getInstance().checkLogin(this)) {
            return;
        }
        JumpUtils.copySuperSearch(this, getString(R.string.app_name));
        switch (goodsDetail.shop) {
            case "3":
            case "5":
            case "123":
            case "125":
                requestTransfer();
                break;
            default:
                jumpToAuth();
        }
    }

    private void copyIntroduce(View view) {
        if (goodsDetail != null && !TextUtils.isEmpty(introduce)) {
            JumpUtils.copySuperSearch(getBaseContext(), introduceText.getText().toString());
            ToastUtil.showLong(getBaseContext(), getResources().getString(R.string.share_text_msg));
        }
    }

    /**
     * Opens the web page for the VIP upgrade, with a URL built by ApiUrls.h5PageWithToken.
     */
    private void openVipPage(View view) {
        Intent intent = new Intent(context, BaseWebActivity.class);
        intent.putExtra("title", "升级VIP");
        intent.putExtra("url", ApiUrls.h5PageWithToken("app/page/vip"));
        startActivity(intent);
    }

    /**
     * CLEAR_TOP returns to an existing main screen, and showMain 0 is passed to it.
     */
    private void goHome(View view) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("showMain", 0);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Login is checked first; state 0 sends a collect request (2) and state 1 an uncollect request
     * (3).
     */
    private void onCollectClick(View view) {
        if (AccountManager.getInstance().checkLogin(this)) {
            toggleCollect(collectState == 0 ? 2 : 3);
        }
    }


    /**
     * Like jumpToAuth, but a present relationId leads to the share flow instead of the purchase
     * flow.
     */
    private void checkAccountRelation() {
        HttpClientFactory.createDefaultService(getBaseContext()).account(
                AccountManager.getInstance().getAccount().auth_token)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onNext(Object o) {
                handleAccountInfo((AccountInfoResponse) o);
            }

            private void handleAccountInfo(AccountInfoResponse response) {
                if (StatusCodeChecker.isExpectedCode(response.flag) && response.data != null) {
                    AccountManager.getInstance().setAccountInfo(response.data);
                    if (TextUtils.isEmpty(response.data.relationId)) {
                        JumpUtils.openTaobaoAuth(GoodsDetailsActivity.this,
                                AccountManager.getInstance().getAccountInfo().appkey,
                                AccountManager.getInstance().getAccountInfo().redirect_uri);
                    } else {
                        requestStoragePermission();
                    }
                }
            }
        });
    }

    /**
     * Both storage permissions are requested together; shareGoods receives one combined granted
     * flag.
     */
    private void requestStoragePermission() {
        RxPermissions.getInstance(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(this::shareGoods);
    }

    /**
     * Hands the share screen the image, item, shop, seller, introduction, superSearch flag and the
     * current shareImages list.
     */
    private void shareGoods(Boolean hasPermission) {
        if (hasPermission) {
            Intent intent = new Intent(GoodsDetailsActivity.this, ShareGoods2Activity.class);
            intent.putExtra("img", picUrl);
            intent.putExtra("sku", itemId);
            intent.putExtra("shop", shopType);
            intent.putExtra("supplierCode", goodsDetail.sellerNo);
            intent.putExtra("introduce", introduce);
            intent.putExtra("superSearch", superSearch);
            intent.putStringArrayListExtra("imgs", shareImages);
            startActivity(intent);
        } else {
            showToast("没有存储权限无法生成图片分享！");
        }
    }

    /**
     * Requests the purchase link; the wait dialog is dismissed on both success and error, whether
     * or not one was shown.
     */
    private void requestTransfer() {
        HttpClientFactory.createDefaultService(this).buyItem(
                AccountManager.getInstance().getAccount().auth_token,
                itemId, shopType, goodsDetail.sellerNo, superSearch).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                if (throwable instanceof UnknownHostException) {
                    ToastUtil.showLong(context, getString(R.string.no_network));
                }
                dismissWaitDialog();
            }

            @Override
            public void onNext(Object o) {
                handleTransfer((TransferResponse) o);
            }

            private void handleTransfer(TransferResponse response) {
                dismissWaitDialog();
                if (response != null) {
                    if (StatusCodeChecker.isExpectedCode(response.flag)) {
                        // The transfer is cached before opening, so a later buy through jumpToAuth
                        // can skip the request.
                        transferModel = response.data;
                        if (null != shopType) {
                            JumpUtils.openPlatformTransfer(GoodsDetailsActivity.this, shopType, goodsDetail.coupon, transferModel);
                        }
                    } else {
                        ToastUtil.showLong(context, response.message);
                    }
                }
            }
        });
    }

    /**
     * Computes the commission sent to upgradeEarn from the rate and after-coupon price; a rate
     * that is not a number throws while parsing.
     */
    private void loadUpgradeEarn() {
        String commission = goodsDetail.rate;
        // Example: priceAfterCoupons 39.9 and rate "20" give 7.98, formatted as "7.98".
        String commfee = String.format("%.2f", goodsDetail.priceAfterCoupons * Double.parseDouble(commission) / 100);
        Observable<UpgradeEarnModel> observable = HttpClientFactory.createDefaultService(getBaseContext()).upgradeEarn(AccountManager.getInstance().getAccount().auth_token, commfee, goodsDetail.shop);
        observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                if (throwable instanceof UnknownHostException) {
                    CustomToast.showLong(getBaseContext(), getBaseContext().getString(R.string.no_network));
                }
            }

            @Override
            public void onNext(Object o) {
                handleUpgradeEarn((UpgradeEarnModel) o);
            }

            private void handleUpgradeEarn(UpgradeEarnModel upgradeEarnModel) {
                // A successful status shows the promote row, hides the plain estimate and fills
                // the role image, hint and estimated earnings.
                if (StatusCodeChecker.isExpectedCode(upgradeEarnModel.status)) {
                    promoteBgLayout.setVisibility(View.VISIBLE);
                    promoteLayout.setVisibility(View.VISIBLE);
                    estimateText2.setVisibility(View.GONE);

                    roleImage.setImageURI(upgradeEarnModel.data.url);
                    SpannableString spannableString = new SpannableString(upgradeEarnModel.data.information);
                    // The colour and size spans cover the text after the last "赚" up to but not
                    // including the final character; for "A赚12.5B" that is "12.5", and without "赚"
                    // they start at index 0.
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6500")),
                            upgradeEarnModel.data.information.lastIndexOf("赚") + 1, spannableString.length() - 1,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new AbsoluteSizeSpan(18, true),
                            upgradeEarnModel.data.information.lastIndexOf("赚") + 1, spannableString.length() - 1,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    hintText.setText(spannableString);
                    estimateText.setVisibility(View.VISIBLE);
                    estimateText.setText(String.format(getResources().getString(R.string.expected_new_earn_v2), NumberUtils.formatPrice(goodsDetail.commfee)));
                }
            }
        });
    }

    /**
     * Fetches detail image URLs from the app's own server for the listed shop codes, then shows
     * the first slice.
     */
    private void loadSalesImages() {
        final Observable<BaseResponseV2<List<String>>> observable =
                HttpClientFactory.createDefaultService(this).getItemInfoUrls(
                        AccountManager.getInstance().getAccount().auth_token, goodsDetail.taobaoItemId, goodsDetail.sellerNo, goodsDetail.shop);
        observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onNext(Object o) {
                handleSalesImages((BaseResponseV2<List<String>>) o);
            }

            private void handleSalesImages(BaseResponseV2<List<String>> response) {
                // The URLs are appended, so a repeated successful call without clearing imageList
                // would add duplicates.
                if (StatusCodeChecker.isExpectedCode(response.status)) {
                    imageList.addAll(response.data);
                    initState();
                    arrowImage.setImageResource(R.mipmap.ic_white_top);
                }
            }
        });
    }

    /**
     * Sends a collect request of the given type: 1 queries, 2 collects, 3 uncollects; the shown
     * state changes only on a successful flag.
     */
    private void toggleCollect(final int type) {
        final Observable<collectModel> observable = HttpClientFactory.createDefaultService(getBaseContext()).goodsCollect(
                AccountManager.getInstance().getAccount().auth_token, shopType, type, itemId, 1, false);
        observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                if (throwable instanceof UnknownHostException) {
                    CustomToast.showLong(getBaseContext(), getBaseContext().getString(R.string.no_network));
                }
            }

            @Override
            public void onNext(Object o) {
                handleCollect((collectModel) o);
            }

            private void handleCollect(collectModel response) {
                if (StatusCodeChecker.isExpectedCode(response.getFlag())) {
                    switch (type) {
                        case 1:
                            // A query takes the state from the response's collect field, while 2
                            // and 3 set it directly since the server accepted the change.
                            collectState = response.getData().getCollect().equals("1") ? 0 : 1;
                            break;
                        case 2: //收藏
                            collectState = 1;
                            break;
                        case 3: //取消收藏
                            collectState = 0;
                            break;
                        default:
                            return;
                    }
                    // State 0 shows the unselected icon, text and colour; state 1 shows the
                    // selected set.
                    if (collectState == 0) {
                        tvCollect.setText(getResources().getString(R.string.collection_unselect));
                        tvCollect.setTextColor(getResources().getColor(R.color.base_state_bar));
                        ivCollect.setImageResource(R.mipmap.ic_collect);
                    } else {
                        tvCollect.setText(getResources().getString(R.string.collection));
                        ivCollect.setImageResource(R.mipmap.ic_collect_select);
                        tvCollect.setTextColor(getResources().getColor(R.color.c50));
                    }
                } else {
                    ToastUtil.showLong(getBaseContext(), response.getMessage());
                }
            }
        });
    }


    /**
     * Fetches the detail by the bean's item id when one exists, otherwise by itemId from the
     * Intent.
     */
    private void loadGoodsDetail() {
        // Starts empty so a null itemId still sends an empty sku rather than null.
        String sku = "";
        if (goodsDetail != null) {
            sku = goodsDetail.taobaoItemId;
        } else {
            if (itemId != null)
                sku = itemId;
        }
        Observable<GoodsDetailResponse> observable = HttpClientFactory.createDefaultService(this).goodsDetailV2(AccountManager.getInstance().getAccount().auth_token, sku, shopType);
        observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                if (throwable instanceof UnknownHostException) {
                    ToastUtil.showLong(context, getString(R.string.no_network));
                }
            }

            @Override
            public void onNext(Object o) {
                handleGoodsDetail((GoodsDetailResponse) o);
            }

            private void handleGoodsDetail(GoodsDetailResponse response) {
                if (StatusCodeChecker.isExpectedCode(response.flag)) {
                    // Storing the bean before initData makes initData take its fill branch instead
                    // of requesting again.
                    goodsDetail = response.getData();
                    initData();
                } else {
                    handleToast(response.flag, response.message, response.status, response.desc);
                    // A failed flag shows the server's message and closes the screen shortly
                    // after.
                    finishlater();
                }
            }
        });
    }

    /**
     * Requests the item's description with fixed query parameters, a fresh timestamp and the item
     * id in a JSON data field, then extracts image URLs.
     */
    public void getTaobaoGoodsImges(String itemId) {
        final Observable<String> observable =
                HttpClientFactory.createCachedService(this).getTaobaoDescription("2.4.11", "12574478",
                        String.valueOf(System.currentTimeMillis()), "mtop.taobao.detail.getdesc", "6.0",
                        "jsonp", "jsonp", "20000", "mtopjsonp1", "{\"id\":\"" + itemId + "\",\"type\":\"0\",\"f\":\"\"}",
                        "pcqq.discussion");
        observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onNext(Object o) {
                handleImages((String) o);
            }

            private void handleImages(String response) {
                if (!TextUtils.isEmpty(response)) {
                    // The response is JSONP; keeping the text from the first "{" to just before
                    // the last ")" leaves the bare JSON object for Gson.
                    response = response.substring(response.indexOf("{"), response.lastIndexOf(")"));
                    TaoBaoGoodsModel model = new Gson().fromJson(response, TaoBaoGoodsModel.class);
                    if (model != null) {
                        List<String> content = model.getData().getWdescContent().getPages();
                        if (content != null && content.size() > 0) {
                            for (int i = 0; i < content.size(); i++) {
                                String image = content.get(i);
                                if (image.contains("img.alicdn.com")) {
                                    // Keeps the text from the image host name up to the last
                                    // closing img tag, dropping the tag markup.
                                    image = image.substring(image.indexOf("img.alicdn.com"), image.lastIndexOf("</img>"));
                                    // Only jpg, png and wep endings are kept, each prefixed with
                                    // https and skipped when the same URL is already collected.
                                    if ((image.endsWith("jpg") || image.endsWith("png") || image.endsWith("wep")) && !imageList.contains("https://" + image)) {
                                        image = "https://" + image;
                                        imageList.add(image);
                                        arrowImage.setImageResource(R.mipmap.ic_white_top);
                                    }
                                }
                            }
                            // initState runs once after the loop, so the list is populated a
                            // single time per response.
                            initState();
                        }
                    }
                }
            }
        });
    }

    /**
     * Collapses the detail images when any are shown and expands them again from imageList when
     * none are.
     */
    private void toggleExpand(View view) {
        LogUtils.d(adapter.getData().size());
        if (adapter.getData().size() == 0) {
            if (!imageList.isEmpty()) {
                initState();
                arrowImage.setImageResource(R.mipmap.ic_white_top);
            }
        } else {
            // Clearing only the adapter's data keeps imageList, so the next tap can rebuild the
            // first two images through initState.
            adapter.getData().clear();
            arrowImage.setImageResource(R.mipmap.ic_white_down);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds the banner from bannerModels: hides the single picture, rebuilds the share and
     * image-only URL lists and sets the page counter.
     */
    private void dismissDialogs() {
        picImage.setVisibility(View.GONE);
        // Counts and URL lists restart from zero because the method runs again after a reload.
        imageCount = 0;
        shareImages.clear();
        boolean hasMp4 = false;
        imageUrls = new ArrayList<>();
        if (bannerModels != null) {
            for (DetailBannerModel model : bannerModels) {
                if (model.type == 1) {
                    imageCount++;
                    shareImages.add(model.img_url);
                    imageUrls.add(model.img_url);
                } else {
                    hasMp4 = true;
                }
            }
        }
        // Any video in the banner makes the first label the video wording, since videos sit at the
        // front; otherwise it starts at "1/total", e.g. "1/4".
        if (hasMp4) {
            bannerCount.setText("视频");
        } else {
            bannerCount.setText("1/" + imageCount);
        }

        // The pager adapter gets a copy, so clearing bannerModels in a reload does not change the
        // pages already built.
        List<DetailBannerModel> infoEntities = new ArrayList<>(bannerModels);
        new GoodsDetailsActivity.ViewPagerItemAdapter(GoodsDetailsActivity.this, infoEntities, bannerPager);
        // The adapter is created for its effect on bannerPager, the page counter is driven by this
        // listener.
        bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Any page change stops the current video.
                NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                // Page positions are one ahead of bannerModels; with one video and three images,
                // position 2 is image 1 of 3 and position 4 is image 3 of 3.
                if (position > 0 && position <= bannerModels.size()) {
                    if (bannerModels.get(position - 1).type == 1) {
                        bannerCount.setText((position - (bannerModels.size() - imageCount)) + "/" + imageCount);
                    } else {
                        bannerCount.setText("视频");
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The video player manager gets the back press first; the screen closes only when it does not
     * handle it.
     */
    @Override
    public void onBackPressed() {
        if (NiceVideoPlayerManager.instance().onBackPressd()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Unregisters from EventBus and drops the adapter, lists, pager views and header before the
     * activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        adapter = null;
        imageList.clear();
        detailList.clear();
        bannerPager.removeAllViews();
        headerView = null;
        setContentView(R.layout.null_layout);
        mRecycleView.removeAllViews();
        super.onDestroy();
    }

    /**
     * Stops video playback whenever the screen leaves the foreground.
     */
    @Override
    protected void onStop() {
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        super.onStop();
    }
}
