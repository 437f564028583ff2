package com.lorlarix.beegarden;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlarix.beegarden.api.ApiUrls;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.Preferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.BackendServer;

/**
 * Plays Android's part for the tests and the start command: starts the backend stand-in, points the app at it
 * through the pref "appurl", launches the manifest's launcher activity, runs the services the app starts, follows
 * the activities it starts and reads what a screen shows.
 */
public class Host {
    public final BackendServer server = BackendServer.start();
    public final Application app = RuntimeEnvironment.getApplication();
    public Activity top;
    private final List<ActivityController<? extends Activity>> running = new ArrayList<>();

    /** A fresh app state: the app's singletons forget the last run, prefs point at the stand-in. */
    public Host(boolean loggedIn, boolean firstRun) {
        this(loggedIn ? "bee-test-token" : null, firstRun);
    }

    public Host(String token, boolean firstRun) {
        reset(Preferences.class, "prefs");
        reset(Preferences.class, "instance");
        reset(AccountManager.class, "instance");
        // singletons that would carry one test's screens, toasts and prompts into the next, as a new process would not
        reset(org.greenrobot.eventbus.EventBus.class, "defaultInstance");
        reset(com.lorlarix.beegarden.utils.ToastUtil.class, "toast");
        reset(com.lorlarix.beegarden.utils.CustomToast.class, "toast");
        reset(com.lorlarix.beegarden.utils.rxpermissions.RxPermissions.class, "instance");
        reset(com.lorlarix.beegarden.utils.UpdateManager.class, "instance");
        Preferences.getInstance(app); // as MyApplication.onCreate does in a new process
        ApiUrls.beesApiUrl = ApiUrls.beesBaseUrl + "beesgarden/";
        SharedPreferences.Editor e = app.getSharedPreferences("lorlarix_preferences", 0).edit()
                .putString("appurl", server.baseUrl());
        if (token != null) e.putString("auth_token", token).putInt("uid", server.user(token).get("uid").getAsInt());
        if (!firstRun) e.putBoolean("is_first_run", false);
        e.commit();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        runServices();
    }

    public Host acceptedPrivacy() {
        app.getSharedPreferences("lorlarix_preferences", 0).edit().putInt("has_shown_privacy_dialog_version_code", 2134).commit();
        return this;
    }

    private static void reset(Class<?> c, String field) {
        try {
            Field f = c.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs each IntentService the app has started, as the system would on its worker thread. */
    @SuppressWarnings("unchecked")
    public void runServices() {
        Intent i;
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            try {
                Class<?> c = Class.forName(i.getComponent().getClassName());
                if (IntentService.class.isAssignableFrom(c))
                    Robolectric.buildIntentService((Class<IntentService>) c, i).create().handleIntent();
            } catch (ClassNotFoundException ex) {
                throw new IllegalStateException(ex);
            }
        }
    }

    /** Starts the launcher activity that the manifest declares. */
    public Activity launch() {
        while (shadowOf(app).getNextStartedActivity() != null) ; // a fresh start from the launcher
        Intent i = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        i.setFlags(0);
        return open(i);
    }

    /** The activity class an intent starts inside this app (explicit, or resolved from the manifest); null if none. */
    public String target(Intent i) {
        if (i.getComponent() != null) return i.getComponent().getClassName();
        android.content.pm.ResolveInfo r = app.getPackageManager().resolveActivity(i, 0);
        return r == null || !app.getPackageName().equals(r.activityInfo.packageName) ? null : r.activityInfo.name;
    }

    @SuppressWarnings("unchecked")
    public Activity open(Intent i) {
        try {
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(target(i));
            // the screen on top, if it is still on screen, goes to the back
            if (!running.isEmpty() && running.get(running.size() - 1).get() == top && !top.isFinishing())
                running.get(running.size() - 1).pause().stop();
            ActivityController<? extends Activity> ac = Robolectric.buildActivity(c, i);
            running.add(ac);
            top = ac.setup().get();
        } catch (ClassNotFoundException ex) {
            throw new IllegalStateException(ex);
        }
        idle();
        return top;
    }

    /** Lets queued main-thread work run, and gives background work (network, timers) time to post. */
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        runServices();
        // an activity that finished is destroyed, as the system does right after finish(); when it was on top, the
        // one beneath comes back (onRestart, onStart, onResume), unless a screen it started takes its place
        for (ActivityController<? extends Activity> ac : new ArrayList<>(running))
            if (ac.get().isFinishing()) {
                ac.close();
                running.remove(ac);
                if (ac.get() == top && !running.isEmpty() && shadowOf(app).peekNextStartedActivity() == null)
                    top = running.get(running.size() - 1).restart().resume().get();
                shadowOf(Looper.getMainLooper()).idle();
            }
    }

    /** Waits up to ms for the start-up notices, then puts each away ("下次提醒"), at most five. */
    public void answerNotices(long ms) {
        waitFor(() -> dialog() != null, ms);
        for (int i = 0; i < 5 && dialog() instanceof AlertDialog; i++) {
            ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            idle();
        }
    }

    public boolean waitFor(BooleanSupplier done, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            idle();
            if (done.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try { Thread.sleep(20); } catch (InterruptedException e) { return false; }
        }
    }

    /** The next activity the current one started (within ms), opened as the system would; null if none. */
    public Intent nextStarted(long ms) {
        final Intent[] got = new Intent[1];
        final Activity from = top;
        waitFor(() -> (got[0] = shadowOf(from).getNextStartedActivity()) != null, ms);
        return got[0];
    }

    public Activity follow(long ms) {
        Intent i = nextStarted(ms);
        if (i == null || target(i) == null) return null;
        return open(i);
    }

    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).isShowing()) return shown.get(i);
        return null;
    }

    /** The texts a person sees on a view tree. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (v instanceof ViewPager) { // only the page on screen
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (((ViewGroup) v).getChildAt(i).getLeft() == v.getScrollX()) collect(((ViewGroup) v).getChildAt(i), out);
        } else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    public List<String> screen() {
        Dialog d = dialog();
        return texts(d != null ? d.getWindow().getDecorView() : top.getWindow().getDecorView());
    }

    /** Delivers an intent to the top activity as onNewIntent, as a singleTask launch would. */
    public void newIntent(Intent i) {
        running.get(running.size() - 1).newIntent(i);
        idle();
    }

    public void click(int id) {
        View v = dialog() != null ? dialog().findViewById(id) : null;
        if (v == null) v = top.findViewById(id);
        v.performClick();
        idle();
    }

    public void close() {
        server.stop();
    }
}
