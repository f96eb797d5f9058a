/*
 * Draws one circle of a gesture-lock preview: an outlined ring while no finger is on it, and a
 * filled disc once its status is set to finger-on. The circle fits the smaller measured side, and
 * setStatus triggers a redraw.
 */
package com.sina.sinaraider.custom.gesturelock.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class GestureLockPreView  extends View {
    enum Mode {
        STATUS_NO_FINGER,
        STATUS_FINGER_ON
    }
    private Mode status = Mode.STATUS_NO_FINGER;
    private float size;
    private float height;
    private float centerX;
    private float centerY;
    private float radius;
    private Paint paint;
    private int strokeWidth = 2;
    private int noFingerColor;
    private int fingerOnColor;
    public GestureLockPreView(Context context, int noFingerColor, int fingerOnColor) {
        super(context);
        this.noFingerColor = noFingerColor;
        this.fingerOnColor = fingerOnColor;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Clears the will-not-draw flag so that onDraw is called.
        this.setWillNotDraw(false);
    }

    public void setStatus(Mode status){
        this.status = status;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        size = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        // Size is the smaller of the two measured sides, and the circle sits in that square at the
        // top-left. Width 80 and height 60 give size 60, center (30, 30) and radius 30 - 2 = 28.
        size = size<height? size:height;
        centerX = centerY = radius = size/2;
        radius -= strokeWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        switch (status){
            case STATUS_NO_FINGER:
                // Integer division makes the outline 1 pixel wide, half of the full stroke.
                paint.setStrokeWidth(strokeWidth/2);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(noFingerColor);
                canvas.drawCircle(centerX, centerY, radius, paint);
                break;
            case STATUS_FINGER_ON:
                paint.setStrokeWidth(strokeWidth);
                // The finger-on state fills the disc, so the stroke width does not change its
                // size.
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(fingerOnColor);
                canvas.drawCircle(centerX, centerY, radius, paint);
                break;
            default:
                break;
        }
    }
}
