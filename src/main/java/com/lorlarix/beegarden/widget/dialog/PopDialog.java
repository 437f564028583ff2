/*
 * Shows a promotional image from a HomePageModel.PopDataBean in a dimmed, borderless dialog.
 * ImageResizer loads the image's URL together with a pixel value derived from 281 dp. Tapping the
 * image dismisses the dialog and hands the bean's fields to JumpUtils.openHomePageItem. The close
 * icon and touches outside only dismiss. The bean is read in onCreateView, so newInstance must
 * receive a non-null one.
 */
package com.lorlarix.beegarden.widget.dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.bee.image2.ImageResizer;
import com.lorlarix.beegarden.model.HomePageModel;
import com.lorlarix.beegarden.utils.DensityUtils;
import com.lorlarix.beegarden.utils.JumpUtils;

public class PopDialog extends DialogFragment {

    private Context context;
    private HomePageModel.PopDataBean popData;

    public static PopDialog newInstance(Context context, HomePageModel.PopDataBean popData) {
        PopDialog fragment = new PopDialog();
        fragment.context = context;
        fragment.popData = popData;
        return fragment;
    }


    /**
     * Dismisses first, then forwards the bean's type, link, title, item, shop, image and other
     * fields unchanged to JumpUtils.
     */
    private void onImageClick(View view) {
        dismiss();
        JumpUtils.openHomePageItem(context, popData.getType(), popData.getTo_link(), popData.getSpare(),
                popData.getOpentype(), popData.getTitle(), popData.getTaobaoItemId(), popData.getShop(), popData.getImage(), popData.getName(), popData.getConditions(), popData.getIs_snap_up(), popData.getIs_have_auth_token(),popData.getMini_list());
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // Reuses the dialog_notification layout. The casts below require it to hold an ImageView
        // dialog_close and a SimpleDraweeView dialog_show.
        View view = inflater.inflate(R.layout.dialog_notification, (ViewGroup) window.findViewById(android.R.id.content), false);
        getDialog().setCanceledOnTouchOutside(true);
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.3f;
        window.setAttributes(params);
        ImageView close = (ImageView) view.findViewById(R.id.dialog_close);
        SimpleDraweeView previewImage = (SimpleDraweeView) view.findViewById(R.id.dialog_show);
        ImageResizer mImageResizer = new ImageResizer();
        // DensityUtils converts 281 dp to pixels for the current screen. The result is passed,
        // with the bean's img_url, to loadResized.
        int hpx = DensityUtils.dpToPx(281);
        mImageResizer.loadResized(previewImage, popData.getImg_url(), hpx);
        close.setOnClickListener(this::onCloseClick);
        previewImage.setOnClickListener(this::onImageClick);
        return view;
    }

}
