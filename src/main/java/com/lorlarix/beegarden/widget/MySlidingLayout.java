/*
 * Adds nothing to SlidingLayout beyond the two-argument constructor that layout inflation calls.
 */
package com.lorlarix.beegarden.widget;

import android.content.Context;
import android.util.AttributeSet;

import lib.homhomlib.design.SlidingLayout;

/**
 * The user page's pull-to-stretch container.
 */
public class MySlidingLayout extends SlidingLayout {

    public MySlidingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
