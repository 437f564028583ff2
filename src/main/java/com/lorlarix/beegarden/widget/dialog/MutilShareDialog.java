/*
 * Shows a borderless, lightly dimmed dialog with a close icon and an animated preview image that
 * Fresco loads from a fixed URL. The Context stored by the factory is used later by the preview's
 * click handler, which checks for an external app and launches it. The close icon and touches
 * outside the dialog only dismiss it. The animation is loaded with auto-play off, so the
 * controller listener built in onCreateView starts it once the final image arrives.
 */
package com.lorlarix.beegarden.widget.dialog;

import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.utils.JumpUtils;

import java.lang.reflect.Field;

public class MutilShareDialog extends DialogFragment {

    /**
     * Only newInstance sets this, and it is not kept in the fragment's arguments, so instances
     * must be built through that factory.
     */
    private Context context;

    public static MutilShareDialog newInstance(Context context) {
        MutilShareDialog fragment = new MutilShareDialog();
        fragment.context = context;
        return fragment;
    }


    /**
     * Dismisses first, so the dialog closes whether or not the launch happens. When
     * JumpUtils.isAppInstalled reports the package missing, nothing else occurs.
     */
    private void openWeChat(View view) {
        dismiss();
        if (JumpUtils.isAppInstalled(context, "com.tencent.mm")) {
            // Builds an explicit launcher intent, with the main action and launcher category,
            // aimed at the package's LauncherUI activity. The new-task flag starts it in its own
            // task.
            Intent intent = new Intent();
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        }
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_mutil_share, (ViewGroup) window.findViewById(android.R.id.content), false);
        getDialog().setCanceledOnTouchOutside(true);
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.3f;
        window.setAttributes(params);
        ImageView close = (ImageView) view.findViewById(R.id.dialog_close);
        SimpleDraweeView previewImage = (SimpleDraweeView) view.findViewById(R.id.gif_img);
        BaseControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(
                    String id,
                    @Nullable ImageInfo imageInfo,
                    @Nullable Animatable animatable) {
                // A null animatable means the decoded image is static, so there is nothing to
                // start.
                if (animatable != null) {
                    try {
                        // Writes 1 into the animatable's declared field "g" by reflection. If the
                        // field is absent or inaccessible, the stack trace is printed and playback
                        // still starts below.
                        Field field = animatable.getClass().getDeclaredField("g");
                        field.setAccessible(true);
                        field.set(animatable, 1);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // app is responsible for playing back the animation.
                    animatable.start();
                }
            }
        };
        // Auto-play is off, so playback depends on the listener above. Passing the old controller
        // lets Fresco reuse the one the view already holds.
        previewImage.setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse("http://images.example/apk_img/ic_single_play.gif"))
                .setAutoPlayAnimations(false)
                .setOldController(previewImage.getController())
                .setControllerListener(listener)
                .build());
        close.setOnClickListener(this::onCloseClick);
        previewImage.setOnClickListener(this::openWeChat);
        return view;
    }

}
