/*
 * Shows a pager of share posters: it fetches a short link, encodes it as a QR bitmap, fetches
 * poster image URLs, and builds one page per URL with the poster, that QR image and the account's
 * code. Control runs initData, loadShareUrl, loadPosterData, then resetView, and the wait dialog
 * opened at the start closes only in the second request's callbacks or the first request's error.
 * Share buttons snapshot the current page to a PNG and pass its path to a share helper, while save
 * writes the snapshot to a camera folder and adds it to the media store. QQ results come back
 * through onActivityResult as ShareEvent posts on EventBus.
 */
package com.lorlarix.beegarden.mine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.ApiUrls;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.BaseSearchActivity;
import com.lorlarix.beegarden.event.ShareEvent;
import com.lorlarix.beegarden.main.MyApplication;
import com.lorlarix.beegarden.model.ShareHaibaoModel;
import com.lorlarix.beegarden.model.ShareModel;
import com.lorlarix.beegarden.model.SocialShareCallback;
import com.lorlarix.beegarden.model.rsp.ShareHaibaoResponse;
import com.lorlarix.beegarden.model.rsp.ShortResponse;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.DensityUtils;
import com.lorlarix.beegarden.utils.JumpUtils;
import com.lorlarix.beegarden.utils.QqShareHelper;
import com.lorlarix.beegarden.utils.QrCodeUtils;
import com.lorlarix.beegarden.utils.ScreenUtils;
import com.lorlarix.beegarden.utils.StatusCodeChecker;
import com.lorlarix.beegarden.utils.DebugLogger;
import com.lorlarix.beegarden.utils.ToastUtil;
import com.lorlarix.beegarden.widget.viewpager.AutoScrollViewPager;
import com.lorlarix.beegarden.widget.viewpager.adapter.LoopVPAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MineShareActivity extends BaseSearchActivity {

    @BindView(R.id.shareviewpager)
    AutoScrollViewPager autoScrollViewPager;

    /**
     * Short link that is encoded into the QR code and copied by copy_layout. It stays null until
     * the short-link request's onNext runs, and that callback falls back to ApiUrls.wxUrl() when
     * the response is unusable.
     */
    private String shareUrl;
    private ImageView toolbarBack;
    private TextView toolbarTitle;
    int pageIndex = 0;
    /**
     * One QR image shared by every page. resetView must set it before the adapter is built,
     * because createItemView reads it, and onDestroy recycles it.
     */
    Bitmap qrBitmap;

    @BindView(R.id.root_layout)
    LinearLayout llRootLayout;
    @BindView(R.id.pic_layout)
    RelativeLayout rlPicLayout;
    @BindView(R.id.info)
    TextView tvInfo;

    /**
     * Pager adapter whose pages each show one poster URL with the shared QR bitmap and code text.
     * It can also write a page's pic_layout area to disk on request.
     */
    public class ShareItemAdapter extends LoopVPAdapter<String> {

        public ShareItemAdapter(Context context, List<String> data, ViewPager viewPager) {
            super(context, data, viewPager);
        }

        @Override
        protected View createItemView(String obj) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_share, null);
            SimpleDraweeView pic = (SimpleDraweeView) view.findViewById(R.id.pic);
            ImageView ivQr = (ImageView) view.findViewById(R.id.iv_qr);
            TextView tvCode = (TextView) view.findViewById(R.id.code);
            // Every page gets the same qrBitmap instance rather than its own copy.
            ivQr.setImageBitmap(qrBitmap);
            RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.pic_layout);
            // The container is resized once the poster has loaded; see setControllerListener.
            setControllerListener(relativeLayout, pic, obj);
            // getAccountInfo() is not null-checked here because initData starts the loading chain
            // only when it is non-null.
            tvCode.setText("邀请码：" + AccountManager.getInstance().getAccountInfo().code);
            return view;
        }


        /**
         * Snapshots page i's pic_layout to the image cache directory and returns the file path, or
         * an empty string if writing failed. i must be a valid index into mViews, and callers pass
         * the pager's current item.
         */
        public String getShareImagePath(int i) {
            View page = mViews.get(i);

            View picLayout = page.findViewById(R.id.pic_layout);
            return saveViewToCacheDir(picLayout);
        }

        /**
         * Same as getShareImagePath, but the file goes under the camera directory so it can be
         * saved to the album.
         */
        public String getAlbumImagePath(int i) {
            View page = mViews.get(i);

            View picLayout = page.findViewById(R.id.pic_layout);
            return saveViewToExternalDir(picLayout);
        }
    }

    ShareItemAdapter shareAdapter;

    protected View getToolbarView() {
        return findViewById(R.id.toolbar);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_mine_share;
    }

    @Override
    public void initClick() {


    }


    @Override
    public void initData() {
        // Both the login flag and the account info are required, since later steps read the auth
        // token and the account's code. If either is missing, the screen closes without loading
        // anything.
        if (AccountManager.getInstance().isLoggedIn() && AccountManager.getInstance().getAccountInfo() != null) {
            loadShareUrl();
        } else {
            finish();
        }
    }


    /**
     * Wires the toolbar's back button and title only when those views exist. A layout without
     * R.id.toolbar leaves the toolbar untouched.
     */
    public void initToolBar(String title) {
        View toolbar = getToolbarView();
        if (toolbar == null) {
            return;
        }

        // From KITKAT up, the toolbar top is padded by the status bar height so its content sits
        // below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            toolbar.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        }

        toolbarBack = (ImageView) toolbar.findViewById(R.id.toolbar_back);
        if (toolbarBack != null) {
            toolbarBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        if (toolbarTitle != null) {
            toolbarTitle.setText(title);
        }
    }

    @Override
    public void initView() {
        // The activity title becomes the toolbar text.
        initToolBar(getTitle().toString());



    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareEvent(ShareEvent event) {
        event.code.equals(getString(R.string.text_success));
    }

    /**
     * Created on each QQ share click and kept so onActivityResult can pass results back to it. It
     * is null until the first QQ share.
     */
    QqShareHelper qqShareHelper;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded only after a QQ share has created the helper. Cancel and error
        // both map to the cancel string and completion maps to the success string, each posted as
        // a ShareEvent.
        if (qqShareHelper != null) {
            qqShareHelper.onActivityResult(requestCode, resultCode, data, new IUiListener() {
                @Override
                public void onCancel() {
                    EventBus.getDefault().post(new ShareEvent(getString(R.string.text_cancel)));
                }

                @Override
                public void onComplete(Object o) {

                    EventBus.getDefault().post(new ShareEvent(getString(R.string.text_success)));
                }

                @Override
                public void onError(UiError uiError) {
                    EventBus.getDefault().post(new ShareEvent(getString(R.string.text_cancel)));
                }
            });
            // For these three request codes the result is also handed to handleQqResult, whose
            // listeners post the same events.
            if (requestCode == 10103 || requestCode == 10104 || requestCode == 11103) {
                qqShareHelper.handleQqResult(data, new IUiListener() {
                    @Override
                    public void onCancel() {
                        EventBus.getDefault().post(new ShareEvent(getString(R.string.text_cancel)));
                    }

                    @Override
                    public void onComplete(Object o) {

                        EventBus.getDefault().post(new ShareEvent(getString(R.string.text_success)));
                    }

                    @Override
                    public void onError(UiError uiError) {
                        EventBus.getDefault().post(new ShareEvent(getString(R.string.text_cancel)));
                    }
                });
            }
        }
        // The base class still receives every result, after the QQ handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * One handler serves all five buttons and dispatches on the view id.
     */
    @OnClick({R.id.mRlWechat, R.id.mRlQQ, R.id.mRlWeixinCircle, R.id.copy_layout, R.id.save_layout})
    public void onClick(View view) {

        if (view.getId() == R.id.copy_layout) {
            // A false result from checkLogin stops the copy.
            if (!AccountManager.getInstance().checkLogin(MineShareActivity.this)) {

                return;
            }

            // Copies shareUrl as set by loadShareUrl.
            JumpUtils.copySuperSearch(MineShareActivity.this,shareUrl);
            showToast(getString(R.string.share_link_msg));

        } else {
            // The remaining buttons need the adapter, which exists only after the poster data has
            // loaded and resetView has run, and they need at least one page.
            if (shareAdapter == null) {
                return;
            }
            if (shareAdapter.getCount() <= 0) {
                return;
            }
            if (view.getId() == R.id.mRlWechat) {
                // The snapshot is written synchronously on the UI thread between showing and
                // dismissing the dialog.
                showWaitDialog(getString(R.string.createing_img));
                // Snapshots the visible page; the returned path is empty if the write failed.
                String richText = shareAdapter.getShareImagePath(autoScrollViewPager.getCurrentItem());

                dismissWaitDialog();
                // ShareModel 1 is sent with key_wx_type 1 and the local image path.
                ShareModel shareModel = new ShareModel(1);
                Bundle wxParams = new Bundle();
                wxParams.putInt("key_wx_type", 1);
                wxParams.putString("key_wx_local_img", richText);
                shareModel.setParams(wxParams);
                // mContext is cast to Activity for the share call, and a successful share only
                // shows a toast.
                MyApplication.getSocialHelper().share((Activity) mContext, shareModel, new SocialShareCallback() {
                    @Override
                    public void shareSuccess() {

                        showToast("weixin Success");
                    }

                    @Override
                    public void socialError(String message) {


                    }
                });

            }
            if (view.getId() == R.id.mRlQQ) {

                showWaitDialog(getString(R.string.createing_img));
                String richText = shareAdapter.getShareImagePath(autoScrollViewPager.getCurrentItem());

                dismissWaitDialog();
                // A new helper on each click replaces the earlier one, so onActivityResult talks
                // to the helper from the latest share.
                qqShareHelper = new QqShareHelper();

                // Shares the snapshot file with the app name as the title; the outcome comes back
                // through onActivityResult.
                qqShareHelper.shareImageToQq(this, getString(R.string.app_name), richText);

            }
            if (view.getId() == R.id.mRlWeixinCircle) {
                showWaitDialog(getString(R.string.createing_img));
                String richText = shareAdapter.getShareImagePath(autoScrollViewPager.getCurrentItem());

                dismissWaitDialog();
                // Differs from the mRlWechat branch only in ShareModel 2 and the toast text.
                ShareModel shareModel = new ShareModel(2);
                Bundle wxParams = new Bundle();
                wxParams.putInt("key_wx_type", 1);
                wxParams.putString("key_wx_local_img", richText);
                shareModel.setParams(wxParams);
                MyApplication.getSocialHelper().share((Activity) mContext, shareModel, new SocialShareCallback() {
                    @Override
                    public void shareSuccess() {
                        showToast("weixinCircle Success");
                    }

                    @Override
                    public void socialError(String message) {
                    }
                });

            }

            if (view.getId() == R.id.save_layout) {

                // Writes to the camera directory instead of the cache, and without the wait
                // dialog.
                String richText = shareAdapter.getAlbumImagePath(autoScrollViewPager.getCurrentItem());

                // An empty path means the snapshot could not be written.
                if (richText == null || "".equals(richText)) {
                    showToastLong(getString(R.string.createing_img_error));
                } else {
                    showToastLong("已保存到相册");
                    try {
                        // insertImage adds the file to the media store under its own file name,
                        // and the scan broadcast makes the new file visible to gallery apps. A
                        // FileNotFoundException is only logged.
                        MediaStore.Images.Media.insertImage(getContentResolver(), richText, new File(richText).getName(), null);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + richText)));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }


        }


    }

    @Override
    public void onDestroy() {
        // Guarded because registration happens in onStart, so the activity may not be registered
        // at this point.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // The QR bitmap is freed here, so no page may draw it after this point.
        if (qrBitmap != null) {
            qrBitmap.recycle();
        }

        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Checked because onStart runs on each return to the foreground, while unregistering
        // happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    /**
     * Requests a short form of ApiUrls.wxUrl() with the account's auth token on an IO thread and
     * handles the response on the main thread. Any onNext sets shareUrl and chains to
     * loadPosterData. An error stops the chain, leaving shareUrl null and the pager without pages.
     */
    private void loadShareUrl() {
        showWaitDialog();
        HttpClientFactory.createDefaultService(this)
                .shortUrl(AccountManager.getInstance().getAccount().auth_token, ApiUrls.wxUrl())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ShortResponse>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only unknown-host failures get the no-network toast, but every error
                        // closes the dialog.
                        if (e instanceof UnknownHostException) {
                            ToastUtil.showLong(mContext, getString(R.string.no_network));
                        }
                        dismissWaitDialog();

                    }

                    @Override
                    public void onNext(ShortResponse response) {
                        // A non-expected flag or empty data falls back to the long URL, so
                        // shareUrl is set either way.
                        if (StatusCodeChecker.isExpectedCode(response.flag) && !TextUtils.isEmpty(response.data)) {
                            shareUrl = response.data;
                        } else {
                            shareUrl = ApiUrls.wxUrl();
                        }

                        // The wait dialog stays open here because loadPosterData's callbacks
                        // dismiss it.
                        loadPosterData();

                    }
                });
    }

    /**
     * Loads uri into draweeView. Once the final image arrives, it resizes linearLayout (the page's
     * pic_layout) to the screen width minus 200 px while keeping the image's aspect ratio. The
     * container's params object is captured up front and changed in place, so the container must
     * already have layout params when this is called.
     */
    public void setControllerListener(final View linearLayout, SimpleDraweeView draweeView, String uri) {

        final ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
        com.facebook.drawee.controller.BaseControllerListener controllerListener = new com.facebook.drawee.controller.BaseControllerListener() {
            public void onIntermediateImage(String id, @Nullable ImageInfo imageInfo) {
                Log.d(("TAG"), "Intermediate image received");
            }

            // Resize the container so it keeps the loaded image's aspect ratio
            public void onFinalImage(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                // Without image info there is no size to copy, so the container keeps its current
                // size.
                if (imageInfo == null) {
                    return;
                }
                int height = imageInfo.getHeight();
                int width = imageInfo.getWidth();
                // For example, a 1080 px wide screen gives 880. A 750 x 1334 image then gets a
                // height of 880 * 1334 / 750 = 1565.2, computed in float and truncated to 1565.
                int realImgWidth = ScreenUtils.getScreenWidth(getApplicationContext()) - 200;
                params.width = realImgWidth;
                params.height = (int) (((float) realImgWidth) * height / width);
                linearLayout.setLayoutParams(params);
            }

            @Override
            public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
                // The pipeline reports an Object, which is cast back to ImageInfo before resizing.
                onFinalImage(id, (ImageInfo) imageInfo, animatable);
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable Object imageInfo) {
                onIntermediateImage(id, (ImageInfo) imageInfo);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                // A failed load is only logged, and the container keeps its layout size.
                throwable.printStackTrace();
            }
        };

        // setAutoPlayAnimations lets animated posters start playing on their own.
        draweeView.setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true).setControllerListener(controllerListener).setUri(Uri.parse(uri)).build());
    }

    /**
     * Runs after both requests. It builds the QR bitmap from shareUrl, then the adapter from the
     * poster URLs, then sets the info text.
     */
    public void resetView(ShareHaibaoModel shareHaibaoModel) {

        // The QR image is sized at 500 dp converted to pixels and drawn in opaque black on opaque
        // white. It must exist before the adapter creates pages that read qrBitmap.
        qrBitmap = QrCodeUtils.generateQrCode(shareUrl, DensityUtils.dpToPx(this, 500f), "UTF-8", "", "0", 0xff000000, 0xffffffff, null, null, 0.0f);



        // Each poster URL becomes one page, and onClick treats a missing or empty adapter as not
        // ready.
        shareAdapter = new ShareItemAdapter(this, shareHaibaoModel.urls, autoScrollViewPager);

        tvInfo.setText(shareHaibaoModel.text);

    }

    /**
     * Fetches poster data with the auth token, and both callbacks close the wait dialog opened by
     * loadShareUrl. An unexpected flag is passed to handleToast and no pages are built.
     */
    private void loadPosterData() {
        HttpClientFactory.createDefaultService(this)
                .getShareHaibao(AccountManager.getInstance().getAccount().auth_token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ShareHaibaoResponse>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof UnknownHostException) {
                            ToastUtil.showLong(mContext, getString(R.string.no_network));
                        }
                        dismissWaitDialog();
                    }

                    @Override
                    public void onNext(ShareHaibaoResponse response) {
                        dismissWaitDialog();
                        // A null response closes the dialog and leaves the pager empty.
                        if (response != null) {
                            if (StatusCodeChecker.isExpectedCode(response.flag)) {
                                resetView(response.data);
                            } else {
                                handleToast(response.flag, response.message, response.status, response.desc);
                            }
                        }
                    }
                });
    }


    /**
     * Draws v at its current size into a new ARGB_8888 bitmap over a white fill, so transparent
     * areas come out white in the PNG. v must already be laid out, because Bitmap.createBitmap
     * throws on a zero width or height.
     */
    private Bitmap captureView(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(),  v.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);

        canvas.drawColor(Color.WHITE);
        v.draw(canvas);

        return bitmap;
    }

    /**
     * Writes the view snapshot as a PNG under JumpUtils.getImageDirPath(), named by the current
     * time in milliseconds, and returns the absolute path or an empty string on failure.
     * captureView runs before the try, so its exceptions reach the caller. Two saves within the
     * same millisecond get the same file name.
     */
    private String saveViewToCacheDir(View v) {
        // 由View获得Bitmap
        Bitmap bitmap = captureView(v);
        String path = "";
        try {
            File cacheDirPath = new File(JumpUtils.getImageDirPath());

            if (!cacheDirPath.exists()) {
                // If the directory cannot be created, the stream below throws and the catch leaves
                // path empty.
                cacheDirPath.mkdirs();
            }
            File picFile = new File(cacheDirPath, Calendar.getInstance().getTimeInMillis() + ".png");
            FileOutputStream out = new FileOutputStream(picFile);
            try {
                // PNG is lossless, so the quality value 30 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 30, out);
                out.flush();
            } finally {
                // Closing in finally releases the file even when compress or flush throws.
                out.close();
            }
            // path is set only after the write completes, so a write failure returns an empty
            // path.
            path = picFile.getAbsolutePath();

            bitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        DebugLogger.logVerbose("imagePath=" + path );
        return path;
    }


    /**
     * Follows the same steps as saveViewToCacheDir but writes under JumpUtils.getCameraDirPath();
     * the save button then adds the result to the media store.
     */
    private String saveViewToExternalDir(View v) {
        // 由View获得Bitmap
        Bitmap bitmap = captureView(v);
        String path = "";
        try {
            File picDirPath = new File(JumpUtils.getCameraDirPath());
            if (!picDirPath.exists()) {
                picDirPath.mkdirs();
            }

            File picFile = new File(picDirPath, Calendar.getInstance().getTimeInMillis() + ".png");
            FileOutputStream out = new FileOutputStream(picFile);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 30, out);
                out.flush();
            } finally {
                out.close();
            }
            path = picFile.getAbsolutePath();
            bitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        DebugLogger.logVerbose("imagePath=" + path );
        return path;
    }


}
