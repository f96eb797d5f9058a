/*
 * Draws a progress ring: a full track circle, then an arc in the progress colour starting at
 * twelve o'clock and sweeping clockwise by progress over max of a full turn, and optionally the
 * whole percentage centred inside. Every style value is read once from layout attributes with
 * fixed defaults; only progress changes, through setProgress, which clamps it and posts a redraw.
 */
package com.sina.sinaraider.custom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.sina.sinaraider.support.R;

/**
 * A ring that fills clockwise from the top with the progress (0 to max, 100 unless set), with the
 * percentage written in its middle when textIsDisplayable.
 */
public class RoundProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final int roundColor;
    private final int roundProgressColor;
    private final float roundWidth;
    private final int textColor;
    private final float textSize;
    private final boolean textIsDisplayable;
    private final int max;
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        roundColor = a.getColor(R.styleable.RoundProgressBar_roundColor, 0xFFDDDDDD);
        roundProgressColor = a.getColor(R.styleable.RoundProgressBar_roundProgressColor, 0xFF2E8BE6);
        roundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth, 6 * density);
        textColor = a.getColor(R.styleable.RoundProgressBar_roundTextColor, 0xFF333333);
        textSize = a.getDimension(R.styleable.RoundProgressBar_textIntegerSize, 18 * density);
        textIsDisplayable = a.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, false);
        // Kept at least 1 so the divisions in onDraw never divide by zero; a roundMax of 0 or less
        // becomes 1.
        max = Math.max(1, a.getInt(R.styleable.RoundProgressBar_roundMax, 100));
        a.recycle();
    }

    /** Clamped to 0..max; redraws. May be called from any thread. */
    public void setProgress(int progress) {
        // With max 100, 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(progress, max));
        // postInvalidate, unlike invalidate, may be called off the main thread.
        postInvalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float center = Math.min(getWidth(), getHeight()) / 2f;
        // The radius is inset by half the stroke so the ring fits the smaller side: a 200 x 160
        // view with a 12 px stroke gives centre 80 and radius 74, outer edge at 80.
        float radius = center - roundWidth / 2;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setColor(roundColor);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        oval.set(getWidth() / 2f - radius, getHeight() / 2f - radius,
                getWidth() / 2f + radius, getHeight() / 2f + radius);
        paint.setColor(roundProgressColor);
        // -90 degrees is the top; the float multiply comes first, so progress 30 of 100 sweeps 108
        // degrees.
        canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
        if (textIsDisplayable) {
            paint.setStyle(Paint.Style.FILL);
            // The text is drawn filled with no stroke, so the ring's stroke width must not carry
            // over.
            paint.setStrokeWidth(0);
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
            // Integer division truncates: progress 1 of max 3 shows 33%.
            int percent = progress * 100 / max;
            float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(percent + "%", getWidth() / 2f, y, paint);
        }
    }
}
