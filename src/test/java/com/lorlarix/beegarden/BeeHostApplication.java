package com.lorlarix.beegarden;

import com.facebook.soloader.SoLoader;
import com.lorlarix.beegarden.main.MyApplication;

/** The manifest's application under Robolectric: Fresco's native loader runs in test mode. */
public class BeeHostApplication extends MyApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
