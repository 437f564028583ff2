/*
 * Starts JcService from any broadcast it receives, using the given context directly, because
 * onReceive never checks the intent's action.
 */
package com.lorlarix.beegarden.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        //开机启动
        Intent i = new Intent(context, JcService.class);
        context.startService(i);
    }
}
