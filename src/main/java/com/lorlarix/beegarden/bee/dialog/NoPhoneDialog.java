/*
 * Shows a popup with a bind action and a close icon, using the same untitled, transparent, 30%
 * dimmed window setup as the keep dialog. newInstance sets the listener on the instance, not
 * through arguments. Each of the two clicks calls its own listener method when a listener is set,
 * and then dismisses.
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
import android.widget.RelativeLayout;

import com.lorlarix.beegarden.R;

public class NoPhoneDialog extends DialogFragment {
    public PhoneListener phoneListener;

    public static NoPhoneDialog newInstance(PhoneListener phoneListener) {

        NoPhoneDialog frag = new NoPhoneDialog();
        frag.phoneListener = phoneListener;
        return frag;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Window window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_nophone, (ViewGroup) window.findViewById(android.R.id.content), false);
        // A touch outside cancels the dialog without calling either listener method, whereas the
        // close icon reports onClose.
        getDialog().setCanceledOnTouchOutside(true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.3f;//设置背景昏暗度
        window.setAttributes(params);

        RelativeLayout rl_btn = (RelativeLayout) view.findViewById(R.id.rl_btn);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);

        rl_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null listener is skipped, so the button still dismisses the dialog.
                if (phoneListener != null) {
                    phoneListener.onBind();
                }
                dismiss();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (phoneListener != null) {
                    phoneListener.onClose();
                }
                dismiss();
            }
        });

        return view;
    }

    /**
     * Callbacks for the two buttons; each one is called before dismiss.
     */
    public interface PhoneListener {
        void onBind();

        void onClose();
    }
}
