/*
 * An on/off switch view drawn as a rectangle (shape 1) or a pill (any other shape), whose thumb
 * can be dragged or tapped. Measuring sets the thumb's range minX..maxX and places the thumb from
 * isOpen. Dragging moves thumbX and fades the theme-colour overlay in step. Releasing the thumb
 * starts a SwitchAnimator thread that slides it to an end and reports the result through a
 * SwitchHandler. thumbX, alpha, settledX, isOpen and listener are package fields that this
 * animator thread reads and writes. setState jumps without animation and calls the listener
 * directly.
 */
package com.sina.sinaraider.custom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sina.sinaraider.support.R;

public class SlideSwitch extends View {
    /**
     * 滑动中，最小坐标点
     */
    int minX;
    /**
     * 滑动中，最大坐标点
     */
    int maxX;
    /**
     * 滑块坐标点起点
     */
    int thumbX;
    int alpha; //背景透明度

    private int downX;   //按下位置坐标
    private int moveX;   //移动位置坐标
    private int offset = 0; //偏移量
    private Rect barRect; //滑动背景区域
    private Rect thumbRect; //滑块

    private final static int defaultColor = Color.parseColor("#ff00ee00");

    private int corner = 1; //滑块与背景边缘的间距

    public interface OnSwitchChangeListener {
        public void onSwitchOn();

        public void onSwitchOff();
    }

    private boolean enabled = true; //是否可用
    OnSwitchChangeListener listener = null; //监听接口
    private Paint paint = new Paint();
    private int themeColor; //颜色
    boolean isOpen; //是否开
    /**
     * Thumb position after the last drag or animation; each drag adds its finger offset to this
     * value.
     */
    int settledX;
    private int shape; //形状,只要实现矩形或椭圆，其他形状需要自己实现

    public SlideSwitch(Context context) {
        this(context, null);
    }

    public SlideSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.slideswitch);
        themeColor = a.getColor(R.styleable.slideswitch_themeColor, defaultColor);
        isOpen = a.getBoolean(R.styleable.slideswitch_isOpen, false);
        shape = a.getInt(R.styleable.slideswitch_shape, 1);
        corner = a.getInt(R.styleable.slideswitch_corner, 1);
        a.recycle();

        // Placeholder until the first measure, where updateLayout replaces it.
        settledX = corner;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int defaultWidth = 280;
        int defaultHeight = 140;
        int width = measureSize(defaultWidth, widthMeasureSpec);
        int height = measureSize(defaultHeight, heightMeasureSpec);
        // A pill needs room for a round thumb to travel. Example: 100x140 becomes 280x140.
        if (shape == 2 && width < height) {
            width = height * 2;
        }
        setMeasuredDimension(width, height);
        // Runs on every measure and puts the thumb back at the end given by isOpen.
        updateLayout();
    }

    public void updateLayout() {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        barRect = new Rect(0, 0, width, height);
        minX = corner;
        if (shape == 1) { //方形状
            // The square thumb is half the width wide. Example: at 280x140 with corner 1, it
            // travels from 1 to 140 and covers 140..279 when open.
            maxX = width / 2;
        } else { //椭圆形状
            // The round thumb's diameter is height - 2*corner. Example: at 280x140 with corner 1,
            // that is 138, and maxX = 280 - 138 - 1 = 141.
            maxX = width - (height - 2 * corner) - corner;
        }

        if (isOpen) {
            thumbX = maxX;
            alpha = 255;
        } else {
            thumbX = corner;
            alpha = 0;
        }
        settledX = thumbX;
    }


    public int measureSize(int defaultSize, int measureSpec) {
        int result = defaultSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            // EXACTLY uses the given size, AT_MOST caps the default, and UNSPECIFIED keeps the
            // default.
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(defaultSize, specSize);
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //画开关状态背景
        if (shape == 1) {
            paint.setColor(Color.GRAY);
            canvas.drawRect(barRect, paint);

            paint.setColor(themeColor);
            // The overlay's alpha follows thumb position, so the gray base shows through while the
            // thumb is moved or animated.
            paint.setAlpha(alpha);
            canvas.drawRect(barRect, paint);

            // 画滑块
            thumbRect = new Rect(thumbX, corner, thumbX + getMeasuredWidth() / 2 - corner, getMeasuredHeight() - corner);
            paint.setColor(Color.WHITE);
            canvas.drawRect(thumbRect, paint);
        } else {
            // Half the height minus the inset, used as the corner radius so the ends are round.
            int margin = barRect.height() / 2 - corner;
            paint.setColor(Color.GRAY);
            canvas.drawRoundRect(new RectF(barRect), margin, margin, paint);

            paint.setColor(themeColor);
            paint.setAlpha(alpha);
            canvas.drawRoundRect(new RectF(barRect), margin, margin, paint);

            thumbRect = new Rect(thumbX, corner, thumbX + barRect.height() - 2 * corner, barRect.height() - corner);
            paint.setColor(Color.WHITE);
            canvas.drawRoundRect(new RectF(thumbRect), margin, margin, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = true;
        if (!enabled) {
            // Only default View handling applies while disabled, with no dragging.
            handled = super.onTouchEvent(event);
            return handled;
        }
        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen X keeps the drag distance independent of the view's own position.
                downX = (int) event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = (int) event.getRawX();
                offset = moveX - downX;
                // Clamped to minX..maxX so the thumb never leaves the track.
                int tobeX = offset + settledX;

                if (tobeX > maxX) {
                    tobeX = maxX;
                }

                if (tobeX < minX) {
                    tobeX = minX;
                }

                if (tobeX >= minX && tobeX <= maxX) {
                    thumbX = tobeX;
                    // The fade is proportional to position. Example: with maxX 140, thumbX 70
                    // gives alpha 127.
                    alpha = (int) (thumbX * 255.0f / maxX);
                    refresh();
                }
                break;
            case MotionEvent.ACTION_UP:
                int distance = (int) (event.getRawX() - downX);
                settledX = thumbX;
                // Thumb past half of maxX counts as on.
                boolean currentStatus = settledX > (maxX / 2);
                // A move of under 3 pixels is a tap, which flips the state instead of settling to
                // the nearer end.
                if (Math.abs(distance) < 3) { //为点击事件
                    currentStatus = !currentStatus;
                }
                animateToState(currentStatus);
                break;
        }
        return handled;
    }

    final void refresh() {
        // The main thread invalidates directly; the animator's background thread must use
        // postInvalidate.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    public void setOnSwitchChangeListener(OnSwitchChangeListener listener) {
        this.listener = listener;
    }

    public void animateToState(boolean open) {
        // The handler binds to the calling thread's Looper, so listener callbacks run on that
        // thread; this call needs a thread with a Looper.
        SwitchHandler handler = new SwitchHandler(this);
        new Thread(new SwitchAnimator(this, open, handler)).start();
    }

    /**
     * 设置开关状态
     */
    public void setState(boolean open) {
        // Unlike animateToState, the thumb jumps straight to its end and the listener is called on
        // the current thread.
        isOpen = open;
        updateLayout();
        this.refresh();

        if (listener != null) {
            if (open) {
                listener.onSwitchOn();
            } else {
                listener.onSwitchOff();
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // The restored isOpen takes effect when updateLayout next runs.
            isOpen = bundle.getBoolean("isOpen");
            state = bundle.getParcelable("instanceState");
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // The parent View's state is nested under its own key so onRestoreInstanceState can take
        // it out again.
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        bundle.putBoolean("isOpen", isOpen);
        return bundle;
    }
}
