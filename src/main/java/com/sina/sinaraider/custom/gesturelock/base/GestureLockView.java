/*
 * Draws one gesture-lock node. With no finger it draws a ring, and in the finger-on, finger-up and
 * right states it draws a ring, a filled inner disc and an optional arrow, each in that state's
 * color. onMeasure sizes the circle and adds an upward triangle to arrowPath. setArrowAngle sets
 * how far drawArrow rotates that triangle about the center, and setStatus picks the state and
 * requests a redraw.
 */
package com.sina.sinaraider.custom.gesturelock.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

public class GestureLockView extends View {

    public enum Mode {
        STATUS_NO_FINGER,
        STATUS_FINGER_ON,
        STATUS_FINGER_UP,
        STATUS_RIGHT
    }

    private Mode status = Mode.STATUS_NO_FINGER;

    private float size;
    private float height;
    private float centerX;
    private float centerY;
    private float radius;

    private Paint paint;
    private int strokeWidth = 4;

    /**
     * arrowScale sets the arrow height as a fraction of half the size, and innerRadiusRatio sets
     * the disc radius as a fraction of the ring radius.
     */
    private float arrowScale = 0.2f;
    private float innerRadiusRatio = 0.4f;
    /**
     * -1 means no arrow is drawn, and any other value is a rotation in degrees used by drawArrow.
     */
    private int arrowAngle = -1;

    private int defaultColor;
    private int noFingerColor;
    private int fingerOnColor;
    private int fingerUpColor;
    private int rightColor;

    private Path arrowPath;

    public GestureLockView(Context context, int defaultColor, int noFingerColor, int fingerOnColor, int fingerUpColor, int rightColor){
        super(context);
        this.defaultColor = defaultColor;
        this.noFingerColor = noFingerColor;
        this.fingerOnColor = fingerOnColor;
        this.fingerUpColor = fingerUpColor;
        this.rightColor = rightColor;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arrowPath = new Path();
    }       
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        size = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        size = size<height? size:height;
        centerX = centerY = radius = size/2;
        radius -= strokeWidth;

        // Example: a 100 by 100 area gives radius 50 - 4 = 46 and arrow height 50 * 0.2 = 10.
        float arrowHeight = size/2*arrowScale;

        // The triangle points up. Its tip is on the vertical center line at y = (1 - 0.4) * 46 / 3
        // + 4 = 13.2, and its base lies 10 lower and runs from x 40 to x 60, above the inner disc,
        // whose top is at 50 - 18.4 = 31.6.
        arrowPath.moveTo(size/2, (1-innerRadiusRatio)*radius/3+ strokeWidth);
        arrowPath.lineTo(size/2 - arrowHeight, (1-innerRadiusRatio)*radius/3+strokeWidth + arrowHeight);
        arrowPath.lineTo(size/2 + arrowHeight, (1-innerRadiusRatio)*radius/3+strokeWidth + arrowHeight);
        arrowPath.close();
    }
    @Override
    protected void onDraw(Canvas canvas) {

        switch (status){
            case STATUS_NO_FINGER:
                // Integer division halves the stroke to 2 pixels for the idle ring.
                paint.setStrokeWidth(strokeWidth/2);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(noFingerColor);
                canvas.drawCircle(centerX, centerY, radius, paint);
                break;
            case STATUS_FINGER_ON:
                paint.setStrokeWidth(strokeWidth);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(fingerOnColor);
                canvas.drawCircle(centerX, centerY, radius, paint);

                // The inner disc keeps the ring's color and is filled at 40 percent of the ring
                // radius.
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(centerX, centerY, radius*innerRadiusRatio, paint);

                drawArrow(canvas);
                break;
            case STATUS_FINGER_UP:
                paint.setStrokeWidth(strokeWidth);
                paint.setColor(fingerUpColor);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(centerX, centerY, radius, paint);

                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(centerX, centerY, radius*innerRadiusRatio, paint);
                drawArrow(canvas);
                break;
            case STATUS_RIGHT:
                paint.setColor(rightColor);
                paint.setStyle(Paint.Style.STROKE);
                // The right state uses a fixed 2-pixel ring instead of strokeWidth.
                paint.setStrokeWidth(2);
                canvas.drawCircle(centerX, centerY, radius, paint);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(centerX, centerY, radius*innerRadiusRatio, paint);
                drawArrow(canvas);
                break;
            default:
                break;
        }
    }

    public void setStatus(Mode status){
        this.status = status;
        invalidate();
    }

    private void drawArrow(Canvas canvas){
        // The arrow takes the color the caller already set. restore undoes the rotation, so only
        // the arrow turns. At angle 0 it points up, and positive angles turn it clockwise about
        // the center.
        if(arrowAngle!=-1){
            paint.setStyle(Paint.Style.FILL);
            canvas.save();
            canvas.rotate(arrowAngle, centerX, centerY);
            canvas.drawPath(arrowPath, paint);
            canvas.restore();
        }
    }

    /**
     * The new angle shows on the next draw, because this method does not call invalidate.
     */
    public void setArrowAngle(int angle) {
        this.arrowAngle = angle;
    }
}
