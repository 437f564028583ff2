/*
 * Builds a shareable invite image and lets the user send it to WeChat or QQ, save it to the
 * gallery, or copy a link. initData requests a short link with the account's auth token and falls
 * back to ApiUrls.wxUrl() when the reply is unusable. resetView then turns that link into a QR
 * bitmap and builds a one-page adapter around the image URL from the "img" extra. Each page shows
 * the picture, the QR code and the account's invite code, and onClick captures the current page's
 * picture area into a PNG file. A successful ShareEvent, received while registered on EventBus
 * between onStart and onDestroy, marks the "key" extra in Preferences and closes the screen.
 */
package com.lorlarix.beegarden.mine.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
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
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.ApiUrls;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.BaseSearchActivity;
import com.lorlarix.beegarden.event.ShareEvent;
import com.lorlarix.beegarden.main.MyApplication;
import com.lorlarix.beegarden.model.ShareModel;
import com.lorlarix.beegarden.model.SocialShareCallback;
import com.lorlarix.beegarden.model.rsp.ShortResponse;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.DebugLogger;
import com.lorlarix.beegarden.utils.DensityUtils;
import com.lorlarix.beegarden.utils.JumpUtils;
import com.lorlarix.beegarden.utils.QqShareHelper;
import com.lorlarix.beegarden.utils.QrCodeUtils;
import com.lorlarix.beegarden.utils.Preferences;
import com.lorlarix.beegarden.utils.ScreenUtils;
import com.lorlarix.beegarden.utils.StatusCodeChecker;
import com.lorlarix.beegarden.utils.ToastUtil;
import com.lorlarix.beegarden.utils.rxpermissions.RxPermissions;
import com.lorlarix.beegarden.widget.viewpager.AutoScrollViewPager;
import com.lorlarix.beegarden.widget.viewpager.adapter.LoopVPAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * @func 基类分享
 */
@SuppressWarnings("ResultOfMethodCallIgnored")
public class BaseShareActivity extends BaseSearchActivity {

    @BindView(R.id.shareviewpager)
    AutoScrollViewPager autoScrollViewPager;
    @BindView(R.id.info)
    TextView tvInfo;
    @BindView(R.id.root_layout)
    LinearLayout llRootLayout;
    @BindView(R.id.pic_layout)
    RelativeLayout rlPicLayout;
    /**
     * QR code for shareUrl, built in resetView, drawn into every page and recycled in onDestroy.
     */
    Bitmap qrBitmap;
    /**
     * Stays null until the short-link request delivers a result, so the share and save buttons do
     * nothing before then or after a failed request.
     */
    ShareItemAdapter shareAdapter; //分享图片view的adapter
    /**
     * Set only when the QQ button is tapped.
     */
    QqShareHelper qqShareHelper;
    int index = 0;

    /**
     * Returns the toolbar view that initToolBar pads and wires; a null result makes initToolBar do
     * nothing.
     */
    protected View initState() {
        return findViewById(R.id.toolbar);
    }

    private ImageView backButton;
    private TextView titleView;

    /**
     * Link encoded in the QR code and copied by the copy button; null until the short-link request
     * delivers a result.
     */
    private String shareUrl;
    /**
     * Image URL from the "img" extra, used as the single page's picture.
     */
    private String imageUrl;

    /**
     * Preferences key from the "key" extra, set to "1" once a share succeeds.
     */
    private String shareKey;


    @Override
    public int getContentView() {
        return R.layout.activity_base_share;
    }

    @Override
    public void initClick() {

    }

