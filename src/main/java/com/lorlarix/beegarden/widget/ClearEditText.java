/*
 * Keeps the right compound drawable slot in step with focus and text. The constructor captures the
 * icon, and both onTextChanged and onFocusChanged re-run updateClearIcon to show or hide it.
 * onTouchEvent treats an ACTION_UP in the right-hand padding area as a tap on the icon, but only
 * while the icon is shown. The left, top and bottom drawables are passed back unchanged each time.
 */
package com.lorlarix.beegarden.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * An EditText with a clear icon at its end (the layout's drawableRight, or the system clear icon)
 * while it is focused and not empty; tapping the icon empties it and tells the listener.
 */
public class ClearEditText extends AppCompatEditText {

    private Drawable clearIcon;
    private OnTextClearedListener mOnTextCleared;

    public interface OnTextClearedListener {
        void onTextCleared();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 2 is the right drawable; it is captured before updateClearIcon can take it off the
        // view.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        }
        // setCompoundDrawables, unlike its WithIntrinsicBounds variant, uses the bounds already
        // set on the drawable, so they are set here once.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        updateClearIcon();
    }

    public void setmOnTextCleared(OnTextClearedListener listener) {
        mOnTextCleared = listener;
    }

    private void updateClearIcon() {
        // Called from the super constructor through onTextChanged, before clearIcon is set.
        if (clearIcon == null) {
            return;
        }
        Drawable[] d = getCompoundDrawables();
        setCompoundDrawables(d[0], d[1], hasFocus() && length() > 0 ? clearIcon : null, d[3]);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            // setText triggers onTextChanged, which hides the icon because the length is now zero.
            setText("");
            if (mOnTextCleared != null) {
                mOnTextCleared.onTextCleared();
            }
            // Returning true consumes the tap, so the default touch handling does not also act on
            // it.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
