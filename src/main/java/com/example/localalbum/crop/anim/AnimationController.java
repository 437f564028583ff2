/*
 * Contract for an animation driver that reports progress from 0 to 1 to a listener.
 */
package com.example.localalbum.crop.anim;

public interface AnimationController {
    void cancel();
    void setListener(AnimationListener listener);

    void start(long duration);
}
