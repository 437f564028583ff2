/*
 * Overrides the BaseBottomDialog hooks getLayoutId, initView, getDimAmount and getDialogTag so
 * they return what the builder setters stored. The setters therefore have to run before show().
 * show() passes the FragmentManager saved by create to showDialog and returns the same dialog.
 */
package com.lorlarix.beegarden.widget.dialog;

import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentManager;
import android.view.View;

/**
 * A bottom panel put together by a builder: create(fm), then the layout, the view listener that
 * binds it, the dim amount and the tag, then show().
 */
public class BottomDialog extends BaseBottomDialog {

    private FragmentManager fragmentManager;
    private ViewListener viewListener;
    private int layoutRes;
    /**
     * These calls go explicitly to the base implementations, so the defaults are the base values,
     * not these overrides.
     */
    private float dimAmount = super.getDimAmount();
    private String tag = super.getDialogTag();

    public interface ViewListener {
        void bindView(View v);
    }

    public static BottomDialog create(FragmentManager manager) {
        BottomDialog dialog = new BottomDialog();
        dialog.fragmentManager = manager;
        return dialog;
    }

    public BottomDialog setViewListener(ViewListener listener) {
        viewListener = listener;
        return this;
    }

    public BottomDialog setLayoutRes(@LayoutRes int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public BottomDialog setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public BottomDialog setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public BottomDialog show() {
        showDialog(fragmentManager);
        return this;
    }

    @Override
    public int getLayoutId() {
        // Zero if setLayoutRes was never called.
        return layoutRes;
    }

    @Override
    public void initView(View rootView) {
        // Without a listener, rootView is shown unbound.
        if (viewListener != null) {
            viewListener.bindView(rootView);
        }
    }

    @Override
    public float getDimAmount() {
        return dimAmount;
    }

    @Override
    public String getDialogTag() {
        return tag;
    }
}
