/*
 * Returns true only once: the missing flag defaults to true and is then stored as false. It is
 * synchronized so two callers can't both get true.
 */
package com.lorlarix.beegarden.utils;

import android.content.Context;

public class FirstRunUtils {
     public synchronized static boolean consumeFirstRun(Context ctx) {
          Preferences.getInstance(ctx);
          final String KEY = "is_first_run";
          boolean firstRun = Preferences.getBoolean(KEY, true);
          if(firstRun) {
               Preferences.putBoolean(KEY, false);
          }
          return firstRun;
     }
}
