// Stand-in for SwipeBackLayout 1.1 (me.imid.swipebacklayout.lib): wraps an activity's content; dragging it from the tracked edge closes the activity.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {
    public static final int EDGE_LEFT = 1;
    private final Activity mActivity;
    private final int mSlop, mEdgeSize;
    private boolean mEnable = true, mDragging;
    private int mEdgeFlags = EDGE_LEFT;
    private float mDownX = -1;
    private View mContent;

    public SwipeBackLayout(Activity activity) {
        super(activity);
        mActivity = activity;
        mSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        mEdgeSize = (int) (20 * activity.getResources().getDisplayMetrics().density);
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        mEdgeFlags = edgeFlags;
    }

    public void attachToActivity() {
        ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
        mContent = decor.getChildAt(0);
        if (mContent == null || mContent == this) return;
        decor.removeView(mContent);
        addView(mContent);
        decor.addView(this, 0);
    }

    private boolean track(MotionEvent ev) {
        // Only the left edge is honoured, while the library can also track the right and bottom
        // edges.
        if (!mEnable || (mEdgeFlags & EDGE_LEFT) == 0 || mContent == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX() < mEdgeSize ? ev.getX() : -1;
                mDragging = false;
                return mDownX >= 0;
            case MotionEvent.ACTION_MOVE:
                if (mDownX >= 0 && ev.getX() - mDownX > mSlop) mDragging = true;
                if (mDragging) mContent.setTranslationX(Math.max(0, ev.getX() - mDownX));
                return mDragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean close = mDragging && ev.getActionMasked() == MotionEvent.ACTION_UP && mContent.getTranslationX() > getWidth() / 3f;
                // The content snaps back at once, and the activity finishes without sliding out;
                // the library animates both and also closes on a fast fling.
                mContent.setTranslationX(0);
                if (close) mActivity.finish();
                boolean was = mDragging;
                mDragging = false;
                mDownX = -1;
                return was;
        }
        return mDragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev) && mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return track(ev);
    }
}
