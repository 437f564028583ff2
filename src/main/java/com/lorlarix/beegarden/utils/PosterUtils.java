/*
 * Fills a product-poster layout with a GoodsTempModel, lays it out off-screen at screen width, and
 * waits for Fresco to load the product image before drawing the view onto a white bitmap and
 * saving it as a JPEG. buildPosterToAlbum and buildPosterToCache fill the view the same way and
 * differ only in the save directory. Control runs from the fill through layoutView to
 * loadImageInto, whose listener posts one capture 400 ms later. The saved path then reaches the
 * caller's Handler as msg.obj with arg1 0, after which the QR bitmap is removed from its ImageView
 * and recycled.
 */
package com.lorlarix.beegarden.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.model.GoodsTempModel;
import com.lorlarix.beegarden.model.StringCallback;
import com.lorlarix.beegarden.widget.CenteredImageSpan;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Date;

public class PosterUtils {

    /**
     * Called by loadImageInto once the final image is set or the load fails, so the poster is
     * still captured without a product image.
     */
    interface OnImageLoadedListener {
        void onLoaded();
    }

    /***
     * 把View绘制到白底的位图上，view有多大就绘制多大
     */
    private Bitmap captureView(View view) {
        int w = view.getWidth();
        int h = view.getHeight();
        // A view with width or height 0 makes createBitmap throw, so layoutView must have run
        // first. ARGB_8888 takes 4 bytes per pixel, so 1080x2400 is about 10 MB.
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        // The white fill shows through transparent parts, which matters because JPEG has no alpha.
        c.drawColor(Color.WHITE);
        // Repositions the view at the origin so it draws from the canvas's top-left corner.
        view.layout(0, 0, w, h);
        view.draw(c);
        return bmp;
    }
    
    
    /**
     * The final size is the measured one. Width is exactly the given width, and height follows the
     * content up to 10000 px, so the height argument only applies to the first, provisional
     * layout.
     */
    private void layoutView(View v, int width, int height) {
        // Provide size specs
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        // AT_MOST 10000 lets a tall poster grow beyond the screen height.
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST);

