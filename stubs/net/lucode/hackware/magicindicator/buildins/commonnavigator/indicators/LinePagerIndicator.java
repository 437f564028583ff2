// Stand-in for MagicIndicator (hackware1993): a line under the selected title that follows paging.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    // Modes: 0 = as wide as the title, 1 = as wide as its text, 2 (MODE_EXACTLY) = lineWidth.
    public static final int MODE_EXACTLY = 2;
    private int mode;
    private float lineHeight, lineWidth, roundRadius, yOffset;
    private Interpolator startInterpolator = new LinearInterpolator(), endInterpolator = new LinearInterpolator();
    private List<Integer> colors;
    private List<View> titles;
    private int position;
    private float offset;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = UIUtil.dip2px(context, 3);
        lineWidth = UIUtil.dip2px(context, 10);
    }

    /**
     * Any int is accepted, and values other than 0, 1 and 2 draw at the full title width, where
     * the library rejects them with IllegalArgumentException.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    /**
     * A null interpolator is stored as given, here and in setEndInterpolator, so onDraw then
     * throws; the library falls back to a LinearInterpolator.
     */
    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator;
    }

    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
    }

    @Override
    public void onPositionDataProvide(List<View> titleViews) {
        titles = titleViews;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        offset = positionOffset;
        invalidate();
    }

    private float[] span(View title) {
        float center = (title.getLeft() + title.getRight()) / 2f;
        float half = mode == MODE_EXACTLY ? lineWidth / 2 : mode == 1 && title instanceof TextView
                ? ((TextView) title).getPaint().measureText(((TextView) title).getText().toString()) / 2 : title.getWidth() / 2f;
        return new float[]{center - half, center + half};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titles == null || titles.isEmpty() || position < 0) return;
        int last = titles.size() - 1, p = Math.min(position, last), q = Math.min(p + 1, last);
        float[] a = span(titles.get(p)), b = span(titles.get(q));
        if (colors != null && !colors.isEmpty())
            paint.setColor((Integer) new ArgbEvaluator().evaluate(offset, colors.get(p % colors.size()), colors.get(q % colors.size())));
        rect.set(a[0] + (b[0] - a[0]) * startInterpolator.getInterpolation(offset), getHeight() - lineHeight - yOffset,
                a[1] + (b[1] - a[1]) * endInterpolator.getInterpolation(offset), getHeight() - yOffset);
        canvas.drawRoundRect(rect, roundRadius, roundRadius, paint);
    }
}
