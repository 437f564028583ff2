/*
 * Shows a dimmed, borderless dialog whose preview image, when tapped, opens this app's system
 * details settings screen and then closes the dialog. The close icon and touches outside simply
 * dismiss it. The Context stored by newInstance supplies the package name for the settings URI, so
 * the fragment must be created through that factory.
 */
package com.lorlarix.beegarden.widget.dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lorlarix.beegarden.R;

public class NotificationDialog extends DialogFragment {

    private Context context;

    public static NotificationDialog newInstance(Context context) {
        NotificationDialog fragment = new NotificationDialog();
        fragment.context = context;
        return fragment;
    }

    /**
     * Builds an ACTION_APPLICATION_DETAILS_SETTINGS intent and starts it from the fragment. Its
     * data is a URI of the form package:<name>, built by Uri.fromParts from the stored Context's
     * package name.
     */
    private void openAppSettings() {
        Intent localIntent;
        if (Build.VERSION.SDK_INT >= 1) {
            localIntent = new Intent();
        } else if (Build.VERSION.SDK_INT >= 21) {
            localIntent = new Intent();
        } else {
            return;
        }
        localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        localIntent.setData(uri);
        startActivity(localIntent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // Uses dialog_notification2. The casts below require this layout to contain ImageViews
        // with the ids dialog_close and dialog_show.
        View view = inflater.inflate(R.layout.dialog_notification2, (ViewGroup) window.findViewById(android.R.id.content), false);
        getDialog().setCanceledOnTouchOutside(true);
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.3f;
        window.setAttributes(params);
        ImageView close = (ImageView) view.findViewById(R.id.dialog_close);
        ImageView previewImage = (ImageView) view.findViewById(R.id.dialog_show);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        previewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings screen is started first, and the dialog is then dismissed either
                // way.
                openAppSettings();
                dismiss();
            }
        });
        return view;
    }

}
