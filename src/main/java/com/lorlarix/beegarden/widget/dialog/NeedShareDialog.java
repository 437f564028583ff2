/*
 * Shows a title, a message and an action button, filled from the factory's arguments, with a close
 * icon over a transparent window dimmed to 0.3. Pressing the button calls the caller's
 * ShareListener.onShare and then dismisses. The close icon and touches outside dismiss without
 * calling it.
 */
package com.lorlarix.beegarden.widget.dialog;

import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorlarix.beegarden.R;

public class NeedShareDialog extends DialogFragment {

    /**
     * May be null, in which case the button only dismisses.
     */
    public ShareListener listener;
    private String title;
    private String message;
    private String buttonText;
    private int style = 1;

    /**
     * Values are held in fields rather than in the arguments Bundle, so only this factory fills
     * them.
     */
    public static NeedShareDialog newInstance(String title, String message, String buttonText, ShareListener listener) {
        NeedShareDialog fragment = new NeedShareDialog();
        fragment.title = title;
        fragment.message = message;
        fragment.buttonText = buttonText;
        fragment.listener = listener;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        // Window features must be requested before any content reaches the dialog window, which is
        // why this comes before inflation.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_need_share, (ViewGroup) window.findViewById(android.R.id.content), false);
        getDialog().setCanceledOnTouchOutside(true);
        // Color 0 is fully transparent ARGB, so only the layout's own background shows.
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.3f;
        window.setAttributes(params);
        TextView dialogTitle = (TextView) view.findViewById(R.id.dialog_title);
        TextView dialogValue = (TextView) view.findViewById(R.id.dialog_value);
        TextView dialogButton = (TextView) view.findViewById(R.id.dialog_btn);
        dialogTitle.setText(title);
        dialogValue.setText(message);
        dialogButton.setText(buttonText);
        view.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs first, and the dialog then closes whether or not a listener is
                // set.
                if (listener != null) {
                    listener.onShare();
                }
                dismiss();
            }
        });
        return view;
    }

    public interface ShareListener {
        public void onShare();
    }

}
