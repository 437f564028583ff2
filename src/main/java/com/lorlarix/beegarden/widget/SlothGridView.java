/*
 * Extends GridView so that it measures to the full height of all its rows, letting it sit inside a
 * scrolling parent without scrolling itself. After the children are drawn it can stroke lines
 * around each child, but only while drawBorders is true, and it starts false.
 */
package com.lorlarix.beegarden.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.lorlarix.beegarden.R;

public class SlothGridView extends GridView {
    private boolean drawBorders = false;

    public SlothGridView(Context context) {
        super(context);
    }

    public SlothGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlothGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // Needs at least one laid-out child: an empty grid makes getChildAt(0) null, and a
        // zero-width first child divides by zero. width holds the column count derived from pixel
        // sizes, height the child count.
        if (drawBorders) {
            View localView = getChildAt(0);
            int width = getWidth() / localView.getWidth();
            int height = getChildCount();
            Paint localPaint = new Paint();

            localPaint.setStyle(Paint.Style.STROKE);
            localPaint.setColor(getContext().getResources().getColor(R.color.c5));

            for (int i = 0; i < height; i++) {
                View child = getChildAt(i);
                // With width 3 and 7 children: 0-2 get a top line, 0, 3 and 6 a left line, 2 and 5
                // end their rows and get bottom and right lines, and 6 sits in the partial last
                // row starting at 7 - 7 % 3 = 6 and gets right and bottom lines, as do the rest.
                if (i < getNumColumns()) {
                    canvas.drawLine(child.getLeft(), child.getTop(), child.getRight(), child.getTop(), localPaint);
                }
                if (i % width == 0) {
                    canvas.drawLine(child.getLeft(), child.getTop(), child.getLeft(), child.getBottom(), localPaint);
                }
                if ((i + 1) % width == 0) {
                    canvas.drawLine(child.getLeft(), child.getBottom(), child.getRight(), child
                            .getBottom(), localPaint);
                    canvas.drawLine(child.getRight(), child.getTop(), child.getRight(), child
                            .getBottom(), localPaint);
                } else if (i >= height - height % width) {
                    // right side border
                    canvas.drawLine(child.getRight(), child.getTop(), child.getRight(), child.getBottom(), localPaint);
                    // bottom row border
                    canvas.drawLine(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom(), localPaint);
                } else {
                    canvas.drawLine(child.getRight(), child.getTop(), child.getRight(), child.getBottom(), localPaint);
                    canvas.drawLine(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom(), localPaint);
                }
            }

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The top two bits of a MeasureSpec hold the mode, so Integer.MAX_VALUE >> 2 is the
        // largest size it can carry; AT_MOST with that bound makes GridView measure every row
        // instead of fitting the parent's height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
