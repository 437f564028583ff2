package com.lorlarix.beegarden.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.lorlarix.beegarden.utils.JumpUtils;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class ClearService extends IntentService {
    /**
     * Same strings as AppService. startClear names this class as the target, so the action alone
     * does not pick the service.
     */
    private static final String ACTION_CLEAR_CACHE = "com.lorlarix.beegarden.service.action.FOO";
    private static final String ACTION_BAZ = "com.lorlarix.beegarden.service.action.BAZ";

    private static final String EXTRA_PARAM1 = "com.lorlarix.beegarden.service.extra.PARAM1";
    private static final String EXTRA_PARAM2 = "com.lorlarix.beegarden.service.extra.PARAM2";

    public ClearService() {
        super("ClearService");
    }

    /**
     * Starts this service to perform action Foo with the given parameters. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startClear(Context context, String param1, String param2) {
        // IntentService queues the intent, so clearing runs on its worker thread after any earlier
        // queued request.
        Intent intent = new Intent(context, ClearService.class);
        intent.setAction(ACTION_CLEAR_CACHE);
        intent.putExtra(EXTRA_PARAM1, param1);
        intent.putExtra(EXTRA_PARAM2, param2);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent is ignored. ACTION_CLEAR_CACHE clears the image cache.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_CLEAR_CACHE.equals(action)) {
                final String param1 = intent.getStringExtra(EXTRA_PARAM1);
                final String param2 = intent.getStringExtra(EXTRA_PARAM2);
                clearCache(param1, param2);
            } else if (ACTION_BAZ.equals(action)) {
                final String param1 = intent.getStringExtra(EXTRA_PARAM1);
                final String param2 = intent.getStringExtra(EXTRA_PARAM2);
                handleBaz(param1, param2);
            }
        }
    }

    /**
     * Handle action Baz in the provided background thread with the provided
     * parameters.
     */
    private void handleBaz(String param1, String param2) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * The parameters do not change what is cleared.
     */
    private void clearCache(String param1, String param2) {
        JumpUtils.clearImageCache();
    }

}
