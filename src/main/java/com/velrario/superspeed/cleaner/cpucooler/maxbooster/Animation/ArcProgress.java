/*
 * Custom gauge view. The constructors fix the colours and the stroke width, and the setters clamp
 * or replace a value and request a redraw. onDraw fits a square into the padded area, then draws
 * the full background arc and the progress sweep over it.
 */
package com.velrario.superspeed.cleaner.cpucooler.maxbooster.Animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.velrario.superspeed.cleaner.cpucooler.maxbooster.R;

/**
 * An arc gauge: a 270 degree arc open at the bottom, in the unfinished colour, and over it the part
 * for progress out of max in the finished stroke colour, from the bottom left clockwise.
 */
public class ArcProgress extends View {

    /**
     * Canvas angles run clockwise from three o'clock. 135 degrees is the bottom left, and 135 +
     * 270 = 405 ends at the bottom right, leaving a 90 degree gap at the bottom.
     */
    private static final float START_ANGLE = 135f;
    private static final float ARC_ANGLE = 270f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress = 0;
    private int max = 100;
    private int finishedStrokeColor;
    private int unfinishedStrokeColor;
    private float strokeWidth;

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        finishedStrokeColor = ContextCompat.getColor(context, R.color.greenColor);
        unfinishedStrokeColor = ContextCompat.getColor(context, R.color.main_arc_unfinished);
        // 8 dp in pixels. At density 2 the stroke is 16 px.
        strokeWidth = 8 * getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.BUTT);
    }

    public void setProgress(int progress) {
        // Clamped into 0..max: with max 100, 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public void setMax(int max) {
        // A zero or negative max is ignored, so onDraw never divides by zero.
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    public void setFinishedStrokeColor(int finishedStrokeColor) {
        this.finishedStrokeColor = finishedStrokeColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // Leaves the view blank when the square is no wider than the stroke.
        if (size <= strokeWidth) {
            return;
        }
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        float half = strokeWidth / 2f;
        // The rectangle is inset by half the stroke, because a stroke is centred on its path; this
        // keeps the arc inside the square.
        rect.set(left + half, top + half, left + size - half, top + size - half);

        paint.setColor(unfinishedStrokeColor);
        canvas.drawArc(rect, START_ANGLE, ARC_ANGLE, false, paint);
        // Min guards against a max lowered after progress was set. Example: progress 40 and max
        // 100 give 270 × 40 / 100 = 108 degrees.
        float sweep = ARC_ANGLE * Math.min(progress, max) / max;
        if (sweep > 0) {
            paint.setColor(finishedStrokeColor);
            canvas.drawArc(rect, START_ANGLE, sweep, false, paint);
        }
    }
}
