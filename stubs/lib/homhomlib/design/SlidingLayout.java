// Stand-in for homhomlib SlidingLayout 1.1 (lib.homhomlib.design): its content can be dragged past its top/bottom edge and springs back.
package lib.homhomlib.design;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SlidingLayout extends FrameLayout {
    private static final int STATE_IDLE = 1, STATE_SLIDING = 2;
    private final int mSlop;
    private SlidingListener mListener;
    private float mDownY;
    private int mPointerId;
    private boolean mSliding;

    public interface SlidingListener {
        void onSlidingOffset(View view, float delta);

        void onSlidingStateChange(View view, int state);

        void onSlidingChangePointer(View view, int pointerId);
    }

    public SlidingLayout(Context context) {
        this(context, null);
    }

    public SlidingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSlidingListener(SlidingListener listener) {
        mListener = listener;
    }

    /**
     * Always slides the last child past both edges; the library's XML attributes, such as its
     * sliding mode and background view, are ignored here.
     */
    private View target() {
        return getChildAt(getChildCount() - 1);
    }

    // Follows the active pointer; starts sliding once it moves past the slop towards an edge the content cannot scroll to.
    private boolean track(MotionEvent ev) {
        View target = target();
        if (target == null) return false;
        int action = ev.getActionMasked(), index = ev.getActionIndex();
        if (action == MotionEvent.ACTION_DOWN) {
            mPointerId = ev.getPointerId(0);
            mDownY = ev.getY();
        } else if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP && ev.getPointerId(index) == mPointerId) {
            if (action == MotionEvent.ACTION_POINTER_UP) index = index == 0 ? 1 : 0;
            mPointerId = ev.getPointerId(index);
            mDownY = ev.getY(index) - target.getTranslationY() * 2;
            if (mListener != null) mListener.onSlidingChangePointer(this, mPointerId);
        } else if (action == MotionEvent.ACTION_MOVE) {
            int i = ev.findPointerIndex(mPointerId);
            float dy = ev.getY(i < 0 ? 0 : i) - mDownY;
            if (!mSliding && Math.abs(dy) > mSlop && !target.canScrollVertically(dy > 0 ? -1 : 1)) {
                mSliding = true;
                mDownY += dy > 0 ? mSlop : -mSlop;
                if (mListener != null) mListener.onSlidingStateChange(this, STATE_SLIDING);
            }
            if (mSliding) offset(target, (ev.getY(i < 0 ? 0 : i) - mDownY) / 2);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mSliding) {
            mSliding = false;
            final View t = target;
            ValueAnimator back = ValueAnimator.ofFloat(t.getTranslationY(), 0).setDuration(250);
            back.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    offset(t, (Float) animation.getAnimatedValue());
                }
            });
            back.start();
            if (mListener != null) mListener.onSlidingStateChange(this, STATE_IDLE);
            return true;
        }
        return mSliding;
    }

    private void offset(View target, float offset) {
        target.setTranslationY(offset);
        if (mListener != null) mListener.onSlidingOffset(this, offset);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return track(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
    }
}
