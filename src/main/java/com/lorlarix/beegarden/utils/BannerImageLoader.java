/*
 * Adapts the banner widget's image loader to Fresco. createImageView supplies a center-cropping
 * SimpleDraweeView, and displayImage rounds its corners and loads the path through
 * JumpUtils.buildImageController. The path must be a String and the view one made by
 * createImageView, or the casts throw.
 */
package com.lorlarix.beegarden.utils;

import android.content.Context;
import android.widget.ImageView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {

    @Override
    public ImageView createImageView(Context context) {
        SimpleDraweeView mSimpleDraweeView = new SimpleDraweeView(context);
        mSimpleDraweeView.getHierarchy().setActualImageScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_CROP);
        return mSimpleDraweeView;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        SimpleDraweeView mSimpleDraweeView = (SimpleDraweeView) imageView;
        // Eight values, an x and y radius per corner, give all four corners a radius of 20.
        RoundingParams rp = RoundingParams.fromCornersRadii(new float[]{20, 20, 20, 20, 20, 20, 20, 20});
        mSimpleDraweeView.getHierarchy().setRoundingParams(rp);
        mSimpleDraweeView.setController(JumpUtils.buildImageController((String) path));
    }
}
