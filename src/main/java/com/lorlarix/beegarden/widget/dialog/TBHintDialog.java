/*
 * Shows a full-screen, transparent, non-cancelable hint dialog inflated from tb_hint_dialog.
 * ButterKnife binds its confirm button to onClick, the only handler here that dismisses the
 * dialog.
 */
package com.lorlarix.beegarden.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlarix.beegarden.R;

public class TBHintDialog extends Dialog {


    public TBHintDialog(Context context) {
        super(context);
        // Requested in the constructor because window features must be set before setContentView
        // runs in onCreate.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }

    @OnClick(R.id.confirmBtn)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirmBtn:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = LayoutInflater.from(getContext()).inflate(R.layout.tb_hint_dialog, null);
        setContentView(root);
        // Binding after setContentView ties R.id.confirmBtn to onClick through
        // TBHintDialog_ViewBinding.
        ButterKnife.bind(this, root);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Back presses are ignored, leaving the confirm button to close the dialog.
        setCancelable(false);
    }
}
