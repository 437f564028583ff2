/*
 * Shows a two-button confirmation built from four strings kept in the fragment arguments, and
 * routes each button press to a ConfirmListener whose answer decides whether the dialog closes.
 * newInstance packs the title, message and button labels into a Bundle and keeps the listener in a
 * field. The OnButtonClickListener overload wraps that listener's two methods into a
 * ConfirmListener. onCreateDialog builds the AlertDialog with no button handlers and attaches the
 * real click handlers once the dialog is shown.
 */
package com.lorlarix.beegarden.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Title, message and a yes and a no button. Each button calls its listener method; returning false
 * closes the dialog, true keeps it open (as PromptDialog's callback).
 */
public class YesNoDialog extends DialogFragment {

    /**
     * Set only by newInstance; when it is null, either button press closes the dialog.
     */
    private ConfirmListener listener;

    /**
     * The yes button calls onConfirm, the no button onCancel. Callers name the pair onConfirm/onCancel,
     * onPositive/onNegative or onPositiveClick/onNegativeClick; each name falls through to the next.
     */
    public interface ConfirmListener {
        /**
         * A listener that overrides none of the six methods gets false from both chains, so both
         * buttons close the dialog. Overriding onConfirm cuts the chain: the yes button then never
         * reaches onPositive or onPositiveClick.
         */
        default boolean onConfirm(YesNoDialog dialog) {
            return onPositive(dialog);
        }

        default boolean onPositive(YesNoDialog dialog) {
            return onPositiveClick(dialog);
        }

        default boolean onPositiveClick(YesNoDialog dialog) {
            return false;
        }

        default boolean onCancel(YesNoDialog dialog) {
            return onNegative(dialog);
        }

        default boolean onNegative(YesNoDialog dialog) {
            return onNegativeClick(dialog);
        }

        default boolean onNegativeClick(YesNoDialog dialog) {
            return false;
        }
    }

    public interface OnButtonClickListener {
        boolean onYesClick(YesNoDialog dialog);

        boolean onNoClick(YesNoDialog dialog);
    }

    /**
     * The keys "title", "message", "yes" and "no" must match the ones onCreateDialog reads back.
     */
    public static YesNoDialog newInstance(String title, String message, String yes, String no, ConfirmListener listener) {
        YesNoDialog dialog = new YesNoDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("yes", yes);
        args.putString("no", no);
        dialog.setArguments(args);
        dialog.listener = listener;
        return dialog;
    }

    public static YesNoDialog newInstance(String title, String message, String yes, String no, final OnButtonClickListener listener) {
        // Only the two chain heads are overridden, so onYesClick and onNoClick receive every
        // press, and their return value decides whether the dialog stays.
        return newInstance(title, message, yes, no, new ConfirmListener() {
            @Override
            public boolean onConfirm(YesNoDialog dialog) {
                return listener.onYesClick(dialog);
            }

            @Override
            public boolean onCancel(YesNoDialog dialog) {
                return listener.onNoClick(dialog);
            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString("title"))
                .setMessage(getArguments().getString("message"))
                .setPositiveButton(getArguments().getString("yes"), null)
                .setNegativeButton(getArguments().getString("no"), null)
                .create();
        // The buttons are wired after show so a true answer can keep the dialog open.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // Replacing the button's own click listener bypasses AlertDialog's default of
                // dismissing after any button press, so the dialog closes only through the
                // dismiss() calls here.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
                    // If onConfirm returns true the dialog stays open; false, or a null listener,
                    // calls the fragment's dismiss().
                    if (listener == null || !listener.onConfirm(YesNoDialog.this)) {
                        dismiss();
                    }
                });
                // This uses the same rule for the no button through the listener's onCancel. That
                // is the interface method, not DialogFragment's cancel callback, so the back key
                // does not reach it.
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> {
                    if (listener == null || !listener.onCancel(YesNoDialog.this)) {
                        dismiss();
                    }
                });
            }
        });
        return dialog;
    }
}
