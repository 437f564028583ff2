/*
 * Shows an untitled popup with a message, a confirm button and a close icon, built as a
 * DialogFragment. newInstance stores the message and button text in the arguments bundle and sets
 * the listener directly on the instance. onCreateView reads the bundle back, styles the window and
 * wires the two clicks. The confirm click calls the listener, when one is set, and then dismisses;
 * the close icon only dismisses.
 */
package com.lorlarix.beegarden.bee.dialog;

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

public class NoKeepDialog extends DialogFragment {
    private int theme = DialogFragment.STYLE_NO_TITLE;
    /**
     * Set only by newInstance and not kept in the arguments, so it is null on an instance created
     * any other way; the confirm click checks for that.
     */
    public KeepListener keepListener;
    private String value;
    private String buttonText;

    public interface KeepListener {
        void onConfirm();
    }

    public static NoKeepDialog newInstance(String value, String buttonText, KeepListener keepListener) {
        NoKeepDialog dialog = new NoKeepDialog();
        Bundle args = new Bundle();
        args.putString("value", value);
        args.putString("buttonText", buttonText);
        dialog.setArguments(args);
        dialog.keepListener = keepListener;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Window window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // requestFeature has to run before content is attached to the window. The layout is
        // inflated against the window's content view with attachToRoot false, so its layout params
        // resolve while DialogFragment adds the view itself.
        View view = inflater.inflate(R.layout.dialog_nokeep, (ViewGroup) window.findViewById(android.R.id.content), false);
        getDialog().setCanceledOnTouchOutside(true);
        // The transparent background lets the layout's own shape show in place of the default
        // dialog frame, and dimAmount 0.3 dims what lies behind by 30%.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.3f;//设置背景昏暗度
        window.setAttributes(params);

        TextView dialogValue = (TextView) view.findViewById(R.id.dialog_value);
        TextView dialogBtn = (TextView) view.findViewById(R.id.dialog_btn);
        // Without arguments the fields keep their earlier values, null on a fresh instance, which
        // the TextViews show as empty text.
        if (getArguments() != null) {
            value = getArguments().getString("value");
            buttonText = getArguments().getString("buttonText");
        }
        dialogValue.setText(value);
        dialogBtn.setText(buttonText);

        ImageView iv_close = (ImageView) view.findViewById(R.id.dialog_close);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        dialogBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismiss, so it is called while the dialog is still
                // attached.
                if (keepListener != null) {
                    keepListener.onConfirm();
                }
                dismiss();
            }
        });

        return view;
    }

}
