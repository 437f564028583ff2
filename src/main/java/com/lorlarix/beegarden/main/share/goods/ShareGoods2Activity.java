/*
 * Lets the user pick product images, save them to the photo album or share them, and copy the
 * share texts for a product. initView splits the intent's image list into a fixed first image and
 * a grid of other images, and initData fetches the share template whose data fills the texts and
 * the posters. Save and share taps rebuild allImgList and call getSavePathV (album) or getSavePath
 * (cache). Each pass picks one checked entry and produces its file asynchronously, and the
 * callback calls the same method again until nothing is left; then the collected paths are shared
 * or announced. The pass state lives in the shared fields currentIndex, savedCount, imageSaved and
 * sendToFriend, which the tap handlers reset before starting.
 */
package com.lorlarix.beegarden.main.share.goods;

import android.annotation.SuppressLint;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.BaseSearchActivity;
import com.lorlarix.beegarden.model.GoodsTempModel;
import com.lorlarix.beegarden.model.ShareImgModel;
import com.lorlarix.beegarden.model.ShareTempModel;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.ImageUtils;
import com.lorlarix.beegarden.utils.JumpUtils;
import com.lorlarix.beegarden.utils.PosterUtils;
import com.lorlarix.beegarden.utils.ScreenUtils;
import com.lorlarix.beegarden.utils.ToastUtil;
import com.lorlarix.beegarden.widget.dialog.ImageDialog;
import com.lorlarix.beegarden.widget.dialog.MutilShareDialog;
import com.lorlarix.beegarden.widget.dialog.YesNoDialog;
import com.lorlarix.beegarden.wxapi.WxShareHelper;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ShareGoods2Activity extends BaseSearchActivity {

    @BindView(R.id.tv_union)
    TextView tvUnion;
    @BindView(R.id.linear_code)
    LinearLayout linear_code;
    @BindView(R.id.iv_code)
    ImageView iv_code;
    @BindView(R.id.iv_word)
    ImageView iv_word;
    @BindView(R.id.iv_link)
    ImageView iv_link;
    @BindView(R.id.ll_word)
    LinearLayout ll_word;
    @BindView(R.id.ll_link)
    LinearLayout ll_link;
    @BindView(R.id.iv_img)
    SimpleDraweeView sdvImg;
    @BindView(R.id.message)
    TextView tvMessage;
    @BindView(R.id.union)
    TextView etUnion;
    @BindView(R.id.count)
    TextView tvCount;
    @BindView(R.id.rl_first_img)
    RelativeLayout rlFirstImg;
    @BindView(R.id.first_simple_img)
    SimpleDraweeView firstSimpleImg;
    @BindView(R.id.check_img)
    CheckBox checkFirstImg;
    @BindView(R.id.check_all)
    ImageView checkAllImage;
    @BindView(R.id.recycle_right)
    RecyclerView recycleRightView;
    @BindView(R.id.share_layout)
    LinearLayout llShareLayout;
    @BindView(R.id.loading_layout)
    RelativeLayout rlLoadingLayout;
    @BindView(R.id.ll_all_election)
    LinearLayout llAllElection;
    @BindView(R.id.save_layout)
    LinearLayout llSaveLayout;
    @BindView(R.id.ll_wx_select)
    LinearLayout llWxSelect;
    @BindView(R.id.ll_qq_send)
    LinearLayout llQqSend;
    @BindView(R.id.ll_send_friend)
    LinearLayout llSendFriend;
    @BindView(R.id.ll_copy_union)
    LinearLayout llCopyUnion;
    @BindView(R.id.ll_copy_other)
    LinearLayout llCopyOther;

    @BindView(R.id.klTv)
    TextView klTv;
    @BindView(R.id.scrollView_comment)
    ScrollView scrollView_comment;

    private TextView toolbarTitle;
    /**
     * Adapter for the grid of images after the first. initClick dereferences it, so it depends on
     * initView having created it first.
     */
    private ImageAdapter adapter;
    private String imgUrl = "";// 图片链接
    /**
     * Share template from the server. It stays null until loadTemplate gets a response with flag
     * 200; save, share and poster taps call loadTemplate instead of proceeding while it is null.
     */
    private ShareTempModel shareData;
    private String skuCode = "";
    private String shopType = "";
    private String supplierCode = "";
    private String introduce = "";
    /**
     * Passed unchanged to the share request in loadTemplate.
     */
    private boolean superSearch = false;

    /**
     * When true, etUnion keeps the introduce text from the intent and the template text from the
     * server is not written over it.
     */
    private boolean isHaveIntro = false;

    /**
     * Allows one automatic repeat of the template request after a non-network error. It is cleared
     * on that repeat and never set back, so later failures are not retried.
     */
    boolean retryTemplate = true;

    /**
     * Image URLs for the preview dialog. After initView it holds every image except the first, or
     * only imgUrl when the intent had none. getWithCodePic inserts the poster path at index 0,
     * which the grid click handler detects to shift positions by one.
     */
    private List<String> imgList = new ArrayList<>();
    /**
     * Grid models, indexed by adapter position in the checkbox listener, so their order must match
     * the adapter's rows.
     */
    private List<ShareImgModel> otherImgs = new ArrayList<>();
    /**
     * Album paths collected when a getSavePathV run finishes; cleared before each run.
     */
    private ArrayList<String> savePaths = new ArrayList<>();
    /**
     * Cache paths collected when a getSavePath run finishes and handed to WxShareHelper.
     */
    private ArrayList<String> sharePaths = new ArrayList<>();
    /**
     * Index into allImgList of the entry whose file is being produced. The async callbacks write
     * their result there, so it must not change while a file is pending.
     */
    private int currentIndex = 0;
    /**
     * Number of checked images, used as the denominator of the progress text. It starts at 1
     * because only the first image is checked after initView.
     */
    private int selectedCount = 1;
    /**
     * While false, a checked type-1 entry found first gets a poster. It becomes true once the
     * first checked entry is handled; from then on type-1 entries are skipped and the remaining
     * entries are only downloaded or copied.
     */
    boolean imageSaved;
    /**
     * Set by the tapped button. It sends the share flow through getSavePathV and decides what
     * happens when the album run ends.
     */
    private Boolean sendToFriend = false;
    /**
     * Holds exactly one model, the first image, whose checkbox lies outside the grid; the code
     * reads index 0 everywhere.
     */
    private List<ShareImgModel> firstImgList = new ArrayList<>();
    /**
     * Work list for a save or share run: the first image followed by every grid image, rebuilt on
     * each tap.
     */
    private List<ShareImgModel> allImgList = new ArrayList<>();
    /**
     * Comment from the template, used by updateShareText when the word option is selected. It
     * stays empty if the server sends none.
     */
    private String shareComment = "";
    /**
     * Link appended by updateShareText when the link option is selected.
     */
    private String shortLink = "https://dwz.cn/Z4kv3Qax";
    /**
     * Entries picked so far in a run, the numerator of the progress text; reset to 0 before each
     * run.
     */
    int savedCount = 0;

    YesNoDialog yesNoDialog;

    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * While the loading overlay is visible a file is still being produced and the run's callbacks
     * will write into this activity, so back only shows a toast.
     */
    @Override
    public void onBackPressed() {
        if (rlLoadingLayout.getVisibility() == View.VISIBLE) {
            showToast(getString(R.string.createing_img));
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Dismisses the yes/no dialog if one has been assigned, so it is not left showing when the
     * activity is paused.
     */
    @Override
    protected void onPause() {
        if (yesNoDialog != null) {
            yesNoDialog.dismiss();
        }
        super.onPause();
    }

    /**
     * Returns the toolbar that initToolBar pads and wires; a null result makes initToolBar do
     * nothing.
     */
    protected View initState() {
        return findViewById(R.id.toolbar);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_share_goods2;
    }

    /**
     * Each grid cell shows its image and a checkbox bound to the model's check flag.
     */
    class ImageAdapter extends BaseItemDraggableAdapter<ShareImgModel, BaseViewHolder> {

        public ImageAdapter(List<ShareImgModel> lists) {
            super(R.layout.item_share_goods_img2, lists);
        }

        protected void bindImage(final BaseViewHolder holder, final ShareImgModel data) {
            SimpleDraweeView view = holder.getView(R.id.iv_pic);
            view.setImageURI(data.url);

            CheckBox cbTag = holder.getView(R.id.cb_img);
            cbTag.setChecked(data.check);
            cbTag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Looks up the model by the holder's current adapter position in otherImgs
                    // rather than by the bound item, then recounts so the counter and the
                    // select-all icon follow the change.
                    ShareImgModel shareImgModel = otherImgs.get(holder.getAdapterPosition());
                    shareImgModel.check = isChecked;
                    updateCheckCount();
                }
            });
        }

        @Override
        protected void convert(BaseViewHolder helper, ShareImgModel item) {
            bindImage(helper, item);
        }
    }

    /**
     * Share run to the cache. Each call picks one checked entry and either builds a poster for it
     * or copies its source image into the cache, and the callback stores the path and calls this
     * method again. When no entry is left, it shares the cached files, one or several, together
     * with the etUnion text.
     */
    @SuppressLint("NewApi")
    public void getSavePath() {
        // find the next checked image that still needs a poster or a download
        ShareImgModel shareImgModel = null;
        // With imageSaved false, the first checked entry is taken whatever its path; if its type
        // is not 1 it becomes the switch point, so only a type-1 first entry ever becomes a
        // poster. With imageSaved true, only checked non-type-1 entries with an empty path are
        // taken. Example: first image and two grid images checked gives passes poster, copy, copy,
        // then finish, with progress 1/3, 2/3, 3/3.
        for (int i = 0; i < allImgList.size(); i++) {
            shareImgModel = allImgList.get(i);
            if (!imageSaved) {
                if (shareImgModel.check) {
                    if (shareImgModel.type == 1) {
                        currentIndex = i;
                        savedCount++;
                        break;
                    } else {
                        currentIndex = i;
                        savedCount++;
                        imageSaved = true;
                        break;
                    }
                }
            } else {
                if (shareImgModel.check) {
                    if (shareImgModel.type == 1) {
                    } else {
                        if (TextUtils.isEmpty(shareImgModel.path)) {
                            savedCount++;
                            currentIndex = i;
                            break;
                        }
                    }
                }
            }
            // Clearing at the end of each iteration makes a null after the loop mean nothing was
            // picked, while a break keeps the found model. An empty list also leaves it null.
            shareImgModel = null;
        }

        // Finish: the buttons come back and the overlay hides. Only checked entries with a
        // non-empty path are shared, so an entry whose file could not be made is left out.
        if (shareImgModel == null) {
            llWxSelect.setEnabled(true);
            llQqSend.setEnabled(true);
            llSendFriend.setEnabled(true);
            rlLoadingLayout.setVisibility(View.GONE);
            sharePaths.clear();
            for (ShareImgModel model : allImgList) {
                if (model.check && !TextUtils.isEmpty(model.path)) {
                    sharePaths.add(model.path);
                }
            }
            if (sharePaths.size() == 0) {
                showToast("未选择图片");
            } else {
                if (sharePaths.size() == 1) {
                    // The etUnion text goes along with the images; a null text becomes an empty
                    // string.
                    WxShareHelper.shareSingleImage(this, etUnion.getText() != null ? etUnion.getText().toString() : "", sharePaths);
                } else {
                    WxShareHelper.shareMultipleImages(this, etUnion.getText() != null ? etUnion.getText().toString() : "", sharePaths);
                }
            }
        } else {
            rlLoadingLayout.setVisibility(View.VISIBLE);
            // Progress as picked/selected, for example 2/3 while the second of three checked
            // images is handled.
            tvMessage.setText(savedCount + "/" + selectedCount);
            // imageSaved still false here means the picked entry has type 1. It gets a poster
            // built from the template data, with the entry's own image as the picture.
            if (!imageSaved) {
                GoodsTempModel model = new GoodsTempModel();
                model.setTitle(shareData.getData().getTitle());
                model.setPic(shareImgModel.url);
                model.setPrice(shareData.getData().getPrice());
                model.setInfo(introduce);
                model.setCoupon(shareData.getData().getCoupon());
                model.setShop(shareData.getData().getShop());
                model.setPriceAfterCoupons(shareData.getData().getPriceAfterCoupons());
                // The QR link falls back to the product URL when the template's QR code value is
                // empty.
                model.setQrLink(TextUtils.isEmpty(shareData.getData().getQRcode()) ? shareData.getData().getUrl():shareData.getData().getQRcode());
                model.setSales(shareData.getData().getSales());
                model.setQuanBeginTime(shareData.getData().getQuanBeginTime());
                model.setQuanExpiredTime(shareData.getData().getQuanExpiredTime());
                PosterUtils posterUtils = new PosterUtils();
                posterUtils.buildPosterToCache(this, llShareLayout,
                        model, new Handler(new Handler.Callback() {
                            @Override
                            public boolean handleMessage(Message msg) {
                                // arg1 0 with a non-empty obj is treated as success, with obj as
                                // the poster file path; on success the entry becomes type 1 with
                                // that path.
                                if (msg.arg1 == 0 && !TextUtils.isEmpty(msg.obj.toString())) {
                                    allImgList.get(currentIndex).path = msg.obj.toString();
                                    allImgList.get(currentIndex).type = 1;
                                }
                                // Set even when building failed, so the run moves on to the copies
                                // instead of rebuilding the poster.
                                imageSaved = true;
                                // The next call rescans from the start and reassigns currentIndex,
                                // so this increment does not choose the next entry. Type 1 and
                                // non-empty paths are what keep handled entries out of later
                                // scans.
                                currentIndex++;
                                getSavePath();
                                return false;
                            }
                        }));
            } else {
                // Every entry after the switch point is copied into the cache as is, without a
                // poster.
                saveSearchHistory(shareImgModel.url);
            }
        }
    }

    /**
     * Copies the image at url into the cache on a new thread. On the main thread it stores the
     * returned path at currentIndex and resumes getSavePath.
     */
    private void saveSearchHistory(final String url) {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String imgname = ImageUtils.saveImageToCache(ShareGoods2Activity.this, url);
                subscriber.onNext(imgname);
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // currentIndex still points at the entry picked when the copy started,
                        // because nothing else runs a pass while the overlay is up.
                        allImgList.get(currentIndex).path = s;
                        allImgList.get(currentIndex).type = 0;
                        currentIndex++;
                        getSavePath();
                    }
                });
    }

    /**
     * Album run with the same selection rules as getSavePath, but posters and downloads are
     * written to the album and registered with the media scanner. It finishes with a saved toast
     * or, when sendToFriend is set, by sharing one image or opening the multi-share dialog for
     * several.
     */
    public void getSavePathV() {
        System.out.println("批量保存图片开始了");
        // The save button stays disabled for the whole run and is re-enabled when it finishes.
        llSaveLayout.setEnabled(false);
        // find the next checked image that still needs a poster or a download
        ShareImgModel shareImgModel = null;
        for (int i = 0; i < allImgList.size(); i++) {
            shareImgModel = allImgList.get(i);
            if (!imageSaved) {
                if (shareImgModel.check) {
                    if (shareImgModel.type == 1) {
                        currentIndex = i;
                        savedCount++;
                        break;
                    } else {
                        currentIndex = i;
                        savedCount++;
                        imageSaved = true;
                        break;
                    }
                }
            } else {
                if (shareImgModel.check) {
                    if (shareImgModel.type == 1) {
                    } else {
                        if (TextUtils.isEmpty(shareImgModel.path)) {
                            savedCount++;
                            currentIndex = i;
                            break;
                        }
                    }
                }
            }
            shareImgModel = null;
        }

        // Checked entries with a path, in list order, are the saved files. With none, a
        // no-selection toast is shown and nothing is shared.
        if (shareImgModel == null) {
            llSaveLayout.setEnabled(true);
            llWxSelect.setEnabled(true);
            llQqSend.setEnabled(true);
            llSendFriend.setEnabled(true);
            rlLoadingLayout.setVisibility(View.GONE);
            savePaths.clear();
            for (ShareImgModel model : allImgList) {
                if (model.check && !TextUtils.isEmpty(model.path)) {
                    savePaths.add(model.path);
                }
            }
            if (savePaths.size() == 0) {
                showToast("未选择图片");
            } else {
                if (sendToFriend) {
                    if (savePaths.size() == 1) {
                        WxShareHelper.shareSingleImage(this, etUnion.getText() != null ? etUnion.getText().toString() : "", savePaths);
                    } else {
                        // With several files only the dialog is opened; savePaths is not passed to
                        // it here.
                        MutilShareDialog.newInstance(context).show(getFragmentManager(), "");
                    }
                } else {
                    showToast("已保存到相册");
                }
            }
        } else {
            rlLoadingLayout.setVisibility(View.VISIBLE);
            tvMessage.setText(savedCount + "/" + selectedCount);
            if (!imageSaved) {
                GoodsTempModel model = new GoodsTempModel();
                model.setTitle(shareData.getData().getTitle());
                model.setPic(shareImgModel.url);
                model.setPrice(shareData.getData().getPrice());
                model.setInfo(introduce);
                model.setCoupon(shareData.getData().getCoupon());
                model.setShop(shareData.getData().getShop());
                model.setPriceAfterCoupons(shareData.getData().getPriceAfterCoupons());
                model.setQrLink(TextUtils.isEmpty(shareData.getData().getQRcode()) ? shareData.getData().getUrl():shareData.getData().getQRcode());
                model.setSales(shareData.getData().getSales());
                model.setQuanBeginTime(shareData.getData().getQuanBeginTime());
                model.setQuanExpiredTime(shareData.getData().getQuanExpiredTime());
                PosterUtils posterUtils = new PosterUtils();
                // handleScanMessage receives the result on this main-thread handler and resumes
                // the run.
                posterUtils.buildPosterToAlbum(this, llShareLayout, model, new Handler(msg -> handleScanMessage(msg)));
            } else {
                // Downloads the original image into the album for every entry after the switch
                // point.
                loadAndCopyText(shareImgModel.url);
            }
        }
    }

    /**
     * Runs emitShareText on a new thread and hands its result to scanSavedImage on the main
     * thread, keeping the download off the UI thread.
     */
    private void loadAndCopyText(String url) {
        Observable.create(subscriber -> emitShareText(url, subscriber))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    scanSavedImage((String) result);
                });
    }

    /**
     * Stores the album path at currentIndex as a plain copy (type 0) and asks the media scanner to
     * index it as a JPEG so it shows up in the gallery. It then resumes getSavePathV without
     * waiting for the scan.
     */
    private void scanSavedImage(String obj) {
        allImgList.get(currentIndex).path = obj;
        allImgList.get(currentIndex).type = 0;
        currentIndex++;
        String[] projections = new String[]{obj};
        String[] strings = new String[]{"image/jpeg"};
        MediaScannerConnection.scanFile(context, projections, strings, (path, uri) -> {
            logScanResult(path, uri);
        });

        getSavePathV();
    }

    /**
     * Scan callback for downloads; only logs the path, and the uri is unused.
     */
    private static void logScanResult(String path, Uri uri) {
        Log.d("apkkk", path);
    }

    /**
     * Runs on the background thread: downloads url into the album and emits the returned path
     * once. This method sends only onNext.
     */
    private static void emitShareText(String url, Subscriber subscriber) {
        String obj = ImageUtils.downloadToAlbum(url);
        subscriber.onNext(obj);
    }

    /**
     * Scan callback for posters; only logs the path.
     */
    private static void logScanResultAlt(String path, Uri uri) {
        Log.d("apkkk", path);
    }

    /**
     * Poster result for the album run. On success the entry becomes type 1 with the album path,
     * imageSaved is set and the file is scanned. On failure imageSaved stays false, so the next
     * getSavePathV call picks the same first checked entry again.
     */
    private boolean handleScanMessage(Message msg) {
        if (msg.arg1 == 0 && !TextUtils.isEmpty(msg.obj.toString())) {
            allImgList.get(currentIndex).path = msg.obj.toString();
            allImgList.get(currentIndex).type = 1;
            imageSaved = true;
            String[] projections = new String[]{msg.obj.toString()};
            String[] strings = new String[]{"image/jpeg"};
            MediaScannerConnection.scanFile(context, projections, strings, (path, uri) -> {
                logScanResultAlt(path, uri);
            });
        }
        // The next scan reassigns currentIndex, so only imageSaved and the stored paths steer
        // which entry comes next.
        currentIndex++;
        getSavePathV();
        return false;
    }

    /**
     * Builds one poster from the first image straight into the album, with fixed 1/1 progress. It
     * stores the result as path and saveurl, puts it at the front of imgList and opens the preview
     * on it; a later tap on the first image sees saveurl and only reopens the preview.
     */
    public void getWithCodePic() {
        rlLoadingLayout.setVisibility(View.VISIBLE);
        tvMessage.setText("1/1");
        GoodsTempModel model = new GoodsTempModel();
        model.setTitle(shareData.getData().getTitle());
        model.setPic(firstImgList.get(0).url);
        model.setPrice(shareData.getData().getPrice());
        model.setInfo(introduce);
        model.setCoupon(shareData.getData().getCoupon());
        model.setShop(shareData.getData().getShop());
        model.setPriceAfterCoupons(shareData.getData().getPriceAfterCoupons());
        model.setQrLink(TextUtils.isEmpty(shareData.getData().getQRcode()) ? shareData.getData().getUrl():shareData.getData().getQRcode());
        model.setSales(shareData.getData().getSales());
        model.setQuanBeginTime(shareData.getData().getQuanBeginTime());
        model.setQuanExpiredTime(shareData.getData().getQuanExpiredTime());
        PosterUtils posterUtils = new PosterUtils();
        posterUtils.buildPosterToAlbum(this, llShareLayout, model, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                rlLoadingLayout.setVisibility(View.GONE);
                // On failure the overlay still hides but nothing is stored, so the next tap tries
                // again.
                if (msg.arg1 == 0 && !TextUtils.isEmpty(msg.obj.toString())) {
                    firstImgList.get(0).path = msg.obj.toString();
                    firstImgList.get(0).saveurl = msg.obj.toString();
                    firstImgList.get(0).type = 1;
                    // Inserting at 0 shifts every grid image one place in imgList. The grid click
                    // handler makes up for this by checking for a storage path at index 0.
                    imgList.add(0, msg.obj.toString());
                    ImageDialog.newInstance(imgList, 0).show(getFragmentManager(), "");
                }
                return false;
            }
        }));
    }

    @Override
    public void initClick() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // mFinishLoad is inherited; while it is false, grid taps do nothing.
                if (mFinishLoad) {
                    // A poster path in front means grid row n sits at imgList index n+1. Example:
                    // grid B, C with poster P gives imgList P, B, C, and tapping C (row 1) opens
                    // index 2.
                    if (imgList.get(0).contains("/storage/emulated/")) {
                        ImageDialog.newInstance(imgList, position + 1).show(getFragmentManager(), "");
                    } else {
                        ImageDialog.newInstance(imgList, position).show(getFragmentManager(), "");
                    }
                }
            }
        });
        // Copies the etUnion share text.
        llCopyOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyShareText();
            }
        });
        // dismissDialogs copies the tvUnion text assembled by updateShareText.
        llCopyUnion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialogs();
            }
        });
        // An attached listener makes the overlay clickable, so taps on it are consumed and do not
        // reach the buttons underneath during a run.
        rlLoadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // This button and the next one start the cache run shared through WxShareHelper; only the
        // friend button below takes the album route.
        llWxSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendToFriend = false;
                startWxShare();
            }
        });
        llQqSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendToFriend = false;
                startWxShare();
            }
        });
        llSendFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendToFriend = true;
                startWxShare();
            }
        });
        llSaveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before the overlay check, so a tap during a running job leaves it
                // disabled until that job finishes or a template callback re-enables it.
                llSaveLayout.setEnabled(false);
                sendToFriend = false;
                if (rlLoadingLayout.getVisibility() == View.GONE) {
                    rlLoadingLayout.setVisibility(View.VISIBLE);
                    imageSaved = false;
                    // If checkLogin returns false, the overlay is hidden again and the button
                    // re-enabled.
                    if (AccountManager.getInstance().checkLogin(context)) {
                        // Posting defers the run to a later main-thread message, after this click
                        // callback has returned.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                currentIndex = 0;
                                savedCount = 0;
                                savePaths.clear();
                                // Without template data the run does not start: the text is copied
                                // if present and the template is fetched, and the user must tap
                                // again once it arrives.
                                if (shareData == null) {
                                    copyShareText();
                                    loadTemplate();
                                } else {
                                    // A template without shop data is treated as a broken product:
                                    // the run stops with a toast.
                                    if (shareData.getData().getShop() == null) {
                                        rlLoadingLayout.setVisibility(View.GONE);
                                        ToastUtil.showLong(context, "商品异常");
                                        llSaveLayout.setEnabled(true);
                                        return;
                                    }
                                    copyShareText();
                                    allImgList.clear();
                                    // Forcing type 1 on the first image makes it the poster entry
                                    // whenever it is checked. Grid images get their path cleared
                                    // so every checked one is downloaded again.
                                    firstImgList.get(0).type = 1;
                                    allImgList.add(firstImgList.get(0));
                                    if (otherImgs.size() > 0) {
                                        for (ShareImgModel m : otherImgs) {
                                            m.path = "";
                                            allImgList.add(m);
                                        }
                                    }
                                    getSavePathV();
                                }
                            }
                        });
                    } else {
                        rlLoadingLayout.setVisibility(View.GONE);
                        llSaveLayout.setEnabled(true);
                    }
                }
            }
        });
        // The first image's checkbox lies outside the grid, so its state is mirrored into
        // firstImgList and the count refreshed.
        checkFirstImg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                firstImgList.get(0).check = isChecked;
                updateCheckCount();
            }
        });
        // Toggles between all checked and none, with the select-all icon's current state deciding
        // the direction. Setting the first checkbox fires its listener only when its state
        // changes, and that recount runs before the grid models are updated, so the counter is set
        // again at the end.
        llAllElection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean saveAll = checkAllImage.isSelected();
                checkAllImage.setSelected(!saveAll);
                checkFirstImg.setChecked(!saveAll);
                if (otherImgs.size() > 0) {
                    for (ShareImgModel m : otherImgs) {
                        m.check = !saveAll;
                    }
                    adapter.notifyDataSetChanged();
                }
                firstImgList.get(0).check = !saveAll;

                // Selecting all gives the grid size plus one; for example, 3 grid images make 4.
                if (!saveAll) {
                    selectedCount = otherImgs.size() + 1;
                    tvCount.setText("" + selectedCount);
                } else {
                    tvCount.setText("0");
                }
            }
        });
        // Toggles the invite-code part of the tvUnion text.
        linear_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_code.setSelected(!iv_code.isSelected());
                updateShareText();
            }
        });
        ll_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refuses to turn off the link while the word part is off, so at least one of word
                // and link stays selected; ll_word below mirrors this.
                if (iv_link.isSelected() && !iv_word.isSelected()) return;

                iv_link.setSelected(!iv_link.isSelected());
                updateShareText();
            }
        });
        ll_word.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iv_word.isSelected() && !iv_link.isSelected()) return;
                iv_word.setSelected(!iv_word.isSelected());
                updateShareText();
            }
        });
        // With a saved poster this only previews it; otherwise it fetches a missing template or
        // builds the poster.
        rlFirstImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (firstImgList.get(0).saveurl != null && !firstImgList.get(0).saveurl.isEmpty()) {
                    ImageDialog.newInstance(imgList, 0).show(getFragmentManager(), "");
                } else {
                    if (shareData == null) {
                        loadTemplate();
                    } else {
                        if (shareData.getData().getShop() == null) {
                            ToastUtil.showLong(context, "商品异常");
                            return;
                        }
                        getWithCodePic();
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the tvUnion text from the selected parts in a fixed order: comment, short link,
     * invite code. Example: word and code selected gives the comment and a newline, then the
     * labelled code.
     */
    private void updateShareText() {
        String text = "";
        if (iv_word.isSelected()) {
            text += shareComment + "\n";
        }
        if (iv_link.isSelected()) {
            text += "【下载链接】" + shortLink + "\n";
        }
        // The code part is added only when the account has a non-empty code, so selecting it may
        // change nothing.
        if (iv_code.isSelected() && AccountManager.getInstance().getAccountInfo().code != null
                && !AccountManager.getInstance().getAccountInfo().code.isEmpty()) {
            text += "【邀请码】" + AccountManager.getInstance().getAccountInfo().code;
        }
        tvUnion.setText(text);
    }

    /**
     * Recounts the checked images, grid plus first, into selectedCount and the counter. The
     * select-all icon is on only when all are checked; for example, 2 of 2 grid images with the
     * first unchecked gives 2, not 3, so it stays off.
     */
    private void updateCheckCount() {
        int counts = 0;
        for (ShareImgModel m : otherImgs) {
            if (m.check) {
                counts++;
            }
        }
        if (firstImgList.get(0).check) {
            counts++;
        }
        tvCount.setText("" + counts);
        selectedCount = counts;
        if (counts == otherImgs.size() + 1) {
            checkAllImage.setSelected(true);
        } else {
            checkAllImage.setSelected(false);
        }
    }

    /**
     * Shows the wait dialog that loadTemplate's callbacks dismiss.
     */
    @Override
    public void initData() {
        showWaitDialog();
        loadTemplate();
    }


    /**
     * Requests the share template for this product with the account's auth token; network work
     * runs on the io scheduler and callbacks on the main thread. Success only stores the data and
     * updates the texts; it does not resume a save or share that was waiting for it.
     */
    private void loadTemplate() {
        HttpClientFactory.createDefaultService(this)
                .share(AccountManager.getInstance().getAccount().auth_token, skuCode,
                        shopType, supplierCode, superSearch)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ShareTempModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissWaitDialog();
                        if (e instanceof UnknownHostException) {
                            ToastUtil.showLong(context, getString(R.string.no_network));
                        } else {
                            // The repeat only subscribes and its result arrives later on the main
                            // thread, so the flag is already false by then. UnknownHostException
                            // is never retried.
                            if (retryTemplate) {
                                loadTemplate();
                                retryTemplate = false;
                            }
                        }
                        // The overlay and buttons are reset on every error, even while a retry is
                        // in flight.
                        rlLoadingLayout.setVisibility(View.GONE);
                        llSaveLayout.setEnabled(true);
                        llWxSelect.setEnabled(true);
                        llQqSend.setEnabled(true);
                        llSendFriend.setEnabled(true);
                    }

                    @Override
                    public void onNext(ShareTempModel m) {
                        // Re-enabled on any response, including a null or failed one, so the save
                        // and share buttons are not left stuck.
                        llSaveLayout.setEnabled(true);
                        llWxSelect.setEnabled(true);
                        llQqSend.setEnabled(true);
                        llSendFriend.setEnabled(true);
                        if (m != null) {
                            // Only flag 200 counts as success; any other flag shows the server
                            // message and leaves shareData unchanged.
                            if (m.getFlag().equals("200")) {
                                shareData = m;
                                dismissWaitDialog();
                                rlLoadingLayout.setVisibility(View.GONE);
                                if (!isHaveIntro) {
                                    etUnion.setText(shareData.getData().getTemplate());
                                }

                                // A missing comment keeps the previous shareComment.
                                if (shareData.getData().getComment() != null && !TextUtils.isEmpty(shareData.getData().getComment())) {
                                    shareComment = shareData.getData().getComment();
                                }
                                updateShareText();
                            } else {
                                dismissWaitDialog();
                                rlLoadingLayout.setVisibility(View.GONE);
                                ToastUtil.showLong(context, m.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Hands the tvUnion text to JumpUtils.copySuperSearch, or shows the waiting toast when the
     * text is empty.
     */
    private void dismissDialogs() {
        if (tvUnion.getText() != null && !TextUtils.isEmpty(tvUnion.getText().toString())) {
            JumpUtils.copySuperSearch(this, tvUnion.getText().toString());
            ToastUtil.showLong(context, getString(R.string.copy_union_text));
        } else {
            ToastUtil.showLong(context, getString(R.string.waiting_load));
        }
    }

    /**
     * Same as dismissDialogs, but for the etUnion share text.
     */
    private void copyShareText() {
        if (etUnion.getText() != null && !TextUtils.isEmpty(etUnion.getText().toString())) {
            JumpUtils.copySuperSearch(this, etUnion.getText().toString());
            ToastUtil.showLong(context, context.getString(R.string.copy_share_text));
        } else {
            ToastUtil.showLong(context, getString(R.string.waiting_load));
        }
    }

    /**
     * Starts a share run. A tap while the overlay is visible only disables the buttons, and the
     * running job's finish re-enables them.
     */
    private void startWxShare() {
        // Share buttons stay disabled until the scan finishes, the login or shop check fails or
        // the template request ends.
        llWxSelect.setEnabled(false);
        llQqSend.setEnabled(false);
        llSendFriend.setEnabled(false);
        if (rlLoadingLayout.getVisibility() == View.GONE) {
            rlLoadingLayout.setVisibility(View.VISIBLE);
            imageSaved = false;
            if (AccountManager.getInstance().checkLogin(context)) {

                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        currentIndex = 0;
                        savedCount = 0;
                        sharePaths.clear();

                        copyShareText();
                        // As with the save button, a missing template is fetched and the run waits
                        // for another tap.
                        if (shareData == null) {
                            loadTemplate();
                        } else {
                            if (shareData.getData().getShop() == null) {
                                llWxSelect.setEnabled(true);
                                llQqSend.setEnabled(true);
                                llSendFriend.setEnabled(true);
                                rlLoadingLayout.setVisibility(View.GONE);
                                ToastUtil.showLong(context, "商品异常");
                                return;
                            }
                            allImgList.clear();
                            firstImgList.get(0).type = 1;
                            allImgList.add(firstImgList.get(0));
                            if (otherImgs.size() > 0) {
                                for (ShareImgModel m : otherImgs) {
                                    m.path = "";
                                    allImgList.add(m);
                                }
                            }

                            // The friend route saves to the album first, then shares one file or
                            // opens the multi-share dialog; the other routes share from the cache.
                            if (sendToFriend) {
                                getSavePathV();
                            } else {
                                getSavePath();
                            }
                        }
                    }
                });
            } else {
                llWxSelect.setEnabled(true);
                llQqSend.setEnabled(true);
                llSendFriend.setEnabled(true);
                rlLoadingLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Pads the toolbar by the status bar height from KitKat on, wires the back button to
     * onBackPressed so the loading guard applies, and sets the title.
     */
    public void initToolBar(String fragName) {
        View toolbar = initState();
        if (toolbar == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            toolbar.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        View back_button = toolbar.findViewById(R.id.rl_back);
        if (back_button != null) back_button.setOnClickListener(view -> onBackClick(view));
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        if (toolbarTitle != null) toolbarTitle.setText(fragName);
    }

    /**
     * Reads the intent extras and sets up the selection state and the grid; initClick relies on
     * the adapter and firstImgList created here.
     */
    @Override
    public void initView() {
        initToolBar(getTitle().toString());
        if (getIntent() != null && getIntent().getExtras() != null) {
            imgList = getIntent().getExtras().getStringArrayList("imgs");
            imgUrl = getIntent().getExtras().getString("img");
            skuCode = getIntent().getExtras().getString("sku", "");
            shopType = getIntent().getExtras().getString("shop", "");
            supplierCode = getIntent().getExtras().getString("supplierCode", "");
            introduce = getIntent().getExtras().getString("introduce");
            superSearch = getIntent().getExtras().getBoolean("superSearch", false);
            isHaveIntro = getIntent().getExtras().getBoolean("isHaveIntro", false);
        }
        if (isHaveIntro) {
            etUnion.setText(introduce);
        }

        // The first image goes to firstImgList and is removed from imgList, so the grid gets the
        // rest. Example: imgs A, B, C gives first A, grid B, C and imgList B, C; an empty list
        // uses imgUrl as the first image and leaves it in imgList.
        if (imgList == null) {
            imgList = new ArrayList<>();
        }
        if (imgList.size() == 0) {
            imgList.add(imgUrl);
            firstImgList.add(new ShareImgModel(imgUrl));
        } else {
            firstImgList.add(new ShareImgModel(imgList.get(0)));
            imgList.remove(0);
            for (String url : imgList) {
                otherImgs.add(new ShareImgModel(url));
            }
        }
        // Only the first image starts checked, matching selectedCount 1. Select-all starts on only
        // when there is no grid image.
        firstImgList.get(0).check = true;
        firstSimpleImg.setImageURI(firstImgList.get(0).url);
        checkFirstImg.setChecked(true);
        if (otherImgs.size() == 0) {
            checkAllImage.setSelected(true);
        } else {
            checkAllImage.setSelected(false);
        }

        iv_word.setSelected(true);
        iv_code.setSelected(false);
        iv_link.setSelected(false);

        adapter = new ImageAdapter(otherImgs);
        scrollView_comment.scrollTo(0, 0);
        // Two rows that scroll horizontally.
        recycleRightView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL));
        recycleRightView.setAdapter(adapter);

        // Makes the large image a square as wide as the screen.
        ViewGroup.LayoutParams lp = sdvImg.getLayoutParams();
        lp.width = ScreenUtils.getScreenWidth(this);
        lp.height = ScreenUtils.getScreenWidth(this);
        sdvImg.setLayoutParams(lp);

        // These four shop types get one label; every other type, including the empty default, gets
        // the other.
        switch (shopType) {
            case "125":
            case "3":
            case "5":
            case "123":
                klTv.setText("商品链接");
                break;
            default:
                klTv.setText("淘口令");
                break;
        }
    }

}