        // layout with fixed content width size
        v.layout(0, 0, width, height);
        v.measure(measuredWidth, measuredHeight);
        // For example, content measuring 1080x2600 on a 1080x1920 screen lays out as 1080x2600 and
        // is captured in full.
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }
    
    /**
     * 缓存视图
     */
    private void saveViewToCache(View view, StringCallback callback) {
        // Stays empty when the directory or file cannot be opened, and the callback still receives
        // it.
        String imagePath = "";
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(1048576);
        view.setDrawingCacheBackgroundColor(Color.WHITE);
        Bitmap bitmap = captureView(view);
        FileOutputStream fos;
        try {
            File dir = new File(JumpUtils.getImageDirPath());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            Calendar c = Calendar.getInstance();
            File file = new File(dir, c.getTimeInMillis() + ".jpg");
            fos = new FileOutputStream(file);
            // The path is recorded before compressing, so a failure during the write still reports
            // this path.
            imagePath = file.getAbsolutePath();
            // JPEG at quality 50 keeps the file small. The bitmap is freed only after a successful
            // write.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            fos.flush();
            fos.close();
            bitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        DebugLogger.logVerbose("imagePath=" + imagePath);
        view.destroyDrawingCache();
        // onSucess is called in every case, and onError never is.
        callback.onSucess(imagePath);
    }
    
    /***
     * 保存View截屏到本地，注意这里的view有多大就保存多大
     */
    private void saveViewToAlbum(View view, StringCallback callback) {
        String imagePath = "";
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(1048576);
        view.setDrawingCacheBackgroundColor(Color.WHITE);
        Bitmap bitmap = captureView(view);
        FileOutputStream fos;
        try {
            // Same as saveViewToCache except that the file goes to the camera directory.
            File dir = new File(JumpUtils.getCameraDirPath());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            Calendar c = Calendar.getInstance();
            File file = new File(dir, c.getTimeInMillis() + ".jpg");
            fos = new FileOutputStream(file);
            imagePath = file.getAbsolutePath();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            fos.flush();
            fos.close();
            bitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        DebugLogger.logVerbose("imagePath=" + imagePath);
        view.destroyDrawingCache();
        callback.onSucess(imagePath);
    }
    

    /**
     * 填充海报视图，商品图加载完成后截图保存，并通过handler发送图片路径
     */

    public void buildPosterToAlbum(Activity activity, View rootView, GoodsTempModel model, Handler handler) {

        // Screen pixel size. Only the width fixes the poster, since layoutView lets the height
        // follow the content.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        final int width = metrics.widthPixels;
        final int height = metrics.heightPixels;

        // The layout passed as rootView must contain all of these ids.
        SimpleDraweeView iv_img = (SimpleDraweeView) rootView.findViewById(R.id.iv_img);
        TextView tv_title = (TextView) rootView.findViewById(R.id.tv_good_name);
        TextView tv_coupon_price = (TextView) rootView.findViewById(R.id.tv_priceAfterCoupons);
        TextView tv_price_oldprice = (TextView) rootView.findViewById(R.id.tv_pic);
        TextView tv_tejia = (TextView) rootView.findViewById(R.id.tv_normal_desc);
        TextView tv_coupon_desc = (TextView) rootView.findViewById(R.id.tv_coupon); 
        ImageView iv_qr = (ImageView) rootView.findViewById(R.id.iv_qr);
        TextView tv_sales = (TextView) rootView.findViewById(R.id.tv_sales);
        TextView tv_quan_time = (TextView) rootView.findViewById(R.id.tv_quan_time);

        // The QR code is sized to 500 dp converted to pixels and colored black on white (opaque
        // ARGB). It is kept alive until after the save, then recycled.
        final Bitmap qrBitMap = QrCodeUtils.generateQrCode(model.getQrLink(), DensityUtils.dpToPx(activity, 500.0F), "UTF-8", "", "2",
                0xFF000000, 0xFFFFFFFF, null, null, 0.0f);
        iv_qr.setImageBitmap(qrBitMap);
        String title = model.getTitle();
        // The three leading spaces leave room for an icon. When one exists it replaces characters
        // 0-1 and the third space separates it from the title. Without an icon the title is simply
        // indented.
        Spannable span = new SpannableStringBuilder("   " + title);
        CenteredImageSpan imgSpan = JumpUtils.getPlatformIcon(activity, model.getShop());
        if (imgSpan != null) {
            span.setSpan(imgSpan, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        tv_title.setText(span);
        // For example, a price of 59.9 gives "¥59.9".
        tv_price_oldprice.setText("¥" + MoneyUtils.formatNumber(model.getPrice()));

        // setFlags replaces all paint flags, leaving only strike-through and anti-aliasing.
        tv_price_oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // With no coupon (zero or negative), the poster shows a special-price label and a buy hint
        // in the time field, and hides the crossed-out original price.
        if (model.getCoupon() <= 0) {
            tv_tejia.setText("特价¥");
            tv_coupon_desc.setText("限量优惠");
            tv_quan_time.setText("长按识别二维码立即购买");
            tv_price_oldprice.setVisibility(View.GONE);
        } else {
            // For example, a coupon of 10.0 gives "10元优惠劵".
            tv_coupon_desc.setText(MoneyUtils.formatNumber(model.getCoupon()) + "元优惠劵");
            long quanBeginTimeMilli = model.getQuanBeginTime();
            long quanEndTimeMilli = model.getQuanExpiredTime();

            String beginTime = null;
            if (String.valueOf(quanBeginTimeMilli) == null || String.valueOf(quanBeginTimeMilli).equals("null")
                    || (quanBeginTimeMilli == 0)) {
                // A zero start time is shown as today's date.
                beginTime = DateUtils.getTodayDotted();
            } else {
                beginTime = DateUtils.formatMillisWithPattern(quanBeginTimeMilli, "yyyy.MM.dd");
            }

            String endTime = null;
            if (String.valueOf(quanEndTimeMilli) == null || String.valueOf(quanEndTimeMilli).equals("null")
                    || (quanEndTimeMilli == 0L)) {
                // A zero end time hides the validity line.
                tv_quan_time.setVisibility(View.GONE);
            } else {
                endTime = DateUtils.formatMillisWithPattern(quanEndTimeMilli, "yyyy.MM.dd");
                long todayMilli = DateUtils.getStartOfDayMillis();
                // Because the start of today is never after now, this hides the line only when the
                // end falls before today began. An end at 09:00 today, checked at 15:00, is still
                // shown.
                if ((quanEndTimeMilli < new Date().getTime()) && (quanEndTimeMilli < todayMilli)) {
                    tv_quan_time.setVisibility(View.GONE);
                } else {
                    tv_quan_time.setVisibility(View.VISIBLE);
                    // Shown as "yyyy.MM.dd ~ yyyy.MM.dd".
                    tv_quan_time.setText(beginTime + " ~ " + endTime);
                }
            }
        }
        
       
        
        // The coupon price carries no currency sign, since the layout's label supplies "特价¥" in
        // the no-coupon case.
        tv_coupon_price.setText("" + MoneyUtils.formatNumber(model.getPriceAfterCoupons()));
        if (!(String.valueOf(model.getSales()) == null)) {
            // Rounds the sales count to the nearest whole number, for example 1234.6 gives
            // "已售1235件".
            tv_sales.setText("已售" + Math.round(model.getSales()) + "件");
        } else {
            tv_sales.setVisibility(View.GONE);
        }

        // Must run before the capture, because captureView sizes its bitmap from the view's
        // laid-out width and height.
        layoutView(rootView, width, height);
        
       // A local alias that the anonymous callback below can use.
       ImageView qr = iv_qr;

        // Once the image loads, it is resized to a square as wide as the screen.
        loadImageInto(iv_img, model.getPic(), ScreenUtils.getScreenWidth(activity),new OnImageLoadedListener() {
            
            // A per-call flag, because Fresco may notify more than once.
            private boolean loaded= false;

            @Override
            public void onLoaded() {
                // The flag is set only after this check, so the first notification posts the
                // capture and later ones do nothing.
                if(!loaded){
                    
                    // The Handler binds to the looper of the thread that delivered onLoaded, so
                    // the capture runs there 400 ms later.
                    new Handler().postDelayed(new Runnable() {
                        
                        @Override
                        public void run() {
                            
                            saveViewToAlbum(rootView, new StringCallback() {
                                
                                @Override
                                public void onSucess(String result) {
                                    // what keeps its default of 0, and the receiver reads the path
                                    // from obj.
                                    Message msg = new Message();
                                    msg.obj = result;
                                    msg.arg1 = 0;
                                    handler.sendMessage(msg);
                                    // The ImageView is pointed away from the QR bitmap before it
                                    // is recycled, so it never draws a recycled bitmap.
                                    qr.setImageResource(R.mipmap.ic_launcher);
                                    qrBitMap.recycle();
                                }

                              

                                // Never called, because saveViewToAlbum reports only through
                                // onSucess.
                                @Override
                                public void onError(String errorMsg) {
                                    
                                }
                            });
                            }
                    }, 400);
                }
                loaded = true;
            }
        });
      
    }

    
    /**
     * 填充海报视图，商品图加载完成后截图缓存，并通过handler发送图片路径
     */

    public void buildPosterToCache(Activity activity, View rootView, GoodsTempModel model, Handler handler) {

        // Fills the view exactly as buildPosterToAlbum does. Only the final save differs, going to
        // the image directory through saveViewToCache.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        final int width = metrics.widthPixels;
        final int height = metrics.heightPixels;

        SimpleDraweeView iv_img = (SimpleDraweeView) rootView.findViewById(R.id.iv_img);
        TextView tv_title = (TextView) rootView.findViewById(R.id.tv_good_name);
        TextView tv_coupon_price = (TextView) rootView.findViewById(R.id.tv_priceAfterCoupons);
        TextView tv_price_oldprice = (TextView) rootView.findViewById(R.id.tv_pic);
        TextView tv_tejia = (TextView) rootView.findViewById(R.id.tv_normal_desc);
        TextView tv_coupon_desc = (TextView) rootView.findViewById(R.id.tv_coupon); 
        ImageView iv_qr = (ImageView) rootView.findViewById(R.id.iv_qr);
        TextView tv_sales = (TextView) rootView.findViewById(R.id.tv_sales);
        TextView tv_quan_time = (TextView) rootView.findViewById(R.id.tv_quan_time);

        final Bitmap qrBitMap = QrCodeUtils.generateQrCode(model.getQrLink(), DensityUtils.dpToPx(activity, 500.0F), "UTF-8", "", "2",
                0xFF000000, 0xFFFFFFFF, null, null, 0.0f);
        iv_qr.setImageBitmap(qrBitMap);
        String title = model.getTitle();
        Spannable span = new SpannableStringBuilder("   " + title);
        CenteredImageSpan imgSpan = JumpUtils.getPlatformIcon(activity, model.getShop());
        if (imgSpan != null) {
            span.setSpan(imgSpan, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        tv_title.setText(span);
        tv_price_oldprice.setText("¥" + MoneyUtils.formatNumber(model.getPrice()));

        tv_price_oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        if (model.getCoupon() <= 0) {
            tv_tejia.setText("特价¥");
            tv_coupon_desc.setText("限量优惠");
            tv_quan_time.setText("长按识别二维码立即购买");
            tv_price_oldprice.setVisibility(View.GONE);
        } else {
            tv_coupon_desc.setText(MoneyUtils.formatNumber(model.getCoupon()) + "元优惠劵");
            long quanBeginTimeMilli = model.getQuanBeginTime();
            long quanEndTimeMilli = model.getQuanExpiredTime();

            String beginTime = null;
            if (String.valueOf(quanBeginTimeMilli) == null || String.valueOf(quanBeginTimeMilli).equals("null")
                    || (quanBeginTimeMilli == 0)) {
                beginTime = DateUtils.getTodayDotted();
            } else {
                beginTime = DateUtils.formatMillisWithPattern(quanBeginTimeMilli, "yyyy.MM.dd");
            }

            String endTime = null;
            if (String.valueOf(quanEndTimeMilli) == null || String.valueOf(quanEndTimeMilli).equals("null")
                    || (quanEndTimeMilli == 0L)) {
                tv_quan_time.setVisibility(View.GONE);
            } else {
                endTime = DateUtils.formatMillisWithPattern(quanEndTimeMilli, "yyyy.MM.dd");
                long todayMilli = DateUtils.getStartOfDayMillis();
                if ((quanEndTimeMilli < new Date().getTime()) && (quanEndTimeMilli < todayMilli)) {
                    tv_quan_time.setVisibility(View.GONE);
                } else {
                    tv_quan_time.setVisibility(View.VISIBLE);
                    tv_quan_time.setText(beginTime + " ~ " + endTime);
                }
            }
        }
        
       
        
        tv_coupon_price.setText("" + MoneyUtils.formatNumber(model.getPriceAfterCoupons()));
        if (!(String.valueOf(model.getSales()) == null)) {
            tv_sales.setText("已售" + Math.round(model.getSales()) + "件");
        } else {
            tv_sales.setVisibility(View.GONE);
        }

        layoutView(rootView, width, height);
        
        // Declared final so the anonymous callback below can use it.
        final ImageView qr = iv_qr;
        loadImageInto(iv_img, model.getPic(), ScreenUtils.getScreenWidth(activity),new OnImageLoadedListener() {
            
            // A per-call flag that makes sure only the first notification posts a capture.
            private boolean loaded= false;

            @Override
            public void onLoaded() {
                if(!loaded){
                    
                    new Handler().postDelayed(new Runnable() {
                        
                        @Override
                        public void run() {
                            
                            // The message carries the path in the image directory, or an empty
                            // string if the file could not be opened.
                            saveViewToCache(rootView, new StringCallback() {
                                
                                @Override
                                public void onSucess(String result) {
                                    Message msg = new Message();
                                    msg.obj = result;
                                    msg.arg1 = 0;
                                    handler.sendMessage(msg);
                                    qr.setImageResource(R.mipmap.ic_launcher);
                                    qrBitMap.recycle();
                                }

                                @Override
                                public void onError(String errorMsg) {
                                    
                                }
                            });
                            }
                    }, 400);
                }
                loaded = true;
            }
        }); 
    }
    

    /**
     * Starts an asynchronous Fresco load into imageView. listener.onLoaded fires after the final
     * image is set and the view is resized to size x size, or when the load fails. Progressive
     * intermediate frames are only logged.
     */
    public void loadImageInto(final SimpleDraweeView imageView, String url, final int size,final OnImageLoadedListener listener) {
        // These layout params are edited in place and set back once the final image arrives.
        final ViewGroup.LayoutParams imageParams = imageView.getLayoutParams();
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setProgressiveRenderingEnabled(true).build();

        BaseControllerListener controllerListener = new BaseControllerListener() {

            @Override
            public void onIntermediateImageSet(String id, @Nullable Object lowResImage) {
                onIntermediateImage(id, (ImageInfo) lowResImage);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                // A failure still notifies the listener, so the caller captures the poster without
                // the product image.
                throwable.printStackTrace();
                listener.onLoaded();
            }

            @Override
            public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
                onFinalImage(id, (ImageInfo) imageInfo, animatable);
            }

            public void onIntermediateImage(String id, @Nullable ImageInfo imageInfo) {
                Log.d("TAG", "Intermediate image received");
            }

            public void onFinalImage(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                // A null imageInfo returns without notifying the listener, so no capture follows.
                if (imageInfo == null) {
                    return;
                }

                // Makes the view square, for example 1080x1080 for a 1080 px wide screen.
                imageParams.width = size;
                imageParams.height = size;

                imageView.setLayoutParams(imageParams);
                listener.onLoaded();
            }
        };

        // Auto-play only matters for animated images.
        imageView.setController(Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest)
                .setAutoPlayAnimations(true).setControllerListener(controllerListener).build());
    }

    
 
}
