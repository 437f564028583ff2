/*
 * An ImageSpan that centres its drawable vertically on the text's font box instead of sitting it
 * on the baseline. getSize enlarges the font metrics it is handed so the line is tall enough for
 * the drawable centred on the font's midpoint. draw then shifts the canvas so the drawable's
 * middle lands on that same midpoint.
 */
package com.lorlarix.beegarden.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    /**
     * Held weakly so the drawable can be reclaimed; getCachedDrawable fetches it again once the
     * reference is cleared.
     */
    private WeakReference<Drawable> cachedDrawable;

    /**
     * Returns the weakly cached drawable, calling getDrawable and re-caching whenever nothing is
     * cached or the reference was cleared.
     */
    private Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = cachedDrawable;
        Drawable d = null;

        if (wr != null)
            d = wr.get();

        if (d == null) {
            d = getDrawable();
            cachedDrawable = new WeakReference<>(d);
        }
        return d;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getCachedDrawable();
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int firstLineHeight = fm.descent - fm.ascent;
        int drawableHeight = drawable.getBounds().bottom - drawable.getBounds().top;
        // Example: baseline y=100, ascent -20, descent 5 (font height 25) and drawable height 30
        // give 100+5-12-15=78, so the drawable spans 78..108 around the font box 80..105; integer
        // division can shift it by a pixel.
        int translateY = y + fm.descent - firstLineHeight / 2 - drawableHeight / 2;
        canvas.translate(x, translateY);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int firstLineHeight = pfm.descent - pfm.ascent;
            int drawableHeight = rect.bottom - rect.top;
            // Midpoint relative to the baseline; with ascent -20 and descent 5 it is -20+12=-8, so
            // a 30px drawable sets ascent and top to -23 and descent and bottom to 7.
            int centerY = pfm.ascent + firstLineHeight / 2;

            fm.ascent = centerY - drawableHeight / 2;
            fm.top = fm.ascent;
            fm.bottom = centerY + drawableHeight / 2;
            fm.descent = fm.bottom;
        }

        // The advance width is bounds.right, which equals the drawable's width when its bounds
        // start at x=0.
        return rect.right;
    }
}
