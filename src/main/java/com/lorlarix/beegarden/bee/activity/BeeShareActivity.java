/*
 * Builds a share poster for a bee post and offers it to social apps. initView reads the
 * BeeDetailModel from the intent, and saveToImage fills the poster with the title, the content, a
 * QR code and one image view per picture url. Each image that finishes or fails bumps
 * loadedImageCount. When the count reaches the url total, or at once when there are no urls, the
 * poster is measured to its full height and the share sheet opens. Choosing QQ, WeChat or moments
 * renders the poster to a PNG file and hands its path on, and QQ results come back through
 * onActivityResult as ShareEvents on EventBus.
 */
package com.lorlarix.beegarden.bee.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.base.BaseSearchActivity;
import com.lorlarix.beegarden.event.ShareEvent;
import com.lorlarix.beegarden.main.MyApplication;
import com.lorlarix.beegarden.model.BeeDetailModel;
import com.lorlarix.beegarden.model.ShareModel;
import com.lorlarix.beegarden.model.SocialShareCallback;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.DensityUtils;
import com.lorlarix.beegarden.utils.DebugLogger;
import com.lorlarix.beegarden.utils.JumpUtils;
import com.lorlarix.beegarden.utils.QqShareHelper;
import com.lorlarix.beegarden.utils.QrCodeUtils;
import com.lorlarix.beegarden.utils.ScreenUtils;
import com.lorlarix.beegarden.widget.dialog.BaseBottomDialog;
import com.lorlarix.beegarden.widget.dialog.BottomDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 分享 打包图片，自定义二维码
 */

public class BeeShareActivity extends BaseSearchActivity {

    /**
     * Poster root. It is measured in onAllImagesReady and drawn into the saved image, so its size
     * at share time sets the picture's size.
     */
    LinearLayout mainView;
    /**
     * Screen size in pixels, filled by saveToImage before any image loads and used as the layout
     * bounds in measureView.
     */
    int screeHeight;
    int screenWidth;
    private TextView toolbarTitle;
    private ImageView toolbarBack;

    BeeDetailModel detailModel;


    /**
     * Stays null until the QQ option is chosen; onActivityResult uses that null to skip QQ result
     * handling.
     */
    QqShareHelper qqShareHelper;


    /**
     * Built completely before any load starts, so its size is a fixed target for loadedImageCount.
     */
    private List<String> picUrls;
    /**
     * Counts images that reached a final frame or failed. It is only ever incremented, so the
     * readiness check can match exactly once.
     */
    int loadedImageCount = 0;
    /**
     * Holds the last shown share sheet. Each showShareDialog call replaces it, and the sheet's
     * listeners dismiss whichever one is current.
     */
    BaseBottomDialog bottomDialog;


    /***
     * 截取view的屏幕
     **/
    private Bitmap captureViewBitmap(View mScrollView) {
        // The variable height holds the view's width and hh holds its height. The bitmap matches
        // the view's current laid-out size, so measureView must have run first; a zero size makes
        // createBitmap throw.
        int height = mScrollView.getWidth();
        int hh = mScrollView.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(height, hh, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Filling with white first makes transparent areas of the poster come out white in the
        // PNG.
        canvas.drawColor(Color.WHITE);

        // Laying the view out again at the origin makes it draw from the bitmap's top-left corner,
        // wherever it sits on screen.
        mScrollView.layout(0, 0, height, hh);
        mScrollView.draw(canvas);

        return bitmap;
    }

    /**
     * Sizes a view to its full content height instead of the screen height. The width is fixed,
     * the height may grow up to 10000 px, and the view is then laid out at the measured size.
     * Example: screenWidth 1080 and content needing 2400 px give a 1080 x 2400 layout, which
     * captureViewBitmap then draws in full.
     */
    private void measureView(View view, int screenWidth, int screenHeight) {
        view.layout(0, 0, screenWidth, screenHeight);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST);
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }


