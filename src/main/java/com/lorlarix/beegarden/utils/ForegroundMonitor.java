package com.lorlarix.beegarden.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered by MyApplication for the activity lifecycle. Tells its listeners when the app comes
 * to the foreground (the first activity resumed after none was started) and when the last started
 * activity stops; switching between the app's own activities notifies nobody.
 */
public class ForegroundMonitor implements Application.ActivityLifecycleCallbacks {

    public interface ForegroundListener {
        void onBecameForeground();

        void onBecameBackground();
    }

    private static final ForegroundMonitor instance = new ForegroundMonitor();
    private final List<ForegroundListener> listeners = new ArrayList<>();
    private int started;
    private boolean foreground;

    public static ForegroundMonitor getInstance() {
        return instance;
    }

    public void addListener(ForegroundListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(ForegroundListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Listeners add themselves before super.onResume, so the resumed activity is told too.
        if (!foreground) {
            foreground = true;
            for (ForegroundListener l : new ArrayList<>(listeners)) l.onBecameForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (started > 0) started--;
        if (started == 0 && foreground) {
            foreground = false;
            for (ForegroundListener l : new ArrayList<>(listeners)) l.onBecameBackground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
