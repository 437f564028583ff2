/*
 * Connects SettingActivity's layout to its fields and click handler. The constructor looks up each
 * view by id, failing if a required one is missing or has the wrong type. It assigns the three
 * SettingItemView fields and the LinearLayout, and gives six views a debounced listener that
 * forwards to target.onClick. The clicked views are kept so unbind can detach their listeners;
 * unbind clears everything and works only once.
 */
package com.lorlarix.beegarden.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.widget.SettingItemView;

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; a null value here is how a repeated unbind is detected.
     */
    private SettingActivity target;

    /**
     * These six views are held only so unbind can remove their listeners.
     */
    private View phoneView;
    private View clearView;
    private View updateView;
    private View logoutView;
    private View kefuSettingView;
    private View protocolView;

    @UiThread
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.phone, "field 'sivPhone' and method 'onClick'");
        target.sivPhone = Utils.castView(view, R.id.phone, "field 'sivPhone'", SettingItemView.class);
        phoneView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // first, so a quick double tap opens one dialog or screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.clear, "field 'sivClear' and method 'onClick'");
        target.sivClear = Utils.castView(view, R.id.clear, "field 'sivClear'", SettingItemView.class);
        clearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.update, "field 'sivUpdate' and method 'onClick'");
        target.sivUpdate = Utils.castView(view, R.id.update, "field 'sivUpdate'", SettingItemView.class);
        updateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // kefu_setting_layout is only bound as a field and gets no listener, unlike kefu_setting.
        target.llKefuLayout = Utils.findRequiredViewAsType(source, R.id.kefu_setting_layout, "field 'llKefuLayout'", LinearLayout.class);
        // logout, kefu_setting and protocol get listeners only, because the activity declares no
        // field for them.
        view = Utils.findRequiredView(source, R.id.logout, "method 'onClick'");
        logoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.kefu_setting, "method 'onClick'");
        kefuSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.protocol, "method 'onClick'");
        protocolView = view;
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
        // Taking target into a local and nulling it first makes a repeated call hit the exception.
        // It then nulls the fields and removes each listener so the views no longer reference the
        // activity.
        SettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sivPhone = null;
        target.sivClear = null;
        target.sivUpdate = null;
        target.llKefuLayout = null;

        phoneView.setOnClickListener(null);
        phoneView = null;
        clearView.setOnClickListener(null);
        clearView = null;
        updateView.setOnClickListener(null);
        updateView = null;
        logoutView.setOnClickListener(null);
        logoutView = null;
        kefuSettingView.setOnClickListener(null);
        kefuSettingView = null;
        protocolView.setOnClickListener(null);
        protocolView = null;
    }
}
