// Stand-in for luozm Captcha 1.0.x: a slider puzzle; sliding the piece onto the gap passes, releasing elsewhere fails.
package com.luozm.captcha;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import java.util.Random;

public class Captcha extends LinearLayout {
    private final FrameLayout picture;
    private final View gap, block;
    private final SeekBar seekBar;
    private final Random random = new Random();
    private float gapFraction;
    private long startTime;
    private CaptchaListener listener;

    public Captcha(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        picture = new FrameLayout(context);
        picture.setBackgroundColor(0xFFB0BEC5);
        gap = new View(context);
        gap.setBackgroundColor(0x99000000);
        block = new View(context);
        block.setBackgroundColor(0xFFFFFFFF);
        picture.addView(gap, new FrameLayout.LayoutParams(dp(50), dp(50), Gravity.CENTER_VERTICAL));
        picture.addView(block, new FrameLayout.LayoutParams(dp(50), dp(50), Gravity.CENTER_VERTICAL));
        addView(picture, new LayoutParams(LayoutParams.MATCH_PARENT, dp(160)));
        seekBar = new SeekBar(context);
        seekBar.setMax(1000);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar s, int progress, boolean fromUser) {
                place();
            }

            @Override
            public void onStartTrackingTouch(SeekBar s) {
                startTime = System.currentTimeMillis();
            }

            @Override
            public void onStopTrackingTouch(SeekBar s) {
                if (listener == null) return;
                if (Math.abs(block.getTranslationX() - gap.getTranslationX()) <= dp(5)) {
                    s.setEnabled(false);
                    listener.onAccess(System.currentTimeMillis() - startTime);
                } else {
                    listener.onFailed();
                }
            }
        });
        reset();
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void place() {
        float range = picture.getWidth() - block.getWidth();
        gap.setTranslationX(gapFraction * range);
        block.setTranslationX(range * seekBar.getProgress() / seekBar.getMax());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        place();
    }

    public void setCaptchaListener(CaptchaListener listener) {
        this.listener = listener;
    }

    public void reset() {
        gapFraction = 0.3f + 0.6f * random.nextFloat();
        seekBar.setEnabled(true);
        seekBar.setProgress(0);
        place();
    }

    /**
     * In the library, onFailed is also given the failure count, onMaxFailed is called when the
     * limit of failed tries is reached, and each call returns a string. This stub has no count or
     * limit, and its calls return nothing.
     */
    public interface CaptchaListener {
        void onAccess(long time);

        void onFailed();
    }
}
