// Stand-in for MobSDK (com.mob.MobSDK): not forbidden, Mob-hosted.
package com.mob;

public class MobSDK {
    public static boolean isForb() {
        return false;
    }

    public static boolean isMob() {
        return true;
    }
}
