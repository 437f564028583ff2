/*
 * Shows a prompt with an optional title and message and a single confirm button. The dialog is
 * either centred or docked full-width at the bottom of the screen. The text lives in the arguments
 * Bundle so it survives recreation, while the PromptCallback is held in a field. On each confirm,
 * the callback decides whether the dialog stays open; returning false dismisses it.
 */
package com.lorlarix.beegarden.widget.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorlarix.beegarden.R;

public class PromptDialog extends DialogFragment {

    private PromptCallback callback;

    public static PromptDialog newInstance(String title, String message, String positive, PromptCallback callback) {
        PromptDialog fragment = new PromptDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("message", message);
        bundle.putString("positive_label", positive);
        fragment.setArguments(bundle);
        fragment.callback = callback;
        return fragment;
    }

    /**
     * Writes into the Bundle created by newInstance, so it must be called after that factory and
     * before onCreateView, where the flag is read. It returns the same instance so calls can be
     * chained.
     */
    public PromptDialog setShowBottom(boolean show) {
        getArguments().putBoolean("show_bottom", show);
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        boolean bottom = getArguments().getBoolean("show_bottom", false);
        Window window = getDialog().getWindow();
        // Bottom mode dims at 0.5 and anchors the window to the bottom edge. Otherwise the window
        // keeps its default placement.
        if (bottom) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            params.dimAmount = 0.5f;
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(params);
        }
        window.requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(bottom ? R.layout.dialog_bottom_prompt_layout : R.layout.dialog_prompt_layout
                , (ViewGroup) window.findViewById(android.R.id.content), false);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        if (bottom) {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving the full screen width and a
            // height that fits the content.
            window.setLayout(-1, -2);
        }
        getDialog().setCanceledOnTouchOutside(true);

        TextView title = (TextView) view.findViewById(R.id.dialog_custom_title);
        // A null title or message hides its view instead of showing empty text.
        if (getArguments().getString("title") == null) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(getArguments().getString("title"));
        }

        TextView content = (TextView) view.findViewById(R.id.dialog_custom_content);
        if (getArguments().getString("message") == null) {
            content.setVisibility(View.GONE);
        } else {
            content.setText(getArguments().getString("message"));
        }

        TextView positive = (TextView) view.findViewById(R.id.dialog_custom_yes);
        // A null positive label falls back to the close string resource.
        positive.setText(getArguments().getString("positive_label") == null ? getActivity().getString(R.string.close) : getArguments().getString("positive_label"));
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returning true keeps the dialog open so the callback can act on it; returning
                // false dismisses it.
                if (!callback.onConfirm(PromptDialog.this)) {
                    dismiss();
                }
            }
        });
        getDialog().setCanceledOnTouchOutside(false);
        return view;
    }

    public interface PromptCallback {
        boolean onConfirm(PromptDialog dialog);
    }

}
