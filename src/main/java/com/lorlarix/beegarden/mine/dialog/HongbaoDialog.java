/*
 * Shows one text value in a dialog and reports close or confirm to an optional listener.
 * newInstance stores the value in the fragment arguments and onCreateView reads it back, so a
 * fragment the system recreates shows the same value. Tapping the close icon reports onClose,
 * tapping elsewhere on the dialog's own view reports onConfirm, and both then dismiss; a touch
 * outside cancels without calling the listener.
 */
package com.lorlarix.beegarden.mine.dialog;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlarix.beegarden.R;

public class HongbaoDialog extends DialogFragment {

    private int dialogStyle = 1;
    private String value;
    public OnHongbaoActionListener listener;

    public static HongbaoDialog newInstance(String value) {
        HongbaoDialog dialog = new HongbaoDialog();
        Bundle args = new Bundle();
        args.putString("value", value);
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);

        View view = inflater.inflate(R.layout.dialog_hongbao,
                (ViewGroup) window.findViewById(android.R.id.content), false);
        getDialog().setCanceledOnTouchOutside(true);

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams winParams = window.getAttributes();
        winParams.dimAmount = 0.3f;
        window.setAttributes(winParams);

        TextView valueText = (TextView) view.findViewById(R.id.dialog_value);
        ImageView closeButton = (ImageView) view.findViewById(R.id.dialog_close);
        // value comes from the arguments that newInstance sets.
        if (getArguments() != null) {
            value = getArguments().getString("value");
        }
        // Without arguments value stays null, and TextView shows null as empty text.
        valueText.setText(value);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be unset; the dialog still dismisses.
                if (listener != null) {
                    listener.onClose();
                }
                dismiss();
            }
        });
        // Child views without their own click listener pass taps up to here, so they count as
        // confirm too.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            }
        });

        return view;
    }

    /**
     * Each tap calls at most one of these, always before the dialog is dismissed.
     */
    public interface OnHongbaoActionListener {
        void onConfirm();
        void onClose();
    }
}
