// Stand-in for MagicIndicator (hackware1993): drives the indicator when pages switch without a ViewPager.
package net.lucode.hackware.magicindicator;

import android.animation.ValueAnimator;

public class FragmentContainerHelper {
    private final MagicIndicator indicator;
    private int lastIndex;

    public FragmentContainerHelper(MagicIndicator indicator) {
        this.indicator = indicator;
    }

    public void handlePageSelected(int selectedIndex) {
        indicator.onPageSelected(selectedIndex);
        // Unlike the library, a running animation is not cancelled here, so rapid calls leave
        // overlapping animators driving the indicator.
        ValueAnimator animator = ValueAnimator.ofFloat(lastIndex, selectedIndex);
        animator.setDuration(150);
        animator.addUpdateListener(a -> {
            float f = (float) a.getAnimatedValue();
            int position = (int) Math.floor(f);
            indicator.onPageScrolled(position, f - position, 0);
        });
        lastIndex = selectedIndex;
        animator.start();
    }
}
