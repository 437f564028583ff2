/*
 * Shows a non-cancelable, darkly dimmed dialog that presents a text and a button. Pressing the
 * button classifies that text with the SeekUtils matchers, reports a type string to the
 * SearchCallback, and then dismisses. The close button only dismisses. Every dismissal clears the
 * clipboard through JumpUtils.
 */
package com.lorlarix.beegarden.widget.dialog;

import android.app.DialogFragment;
import android.content.DialogInterface;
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
import com.lorlarix.beegarden.main.MyApplication;
import com.lorlarix.beegarden.utils.JumpUtils;
import com.lorlarix.beegarden.utils.SeekUtils;

public class SearchDialog extends DialogFragment {

    public SearchCallback listener;
    private String title;
    private String hint;
    private int pageType = 1;

    public static SearchDialog newInstance(String title, String hint, SearchCallback listener) {
        SearchDialog fragment = new SearchDialog();
        fragment.title = title;
        fragment.hint = hint;
        fragment.listener = listener;
        return fragment;
    }

    /**
     * The checks run in order and the first match wins. A matchesJdRegex hit gives "3"; otherwise
     * matchesPddRegex gives "5"; otherwise matchesVipRegex gives "123"; no match gives the empty
     * string. The dialog is dismissed even when listener is null.
     */
    private void submit() {
        if (listener != null) {
            String type = "";
            if (SeekUtils.matchesJdRegex(title)) {
                type = "3";
            } else if (SeekUtils.matchesPddRegex(title)) {
                type = "5";
            } else if (SeekUtils.matchesVipRegex(title)) {
                type = "123";
            }
            listener.onSelect(type);
        }
        dismiss();
    }

    /**
     * Shared by both buttons; any other id is ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_close:
                dismiss();
                break;
            case R.id.dialog_btn:
                submit();
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_search, (ViewGroup) window.findViewById(android.R.id.content), false);
        // Touches outside and the back key both leave the dialog open, so only the two buttons, or
        // a call from code, close it.
        getDialog().setCanceledOnTouchOutside(false);
        setCancelable(false);
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.65f;
        window.setAttributes(params);
        TextView dialogValue = (TextView) view.findViewById(R.id.dialog_value);
        dialogValue.setText(title);
        view.findViewById(R.id.dialog_btn).setOnClickListener(this::onClick);
        view.findViewById(R.id.dialog_close).setOnClickListener(this::onClick);
        return view;
    }

    /**
     * Runs on every dismissal, whether from close or submit, so the clipboard is cleared on both
     * paths. The clear uses the application context, not the fragment's.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        JumpUtils.clearClipboard(MyApplication.mContext);
    }

    public interface SearchCallback {
        public void onSelect(String type);
    }

}
