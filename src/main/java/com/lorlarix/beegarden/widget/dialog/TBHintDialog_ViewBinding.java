/*
 * Wires TBHintDialog's confirm button to its onClick through a debouncing listener, and unbind
 * undoes that wiring. The constructor must run on the UI thread with a root view that contains
 * R.id.confirmBtn.
 */
package com.lorlarix.beegarden.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlarix.beegarden.R;

public class TBHintDialog_ViewBinding implements Unbinder {
    private TBHintDialog target;

    private View confirmBtnView;

    @UiThread
    public TBHintDialog_ViewBinding(TBHintDialog target, View source) {
        this.target = target;

        View view;
        // Throws an exception that names the onClick method when the button is missing from the
        // root view.
        view = Utils.findRequiredView(source, R.id.confirmBtn, "method 'onClick'");
        confirmBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        confirmBtnView.setOnClickListener(null);
        confirmBtnView = null;
    }
}