    /**
     * 请求分享短链接
     */
    private void dismissDialogs() {
        // Shows the wait dialog for the short-link request; both onError and onNext dismiss it.
        showWaitDialog();
        // Results arrive on the main thread because onNext writes shareUrl and builds views
        // through resetView.
        HttpClientFactory.createDefaultService(this)
                .shortUrl(AccountManager.getInstance().getAccount().auth_token,ApiUrls.wxUrl())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ShortResponse>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(final Throwable e) {
                        // Only an unknown-host failure gets a toast, and resetView is never called
                        // on error, so no QR code or pages are built.
                        if (e instanceof UnknownHostException) {
                            ToastUtil.showLong(context, getString(R.string.no_network));
                        }
                        dismissWaitDialog();
                    }
                    @Override
                    public void onNext(ShortResponse result) {
                        // A rejected flag or empty data falls back to ApiUrls.wxUrl(), so
                        // resetView still gets a link to encode.
                        if (StatusCodeChecker.isExpectedCode(result.flag) && !TextUtils.isEmpty(result.data)) {
                            shareUrl = result.data;
                        } else {
                            shareUrl = ApiUrls.wxUrl();
                        }
                        dismissWaitDialog();
                        // resetView must come after shareUrl is assigned because it encodes
                        // shareUrl into the QR bitmap.
                        resetView();
                    }
                });
    }


    @Override
    public void initData() {
        // Without a logged-in account and its account info the screen closes before any request;
        // the adapter later reads the invite code from getAccountInfo().
        if (!AccountManager.getInstance().isLoggedIn() || AccountManager.getInstance().getAccountInfo() == null) {
            finish();
        }else {
            dismissDialogs();
        }

    }

    public void initToolBar(String title) {
        View toolbarLayout = initState();
        if (null == toolbarLayout) {
            return;
        }
        // From API 19 onward the toolbar is padded down by the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            toolbarLayout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        }
        backButton = (ImageView) toolbarLayout.findViewById(R.id.toolbar_back);
        // The back and title views are optional in the layout; each is wired only if it is found.
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }

        titleView = (TextView) toolbarLayout.findViewById(R.id.toolbar_title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }


    @Override
    public void initView() {
        initToolBar(getTitle().toString());
        // Read once here: shareKey is used by onShareEvent and imageUrl by resetView.
        shareKey=getIntent().getStringExtra("key");
        imageUrl=getIntent().getStringExtra("img");
        // 权限请求
        RxPermissions.getInstance(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean result) {
                // A refusal only shows a toast; onClick checks write permission again on every tap
                // and will not share or save without it.
                if (!result) {
                    showToast("没有存储权限无法生成图片分享！");
                }
            }
        });
    }
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareEvent(ShareEvent shareEvent) {
        // Only a code equal to the success string counts, and the Preferences flag is written
        // before finishlater is called.
        if (shareEvent.code.equals(getString(R.string.text_success))){
            Preferences.putString(shareKey, "1");
            finishlater();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (qqShareHelper != null) {
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles all five buttons. Copy needs only a passing login check and a fetched link, while
     * the other four need a built adapter and write permission and then capture the page at the
     * pager's current position.
     */
    @OnClick({R.id.mRlWechat, R.id.mRlQQ, R.id.mRlWeixinCircle, R.id.copy_layout, R.id.save_layout})
    public void onClick(View view) {
        String saveImgPath;
        String shareImgPath;
        Intent intent;
        if (view.getId() == R.id.copy_layout) {
            // Returns silently when checkLogin fails or no link has arrived yet.
            if (!AccountManager.getInstance().checkLogin(this) || shareUrl == null) {
                return;
            }
            JumpUtils.copySuperSearch(this, shareUrl);
            showToast(getString(R.string.share_link_msg));
            return;
        }

        // No adapter means the link request has not succeeded, so there is no page to capture.
        if(shareAdapter == null || shareAdapter.getCount() <= 0) return;
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if (view.getId() == R.id.mRlWechat) {
                // The capture inside getSharedImagePath runs synchronously on the main thread, so
                // the dialog is dismissed as soon as it returns.
                showWaitDialog(getString(R.string.createing_img));
                shareImgPath = shareAdapter.getSharedImagePath(autoScrollViewPager.getCurrentItem());
                dismissWaitDialog();
                // The WeChat chat and Moments branches differ only in the ShareModel constructor
                // argument, 1 here and 2 below; both pass the local PNG path with key_wx_type 1.
                ShareModel wxHelper = new ShareModel(1);
                Bundle data = new Bundle();
                data.putInt("key_wx_type", 1);
                data.putString("key_wx_local_img", shareImgPath);
                wxHelper.setParams(data);
                // socialError is ignored, so a failed share gives no feedback on this screen.
                MyApplication.getSocialHelper().share((Activity) context, wxHelper, new SocialShareCallback() {
                    @Override
                    public void socialError(String errorMsg) {
                    }
                    @Override
                    public void shareSuccess() {
                        showToast("weixin Success");
                    }
                });
            }
            if (view.getId() == R.id.mRlQQ) {
                showWaitDialog(getString(R.string.createing_img));
                shareImgPath = shareAdapter.getSharedImagePath(autoScrollViewPager.getCurrentItem());
                dismissWaitDialog();
                // Each QQ tap creates a fresh helper and keeps it in qqShareHelper.
                qqShareHelper = new QqShareHelper();
                qqShareHelper.shareImageToQq(this, getString(R.string.app_name), shareImgPath);
            }

            if (view.getId() == R.id.mRlWeixinCircle) {
                showWaitDialog(getString(R.string.createing_img));
                shareImgPath = shareAdapter.getSharedImagePath(autoScrollViewPager.getCurrentItem());
                dismissWaitDialog();
                ShareModel wxHelper = new ShareModel(2);
                // 选择分享数据类型
                Bundle data = new Bundle();
                data.putInt("key_wx_type", 1);
                data.putString("key_wx_local_img", shareImgPath);

                wxHelper.setParams(data);
                MyApplication.getSocialHelper().share((Activity) context, wxHelper, new SocialShareCallback() {
                    @Override
                    public void socialError(String errorMsg) {
                    }

                    @Override
                    public void shareSuccess() {
                        showToast("weixinCircle Success");
                    }
                });
            }
            if (view.getId() == R.id.save_layout) {
                // Each tap writes a new time-named PNG, even when the same page is saved again.
                saveImgPath = shareAdapter.getSharedImagePath(autoScrollViewPager.getCurrentItem());
                // An empty path means saveViewAsImage could not write the output file.
                if (saveImgPath == null || "".equals(saveImgPath)) {
                    showToastLong(getString(R.string.createing_img_error));
                } else {
                    showToastLong(getString(R.string.save_img) + saveImgPath);
                    try {
                        // insertImage adds the file's image to the MediaStore under the file name,
                        // and the scan broadcast asks the media scanner to index the file itself.
                        MediaStore.Images.Media.insertImage(getContentResolver(), saveImgPath, new File(saveImgPath).getName(), null);
                        intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.parse("file://" + saveImgPath));
                        sendBroadcast(intent);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }else {
            showToast("请先打开存储权限");
        }
    }


    @Override
    public void onDestroy() {
        // Pairs with the registration in onStart.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Frees the QR bitmap shared by all pages.
        if (qrBitmap != null) {
            qrBitmap.recycle();
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check keeps a repeated onStart from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    /**
     * Builds the QR code first because createItemView reads qrBitmap. The QR side is 500 dp
     * converted by DensityUtils.dpToPx, and the adapter gets a one-item list holding imageUrl and
     * is tied to the pager through its constructor.
     */
    public void resetView() {
        qrBitmap = QrCodeUtils.generateQrCode(shareUrl, DensityUtils.dpToPx(this, 500), "UTF-8", "", "0", Color.BLACK, Color.WHITE, null, null, 0f);
        List<String> list = new ArrayList<String>();
        list.add(imageUrl);
        shareAdapter = new ShareItemAdapter(this, list, autoScrollViewPager);

    }

    /**
     * Pager adapter whose pages each show one picture from the list, the shared QR code and the
     * account's invite code.
     */
    public class ShareItemAdapter extends LoopVPAdapter<String> {

        public ShareItemAdapter(Context context, List<String> list, ViewPager viewPager) {
            super(context, list, viewPager);
        }

        @Override
        protected View createItemView(String data) {
            // Each call inflates a new page; the picture area is resized later by
            // setControllerListener once the image loads.
            View adv = LayoutInflater.from(mContext).inflate(R.layout.item_share, null);
            SimpleDraweeView image = (SimpleDraweeView) adv.findViewById(R.id.pic);
            ImageView qrCodeImage = (ImageView) adv.findViewById(R.id.iv_qr);
            TextView code = (TextView) adv.findViewById(R.id.code);
            qrCodeImage.setImageBitmap(qrBitmap);
            RelativeLayout mRlPicLayout = (RelativeLayout) adv.findViewById(R.id.pic_layout);
            setControllerListener(mRlPicLayout,image, data);
            // Reads getAccountInfo() again; initData required it to be non-null before the link
            // request was made.
            code.setText("邀请码："+AccountManager.getInstance().getAccountInfo().code);
            return adv;
        }

        // 保存到SD卡
        public String getSharedImagePath(int position) {
            // Captures only the pic_layout of the page at position in mViews and returns
            // saveViewAsImage's path, which is empty on failure.
            return saveViewAsImage(((View) mViews.get(position)).findViewById(R.id.pic_layout));
        }
    }


    /**
     * 根据图片的url 改变相应的长，宽
     */
    public void setControllerListener(final View target, SimpleDraweeView draweeView, final String url) {
        // Resizes target to the loaded image's aspect ratio, with its width fixed at screen width
        // minus 200 px. For example, a 1080 px screen and a 600 x 900 image give width 880 and
        // height 880 * 900 / 600 = 1320. The same layout params object is captured once and
        // changed when the image loads.
        final ViewGroup.LayoutParams para = target.getLayoutParams();
        com.facebook.drawee.controller.BaseControllerListener controllerListener = new com.facebook.drawee.controller.BaseControllerListener(){
            public void onIntermediateImage(String  id, @Nullable ImageInfo imageInfo) {
                Log.d("TAG", "Intermediate image received");
            }

            public void onFinalImage(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                // A missing ImageInfo leaves the layout as it was.
                if (imageInfo == null) {
                    return;
                }
                int  imageHeight = imageInfo.getHeight();
                int imageWidth = imageInfo.getWidth();

                int screenWidth = ScreenUtils.getScreenWidth(getApplicationContext());
                para.width = screenWidth-200;
                para.height = (int) ((float) (screenWidth-200) * imageHeight / imageWidth);
                target.setLayoutParams(para);
            }

            @Override
            public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable anim) {
                // Fresco passes the image info as Object here; it is cast and forwarded so the
                // resize logic lives only in onFinalImage.
                onFinalImage(id, (ImageInfo) imageInfo, anim);
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable Object imageInfo) {
                onIntermediateImage(id,(ImageInfo)imageInfo);
            }

            @Override
            public void onFailure(String  id, Throwable throwable) {
                // A load failure is only logged, and the picture area keeps its current size.
                throwable.printStackTrace();
            }
        };

        draweeView.setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setControllerListener(controllerListener)
                .setUri(Uri.parse(url))
                .build());
    }
    /**
     * 核心代码 将view生成bitmap
     */
    private Bitmap captureView(View view) {
        // Requires a laid-out view because Bitmap.createBitmap rejects a zero width or height. The
        // white fill gives transparent parts of the view a white background in the PNG.
        Bitmap screenshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(screenshot);
        c.drawColor(Color.WHITE);
        view.draw(c);
        return screenshot;
    }

    /**
     * 方法保存到本地
     */
    private String saveViewAsImage(View view) {
        // captureView runs outside the try, so its failures reach the caller instead of producing
        // an empty path.
        Bitmap bitmap = captureView(view);
        File file;
        FileOutputStream fos = null;
        String imagePath = "";
        try {
            File fileDir = new File(JumpUtils.getImageDirPath());
            if (!fileDir.exists()) {
                // The mkdirs result is not checked; a directory that still does not exist shows up
                // as an exception from FileOutputStream below.
                fileDir.mkdirs();
            }
            Calendar cal = Calendar.getInstance();
            // Names the file after the current time in milliseconds, so each capture gets a new
            // file.
            file = new File(fileDir, cal.getTimeInMillis() + ".png");
            fos = new FileOutputStream(file);
            // The path is recorded before compression and cleared if compress reports failure.
            imagePath = file.getAbsolutePath();
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 30, fos)) {
                imagePath = "";
            }
            fos.flush();
            fos.close();
            bitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
            imagePath = "";
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
        }
        DebugLogger.logVerbose("imagePath=" + imagePath);
        return imagePath;
    }

}
