/*
 * Turns a list of goods images into files and then saves or shares them, depending on which of
 * four buttons was tapped. The constructor marks the selected images (all of them, or only
 * currentItem) and starts fetching a share template for the current item. A button tap sets
 * shareType and calls requestShareInfo, which copies the image list and starts onCompleteView.
 * Each onCompleteView call handles one image: a selected image becomes a poster built from the
 * template, and any other image is downloaded as it is. Each async callback stores the file path
 * and calls onCompleteView again until every image has one, and then the files are handed on
 * according to shareType.
 */
package com.lorlarix.beegarden.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.model.BeeHoneyModel;
import com.lorlarix.beegarden.model.GoodsTempModel;
import com.lorlarix.beegarden.model.ShareImgModel;
import com.lorlarix.beegarden.model.ShareTempModel;
import com.lorlarix.beegarden.utils.CustomToast;
import com.lorlarix.beegarden.utils.ImageUtils;
import com.lorlarix.beegarden.utils.PosterUtils;
import com.lorlarix.beegarden.utils.ToastUtil;
import com.lorlarix.beegarden.widget.dialog.MutilShareDialog;
import com.lorlarix.beegarden.wxapi.WxShareHelper;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SharePopup extends PopupWindow implements View.OnClickListener {
    private View rootView;
    /**
     * One entry per goods image, in list order; type 1 marks images that become posters and type 0
     * marks plain downloads.
     */
    private List<ShareImgModel> imageModels = new ArrayList();
    /**
     * Working list for a run. It holds the same objects as imageModels, so paths filled in here
     * are also seen there and stay set for later runs.
     */
    private List<ShareImgModel> shareImgModels = new ArrayList<>();
    private LinearLayout savePicLayout;
    private LinearLayout wxSelectLayout;
    private LinearLayout sendFriendLayout;
    private LinearLayout qqSendLayout;
    private Context context;
    private LinearLayout shareLayout;
    private RelativeLayout loadingLayout;
    private TextView messageText;
    /**
     * Index of the image being produced; callbacks write their path at this index.
     */
    private int currentIndex = 0;
    private List<BeeHoneyModel.DataBean.RowsBean.ImagesBean> goodsInfoModels;
    /**
     * Count of images started in the current run, shown as "progress/total". A failed poster build
     * takes it back by one.
     */
    private int currentProgress = 0;
    private BeeHoneyModel.DataBean.RowsBean.ImagesBean currentList;
    /**
     * 0 save, 1 wx select, 2 send to friend, 3 qq send, set from the tapped button and read when
     * the run finishes.
     */
    private int shareType = 0;
    /**
     * Null until a template reply with flag "200" arrives.
     */
    private ShareTempModel goodsTempModel;
    private int currentItem;
    private String info;
    private Activity activity;
    /**
     * Filled with every path when a run finishes and passed to the share helpers.
     */
    private ArrayList<String> imgsPathList = new ArrayList<>();
    private boolean isAllSelect;

    /**
     * goodsInfoModels must be non-null and currentItem a valid index into it; otherwise the loop
     * or the get below throws.
     */
    public SharePopup(Activity activity, Context context, List<BeeHoneyModel.DataBean.RowsBean.ImagesBean> goodsInfoModels, int currentItem, String info, boolean isAllSelect) {
        super(context);
        this.rootView = LayoutInflater.from(context).inflate(R.layout.popup_window_hair_circle, null);
        RelativeLayout ckRlWhole = (RelativeLayout) this.rootView.findViewById(R.id.rl_whole_white);
        ckRlWhole.setOnClickListener(this);
        this.savePicLayout = (LinearLayout) this.rootView.findViewById(R.id.save_pic_layout);
        this.wxSelectLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_wx_select);
        this.sendFriendLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_send_friend);
        this.qqSendLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_qq_send);
        this.savePicLayout.setOnClickListener(this);
        this.wxSelectLayout.setOnClickListener(this);
        this.sendFriendLayout.setOnClickListener(this);
        this.qqSendLayout.setOnClickListener(this);
        this.loadingLayout = (RelativeLayout) this.rootView.findViewById(R.id.loading_layout);
        this.shareLayout = (LinearLayout) this.rootView.findViewById(R.id.share_layout);
        this.messageText = (TextView) this.rootView.findViewById(R.id.message);
        initPopupWindow();
        this.context = context;
        this.goodsInfoModels = goodsInfoModels;
        this.currentItem = currentItem;
        this.info = info;
        this.activity = activity;
        this.isAllSelect = isAllSelect;
        // For example, three images with currentItem 1 and isAllSelect false give types 0, 1, 0;
        // with isAllSelect true all three are 1.
        for (int i = 0; i < this.goodsInfoModels.size(); i++) {
            ShareImgModel imgModel = new ShareImgModel();
            if (this.isAllSelect) {
                imgModel.type = 1;
            } else if (i == this.currentItem) {
                imgModel.type = 1;
            } else {
                imgModel.type = 0;
            }
            imgModel.url = this.goodsInfoModels.get(i).getImage();
            this.imageModels.add(imgModel);
        }
        this.currentList = this.goodsInfoModels.get(this.currentItem);
        // Started here so the template is usually ready by the time a button is tapped.
        getShareTemplate();
    }

    private void getShareTemplate() {
        // Sends the current item's taobao item id, shop, an empty string and its superSearch flag,
        // using the current account's auth token.
        HttpClientFactory.createDefaultService(this.context).share(AccountManager.getInstance().getAccount().auth_token,
                this.currentList.getTaobaoItemId(), this.currentList.getShop(), "", this.currentList.isSuperSearch())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ShareTempModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only an UnknownHostException shows a message. Other errors are silent,
                        // and goodsTempModel stays null so the next tap requests again.
                        if (e instanceof UnknownHostException) {
                            ToastUtil.showLong(SharePopup.this.context, SharePopup.this.context.getString(R.string.no_network));
                        }
                    }

                    @Override
                    public void onNext(ShareTempModel response) {
                        if (response != null) {
                            // Only the exact flag "200" stores the template; any other flag shows
                            // the server's message instead.
                            if (response.getFlag().equals("200")) {
                                SharePopup.this.goodsTempModel = response;
                            } else {
                                ToastUtil.showLong(SharePopup.this.context, response.getMessage());
                            }
                        }
                    }
                });
    }

    @SuppressLint("InlinedApi")
    private void initPopupWindow() {
        setContentView(this.rootView);
        setWidth(-1);
        setHeight(-2);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);
        setAnimationStyle(R.style.mypopwindow_anim_style);
    }

    private void requestShareInfo() {
        // The loading overlay doubles as a run lock: taps are ignored unless it is GONE.
        if (this.loadingLayout.getVisibility() == View.GONE) {
            // Nothing happens unless checkLogin passes.
            if (AccountManager.getInstance().checkLogin(this.context)) {
                // Moving the overlay away from GONE marks a run as in progress until one of the
                // exits below sets it back.
                this.loadingLayout.setVisibility(0);
                final Handler handler = new Handler();
                // Posting defers the work until the current click handling returns, on the looper
                // of the thread that created the Handler.
                handler.post(new Runnable() {
                    public void run() {
                        // With no template yet, it is requested again, the overlay is hidden and
                        // nothing is built on this tap.
                        if (SharePopup.this.goodsTempModel == null) {
                            SharePopup.this.loadingLayout.setVisibility(View.GONE);
                            SharePopup.this.getShareTemplate();
                        } else if (SharePopup.this.goodsTempModel.getData().getShop() == null) {
                            SharePopup.this.loadingLayout.setVisibility(View.GONE);
                            ToastUtil.showLong(SharePopup.this.context, "商品异常");
                        } else {
                            SharePopup.this.shareImgModels.clear();
                            for (ShareImgModel imageModel : SharePopup.this.imageModels) {
                                SharePopup.this.shareImgModels.add(imageModel);
                            }
                            SharePopup.this.onCompleteView();
                        }
                    }
                });
            }
        }
    }

    private void onCompleteView() {
        // Continue with the first image that has no local file yet
        for (int i = 0; i < this.shareImgModels.size(); i++) {
            if (TextUtils.isEmpty(this.shareImgModels.get(i).path)) {
                this.currentIndex = i;
                break;
            }
        }
        // If every path is filled, the loop above leaves currentIndex unchanged. For example, with
        // three images: calls one to three pick indexes 0, 1 and 2 and raise progress to 3; the
        // fourth call finds no empty path, keeps index 2, and 2 == 3 - 1 with progress 3 == 3 ends
        // the run.
        if (this.currentIndex == this.shareImgModels.size() - 1 && this.currentProgress == this.shareImgModels.size()) {
            this.loadingLayout.setVisibility(View.GONE);
            // The popup is dismissed before the files are handed on.
            dismiss();
            for (ShareImgModel shareImg : this.shareImgModels) {
                this.imgsPathList.add(shareImg.path);
            }
            // For saving, the files are already in the album, so only a toast is left to show.
            if (this.shareType == 0) {
                CustomToast.showShort(this.context, "已保存到相册");
                return;
            } else if (this.shareType == 1 || this.shareType == 3) {
                // Types 1 and 3 both go to WxShareHelper, choosing the multi-image call for more
                // than one file; a null info is sent as an empty string.
                if (this.shareImgModels.size() != 1) {
                    WxShareHelper.shareMultipleImages(this.context, this.info == null ? "" : this.info, this.imgsPathList);
                    return;
                }
                WxShareHelper.shareSingleImage(this.context, this.info == null ? "" : this.info, this.imgsPathList);
                return;
            } else if (this.shareType != 2) {
                return;
            } else {
                if (this.shareImgModels.size() != 1) {
                    // Send-to-friend with several images opens MutilShareDialog through the
                    // activity's fragment manager; the dialog is given only the context.
                    MutilShareDialog.newInstance(this.context).show(this.activity.getFragmentManager(), "");
                    return;
                }
                WxShareHelper.shareSingleImage(this.context, this.info == null ? "" : this.info, this.imgsPathList);
                return;
            }
        }
        String path = null;
        // Final so the async callbacks below can read its url.
        final ShareImgModel shareImage = this.shareImgModels.get(this.currentIndex);
        if (shareImage.type == 1) {
            // Progress is counted before the build starts, so the message shows the image now in
            // work, e.g. "2/3".
            this.currentProgress++;
            this.messageText.setText(this.currentProgress + "/" + this.imageModels.size());
            GoodsTempModel posterModel = new GoodsTempModel();
            posterModel.setTitle(this.goodsTempModel.getData().getTitle());
            posterModel.setPic(shareImage.url);
            posterModel.setPrice(this.goodsTempModel.getData().getPrice());
            posterModel.setInfo(this.info);
            posterModel.setCoupon(this.goodsTempModel.getData().getCoupon());
            posterModel.setShop(this.goodsTempModel.getData().getShop());
            posterModel.setPriceAfterCoupons(this.goodsTempModel.getData().getPriceAfterCoupons());
            // A non-empty QR code value is used for the poster's QR link; otherwise the template
            // url is used.
            if (!TextUtils.isEmpty(this.goodsTempModel.getData().getQRcode())) {
                path = this.goodsTempModel.getData().getQRcode();
            } else {
                path = this.goodsTempModel.getData().getUrl();
            }
            posterModel.setQrLink(path);
            posterModel.setSales(this.goodsTempModel.getData().getSales());
            posterModel.setQuanBeginTime(this.goodsTempModel.getData().getQuanBeginTime());
            posterModel.setQuanExpiredTime(this.goodsTempModel.getData().getQuanExpiredTime());
            // Save (0) and send-to-friend (2) build to album and then pass the file to the media
            // scanner; the other types build to cache.
            if (this.shareType == 2 || this.shareType == 0) {

                // The callback Handler is created here, so its messages arrive on this thread's
                // looper. Only one build or download is in flight at a time, because each step
                // starts the next one from its callback; that keeps currentIndex valid when the
                // path is written.
                new PosterUtils().buildPosterToAlbum(this.activity, this.shareLayout, posterModel, new Handler(new Handler.Callback() {
                    public boolean handleMessage(Message msg) {
                        // Only arg1 0 with a non-empty obj counts as success. On failure the path
                        // stays empty and the progress step is taken back, so the next call picks
                        // the same index again.
                        if (msg.arg1 == 0 && !TextUtils.isEmpty(msg.obj.toString())) {
                            SharePopup.this.shareImgModels.get(SharePopup.this.currentIndex).path = msg.obj.toString();
                            // The saved file is handed to the media scanner as a JPEG so the media
                            // store picks it up; the completion listener only logs the path.
                            MediaScannerConnection.scanFile(SharePopup.this.context, new String[]{msg.obj.toString()}, new String[]{"image/jpeg"}, new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(String path, Uri uri) {
                                    Log.d("apkkk", path);
                                }
                            });
                        } else {
                            SharePopup.this.currentProgress--;
                        }
                        SharePopup.this.onCompleteView();
                        return false;
                    }
                }));
                return;
            } else {
                new PosterUtils().buildPosterToCache(this.activity, this.shareLayout, posterModel, new Handler(new Handler.Callback() {
                    public boolean handleMessage(Message msg) {
                        if (msg.arg1 == 0 && !TextUtils.isEmpty(msg.obj.toString())) {
                            SharePopup.this.shareImgModels.get(SharePopup.this.currentIndex).path = msg.obj.toString();
                        } else {
                            // A failed cache build leaves the path empty and takes back the
                            // progress step, so the same index is tried again.
                            SharePopup.this.currentProgress--;
                        }
                        SharePopup.this.onCompleteView();
                        return false;
                    }
                }));
                return;
            }
        }
        // Unselected images skip the poster and keep their original picture, but still count
        // toward progress.
        this.currentProgress++;
        this.messageText.setText(this.currentProgress + "/" + this.imageModels.size());
        // Saving downloads straight to the album and scans the file; every other shareType
        // downloads to the app cache.
        if (this.shareType == 0) {
            Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    // The download runs on a new thread, and its returned path is delivered on the
                    // main thread.
                    subscriber.onNext(ImageUtils.downloadToAlbum(shareImage.url));
                }
            }).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            // The returned path is stored as it is, and the next onCompleteView
                            // call moves past this index once it is non-empty.
                            SharePopup.this.shareImgModels.get(SharePopup.this.currentIndex).path = s;
                            String[] shareImgPaths = new String[]{s};
                            String[] strArr = new String[1];
                            strArr[0] = "image/jpeg";
                            MediaScannerConnection.scanFile(SharePopup.this.context, shareImgPaths, strArr, (path, scanUri) -> Log.d("apkkk", path));
                            SharePopup.this.onCompleteView();
                        }
                    });
        } else {
            Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    // Cache copies are not scanned, since they are only handed to the share
                    // helpers.
                    subscriber.onNext(ImageUtils.saveImageToCache(SharePopup.this.context, shareImage.url));
                }
            }).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            SharePopup.this.shareImgModels.get(SharePopup.this.currentIndex).path = s;
                            SharePopup.this.onCompleteView();
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        // shareType is set before requestShareInfo checks the overlay lock, so a tap during a run
        // still changes how that run finishes.
        switch (v.getId()) {
            // Tapping the surrounding area closes the popup without starting a run.
            case R.id.rl_whole_white:
                dismiss();
                return;
            case R.id.save_pic_layout:
                this.shareType = 0;
                requestShareInfo();
                return;
            case R.id.ll_wx_select:
                this.shareType = 1;
                requestShareInfo();
                return;
            case R.id.ll_send_friend:
                this.shareType = 2;
                requestShareInfo();
                return;
            case R.id.ll_qq_send:
                this.shareType = 3;
                requestShareInfo();
                return;
            default:
                return;
        }
    }
}
