package com.lorlarix.beegarden.jpush;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The push user service that BootBroadcastReceiver starts after boot, so the push process stays
 * alive; it binds nothing and does its work through the push SDK.
 */
public class JcService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
