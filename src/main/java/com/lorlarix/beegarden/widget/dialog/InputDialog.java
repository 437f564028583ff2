/*
 * newInstance stores the texts in the fragment arguments and the listener in a field.
 * onCreateDialog then builds an AlertDialog around one EditText from those arguments. The hint and
 * any starting text go into the field, and the button labels and title come from the same bundle.
 */
package com.lorlarix.beegarden.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

/**
 * A title, one text field (hint, optional starting text) and ok/cancel buttons; ok hands the
 * entered text to the listener, cancel tells it, and both close the dialog.
 */
public class InputDialog extends DialogFragment {

    private OnInputListener listener;

    public interface OnInputListener {
        void onConfirm(String text);

        void onCancel();
    }

    public interface InputCallback extends OnInputListener {
    }

    public static InputDialog newInstance(Context context, String title, String hint, String okText, String cancelText, OnInputListener listener) {
        // Passes an empty starting text, so the field opens blank with only the hint showing.
        return newInstance(context, title, hint, "", okText, cancelText, listener);
    }

    public static InputDialog newInstance(Context context, String title, String hint, String text, String okText, String cancelText, OnInputListener listener) {
        InputDialog dialog = new InputDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("hint", hint);
        args.putString("text", text);
        args.putString("ok", okText);
        args.putString("cancel", cancelText);
        // The texts live in the arguments. The listener is only a field, so it is null in a
        // fragment the system recreates, and the button handlers check for that.
        dialog.setArguments(args);
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText input = new EditText(getActivity());
        input.setHint(getArguments().getString("hint"));
        input.setText(getArguments().getString("text"));
        // Puts the cursor after the starting text, for example at 5 for "hello", so typing
        // appends.
        input.setSelection(input.length());
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString("title"))
                .setView(input)
                .setPositiveButton(getArguments().getString("ok"), (d, which) -> {
                    if (listener != null) {
                        // The field is read when ok is clicked, so it includes everything typed.
                        // AlertDialog dismisses itself after either button.
                        listener.onConfirm(input.getText().toString());
                    }
                })
                .setNegativeButton(getArguments().getString("cancel"), (d, which) -> {
                    if (listener != null) {
                        listener.onCancel();
                    }
                })
                .create();
    }
}
