/*
 * Builds the row in code, setting its children vertically centred. The title TextView gets
 * android:text from the layout attributes and weight 1, so it takes all spare width. The value
 * TextView is added after it at wrap-content size, and setContent and setContentTextColor change
 * it later.
 */
package com.lorlarix.beegarden.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A settings row: its title (the layout's android:text) on the left and a value on the right.
 */
public class SettingItemView extends LinearLayout {

    private final TextView contentView;

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        TextView titleView = new TextView(context);
        // getText keeps any styling. It returns null when android:text is absent, which leaves the
        // title empty.
        titleView.setText(a.getText(0));
        a.recycle();
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        contentView = new TextView(context);
        addView(contentView);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setContentTextColor(@ColorInt int color) {
        contentView.setTextColor(color);
    }
}
