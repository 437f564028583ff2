/*
 * Shows the detail screen for one topic, whose id arrives in the "tid" intent extra and whose
 * author may arrive in "uid". initView inflates a header and wires the adapters, and initClick
 * then attaches listeners to those views, so initView must run first. initData posts to a Handler,
 * which runs loadBeeDetail; that fires RxJava requests on the io scheduler for the detail, the
 * follow status and the first reply, and their results come back on the main thread. A successful
 * detail response stores mBeeModel, rebuilds the image and video banner, and may load linked
 * goods. Praise, collect and follow taps send a request and only flip the local state and views
 * after a success response. Sharing first resolves a URL, then offers QQ and WX targets in a
 * bottom dialog.
 */
package com.lorlarix.beegarden.bee.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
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

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.ApiUrls;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.BaseSearchActivity;
import com.lorlarix.beegarden.main.MyApplication;
import com.lorlarix.beegarden.main.detail.GoodsDetailsActivity;
import com.lorlarix.beegarden.mine.activity.MyPageActivity;
import com.lorlarix.beegarden.model.BeeDetailModel;
import com.lorlarix.beegarden.model.BeeGoodsModel;
import com.lorlarix.beegarden.model.BeeModel;
import com.lorlarix.beegarden.model.BeeShareModel;
import com.lorlarix.beegarden.model.DetailBannerModel;
import com.lorlarix.beegarden.model.GoodsDetailDataBean;
import com.lorlarix.beegarden.model.ReplyModel;
import com.lorlarix.beegarden.model.rsp.BaseResponse;
import com.lorlarix.beegarden.model.rsp.BeeDetailResponse;
import com.lorlarix.beegarden.model.rsp.BeeGoodsResponse;
import com.lorlarix.beegarden.model.rsp.BeeReplyResponse;
import com.lorlarix.beegarden.model.rsp.FollowStatusResponse;
import com.lorlarix.beegarden.model.rsp.ShortResponse;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.CustomToast;
import com.lorlarix.beegarden.utils.DateUtils;
import com.lorlarix.beegarden.utils.ImageUtils;
import com.lorlarix.beegarden.utils.JumpUtils;
import com.lorlarix.beegarden.utils.MoneyUtils;
import com.lorlarix.beegarden.utils.QqShareHelper;
import com.lorlarix.beegarden.utils.ScreenUtils;
import com.lorlarix.beegarden.utils.StatusCodeChecker;
import com.lorlarix.beegarden.utils.ToastUtil;
import com.lorlarix.beegarden.widget.CenteredImageSpan;
import com.lorlarix.beegarden.widget.dialog.BaseBottomDialog;
import com.lorlarix.beegarden.widget.dialog.BottomDialog;
import com.lorlarix.beegarden.widget.dialog.ImageDialog;
import com.lorlarix.beegarden.widget.dialog.YesNoDialog;
import com.lorlarix.beegarden.widget.viewpager.AutoScrollViewPager;
import com.lorlarix.beegarden.widget.viewpager.SimpleLoopPagerAdapter;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BeeDetailActivity extends BaseSearchActivity {

    /**
     * Stays null until handleDetailResponse gets a success flag, and most click branches test it,
     * so taps made before the detail arrives are ignored.
     */
    public BeeDetailModel mBeeModel;
    @BindView(R.id.swipe)
    SwipeRefreshLayout mSwipe;
    @BindView(R.id.listView)
    RecyclerView mRecycleView;
    @BindView(R.id.back)
    ImageView mBack;
    /**
     * Inflated from header_bee_detail in initView and added as beeAdapter's header, so banner,
     * author, text and reply views scroll with the list.
     */
    private View headerView;
    /**
     * Topic id read from the "tid" extra, 0 when the extra is absent; every topic request below
     * sends it.
     */
    private int beeId;
    /**
     * Author id from the "uid" extra; 0 means not yet known, and handleDetailResponse then fills
     * it from mBeeModel.uid and loads the follow status.
     */
    private int userId;
    /**
     * Backs beeAdapter; initView creates it empty.
     */
    private List<BeeModel> beeList;
    private BeeAdapter beeAdapter;
    //-----------------------------商品
    private GoodsAdapter goodsAdapter;
    FrameLayout bannerLayout;
    AutoScrollViewPager bannerPager;
    TextView bannerCount;
    SimpleDraweeView userImg;
    TextView userName;
    TextView followBtn;
    TextView beeTitle;
    TextView beeContent;
    TextView createTime;
    TextView shareCount;
    TextView collectionCount;
    @BindView(R.id.share_show)
    TextView tvShareShow;
    @BindView(R.id.bee_collection_layout)
    LinearLayout llBeeCollectionLayout;
    LinearLayout shareView;
    LinearLayout moreReply;
    LinearLayout moreReply2;
    LinearLayout replyUserLayout;
    LinearLayout userLayout;
    @BindView(R.id.bee_praise_layout)
    LinearLayout llBeePraiseLayout;
    @BindView(R.id.bee_reply_layout)
    LinearLayout llBeeReplyLayout;
    SimpleDraweeView replyUserImg;
    TextView replyUserName;
    TextView replyContent;
    TextView replyTime;
    @BindView(R.id.bee_praise_count)
    TextView tvBeePraiseCount;
    @BindView(R.id.bee_reply_count)
    TextView tvBeeReplyCount;
    @BindView(R.id.bee_collection_count)
    TextView tvBeeCollectionCount;
    @BindView(R.id.bee_collection_img)
    ImageView ivBeeCollectionImg;
    @BindView(R.id.bee_praise_img)
    ImageView ivBeePraiseImg;
    /**
     * ----------商品
     */
    @BindView(R.id.bee_goods_layout_img)
    ImageView ivGoodsLayoutImg;
    @BindView(R.id.bee_goods_layout)
    RelativeLayout rlBeeGoodsLayout;
    @BindView(R.id.goodslist)
    RecyclerView rvGoodsList;
    @BindView(R.id.goods_layout)
    RelativeLayout rlGoodsLayout;
    @BindView(R.id.bee_reply_img)
    ImageView mBeeReplyImg;
    LinearLayout replyLayout;
    TextView replyCount;
    TextView replyShareCount;
    /**
     * Rebuilt by initState: an optional video entry (type 2) first, then one image entry (type 1)
     * per comma-separated picture.
     */
    private List<DetailBannerModel> banners = new ArrayList<>();
    private List<BeeGoodsModel> goodsList = new ArrayList<>();
    /**
     * URLs of the image banners only, in pager order; imageClickListener looks a tapped URL up in
     * it to choose the dialog's start page.
     */
    List<String> imageUrls;
    /**
     * Number of type 1 banners, the denominator of the "n/total" indicator.
     */
    private int imageCount = 0;
    BaseBottomDialog shareDialog;
    /**
     * The video player created most recently by dismissDialogs; the cover-size callback in
     * setControllerListener writes its portrait flag.
     */
    NiceVideoPlayer videoPlayer;
    /**
     * Set to true when the cover image is taller than it is wide and false otherwise, then copied
     * into videoPlayer.portrait.
     */
    boolean landscape;
    QqShareHelper qqShareHelper;
    /**
     * Chooses between the unfollow confirmation and a direct follow, and toggleFollow sends type 2
     * when it is true and 1 when it is false.
     */
    boolean isFollowing = false;
    /**
     * Each image view carries its URL as its tag, set in dismissDialogs; indexOf returns the first
     * match, so if two banners share a URL, either one opens the dialog at the earlier position.
     */
    View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position;
            String url = (String) v.getTag();
            position = imageUrls.indexOf(url);
            ImageDialog.newInstance(imageUrls, position).show(getFragmentManager(), "");
        }

    };
    /**
     * Builds the WX transaction id by appending the current time in milliseconds, for example
     * "webpage" followed by 123456 gives "webpage123456"; a null prefix gives only the digits.
     */
    private String saveSearchHistory(String data) {
        return (data == null) ? String.valueOf(System.currentTimeMillis()) :
                data + System.currentTimeMillis();
    }
    /**
     * One listener shared by the back button, the header and the bottom bar. It dispatches on the
     * view id with separate if blocks, and because each view has its own id, one tap matches at
     * most one block.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.back) {
                onBackPressed();
            }

            // The more_reply, more_reply2 and bee_reply_layout branches all open ReplyActivity for
            // this topic, and each does so only when checkLogin returns true.
            if (v.getId() == R.id.more_reply && mBeeModel != null) {
                if (AccountManager.getInstance().checkLogin(BeeDetailActivity.this)) {
                    Intent intent = new Intent(BeeDetailActivity.this, ReplyActivity.class);
                    intent.putExtra("tid", beeId);
                    startActivity(intent);
                }
            }
            if (v.getId() == R.id.more_reply2 && mBeeModel != null) {
                if (AccountManager.getInstance().checkLogin(BeeDetailActivity.this)) {
                    Intent intent = new Intent(BeeDetailActivity.this, ReplyActivity.class);
                    intent.putExtra("tid", beeId);
                    startActivity(intent);
                }
            }

            // Unfollowing goes through a confirmation dialog first, while following is sent
            // straight away.
            if (v.getId() == R.id.follow_btn && mBeeModel != null) {
                if (AccountManager.getInstance().checkLogin(BeeDetailActivity.this)) {
                    if (isFollowing) {
                        confirmUnfollow();
                    } else {
                        toggleFollow();
                    }
                }

            }

            // No login is needed here: a logged-in user tapping their own author row goes to
            // MyPageActivity, and everyone else goes to UserCenterActivity with the author's uid.
            if (v.getId() == R.id.user_layout && mBeeModel != null) {
                if (AccountManager.getInstance().isLoggedIn()) {
                    if (userId == AccountManager.getInstance().getAccount().uid) {
                        startActivity(new Intent(BeeDetailActivity.this, MyPageActivity.class));
                    } else {
                        Intent intent = new Intent(BeeDetailActivity.this, UserCenterActivity.class);
                        intent.putExtra("uid", userId);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(BeeDetailActivity.this, UserCenterActivity.class);
                    intent.putExtra("uid", userId);
                    startActivity(intent);
                }
            }

            // Praise and collect require login and the loaded model, because their request type is
            // read from mBeeModel.
            if (v.getId() == R.id.bee_praise_layout && mBeeModel != null) {
                if (AccountManager.getInstance().checkLogin(BeeDetailActivity.this)) {
                    togglePraise();
                }

            }

            if (v.getId() == R.id.bee_collection_layout && mBeeModel != null) {
                if (AccountManager.getInstance().checkLogin(BeeDetailActivity.this)) {
                    toggleCollect();
                }
            }

            if (v.getId() == R.id.bee_reply_layout && mBeeModel != null) {
                if (AccountManager.getInstance().checkLogin(BeeDetailActivity.this)) {
                    Intent intent = new Intent(BeeDetailActivity.this, ReplyActivity.class);
                    intent.putExtra("tid", beeId);
                    startActivity(intent);
                }
            }

            // Sharing is offered only when the topic has loaded and its status is 1; otherwise the
            // cant_search text is shown as a toast.
            if (v.getId() == R.id.share_show) {
                if (mBeeModel != null && mBeeModel.status == 1) {
                    requestShortUrl();
                } else {
                    showToast(getString(R.string.cant_search));
                }
            }
            // The goods bar toggles the overlay list, and a tap on the overlay itself
            // (goods_layout) closes it.
            if (v.getId() == R.id.bee_goods_layout) {
                toggleGoodsLayout();
            }
            if (v.getId() == R.id.goods_layout) {
                hideGoodsLayout();
            }
        }
    };
    /**
     * Runs after each successful detail response: it binds the text fields, then rebuilds banners
     * from scratch so a refresh does not stack duplicates.
     */
    private void initState() {
        bindBeeInfo();
        banners = new ArrayList<>();
        // "".endsWith(x) is true only when x is empty, so this test passes for any non-null,
        // non-empty URL.
        if (mBeeModel.vediourl != null && !"".endsWith(mBeeModel.vediourl)) {
            DetailBannerModel model = new DetailBannerModel(2, mBeeModel.titleimg,
                    mBeeModel.vediourl.replace("https", "http"));
            banners.add(model);
        }
        if (mBeeModel.pics != null && !"".endsWith(mBeeModel.pics)) {
            // For example, "a.jpg,b.jpg" gives two image entries; after a video entry the list is
            // [video, a.jpg, b.jpg].
            String[] pics = mBeeModel.pics.split(",");
            for (String pic : pics) {
                DetailBannerModel model = new DetailBannerModel(1, pic, "");
                banners.add(model);
            }
        }
        dismissDialogs();
    }

    /**
     * Turns banners into pager pages, resetting imageCount and imageUrls first so they match the
     * new list exactly.
     */
    private void dismissDialogs() {
        SimpleDraweeView imageView;
        View view;
        List<View> views = new ArrayList<>();
        imageCount = 0;
        imageUrls = new ArrayList<>();
        if (banners != null) {
            for (DetailBannerModel bean : banners) {
                // Type 1 becomes a clickable drawee view whose tag is its URL, which
                // imageClickListener reads back.
                if (bean.type == 1) {
                    imageCount++;
                    view = LayoutInflater.from(context).inflate(R.layout.item_bee_simpledraweeview, null);
                    imageView = (SimpleDraweeView) view;
                    imageView.setImageURI(bean.img_url);
                    imageUrls.add(bean.img_url);
                    imageView.setTag(bean.img_url);
                    imageView.setOnClickListener(imageClickListener);
                    views.add(imageView);
                } else {
                    videoPlayer = new NiceVideoPlayer(BeeDetailActivity.this);
                    TxVideoPlayerController controller = new TxVideoPlayerController(BeeDetailActivity.this);
                    controller.setTitle("");//视频标题
                    controller.setLenght(0);//视频时长
                    videoPlayer.setController(controller);
                    view = controller.imageView();
                    imageView = (SimpleDraweeView) view;
                    setControllerListener(imageView, bean.img_url);
                    videoPlayer.setUp(bean.video_url, null);
                    controller.setShareListener(new TxVideoPlayerController.OnShareListener() {
                        @Override
                        public void mshare(int position) {
                            requestShortUrl();
                        }
                    });
                    views.add(videoPlayer);
                }
            }
        }
        // Pages sit in banners order, so a pager position indexes banners directly in the listener
        // below.
        SimpleLoopPagerAdapter adapter = new SimpleLoopPagerAdapter();
        adapter.setViews(views);
        bannerPager.setAdapter(adapter);
        bannerPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Any scroll callback releases the active video player, so swiping away from a
                // playing video stops it.
                NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                DetailBannerModel model = banners.get(position);
                if (model.type == 1) {
                    bannerCount.setVisibility(View.VISIBLE);
                    // Images follow the optional video, so an image's number is position minus the
                    // non-image count plus 1. With [video, a, b], size is 3 and imageCount is 2:
                    // position 1 gives "1/2" and position 2 gives "2/2". The int sums are
                    // evaluated before "/" is appended.
                    bannerCount.setText((position - (banners.size() - imageCount)) + 1 + "/" + imageCount);
                } else {
                    bannerCount.setVisibility(View.GONE);
                }
            }
            @Override
            public void onPageSelected(int position) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Shows the wait dialog and asks the server to shorten this topic's detail URL, using the
     * account's auth token. On an error the wait dialog is closed and no share dialog opens, and
     * only UnknownHostException produces a toast.
     */
    private void requestShortUrl() {
        showWaitDialog();
        // subscribeOn(io) runs the network call off the main thread, and observeOn(mainThread)
        // brings the callbacks back to touch views; every request in this class uses the same
        // pair.
        HttpClientFactory.createDefaultService(this)
                .shortUrl(AccountManager.getInstance().getAccount().auth_token, ApiUrls.topicDetailUrl(mBeeModel.id))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof UnknownHostException) {
                            ToastUtil.showLong(context, getString(R.string.no_network));
                        }
                        dismissWaitDialog();
                    }
                    @Override
                    public void onNext(Object o) {
                        handleShortResponse((ShortResponse) o);
                    }
                });
    }

    /**
     * Picks shareUrl and always opens the share dialog afterwards. The server's short URL wins
     * when the flag is expected and the data is non-empty. An empty result gives wxUrl for a
     * logged-in user with account info, or the topic detail URL for anyone else. An unexpected
     * flag also falls back to the topic detail URL.
     */
    public void handleShortResponse(ShortResponse rsp) {
        dismissWaitDialog();
        if (StatusCodeChecker.isExpectedCode(rsp.flag)) {
            if (!TextUtils.isEmpty(rsp.data)) {
                shareUrl = rsp.data;
            } else {
                if (AccountManager.getInstance().isLoggedIn() && AccountManager.getInstance().getAccountInfo() != null) {
                    shareUrl = ApiUrls.wxUrl();
                } else {
                    shareUrl = ApiUrls.topicDetailUrl(mBeeModel.id);
                }
            }

        } else {
            shareUrl = ApiUrls.topicDetailUrl(mBeeModel.id);
        }
        showShareDialog();
    }

    /**
     * Written by handleShortResponse before the dialog opens and read later by each share target,
     * so it holds whatever the last short-URL response chose.
     */
    String shareUrl;

    /**
     * Every target first bumps the share count, both locally and on the server through
     * incrementShareCount, and then sends the share.
     */
    private void showShareDialog() {
        shareDialog = BottomDialog.create(getSupportFragmentManager())
                .setViewListener(new BottomDialog.ViewListener() {
                    @Override
                    public void bindView(View v) {
                        v.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                shareDialog.dismiss();
                            }
                        });
                        v.findViewById(R.id.mRlQQ).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                incrementShareCount();
                                // A new helper is created on each tap and kept in qqShareHelper.
                                qqShareHelper = new QqShareHelper();
                                qqShareHelper.shareLinkToQq(BeeDetailActivity.this, mBeeModel.title,
                                        shareUrl, mBeeModel.titleimg);
                                shareDialog.dismiss();
                            }
                        });
                        v.findViewById(R.id.mRlWechat).setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                incrementShareCount();
                                // The cover thumbnail is downloaded on a new thread, and the WX
                                // message is built and sent on the main thread once it arrives, so
                                // the dialog stays open until then.
                                Observable.create(new Observable.OnSubscribe<BeeShareModel>() {
                                    @Override
                                    public void call(Subscriber<? super BeeShareModel> subscriber) {
                                        BeeShareModel shareModel = ImageUtils.downloadShareModel(
                                                mBeeModel.titleimg);
                                        subscriber.onNext(shareModel);
                                    }
                                }).subscribeOn(Schedulers.newThread())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Action1<BeeShareModel>() {
                                            @Override
                                            public void call(BeeShareModel model) {
                                                WXWebpageObject webpage = new WXWebpageObject();
                                                webpage.webpageUrl = shareUrl;
                                                WXMediaMessage msg = new WXMediaMessage(webpage);
                                                // Title and description are cut to their first 20
                                                // characters: a 25-character title keeps characters
                                                // 0 to 19, one of exactly 20 or fewer is unchanged,
                                                // and null falls back to app_name.
                                                msg.title = mBeeModel.title != null ? (mBeeModel.title.length() >= 20 ? mBeeModel.title.substring(0,20) : mBeeModel.title) : getString(R.string.app_name);
                                                msg.description = mBeeModel.content != null ? (mBeeModel.content.length() >= 20 ? mBeeModel.content.substring(0, 20) : mBeeModel.content) : getString(R.string.app_name);
                                                msg.thumbData = model.data;
                                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                                req.transaction = saveSearchHistory("webpage");
                                                req.message = msg;
                                                // WXSceneSession sends to a chat; the block for
                                                // mRlWeixinCircle is the same except that it uses
                                                // WXSceneTimeline.
                                                req.scene = SendMessageToWX.Req.WXSceneSession;
                                                // The request goes through the WX API instance held
                                                // statically by MyApplication.
                                                MyApplication.mWxApi.sendReq(req);
                                                shareDialog.dismiss();
                                            }
                                        });
                            }
                        });
                        v.findViewById(R.id.mRlWeixinCircle).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                incrementShareCount();
                                Observable.create(new Observable.OnSubscribe<BeeShareModel>() {
                                    @Override
                                    public void call(Subscriber<? super BeeShareModel> subscriber) {
                                        BeeShareModel shareModel = ImageUtils.downloadShareModel(
                                                mBeeModel.titleimg);
                                        subscriber.onNext(shareModel);
                                    }
                                }).subscribeOn(Schedulers.newThread())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Action1<BeeShareModel>() {
                                            @Override
                                            public void call(BeeShareModel model) {
                                                WXWebpageObject webpage = new WXWebpageObject();
                                                webpage.webpageUrl = shareUrl;
                                                WXMediaMessage msg = new WXMediaMessage(webpage);
                                                msg.title = mBeeModel.title != null ? (mBeeModel.title.length() >= 20 ? mBeeModel.title.substring(0,20) : mBeeModel.title) : getString(R.string.app_name);
                                                msg.description = mBeeModel.content != null ? (mBeeModel.content.length() >= 20 ? mBeeModel.content.substring(0, 20) : mBeeModel.content) : getString(R.string.app_name);
                                                msg.thumbData = model.data;
                                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                                req.transaction = saveSearchHistory("webpage");
                                                req.message = msg;
                                                // Timeline scene; every other field is built exactly
                                                // as in the session share above.
                                                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                                                MyApplication.mWxApi.sendReq(req);
                                                shareDialog.dismiss();
                                            }
                                        });
                            }
                        });
                    }
                }).setLayoutRes(R.layout.dialog_bottom_share)
                .setDimAmount(0.5f)
                .setTag("BottomDialog")
                .show();
    }

    /**
     * The overlay and its indicator image are shown or hidden together, so their visibility always
     * matches.
     */
    private void toggleGoodsLayout() {
        if (rlGoodsLayout.getVisibility() == View.VISIBLE) {
            hideGoodsLayout();
        } else {
            rlGoodsLayout.setVisibility(View.VISIBLE);
            ivGoodsLayoutImg.setVisibility(View.VISIBLE);
        }
    }

    private void hideGoodsLayout() {
        rlGoodsLayout.setVisibility(View.GONE);
        ivGoodsLayoutImg.setVisibility(View.GONE);
    }

    /**
     * Only the confirm button leads to toggleFollow; cancel sends no request.
     */
    private void confirmUnfollow() {
        YesNoDialog.newInstance(getString(R.string.prompt_title),
                getString(R.string.follow_off_msg),
                getString(R.string.ok),
                getString(R.string.cancel),
                new YesNoDialog.ConfirmListener() {
                    @Override
                    public boolean onConfirm(YesNoDialog dialog) {
                        toggleFollow();
                        return false;
                    }
                    @Override
                    public boolean onCancel(YesNoDialog dialog) {
                        return false;
                    }
                }).show(getFragmentManager(), "");
    }

    /**
     * Sends type 2 when already following and 1 otherwise. isFollowing only changes in
     * handleFollowResponse, so a failed request leaves the button as it was.
     */
    private void toggleFollow() {
        int type = isFollowing ? 2 : 1;
        HttpClientFactory.createDefaultService(this)
                .followUp(AccountManager.getInstance().getAccount().auth_token, userId, type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof UnknownHostException) {
                            CustomToast.showLong(context, getString(R.string.no_network));
                        }
                    }
                    @Override
                    public void onNext(Object o) {
                        handleFollowResponse((BaseResponse) o);
                    }
                });
    }

    /**
     * On a success flag it flips isFollowing and the follow button text. It then also sets the
     * praise icon from mBeeModel.zaned, which this method does not change.
     */
    public void handleFollowResponse(BaseResponse rsp) {
        if (rsp != null) {
            if (StatusCodeChecker.isExpectedCode(rsp.flag)) {
                if (isFollowing) {
                    isFollowing = false;
                    followBtn.setSelected(false);
                    followBtn.setText(getString(R.string.follow_off));
                    showToast(getString(R.string.follow_off_show));
                } else {
                    isFollowing = true;
                    followBtn.setSelected(true);
                    followBtn.setText(getString(R.string.follow_on));
                    showToast(getString(R.string.follow_on_show));
                }
            } else {
                handleToast(rsp.flag, rsp.message, rsp.status, rsp.desc);
            }
        }
        if (mBeeModel.zaned == 1) {
            //提示我已点赞
            ivBeePraiseImg.setSelected(true);
        } else {
            ivBeePraiseImg.setSelected(false);
        }
    }

    /**
     * Sends type 2 when zaned is 1 and type 1 otherwise, for this topic's id.
     */
    private void togglePraise() {
        int type = (mBeeModel.zaned == 1) ? 2 : 1;
        HttpClientFactory.createDefaultService(this)
                .addZan(AccountManager.getInstance().getAccount().auth_token, beeId, type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof UnknownHostException) {
                            ToastUtil.showLong(context, getString(R.string.no_network));
                        }
                    }
                    @Override
                    public void onNext(Object o) {
                        handlePraiseResponse((BaseResponse) o);
                    }
                });
    }

    /**
     * On success it flips zaned and moves zancount by one: zaned 1 with 5 becomes 0 with 4 and the
     * text turns c1, while zaned 0 with 5 becomes 1 with 6 and the text turns c36. The icon is
     * then set from zaned whatever the result, so after a failure it simply shows the old state
     * again.
     */
    public void handlePraiseResponse(BaseResponse rsp) {
        if (rsp != null) {
            if (StatusCodeChecker.isExpectedCode(rsp.flag)) {
                if (mBeeModel.zaned == 1) {
                    //提示已点赞
                    mBeeModel.zaned = 0;
                    mBeeModel.zancount = mBeeModel.zancount - 1;
                    tvBeePraiseCount.setText(getString(R.string.praise_count_text) + mBeeModel.zancount);
                    tvBeePraiseCount.setTextColor(getResources().getColor(R.color.c1));
                } else {
                    //提示未点赞
                    mBeeModel.zaned = 1;
                    mBeeModel.zancount = mBeeModel.zancount + 1;
                    tvBeePraiseCount.setText(getString(R.string.praise_count_text) + mBeeModel.zancount);
                    tvBeePraiseCount.setTextColor(getResources().getColor(R.color.c36));
                }
            } else {
                handleToast(rsp.flag, rsp.message, rsp.status, rsp.desc);
            }
        }
        if (mBeeModel.zaned == 1) {
            //提示我已点赞
            ivBeePraiseImg.setSelected(true);
        } else {
            ivBeePraiseImg.setSelected(false);
        }
    }

    /**
     * Sends type 2 when collected is 1 and type 1 otherwise.
     */
    private void toggleCollect() {
        int type = (mBeeModel.collected == 1) ? 2 : 1;
        HttpClientFactory.createDefaultService(this)
                .addCollect(AccountManager.getInstance().getAccount().auth_token, beeId, type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof UnknownHostException) {
                            ToastUtil.showLong(context, getString(R.string.no_network));
                        }
                    }
                    @Override
                    public void onNext(Object o) {
                        handleCollectResponse((BaseResponse) o);
                    }
                });
    }

    /**
     * Same flip as praise, but the count is written both to the header's collectionCount and to
     * the bottom bar, so the two texts never disagree after a success.
     */
    public void handleCollectResponse(BaseResponse rsp) {
        if (rsp != null) {
            if (StatusCodeChecker.isExpectedCode(rsp.flag)) {
                if (mBeeModel.collected == 1) {
                    //提示已收藏
                    mBeeModel.collected = 0;
                    mBeeModel.collectcount = mBeeModel.collectcount - 1;
                    collectionCount.setText(mBeeModel.collectcount + getString(R.string.collect_count));
                    tvBeeCollectionCount.setText(getString(R.string.collect_count_text) + mBeeModel.collectcount);
                    tvBeeCollectionCount.setTextColor(getResources().getColor(R.color.c1));
                } else {
                    //提示未收藏
                    mBeeModel.collected = 1;
                    mBeeModel.collectcount = mBeeModel.collectcount + 1;
                    collectionCount.setText(mBeeModel.collectcount + getString(R.string.collect_count));
                    tvBeeCollectionCount.setText(getString(R.string.collect_count_text) + mBeeModel.collectcount);
                    tvBeeCollectionCount.setTextColor(getResources().getColor(R.color.c36));
                }
            } else {
                handleToast(rsp.flag, rsp.message, rsp.status, rsp.desc);
            }
        }
        if (mBeeModel.collected == 1) {
            //提示收藏
            ivBeeCollectionImg.setSelected(true);
        } else {
            ivBeeCollectionImg.setSelected(false);
        }
    }

    /**
     * Copies mBeeModel into the header and bottom bar. addtime goes to new Date as milliseconds
     * since the epoch, and each count is joined to a string resource, for example the praise
     * prefix followed by 12. Empty or null title and content show blank text.
     */
    private void bindBeeInfo() {
        userImg.setImageURI(mBeeModel.userimg);
        userName.setText(mBeeModel.username);
        createTime.setText(DateUtils.formatFriendlyTime(new Date(mBeeModel.addtime)));
        if ((mBeeModel.title != null) && !"".endsWith(mBeeModel.title)) {
            beeTitle.setText(mBeeModel.title);
        } else {
            beeTitle.setText("");
        }
        if ((mBeeModel.content != null) && !"".endsWith(mBeeModel.content)) {
            beeContent.setText(mBeeModel.content);
        } else {
            beeContent.setText("");
        }
        collectionCount.setText(mBeeModel.collectcount + getString(R.string.collect_count));
        shareCount.setText(mBeeModel.sharecount + getString(R.string.share_count));

        tvBeePraiseCount.setText(getString(R.string.praise_count_text) + mBeeModel.zancount);
        tvBeeReplyCount.setText(getString(R.string.reply_count_text) + mBeeModel.commentcount);
        tvBeeCollectionCount.setText(getString(R.string.collect_count_text) + mBeeModel.collectcount);

        replyCount.setText(getString(R.string.total_text) + mBeeModel.commentcount + getString(R.string.reply_count));
        if (mBeeModel.zaned == 1) {
            //提示已点赞
            ivBeePraiseImg.setSelected(true);
            tvBeePraiseCount.setTextColor(getResources().getColor(R.color.c36));
        } else {
            ivBeePraiseImg.setSelected(false);
            tvBeePraiseCount.setTextColor(getResources().getColor(R.color.c1));
        }

        if (mBeeModel.collected == 1) {
            //提示已收藏
            ivBeeCollectionImg.setSelected(true);
            tvBeeCollectionCount.setTextColor(getResources().getColor(R.color.c36));
        } else {
            ivBeeCollectionImg.setSelected(false);
            tvBeeCollectionCount.setTextColor(getResources().getColor(R.color.c1));
        }
        // The follow button reflects the current isFollowing, which is false until a follow-status
        // response sets it.
        if (isFollowing) {
            followBtn.setSelected(true);
            followBtn.setText(getString(R.string.follow_on));
        } else {
            followBtn.setSelected(false);
            followBtn.setText(getString(R.string.follow_off));
        }
    }

    /**
     * Starts up to three independent requests: the detail, the follow status (only when the author
     * id came in the intent), and the first reply. The token is an empty string when logged out.
     * The responses can arrive in any order.
     */
    private void loadBeeDetail() {
        String token = AccountManager.getInstance().isLoggedIn() ? AccountManager.getInstance().getAccount().auth_token : "";
        HttpClientFactory.createDefaultService(this)
                .getTopicDetail(beeId, token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof UnknownHostException) {
                            ToastUtil.showLong(context, getString(R.string.no_network));
                        }
                    }
                    @Override
                    public void onNext(Object o) {
                        handleDetailResponse((BeeDetailResponse) o);
                    }
                });
        // When the intent had no uid, this call is skipped and handleDetailResponse starts it once
        // the author id is known.
        if (userId != 0) {
            loadFollowStatus();
        }
        HttpClientFactory.createDefaultService(this)
                .notesReply(token, beeId, 0, 0, 1, 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof UnknownHostException) {
                            ToastUtil.showLong(context, getString(R.string.no_network));
                        }
                        // Only the reply request's error clears the refresh spinner; initClick's
                        // refresh listener also clears it right away.
                        mSwipe.setRefreshing(false);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleReplyResponse((BeeReplyResponse) o);
                    }
                });
    }

    /**
     * Replaces mBeeModel and rebuilds the header. Goods are requested only when goodsCount is
     * above 0, so topics without goods never show the goods bar.
     */
    public void handleDetailResponse(BeeDetailResponse rsp) {
        if (rsp != null) {
            if (StatusCodeChecker.isExpectedCode(rsp.flag)) {
                mBeeModel = rsp.data;
                initState();
                if (userId == 0) {
                    userId = mBeeModel.uid;
                    loadFollowStatus();
                }
                if (mBeeModel.goodsCount > 0) {
                    loadGoods();
                }
            } else {
                handleToast(rsp.flag, rsp.message, rsp.status, rsp.desc);
            }
        }
    }

    /**
     * Shows only the first returned reply, and hides the reply block when the list is null or
     * empty. An unexpected flag changes nothing.
     */
    public void handleReplyResponse(BeeReplyResponse rsp) {
        if (rsp != null) {
            if (StatusCodeChecker.isExpectedCode(rsp.flag)) {
                if (rsp.data != null && rsp.data.rows != null && rsp.data.rows.size() > 0) {
                    replyLayout.setVisibility(View.VISIBLE);
                    ReplyModel model = rsp.data.rows.get(0);
                    replyUserImg.setImageURI(model.user_url);
                    replyUserName.setText(model.unickname);
                    replyContent.setText(model.content);
                    replyTime.setText(DateUtils.formatFriendlyTime(new Date(model.replytime)));
                    replyShareCount.setText(model.zancount + "");
                } else {
                    replyLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Sends the account token without a login check. Any error hides the goods bar.
     */
    private void loadGoods() {
        HttpClientFactory.createDefaultService(this)
                .getTopicGoods(AccountManager.getInstance().getAccount().auth_token, beeId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        rlBeeGoodsLayout.setVisibility(View.GONE);
                    }
                    @Override
                    public void onNext(Object o) {
                        handleGoodsResponse((BeeGoodsResponse) o);
                    }
                });
    }

    /**
     * Clears first, so a refresh replaces the old goods instead of appending. goodsAdapter was
     * built on this same list object in initView, so notifyDataSetChanged is enough. An unexpected
     * flag leaves the list empty and hides the bar.
     */
    public void handleGoodsResponse(BeeGoodsResponse rsp) {
        goodsList.clear();
        if (StatusCodeChecker.isExpectedCode(rsp.flag)) {
            if (rsp.data != null) {
                goodsList.addAll(rsp.data);
            }
        }
        goodsAdapter.notifyDataSetChanged();
        if (goodsList.size() > 0) {
            rlBeeGoodsLayout.setVisibility(View.VISIBLE);
        } else {
            rlBeeGoodsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Logged-out users skip the request, so isFollowing stays false.
     */
    private void loadFollowStatus() {
        if (AccountManager.getInstance().isLoggedIn()) {
            HttpClientFactory.createDefaultService(this)
                    .isInterested(AccountManager.getInstance().getAccount().auth_token, userId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {
                        }
                        @Override
                        public void onError(Throwable e) {
                            if (e instanceof UnknownHostException) {
                                ToastUtil.showLong(context, getString(R.string.no_network));
                            }
                        }
                        @Override
                        public void onNext(Object o) {
                            handleFollowStatus((FollowStatusResponse) o);
                        }
                    });
        }
    }

    /**
     * A response without data shows its message through handleToast and leaves the follow state
     * unchanged.
     */
    public void handleFollowStatus(FollowStatusResponse rsp) {
        if (rsp != null) {
            if (rsp.data != null) {
                if (rsp.data.isInterested) {
                    isFollowing = true;
                    followBtn.setSelected(true);
                    followBtn.setText(getString(R.string.follow_on));
                } else {
                    isFollowing = false;
                    followBtn.setSelected(false);
                    followBtn.setText(getString(R.string.follow_off));
                }
            } else {
                handleToast(rsp.flag, rsp.message, rsp.status, rsp.desc);
            }
        }
    }

    /**
     * Reports the share to the server. A success response changes nothing, and a failure flag only
     * produces a toast.
     */
    private void requestShare() {
        HttpClientFactory.createDefaultService(this)
                .shareTopic(AccountManager.getInstance().getAccount().auth_token, beeId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof UnknownHostException) {
                            ToastUtil.showLong(context, getString(R.string.no_network));
                        }
                    }
                    @Override
                    public void onNext(Object o) {
                        handleShareResponse((BaseResponse) o);
                    }
                });
    }

    public void handleShareResponse(BaseResponse rsp) {
        if (rsp != null) {
            if (!StatusCodeChecker.isExpectedCode(rsp.flag)) {
                handleToast(rsp.flag, rsp.message, rsp.status, rsp.desc);
            }
        }
    }

    /**
     * The local count goes up before the server call and is not lowered if the call fails.
     */
    private void incrementShareCount() {
        mBeeModel.sharecount++;
        shareCount.setText(mBeeModel.sharecount + getString(R.string.share_count));
        requestShare();
    }

    /**
     * Layout resource for this screen; the ButterKnife fields above must exist in it.
     */
    @Override
    public int getContentView() {
        return R.layout.activity_bee_detail;
    }

    @Override
    public void initClick() {
        // A refresh reruns initData and hides the spinner at once, without waiting for the
        // responses.
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                initData();
                mSwipe.setRefreshing(false);
            }
        });
        mBack.setOnClickListener(clickListener);
        shareView.setOnClickListener(clickListener);
        moreReply.setOnClickListener(clickListener);
        moreReply2.setOnClickListener(clickListener);
        userLayout.setOnClickListener(clickListener);
        replyUserLayout.setOnClickListener(clickListener);
        followBtn.setOnClickListener(clickListener);
        llBeeCollectionLayout.setOnClickListener(clickListener);
        llBeePraiseLayout.setOnClickListener(clickListener);
        llBeeReplyLayout.setOnClickListener(clickListener);
        rlBeeGoodsLayout.setOnClickListener(clickListener);
        rlGoodsLayout.setOnClickListener(clickListener);
        tvShareShow.setOnClickListener(clickListener);
        // position indexes goodsList directly, since the goods adapter has no header; the item
        // opens the goods detail screen.
        goodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BeeGoodsModel beeGoodsModel = goodsList.get(position);
                GoodsDetailsActivity.actionStart(BeeDetailActivity.this, new GoodsDetailDataBean(beeGoodsModel), false);
            }
        });
    }

    @Override
    public void initData() {
        // Posts an empty message rather than calling loadBeeDetail inline, so loading runs on a
        // later turn of the handler's message loop.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void initView() {
        // Both extras default to 0 when missing.
        beeId = getIntent().getIntExtra("tid", 0);
        userId = getIntent().getIntExtra("uid", 0);
        mSwipe.setColorSchemeResources(R.color.colorAccent, R.color.colorAccent, R.color.colorAccent, R.color.colorAccent);
        headerView = LayoutInflater.from(context).inflate(R.layout.header_bee_detail, null);
        bannerPager = (AutoScrollViewPager) headerView.findViewById(R.id.bee_banner);
        bannerCount = (TextView) headerView.findViewById(R.id.banner_count);
        bannerLayout = (FrameLayout) headerView.findViewById(R.id.banner_layout);
        userImg = (SimpleDraweeView) headerView.findViewById(R.id.user_img);
        userName = (TextView) headerView.findViewById(R.id.user_name);
        followBtn = (TextView) headerView.findViewById(R.id.follow_btn);
        beeTitle = (TextView) headerView.findViewById(R.id.bee_title);
        beeContent = (TextView) headerView.findViewById(R.id.bee_content);
        createTime = (TextView) headerView.findViewById(R.id.create_time);
        shareCount = (TextView) headerView.findViewById(R.id.share_count);
        collectionCount = (TextView) headerView.findViewById(R.id.collection_count);
        replyCount = (TextView) headerView.findViewById(R.id.reply_count);
        shareView = (LinearLayout) headerView.findViewById(R.id.share_view);
        moreReply = (LinearLayout) headerView.findViewById(R.id.more_reply);
        moreReply2 = (LinearLayout) headerView.findViewById(R.id.more_reply2);
        replyUserImg = (SimpleDraweeView) headerView.findViewById(R.id.reply_user_img);
        replyUserName = (TextView) headerView.findViewById(R.id.reply_user_name);
        replyContent = (TextView) headerView.findViewById(R.id.reply_content);
        replyTime = (TextView) headerView.findViewById(R.id.reply_time);
        replyShareCount = (TextView) headerView.findViewById(R.id.reply_share_count);
        replyLayout = (LinearLayout) headerView.findViewById(R.id.reply_layout);
        userLayout = (LinearLayout) headerView.findViewById(R.id.user_layout);
        replyUserLayout = (LinearLayout) headerView.findViewById(R.id.reply_user_layout);

        // Makes the banner a square with the screen width as its side, for example 1080 by 1080
        // pixels.
        bannerLayout.getLayoutParams().height = ScreenUtils.getScreenWidth(BeeDetailActivity.this);
        bannerLayout.getLayoutParams().width = ScreenUtils.getScreenWidth(BeeDetailActivity.this);
        beeList = new ArrayList<>();
        // goodsList is replaced here before goodsAdapter is built on it, so the field and the
        // adapter share one list.
        goodsList = new ArrayList<>();
        beeAdapter = new BeeAdapter(beeList);
        beeAdapter.setEnableLoadMore(true);
        mRecycleView.setAdapter(beeAdapter);
        mRecycleView.setHasFixedSize(true);
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));

        // Adds the header after the adapter is set; all topic content renders through this header.
        beeAdapter.addHeaderView(headerView);
        rvGoodsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        goodsAdapter = new GoodsAdapter(goodsList);
        rvGoodsList.setAdapter(goodsAdapter);

        // Hides the follow button for the user's own topic. The check uses only the intent's uid,
        // and nothing is changed when logged out.
        if (AccountManager.getInstance().isLoggedIn()) {
            if (userId == AccountManager.getInstance().getAccount().uid) {
                followBtn.setVisibility(View.GONE);
            } else {
                followBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread creating the activity. Any
     * message, whatever its what value, triggers loadBeeDetail.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadBeeDetail();
        }
    };

    class BeeAdapter extends BaseItemDraggableAdapter {

        public BeeAdapter(List data) {
            super(R.layout.item_bee_follow, data);
        }

        protected void bindBee(BaseViewHolder helper, final BeeModel model) {

        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, Object o) {
            // Casts each row item to BeeModel, so beeList must contain only BeeModel objects.
            bindBee(baseViewHolder, (BeeModel) o);
        }
    }

    class GoodsAdapter extends BaseItemDraggableAdapter {

        public GoodsAdapter(List data) {
            super(R.layout.item_panic_buying, data);
        }

        /**
         * Binds one horizontal goods card: picture, title with platform logo, commission,
         * discounted price and original price.
         */
        protected void bindGoods(BaseViewHolder helper, final BeeGoodsModel model) {
            SimpleDraweeView imageView = helper.getView(R.id.iv_pic);
            imageView.setImageURI(model.pic);

            TextView tv_good_name = helper.getView(R.id.tv_good_name);
            tv_good_name.setText(model.title);

            ((TextView) helper.getView(R.id.tv_commfee)).setText(getString(R.string.expected_earn) + MoneyUtils.formatNumber(model.commfee));
            // The expected-earnings row shows only for a logged-in user whose account info has a
            // role code other than "BUYER"; a null account info or null role code hides it.
            if (AccountManager.getInstance().isLoggedIn() && AccountManager.getInstance().getAccountInfo() != null &&
                    AccountManager.getInstance().getAccountInfo().rolecode != null &&
                    !"BUYER".equals(AccountManager.getInstance().getAccountInfo().rolecode)) {
                helper.setVisible(R.id.tv_commfee_layout, true);
            } else {
                helper.setVisible(R.id.tv_commfee_layout, false);
            }

            // A space is put before the title to make room for the platform logo span from
            // JumpUtils. When no span comes back, the text is just the space and the title.
            Spannable sb = new SpannableStringBuilder(" " + model.title);
            CenteredImageSpan span = JumpUtils.getPlatformLogo(BeeDetailActivity.this, model.shop);
            if (span != null) {
                sb.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            // Overwrites the plain title set above with the spanned version.
            tv_good_name.setText(sb);

            ((TextView) helper.getView(R.id.tv_priceAfterCoupons)).setText("¥" + MoneyUtils.formatNumber(model.priceAfterCoupons));
            TextView tv_price = helper.getView(R.id.tv_price);
            tv_price.setText("¥" + MoneyUtils.formatNumber(model.price));
            // setFlags replaces the paint's flags with exactly anti-aliasing and strike-through,
            // so the original price shows crossed out.
            tv_price.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);

        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, Object o) {
            bindGoods(baseViewHolder, (BeeGoodsModel) o);
        }
    }

    @Override
    public void onBackPressed() {
        // When NiceVideoPlayerManager.instance().onBackPressd() returns true, the back press stops here.
        if (NiceVideoPlayerManager.instance().onBackPressd()) {
            return;
        }
        // The video player gets the back press first, then an open goods overlay is closed, and
        // only then does the default back handling run.
        if (rlGoodsLayout.getVisibility() == View.VISIBLE) {
            hideGoodsLayout();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the active video player whenever the screen stops, so playback does not go on
        // in the background.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    //设置播放器宽高逻辑

    public void setControllerListener(final SimpleDraweeView imageView, final String imgUrl) {
        // Sets up a Fresco controller for a video cover so its size follows the real image. The
        // layout params object is captured now and changed in place once the final image arrives.
        final ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        BaseControllerListener controllerListener = new BaseControllerListener() {

            @Override
            public void onIntermediateImageSet(String id, @Nullable Object imageInfo) {
                onIntermediateImage(id, (com.facebook.imagepipeline.image.ImageInfo) imageInfo);
            }
            @Override
            public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable anim) {
                onFinalImage(id, (com.facebook.imagepipeline.image.ImageInfo) imageInfo, anim);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                // A load failure is only printed; the cover keeps its current size.
                throwable.printStackTrace();
            }

            public void onIntermediateImage(String id, @Nullable com.facebook.imagepipeline.image.ImageInfo imageInfo) {
                Log.d("TAG", "Intermediate image received");
            }

            public void onFinalImage(String id, @Nullable com.facebook.imagepipeline.image.ImageInfo imageInfo, @Nullable Animatable anim) {
                // With no image info the size is left unchanged.
                if (imageInfo == null) {
                    return;
                }
                int height = imageInfo.getHeight();
                int width = imageInfo.getWidth();
                // A tall image takes the banner's height and scales its width: 720x1280 in a 1080
                // banner gives 1080*720/1280 = 607.5, cut to 607. A wide or square image takes the
                // screen width and scales its height: 1280x720 on a 1080 screen gives a height of
                // 607.
                if (height > width) {
                    layoutParams.height = bannerLayout.getLayoutParams().height;
                    layoutParams.width = (int) ((float) layoutParams.height * (float) width / (float) height);
                    landscape = true;
                } else {
                    layoutParams.width = ScreenUtils.getScreenWidth(context);
                    layoutParams.height = (int) ((float) layoutParams.width * (float) height / (float) width);
                    landscape = false;
                }
                // Writes to whichever player videoPlayer holds when the image finishes loading,
                // which is the one created last by dismissDialogs.
                videoPlayer.portrait = landscape;
                imageView.setLayoutParams(layoutParams);
            }

        };
        // setAutoPlayAnimations starts animated covers by themselves, and the listener above
        // receives the intermediate and final image events.
        imageView.setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setControllerListener(controllerListener)
                .setUri(Uri.parse(imgUrl))
                .build());
    }
}
