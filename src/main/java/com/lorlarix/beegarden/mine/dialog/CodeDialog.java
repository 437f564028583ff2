/*
 * Collects an invitation code in a dialog and passes it to a listener. onCreateView sets up an
 * untitled, transparent, lightly dimmed window that outside touches do not close, finds the input,
 * error text and buttons, and wires their clicks. The paste button fills the input from the
 * clipboard, and the keyboard is hidden on dismiss, pause and stop; these use the context and
 * input that onCreateView assigns, so they rely on it having run.
 */
package com.lorlarix.beegarden.mine.dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.utils.JumpUtils;
import com.lorlarix.beegarden.utils.KeyboardUtils;
import com.lorlarix.beegarden.widget.ClearEditText;

public class CodeDialog extends DialogFragment {
    ClearEditText inviteCodeInput;
    TextView errorMsg;

    private Context context;
    private int dialogStyle = 1;
    public OnInviteCodeListener listener;

    /**
     * 从剪切板粘贴邀请码
     */
    private void pasteFromClipboard(boolean isTop) {
        // TextUtils.isEmpty covers null too, so an empty or missing clipboard leaves the input as
        // it is and only sets the error text.
        String content = JumpUtils.getClipboardText(context);
        if(!TextUtils.isEmpty(content)) {
            inviteCodeInput.setText(content);
        } else {
           errorMsg.setText("\u526a\u5207\u677f\u5185\u5bb9\u4e3a\u7a7a");
        }
    }


    /**
     * 取消对话框时调用
     */
    @Override
    public void dismiss() {
        KeyboardUtils.hideKeyboard(inviteCodeInput, context);
        super.dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        Window window = getDialog().getWindow();
        // requestFeature only takes effect before the window gets its content, which the dialog
        // sets after onCreateView returns.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_code,
                (ViewGroup) window.findViewById(android.R.id.content), false);
        getDialog().setCanceledOnTouchOutside(false);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams winParams = window.getAttributes();
        // A dim amount of 0.3 darkens what lies behind the dialog by 30 percent.
        winParams.dimAmount = 0.3f;

        window.setAttributes(winParams);
        TextView confirmButton = (TextView) view.findViewById(R.id.dialog_btn);
        errorMsg = (TextView) view.findViewById(R.id.error_msg);
        ImageView closeButton = (ImageView) view.findViewById(R.id.dialog_close);
        inviteCodeInput = (ClearEditText) view.findViewById(R.id.input_code);
        TextView pasteButton = (TextView) view.findViewById(R.id.paste_btn);

        pasteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pasteFromClipboard(true);
            }
        });


        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "".endsWith(s) is true only when s is empty, so any non-empty text, even spaces,
                // passes; with no listener the empty-code error is shown as well.
                if (listener != null && inviteCodeInput.getText() != null && !"".endsWith(inviteCodeInput.getText().toString())) {
                    errorMsg.setText("");
                    // The listener gets the code before the dialog closes.
                    listener.onInviteCodeEntered(inviteCodeInput.getText().toString());
                    dismiss();
                } else {
                    errorMsg.setText(getString(R.string.invite_code_empty));
                }
            }
        });

        return view;
    }

    @Override
    public void onPause() {
        KeyboardUtils.hideKeyboard(inviteCodeInput,context);
        super.onPause();
    }


    @Override
    public void onStop() {
        KeyboardUtils.hideKeyboard(inviteCodeInput, context);
        super.onStop();
    }

    /**
     * Implemented by the caller and assigned to listener before the confirm button is used.
     */
    public interface OnInviteCodeListener {
        void onInviteCodeEntered(String code);
    }
}
