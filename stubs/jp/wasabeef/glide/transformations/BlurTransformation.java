// Stand-in for glide-transformations 2.0 (jp.wasabeef.glide.transformations, Glide 3): blurs the bitmap after shrinking it by the sampling factor.
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public class BlurTransformation implements Transformation<Bitmap> {
    private final BitmapPool mPool;
    private final int mRadius, mSampling;

    public BlurTransformation(Context context, int radius, int sampling) {
        mPool = Glide.get(context).getBitmapPool();
        mRadius = radius;
        mSampling = Math.max(1, sampling);
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap src = resource.get();
        int w = Math.max(1, src.getWidth() / mSampling), h = Math.max(1, src.getHeight() / mSampling);
        int[] px = new int[w * h];
        Bitmap.createScaledBitmap(src, w, h, true).getPixels(px, 0, w, 0, 0, w, h);
        // A plain box blur, over each row and then each column; the library uses RenderScript or a
        // stack blur, so the same radius gives a different result.
        blur(px, w, h, 1, w);
        blur(px, h, w, w, 1);
        return BitmapResource.obtain(Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888), mPool);
    }

    // Box blur along one axis: each of `lines` lines has `len` pixels `step` apart; lines start `lineStep` apart.
    private void blur(int[] px, int len, int lines, int step, int lineStep) {
        int[] line = new int[len];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < len; i++) line[i] = px[l * lineStep + i * step];
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - mRadius); k <= Math.min(len - 1, i + mRadius); k++, n++) {
                    a += line[k] >>> 24;
                    r += line[k] >> 16 & 255;
                    g += line[k] >> 8 & 255;
                    b += line[k] & 255;
                }
                px[l * lineStep + i * step] = a / n << 24 | r / n << 16 | g / n << 8 | b / n;
            }
        }
    }

    @Override
    public String getId() {
        return "BlurTransformation(radius=" + mRadius + ", sampling=" + mSampling + ")";
    }
}
