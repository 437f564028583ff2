/*
 * Loads an image into a Fresco SimpleDraweeView and, once the final image arrives, resizes the
 * view to a fixed width with a height that keeps the image's aspect ratio. The listener captures
 * the view's own LayoutParams object, changes it in place and sets it back, so the new size takes
 * effect.
 */
package com.lorlarix.beegarden.bee.image2;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.ViewGroup;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

public class ImageResizer {
    int count = 0;

    /**
     * The view must already have LayoutParams, because they are read here before loading starts.
     * width is in pixels, the unit LayoutParams use.
     */
    public void loadResized(final SimpleDraweeView view, String url, final int width) {
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        BaseControllerListener listener = new BaseControllerListener() {
            public void onIntermediateImage(String id, @Nullable ImageInfo imageInfo) {
                Log.d("TAG", "Intermediate image received");
            }

            public void onFinalImage(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                if (imageInfo == null) {
                    return;
                }

                //可以对目标进行等比例缩放
                int height = imageInfo.getHeight();
                int realWidth = imageInfo.getWidth();
                params.width = width;
                // Height scales with the image's ratio: a width of 300 for an 800 by 600 image
                // gives 300 * 600 / 800 = 225. The float cast keeps the fraction until the final
                // truncation.
                params.height = (int) ((float) width * height / realWidth);
                view.setLayoutParams(params);
            }

            @Override
            public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
                // Fresco passes the info as Object, so it is cast here; a null passes through and
                // onFinalImage ignores it.
                onFinalImage(id, (ImageInfo) imageInfo, animatable);
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable Object imageInfo) {
                onIntermediateImage(id, (ImageInfo) imageInfo);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                // A failure is only logged, and the view keeps its current size.
                throwable.printStackTrace();
            }
        };
        view.setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setControllerListener(listener).setUri(Uri.parse(url)).build());
    }
}
