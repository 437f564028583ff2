/*
 * Holds one process-wide static on/off flag, false until something sets it.
 */
package com.example.localalbum.crop.config;

public class CropConfig {
    public static boolean enabled;
}
