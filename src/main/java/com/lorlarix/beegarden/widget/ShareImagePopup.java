/*
 * A popup sheet that either saves a list of images to the gallery or shares them through
 * WxShareHelper. A tap shows a loading overlay and calls requestStoragePermission with the action
 * type. Each granted callback downloads the next image through loadImage, which appends the cached
 * path and calls requestStoragePermission again, so the two methods loop one image per round. The
 * size of savedPaths or processedPaths is both the progress count and the index of the next image
 * to fetch.
 */
package com.lorlarix.beegarden.widget;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.model.BeeHoneyModel;
import com.lorlarix.beegarden.utils.CustomToast;
import com.lorlarix.beegarden.utils.ImageUtils;
import com.lorlarix.beegarden.utils.ToastUtil;
import com.lorlarix.beegarden.utils.rxpermissions.RxPermissions;
import com.lorlarix.beegarden.wxapi.WxShareHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ShareImagePopup extends PopupWindow implements View.OnClickListener {

    private View contentView;
    private Context context;
    private Activity activity;
    private List<BeeHoneyModel.DataBean.RowsBean.ImagesBean> images;
    private String shareText;
    private LinearLayout savePicLayout;
    private LinearLayout wxSelectLayout;
    private RelativeLayout loadingLayout;
    private TextView messageView;
    /**
     * These lists are never cleared, so after a full run the same action finds its list already
     * full and goes straight to the completion branch.
     */
    ArrayList<String> savedPaths = new ArrayList<>();
    ArrayList<String> processedPaths = new ArrayList<>();


    public ShareImagePopup(Context context, List<BeeHoneyModel.DataBean.RowsBean.ImagesBean> images, String shareText) {
        super(context);
        // initViews must run before initWindow, because initWindow installs the contentView that
        // initViews inflates.
        initViews(context);
        initWindow();
        this.context = context;
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        this.activity = (Activity) context;
        this.images = images;
        this.shareText = shareText;
    }

    @SuppressLint("InlinedApi")
    private void initWindow() {

        this.setContentView(contentView);

        this.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);


        // A fully transparent background, so only the inflated layout is visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
        this.setOutsideTouchable(true);
        this.setTouchable(true);
        setFocusable(true);
        setAnimationStyle(R.style.mypopwindow_anim_style);
    }

    // Handles the images one at a time: type 0 saves them to the gallery, any other type shares them to WeChat
    private void requestStoragePermission(int type) {
        // Permission is requested again on every round of the loop, not just once per tap.
        RxPermissions.getInstance(context)
                .request(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                ).subscribe(granted -> {
            if (granted) {
                if (type == 0) {
                    // An empty image list satisfies this on the first round, so the overlay is
                    // hidden and the toast is shown without downloading anything.
                    if (savedPaths.size() >= images.size()) {
                        loadingLayout.setVisibility(View.GONE);
                        CustomToast.showShort(context, "已保存到相册");
                        return;
                    }
                    // Shows the 1-based number of the image being fetched; with 2 of 5 saved the
                    // text ends in 3/5.
                    messageView.setText("图片保存中..." + (savedPaths.size() + 1) + "/" + images.size());
                    loadImage(images.get(savedPaths.size()).getImage(), type);
                } else {
                    if (processedPaths.size() >= images.size()) {
                        loadingLayout.setVisibility(View.GONE);
                        System.out.println("wq:" + processedPaths.size());
                        // More than one processed path uses the multi-image share; otherwise the
                        // single-image share receives the list, which is empty when there were no
                        // images.
                        if (processedPaths.size() > 1) {
                            WxShareHelper.shareMultipleImages(context, shareText, processedPaths);
                        } else {
                            WxShareHelper.shareSingleImage(context, shareText, processedPaths);
                        }
                        return;
                    }
                    messageView.setText("图片处理中..." + (processedPaths.size() + 1) + "/" + images.size());
                    loadImage(images.get(processedPaths.size()).getImage(), type);
                }
            } else {
                // On denial the loop stops and the overlay is hidden, but paths already collected
                // are kept for the next attempt.
                loadingLayout.setVisibility(View.GONE);
                ToastUtil.showLong(context, "没有存储权限无法生成图片分享！");
            }
        });
    }

    private void initViews(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_window_hair_circle2, null);
        RelativeLayout rl_whole_white = (RelativeLayout) contentView.findViewById(R.id.rl_whole_white);
        // Tapping the outer area dismisses the popup, as handled in onClick.
        rl_whole_white.setOnClickListener(this);
        savePicLayout = (LinearLayout) contentView.findViewById(R.id.save_pic_layout);
        wxSelectLayout = (LinearLayout) contentView.findViewById(R.id.ll_wx_select);
        savePicLayout.setOnClickListener(this);
        wxSelectLayout.setOnClickListener(this);
        loadingLayout = (RelativeLayout) contentView.findViewById(R.id.loading_layout);
        savePicLayout.setOnClickListener(this);
        wxSelectLayout.setOnClickListener(this);
        rl_whole_white.setOnClickListener(this);
        messageView = (TextView) contentView.findViewById(R.id.message);
    }

    private void loadImage(String url, final int type) {


        // The download runs on a new thread and its result is delivered on the main thread, where
        // the lists and views are touched.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                subscriber.onNext(ImageUtils.downloadToCache(url));
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String path) {
                        if (type == 0) {
                            // Scanning registers the saved file with the media store so gallery
                            // apps can list it; the callback only logs the path.
                            savedPaths.add(path);
                            String[] paths = {path};
                            String[] mimeTypes = {"image/jpeg"};
                            MediaScannerConnection.scanFile(context, paths, mimeTypes,
                                    (filePath, uri) -> {
                                        Log.d("apkkk", filePath);
                                    });
                        } else {
                            processedPaths.add(path);
                        }
                        // Re-entering the permission step continues the loop, now pointing at the
                        // next index.
                        requestStoragePermission(type);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.save_pic_layout:
                loadingLayout.setVisibility(View.VISIBLE);
                requestStoragePermission(0);
                break;
            case R.id.ll_wx_select:
                loadingLayout.setVisibility(View.VISIBLE);
                requestStoragePermission(1);
                break;
            case R.id.rl_whole_white:
                dismiss();
                break;
        }
    }

}
