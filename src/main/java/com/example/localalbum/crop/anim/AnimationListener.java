/*
 * Callbacks that a driver fires: onStart, progress values through onUpdate, then onEnd.
 */
package com.example.localalbum.crop.anim;

public interface AnimationListener {
    void onUpdate(float v);

    void onEnd();

    void onStart();
}
