/*
 * Detects the soft keyboard opening or closing by watching the visible height of an activity's
 * window. A global layout listener on the decor view compares each new visible height with the
 * last recorded one. It reports jumps of more than 200 pixels to the listener set through attach.
 * Layouts seen before the listener is set only update the recorded height.
 */
package com.lorlarix.beegarden.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * A Utility class to watch software keyboard state.
 */
public class KeyboardWatcher {

    public interface KeyboardListener {
        public void onKeyboardShown(int keyboardSize);

        public void onKeyboardHidden(int keyboardSize);
    }

    private View rootView;
    /**
     * The last accepted visible height; 0 means nothing has been recorded yet.
     */
    int previousHeight;
    private KeyboardListener listener;

    /**
     * Create a KeyboardWatcher whose root dependent is the Activity decor view
     *
     * @param activity An activity to attach the watcher.
     */
    public KeyboardWatcher(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        rootView.getWindowVisibleDisplayFrame(r);

                        int contentHeight = r.height();

                        // On the first layout there is no earlier height to compare with, so the
                        // height is only recorded.
                        if (previousHeight != 0) {
                            if (previousHeight == contentHeight) {
                                return;
                            } else if (previousHeight - contentHeight > 200) {
                                // 高度减少超过200时认为是显示了键盘
                                if (listener != null) {
                                    listener.onKeyboardShown(previousHeight - contentHeight);
                                }
                            } else if (contentHeight - previousHeight > 200) {
                                // 高度增加超过200时认为是隐藏了键盘
                                if (listener != null) {
                                    listener.onKeyboardHidden(contentHeight - previousHeight);
                                }
                            } else {
                                // 变化不超过200时不记录新的高度
                                return;
                            }
                        }

                        // Reached only on the first layout or after a jump of more than 200.
                        // Example: with 1800 recorded, a new height of 1000 reports a shown
                        // keyboard of 800 and records 1000. A change from 1800 to 1750 is ignored
                        // and 1800 kept, so a later 1590 still counts as a drop of 210.
                        previousHeight = contentHeight;
                    }
                });
    }

    public static void attach(Activity activity, KeyboardListener listener) {
        (new KeyboardWatcher(activity)).setListener(listener);
    }

    private void setListener(KeyboardListener listener) {
        this.listener = listener;
    }
}
