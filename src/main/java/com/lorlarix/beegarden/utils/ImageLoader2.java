/*
 * Loads an image from a URL into a Fresco SimpleDraweeView, and once the final image has arrived
 * it resizes the view by rewriting its layout params. Both methods build a controller listener
 * whose Object-typed callbacks cast their argument to ImageInfo and pass it to typed helpers. They
 * then attach a controller built for the parsed URI with animation autoplay turned on. Sizing
 * happens only in the final-image callback. Intermediate images are only logged, and a failure
 * only prints its stack trace, so on failure the view keeps its previous size.
 */
package com.lorlarix.beegarden.utils;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

public class ImageLoader2 {


    /**
     * 加载图片到指定宽和高
     */
    public static void loadImageFixedSize(final SimpleDraweeView image, String url, final int width, final
    int height) {
        // The params object is read now and changed later inside the callback, so the view must
        // already have layout params when this is called.
        final ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
        // A new listener is created for each call and captures this view, the target size and the
        // params, so each load resizes only its own view.
        com.facebook.drawee.controller.BaseControllerListener controllerListener = new com.facebook.drawee.controller.BaseControllerListener() {
            public void onIntermediateImage(String id, @Nullable com.facebook.imagepipeline.image.ImageInfo imageInfo) {
                Log.d("TAG", "Intermediate image received");
            }

            public void onFinalImage(String id, @Nullable com.facebook.imagepipeline.image.ImageInfo imageInfo, @Nullable
            Animatable animatable) {
                // A null info gives nothing to size by, so the view is left as it is.
                if (imageInfo == null) {
                    return;
                }
                imageInfo.getHeight();
                imageInfo.getWidth();
                // The requested size is applied whatever the size of the decoded image.
                layoutParams.width = width;
                layoutParams.height = height;
                image.setLayoutParams(layoutParams);
            }

            // 回调参数转成图片信息后交给上面的方法处理
            @Override
            public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
                onFinalImage(id, (com.facebook.imagepipeline.image.ImageInfo) imageInfo, animatable);
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable Object imageInfo) {
                onIntermediateImage(id, (com.facebook.imagepipeline.image.ImageInfo) imageInfo);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                throwable.printStackTrace();
            }
        };
        // Autoplay starts animated images as soon as they are ready.
        image.setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true).setControllerListener(controllerListener)
                .setUri(Uri.parse(url))
                .build());
    }

    /**
     * 加载图片限制宽度按照比例动态获取高度
     */
    public static void loadImageWithWidth(final SimpleDraweeView image, String url, final int width, final Context context) {
        final ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
        com.facebook.drawee.controller.BaseControllerListener controllerListener = new com.facebook.drawee.controller.BaseControllerListener() {
            public void onIntermediateImage(String id, @Nullable com.facebook.imagepipeline.image.ImageInfo imageInfo) {
                Log.d("TAG", "Intermediate image received");
            }

            public void onFinalImage(String id, @Nullable com.facebook.imagepipeline.image.ImageInfo imageInfo, @Nullable
            Animatable animatable) {
                if (imageInfo == null) {
                    return;
                }
                int imageHeight = imageInfo.getHeight();
                int imageWidth = imageInfo.getWidth();
                layoutParams.width = width;
                // The height keeps the image's aspect ratio at the requested width, and the float
                // cast makes the division fractional before the result is truncated. For example,
                // width 300 with an 800x600 image gives 300*600/800 = 225.
                layoutParams.height = (int) ((float) width * imageHeight / imageWidth);
                image.setLayoutParams(layoutParams);
            }

            // 回调参数转成图片信息后交给上面的方法处理
            @Override
            public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
                onFinalImage(id, (com.facebook.imagepipeline.image.ImageInfo) imageInfo, animatable);
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable Object imageInfo) {
                onIntermediateImage(id, (com.facebook.imagepipeline.image.ImageInfo) imageInfo);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                throwable.printStackTrace();
            }
        };
        image.setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true).setControllerListener(controllerListener)
                .setUri(Uri.parse(url))
                .build());
    }
}
