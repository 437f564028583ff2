/*
 * Base activity that keeps itself in ActivityRegistry from onCreate to onDestroy. It removes the
 * title bar, fixes the requested orientation, caches the default display and records when it has
 * been destroyed. It also drops repeat calls to startActivityForResult until the activity resumes
 * again, so a double tap cannot open two screens.
 */
package com.example.localalbum.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.example.localalbum.ActivityRegistry;

@SuppressLint("Registered")
public class BaseActivity extends Activity {

    /**
     * Set in onDestroy so background work can skip view updates on a dead activity.
     */
    protected boolean destroyed;

    Display display;
    /**
     * Gate for startActivityForResult: cleared by the first start and reopened in onResume.
     */
    private boolean startAllowed;

    public BaseActivity() {
        this.startAllowed = true;
    }

    private void initDisplay() {
        if (this.display == null) {
            this.display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        }
    }

    protected boolean isStartAllowed() {
        return this.startAllowed;
    }

    protected void blockStart() {
        this.startAllowed = false;
    }

    /**
     * Needs display, which is only set once onCreate has run.
     */
    public int getQuarterWidth() {
        return this.display.getWidth() / 4;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.destroyed = false;
        // requestWindowFeature must come before setContentView, which subclasses call after
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(1);
        ActivityRegistry.getInstance().addActivity(this);
        initDisplay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.destroyed = true;
        ActivityRegistry.getInstance().removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.startAllowed = true;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // While the gate is closed, further calls are silently dropped. The gate reopens when this
        // activity returns to the foreground.
        if (isStartAllowed()) {
            blockStart();
            super.startActivityForResult(intent, requestCode, options);
        }
    }
}
