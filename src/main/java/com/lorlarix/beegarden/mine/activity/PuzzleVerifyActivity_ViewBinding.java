/*
 * Binds the toolbar layout and captcha view of a PuzzleVerifyActivity by id and clears both on
 * unbind; a missing or mistyped view makes the constructor throw.
 */
package com.lorlarix.beegarden.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.luozm.captcha.Captcha;
import com.lorlarix.beegarden.R;

public class PuzzleVerifyActivity_ViewBinding implements Unbinder {
    private PuzzleVerifyActivity target;

    @UiThread
    public PuzzleVerifyActivity_ViewBinding(PuzzleVerifyActivity target, View source) {
        this.target = target;

        // The toolbar must be a LinearLayout in the layout, matching the field type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", LinearLayout.class);
        target.captCha = Utils.findRequiredViewAsType(source, R.id.captCha, "field 'captCha'", Captcha.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing target first makes any second unbind fail at the null check.
        PuzzleVerifyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.captCha = null;
    }
}
