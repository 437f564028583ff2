/*
 * Shows a layout supplied by the caller as a dialog whose window is transparent, stretched to
 * match its parent both ways and placed by the given gravity. It routes taps on the listed view
 * ids to one callback. onCreate inflates the layout and makes the dialog the click listener of
 * each id. onClick dismisses the dialog, then forwards the tapped view, so the callback tells
 * choices apart by its id.
 */
package com.lorlarix.beegarden.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.lorlarix.beegarden.R;

public class ChoiceDialog extends Dialog implements View.OnClickListener {

    public interface Callback {
        void onChoice(View v);
    }

    private Context context;
    private int gravity;
    private int layoutRes;
    private int[] viewIds;
    private Callback listener;

    public ChoiceDialog(@NonNull Context context, int gravity, int layoutRes, int[] viewIds) {
        super(context, R.style.dialog_custom);
        this.context = context;
        this.gravity = gravity;
        this.layoutRes = layoutRes;
        this.viewIds = viewIds;
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes even when no listener is set. The callback runs after dismiss has been
        // called.
        dismiss();
        if (listener != null) {
            listener.onChoice(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);
        Window window = getWindow();
        window.setGravity(gravity);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (viewIds != null) {
            for (int viewId : viewIds) {
                // Every id must exist in layoutRes, because a null from findViewById would throw
                // here.
                findViewById(viewId).setOnClickListener(this);
            }
        }
    }

}
