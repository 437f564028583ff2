/*
 * Drives a 0-to-1 progress animation by polling the uptime clock from a single-thread scheduled
 * executor, outside the framework animator. start stores the duration, fires onStart, records the
 * start time and schedules frameTask on a fresh executor; each frame turns elapsed time into
 * interpolated progress. The frame that reaches the duration reports 1, fires onEnd and shuts the
 * executor down. Listener calls from frames run on the executor thread, not the UI thread.
 */
package com.example.localalbum.crop.anim;

import android.os.SystemClock;
import android.view.animation.Interpolator;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ScheduledAnimationController implements AnimationController {
    /**
     * Rounds 33.333332 to 33 ms between frames, roughly 30 frames a second.
     */
    private static final int FRAME_INTERVAL = Math.round(16.666666f * 2.0f);
    ScheduledExecutorService executor;
    long startTime;
    /**
     * A no-op default means callbacks never hit null, and setListener keeps it when passed null.
     */
    private AnimationListener listener = new AnimationListener() {
        public void onStart() {
        }

        public void onEnd() {
        }

        public void onUpdate(float v) {
        }
    };
    private final Runnable frameTask = new Runnable() {
        public void run() {
            long elapsedTime = SystemClock.uptimeMillis() - ScheduledAnimationController.this.startTime;
            // The frame that reaches the duration delivers progress 1 and ends the run.
            if (elapsedTime >= ScheduledAnimationController.this.duration) {
                ScheduledAnimationController.this.listener.onUpdate(1.0f);
                ScheduledAnimationController.this.running = false;
                ScheduledAnimationController.this.listener.onEnd();
                ScheduledAnimationController.this.executor.shutdown();
                return;
            }
            // Example: a duration of 150 and 66 ms elapsed give 0.44 before the interpolator, and
            // the min caps any interpolator output above 1.
            float progress = Math.min(ScheduledAnimationController.this.interpolator.getInterpolation(((float) elapsedTime) / ((float) ScheduledAnimationController.this.duration)), 1.0f);
            ScheduledAnimationController.this.listener.onUpdate(progress);
        }
    };
    long duration;
    private Interpolator interpolator;
    boolean running = false;

    public ScheduledAnimationController(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    @Override
    public void cancel() {
        running = false;
        executor.shutdown();
        listener.onEnd();
    }

    @Override
    public void start(long duration) {
        // Negative durations fall back to 150 ms. A duration of 0 makes the first frame end the
        // run at once, so the division in frameTask never sees zero.
        this.duration = duration >= 0 ? duration : 150;
        running = true;
        listener.onStart();
        startTime = SystemClock.uptimeMillis();
        // An executor from an earlier run is shut down so two frame loops never feed the same
        // listener.
        if (executor != null) {
            executor.shutdown();
        }
        executor = Executors.newSingleThreadScheduledExecutor();
        executor.scheduleAtFixedRate(frameTask, 0, FRAME_INTERVAL, TimeUnit.MILLISECONDS);
    }

    @Override
    public void setListener(AnimationListener animationListener) {
        if (animationListener != null) {
            listener = animationListener;
        }
    }
}