    /**
     * Runs once per image whose final frame was set or whose load failed. The count only grows, so only the call that
     * makes it equal the list size opens the dialog.
     */
    private void dismissDialogs() {
        loadedImageCount++;
        if (loadedImageCount == picUrls.size()) {
            onAllImagesReady();
        }
    }

    /**
     * Measuring must come before the dialog, because saving the image reads the view's current
     * width and height.
     */
    private void onAllImagesReady() {
        measureView(mainView, screenWidth, screeHeight);
        showShareDialog();


    }

    /**
     * Renders mainView to a PNG in the app's image directory and returns the file's absolute path.
     * On an exception the stack trace is printed and imagePath keeps whatever value it had
     * reached.
     */
    private String saveShareImage() {

        mainView.setDrawingCacheEnabled(true);
        mainView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        mainView.setDrawingCacheBackgroundColor(Color.WHITE);

        Bitmap bitmap = captureViewBitmap(mainView);

        String imagePath = "";
        try {
            File dirFile = new File(JumpUtils.getImageDirPath());
            if (!dirFile.exists()) { //如果不存在
                boolean flag = dirFile.mkdirs();
            }
            // The file is named after the current time in milliseconds, so two saves in the same
            // millisecond share one name and the second overwrites the first.
            File file = new File(dirFile, Calendar.getInstance().getTimeInMillis() + ".png");
            FileOutputStream outputStream = new FileOutputStream(file);
            imagePath = file.getAbsolutePath();
            // PNG is lossless, so the quality argument has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 30, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        DebugLogger.logVerbose("imagePath=" + imagePath);
        // 释放资源
        mainView.destroyDrawingCache();

        return imagePath;
    }

    /**
     * Shows the bottom share sheet from dialog_bottom_share with half dimming. Each share option
     * saves the poster synchronously on the UI thread between showing and hiding the wait dialog,
     * then passes the file path on.
     */
    private void showShareDialog() {
        bottomDialog = BottomDialog.create(getSupportFragmentManager())
                .setViewListener(new BottomDialog.ViewListener() {
                    @Override
                    public void bindView(View view) {
                        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bottomDialog.dismiss();
                            }
                        });
                        view.findViewById(R.id.mRlQQ).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showWaitDialog(getString(R.string.createing_img));
                                String path = saveShareImage();
                                dismissWaitDialog();


                                // The helper is kept in the field so onActivityResult can hand
                                // QQ's reply to this same instance.
                                qqShareHelper = new QqShareHelper();
                                qqShareHelper.shareImageToQq(BeeShareActivity.this, getString(R.string.app_name), path);
                            }
                        });
                        view.findViewById(R.id.mRlWechat).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showWaitDialog(getString(R.string.createing_img));
                                String path = saveShareImage();
                                dismissWaitDialog();

                                // WeChat chat and moments differ only in the ShareModel argument,
                                // 1 here and 2 below; both bundles carry the same type value and
                                // the local image path.
                                ShareModel model = new ShareModel(1);
                                Bundle bundle = new Bundle();
                                bundle.putInt("key_wx_type", 1);
                                bundle.putString("key_wx_local_img", path);
                                model.setParams(bundle);
                                MyApplication.getSocialHelper().share((Activity) mContext, model, new SocialShareCallback() {
                                    @Override
                                    public void shareSuccess() {
                                    }

                                    @Override
                                    public void socialError(String msg) {
                                    }

                                });
                            }
                        });
                        view.findViewById(R.id.mRlWeixinCircle).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showWaitDialog(getString(R.string.createing_img));
                                String path = saveShareImage();
                                dismissWaitDialog();

                                ShareModel model = new ShareModel(2);
                                Bundle bundle = new Bundle();
                                bundle.putInt("key_wx_type", 1);
                                bundle.putString("key_wx_local_img", path);
                                model.setParams(bundle);
                                MyApplication.getSocialHelper().share((Activity) mContext, model, new SocialShareCallback() {
                                    @Override
                                    public void shareSuccess() {
                                    }

                                    @Override
                                    public void socialError(String msg) {
                                    }
                                });
                                // Of the three share options, only moments closes the sheet after
                                // sharing; iv_close closes it in every case.
                                bottomDialog.dismiss();
                            }
                        });
                    }
                })
                .setLayoutRes(R.layout.dialog_bottom_share)
                .setDimAmount(0.5f)
                .setTag("BottomDialog")
                .show();
    }

    /**
     * Returns the toolbar, or null when the layout has none, in which case initToolBar does
     * nothing.
     */
    protected View initState() {
        return findViewById(R.id.toolbar);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_bee_share;
    }

    @Override
    public void initClick() {

    }

    @Override
    public void initData() {

    }

    public void initToolBar(String title) {
        View tbView = initState();
        if (tbView == null) {
            return;
        }
        // android 4.4及以上把标题栏view的paddingTop设为状态栏高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The status bar height becomes the top padding, and the other three sides are set to
            // zero, replacing any padding from the layout.
            int stateBarHeight = ScreenUtils.getStatusBarHeight(this);
            tbView.setPadding(0, stateBarHeight, 0, 0);
        }
        // The back and title views are optional inside the toolbar, and each is wired only if
        // found.
        toolbarBack = (ImageView) tbView.findViewById(R.id.toolbar_back);
        if (toolbarBack != null) {
            toolbarBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        toolbarTitle = (TextView) tbView.findViewById(R.id.toolbar_title);
        if (toolbarTitle != null) {
            toolbarTitle.setText(title);
        }
    }

    @Override
    public void initView() {
        // The intent must carry a BeeDetailModel under "bee", because saveToImage reads its fields
        // without a null check.
        detailModel = (BeeDetailModel) getIntent().getSerializableExtra("bee");
        initToolBar(getTitle().toString());

        // Poster building starts here; the share sheet appears later, once every picture has
        // reported.
        saveToImage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareEvent(ShareEvent event) {
        event.code.equals(getString(R.string.text_success));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With no QQ share in progress, the result goes straight to the superclass.
        if (qqShareHelper == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // Every result is offered to the QQ helper. Cancel and error are both posted as
        // text_cancel and completion as text_success, so subscribers see only two outcomes.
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
        // For these three request codes the result is also passed to handleQqResult with the same
        // event mapping; the superclass always receives it afterwards.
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
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Called through the view binding's listener; tv_share reopens the share sheet built by
     * showShareDialog.
     */
    @OnClick({R.id.tv_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_share:
                showShareDialog();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering happens only in onDestroy, so ShareEvents keep arriving while the activity
        // is stopped, for instance while the QQ app is in front.
        if (EventBus.getDefault().isRegistered(this)) {//从订阅者集合中查询是否已经订阅该对象
            EventBus.getDefault().unregister(this);//从订阅者集合中移除该对象
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs again after each return to the foreground, and the check avoids registering
        // twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {//判断该对象是否已经订阅过了，如果有，则不需再注册
            EventBus.getDefault().register(this);//注册订阅者
        }
    }

    public void saveToImage() {
        DisplayMetrics dm = new DisplayMetrics();
        // Screen size in pixels. The picture width below is screenWidth - 200, e.g. 880 px on a
        // 1080 px screen.
        screenWidth = ScreenUtils.getScreenWidth(this);
        screeHeight = ScreenUtils.getScreenHeight(this);

        TextView title = (TextView) findViewById(R.id.title);
        TextView content = (TextView) findViewById(R.id.content);
        LinearLayout imageLayout = (LinearLayout) findViewById(R.id.image_layout);
        mainView = (LinearLayout) findViewById(R.id.mainview);

        // A missing title or content falls back to the app name.
        title.setText(detailModel.title != null ? detailModel.title : getString(R.string.app_name));
        content.setText(detailModel.content != null ? detailModel.content : getString(R.string.app_name));

        ImageView ivQr = (ImageView) findViewById(R.id.iv_qr);
        Bitmap logo = BitmapFactory.decodeStream(getResources().openRawResource(R.mipmap.ic_launcher));
        // The QR code encodes a download address carrying the signed-in account's code. Its size
        // comes from 300 dp converted to pixels, it is drawn black on white, and the launcher icon
        // is passed as the logo. If getAccountInfo() returns null, this line throws.
        Bitmap qrCodeBitmap = QrCodeUtils.generateQrCode("http://www.app-download.example/gotodownload.html?code=" + AccountManager.getInstance().getAccountInfo().code,
                DensityUtils.dpToPx(BeeShareActivity.this, 300.0f),
                "UTF-8", "", null,
                Color.BLACK,
                Color.WHITE,
                null,
                logo,
                0.1f);
        ivQr.setImageBitmap(qrCodeBitmap);

        // Collects the picture urls in display order: titleimg first, only when vediourl is
        // non-empty, then each comma-separated entry of pics. Example: empty vediourl and pics
        // "a.jpg,b.jpg" give two urls, so the sheet waits for two callbacks. String.split drops
        // trailing empty entries, so "a.jpg," gives one.
        picUrls = new ArrayList<>();
        if (detailModel.vediourl != null && !"".equals(detailModel.vediourl)) {
            picUrls.add(detailModel.titleimg);
        }
        if (detailModel.pics != null && !"".equals(detailModel.pics)) {
            String[] imgs = detailModel.pics.split(",");
            for (String s : imgs) {
                picUrls.add(s);
            }
        }

        // Each url gets its own inflated drawee, appended to image_layout before its load begins.
        // With no urls nothing would ever call dismissDialogs, so readiness is signalled directly.
        if (picUrls.size() > 0) {
            for (String picUrl : picUrls) {
                SimpleDraweeView drawee = (SimpleDraweeView) LinearLayout.inflate(this, R.layout.item_simpledraweeview, null);
                imageLayout.addView(drawee);
                setControllerListener(drawee, picUrl, screenWidth - 200);
            }
        } else {
            onAllImagesReady();
        }
    }

    /**
     * Loads the url into the view. When the final image arrives, it sets the given width, derives
     * the height from the aspect ratio, and counts the image, loaded or failed, towards dismissDialogs.
     */
    public void setControllerListener(final SimpleDraweeView simpleDraweeView, String url, final int width) {
        //获得布局参数
        final ViewGroup.LayoutParams layoutParams = simpleDraweeView.getLayoutParams();
        //指定控制器
        BaseControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
                Log.d("TAG", "Intermediate image received");
            }

            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                //检测如果没有获取到信息则直接返回
                if (imageInfo == null) {
                    return;
                }
                // Scales to the given width while keeping the aspect ratio. Example: width 880 and
                // a 1000 x 500 image give 880 * 500 / 1000 = 440 px. The math runs in float, and
                // the cast truncates toward zero.
                int imageHeight = imageInfo.getHeight();
                int imageWidth = imageInfo.getWidth();
                //按图片宽高比设置SimpleDraweeView的宽和高
                layoutParams.width = width;
                float height = width;
                float heightScale = height * imageHeight / imageWidth;
                layoutParams.height = (int) heightScale;
                simpleDraweeView.setLayoutParams(layoutParams);
                // The image is counted only after its new size is set, so the final measure sees
                // every image at its scaled height.
                dismissDialogs();
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                throwable.printStackTrace();
                dismissDialogs();
            }
        };

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(controllerListener)
                .setUri(Uri.parse(url))
                .build();

        // Attaching the controller starts fetching the url, and the results reach the listener
        // above.
        simpleDraweeView.setController(controller);

    }


}
