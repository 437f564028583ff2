package com.lorlarix.beegarden.bee.image2;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.ViewGroup;

import com.facebook.drawee.a.c;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.f.f;

public class ImageResizer {
    int count = 0;

    public void loadResized(final SimpleDraweeView view, String url, final int width) {
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        c listener = new c() {
            public void onIntermediateImage(String id, @Nullable f imageInfo) {
                Log.d("TAG", "Intermediate image received");
            }

            public void onFinalImage(String id, @Nullable f imageInfo, @Nullable Animatable animatable) {
                if (imageInfo == null) {
                    return;
                }

                //可以对目标进行等比例缩放
                int height = imageInfo.b();
                int realWidth = imageInfo.a();
                params.width = width;
                params.height = (int) ((float) width * height / realWidth);
                view.setLayoutParams(params);
            }

            @Override
            public void a(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
                onFinalImage(id, (f) imageInfo, animatable);
            }

            @Override
            public void b(String id, @Nullable Object imageInfo) {
                onIntermediateImage(id, (f) imageInfo);
            }

            @Override
            public void b(String id, Throwable throwable) {
                throwable.printStackTrace();
            }
        };
        view.setController(((com.facebook.drawee.backends.pipeline.c) com.facebook.drawee.backends.pipeline.a.a().a(listener)).a(Uri.parse(url)).j());
    }
}
