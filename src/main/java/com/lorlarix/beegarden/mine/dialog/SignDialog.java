/*
 * Shows a dim-backed dialog with a value line and an info line, closed either by its close icon or
 * by a tap anywhere on its content. newInstance puts both strings in the fragment arguments and
 * keeps the callback in a plain field, which onCreateView reads back before filling the views.
 * Both taps notify the callback, when there is one, and then dismiss.
 */
package com.lorlarix.beegarden.mine.dialog;

import android.app.DialogFragment;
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

public class SignDialog extends DialogFragment {
    public static SignDialog newInstance(String value, String info, SignCallback callback) {
        SignDialog dialog = new SignDialog();
        Bundle args = new Bundle();
        args.putString("value", value);
        args.putString("info", info);
        dialog.setArguments(args);
        // The callback is not in the arguments, so a fragment rebuilt by the system starts with it
        // null.
        dialog.callback = callback;
        return dialog;
    }

    public interface SignCallback {
        void onConfirm();

        void onClose();
    }

    public SignCallback callback;

    private String value;
    private String info;
    private int type = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        // The title feature must be requested before the dialog sets its content, which happens
        // after onCreateView returns.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        View inflate = inflater.inflate(R.layout.dialog_sign, (ViewGroup) window.findViewById(android.R.id.content), false);
        // An outside touch dismisses without calling either callback method.
        getDialog().setCanceledOnTouchOutside(true);
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        WindowManager.LayoutParams lp = window.getAttributes();
        final float alpha = 0.3f;
        // Dims whatever is behind the dialog to 30 percent.
        lp.dimAmount = alpha;
        window.setAttributes(lp);
        Bundle args = getArguments();
        // Without arguments, as when built by the no-argument constructor, both strings stay null
        // and the text views show empty.
        if (args != null) {
            value = args.getString("value");
            info = args.getString("info");
        }
        // Falls back to the host activity only when no callback was passed, as after recreation.
        if (callback == null && getActivity() instanceof SignCallback) {
            callback = (SignCallback) getActivity();
        }
        TextView dialog_value = (TextView) inflate.findViewById(R.id.dialog_value);
        TextView dialog_info = (TextView) inflate.findViewById(R.id.dialog_info);
        dialog_value.setText(value);
        dialog_info.setText(info);

        ((ImageView) inflate.findViewById(R.id.dialog_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != callback) callback.onClose();
                dismiss();
            }
        });

        // A tap on any part of the content without its own click handler counts as confirm.
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != callback) callback.onConfirm();
                dismiss();
            }
        });
        return inflate;
    }
}
