/*
 * Adapts a framework ValueAnimator running from 0 to 1 to the AnimationController contract,
 * registering itself as the animator's lifecycle and update listener. start sets the duration and
 * starts the animator. The animator's start, update, cancel and end callbacks are relayed to the
 * AnimationListener, and an ended flag makes onEnd fire once per run.
 */
package com.example.localalbum.crop.anim;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.animation.Interpolator;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class ValueAnimatorController implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener, AnimationController {
    private ValueAnimator animator;
    /**
     * Cleared in onAnimationStart and set by dispatchEnd, so a cancel followed by an end yields a
     * single onEnd.
     */
    private boolean ended;
    /**
     * A no-op default means callbacks never hit null, since setListener ignores null.
     */
    private AnimationListener listener = new AnimationListener() {
        public void onStart() {
        }

        public void onEnd() {
        }

        public void onUpdate(float v) {
        }
    };

    public ValueAnimatorController(Interpolator interpolator) {
        this.animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        this.animator.addListener(this);
        this.animator.addUpdateListener(this);
        this.animator.setInterpolator(interpolator);
    }

    public void cancel() {
        this.animator.cancel();
    }

    public void start(long duration) {
        // Negative durations fall back to 150 ms, the same default as
        // ScheduledAnimationController.
        if (duration >= 0) {
            this.animator.setDuration(duration);
        } else {
            this.animator.setDuration(150);
        }
        this.animator.start();
    }

    public void setListener(AnimationListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        this.ended = false;
        this.listener.onStart();
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        dispatchEnd();
    }

    private void dispatchEnd() {
        if (!this.ended) {
            this.ended = true;
            this.listener.onEnd();
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // The framework follows cancel with onAnimationEnd; onEnd is delivered only once per run.
        dispatchEnd();
    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Forwards the animator's current fraction, which spans 0 to 1 as the animator was built
        // with ofFloat(0, 1).
        this.listener.onUpdate(valueAnimator.getAnimatedFraction());
    }
}
