/*
 * Keeps one instance, bound to the application context, that maps each permission still awaiting
 * an answer to a PublishSubject. request reuses a pending subject, so asking for the same name
 * again joins the open prompt instead of launching a second one. ShadowActivity is started only
 * with newly asked names, and the per-permission results are merged into one Boolean. The subjects
 * complete only when the system result is passed to onRequestPermissionsResult. An empty
 * permissions array, as Android delivers for an interrupted request, denies and completes every
 * pending one.
 */
package com.lorlarix.beegarden.utils.rxpermissions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Asks for runtime permissions through ShadowActivity. request emits true only when every
 * permission is granted; permissions already granted (or any below API 23) are not asked again.
 */
public class RxPermissions {

    private static RxPermissions instance;
    private final Context context;
    private final Map<String, PublishSubject<Permission>> pending = new HashMap<>();

    private RxPermissions(Context context) {
        this.context = context;
    }

    public static synchronized RxPermissions getInstance(Context context) {
        // Only the application context is kept, so the singleton holds no activity even when
        // called with one.
        if (instance == null) instance = new RxPermissions(context.getApplicationContext());
        return instance;
    }

    public Observable<Boolean> request(String... permissions) {
        List<Observable<Permission>> results = new ArrayList<>();
        List<String> toAsk = new ArrayList<>();
        for (String name : permissions) {
            // Below API 23 permissions are granted at install time, so each name counts as granted
            // without asking.
            if (Build.VERSION.SDK_INT < 23 || ContextCompat.checkSelfPermission(context, name) == PackageManager.PERMISSION_GRANTED) {
                results.add(Observable.just(new Permission(name, true)));
                continue;
            }
            // A duplicate name within this call, or across calls, finds the subject already
            // pending and is not added to toAsk twice.
            PublishSubject<Permission> subject = pending.get(name);
            if (subject == null) {
                subject = PublishSubject.create();
                pending.put(name, subject);
                toAsk.add(name);
            }
            results.add(subject);
        }
        if (!toAsk.isEmpty()) {
            context.startActivity(new Intent(context, ShadowActivity.class)
                    .putExtra("permissions", toAsk.toArray(new String[0]))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        // all emits false as soon as any denial arrives. It emits true only after every source has
        // completed, so a pending subject holds the result until its answer comes in.
        return Observable.merge(results).all(p -> p.granted);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissions.length == 0) {
            for (String name : new ArrayList<>(pending.keySet())) {
                PublishSubject<Permission> subject = pending.remove(name);
                subject.onNext(new Permission(name, false));
                subject.onCompleted();
            }
            return;
        }
        // grantResults is read in step with permissions. Names no longer pending, such as ones
        // already answered, are skipped.
        for (int i = 0; i < permissions.length; i++) {
            PublishSubject<Permission> subject = pending.remove(permissions[i]);
            if (subject == null) continue;
            subject.onNext(new Permission(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED));
            subject.onCompleted();
        }
    }
}
