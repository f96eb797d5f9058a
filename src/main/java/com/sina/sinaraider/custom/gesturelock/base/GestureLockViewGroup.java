/*
 * Lays nine points out in square cells, hit-tests each touch against the points' centres, and
 * keeps the joined points in order in one list. Both the drawing and the finished code are built
 * from that list. A touch down clears the pad, each move may join a point, and lifting the finger
 * reports the code. showResult and reset only recolour what the list holds.
 */
package com.sina.sinaraider.custom.gesturelock.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sina.sinaraider.support.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The gesture password pad: nine GestureLockViews in a 3 x 3 square. The finger joins points by
 * passing over them, a line follows it, and each joined point's arrow turns to the next one. When
 * the finger lifts, the listener gets the gesture as the points' numbers in order (0 to 8, row by
 * row, e.g. "0125"); showResult then colours it as accepted or refused until the next touch.
 */
public class GestureLockViewGroup extends ViewGroup {

	public interface OnGestureListener {
		void onGestureFinished(String code);
	}

	private static final int COUNT = 3;

	private final GestureLockView[] points = new GestureLockView[COUNT * COUNT];
	/**
	 * Indices of the joined points in the order they were joined. pass skips indices already in
	 * the list, so none repeats and a code has at most nine digits.
	 */
	private final List<Integer> chosen = new ArrayList<Integer>();
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int fingerOnColor;
	private final int fingerUpColor;
	private final int rightColor;
	private OnGestureListener listener;
	private boolean tracking;
	private float touchX;
	private float touchY;
	private int cellSize;

	public GestureLockViewGroup(Context context) {
		this(context, null);
	}

	public GestureLockViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		int noFingerColor = getResources().getColor(R.color.newclasses_gesture_no_finger);
		fingerOnColor = getResources().getColor(R.color.newclasses_gesture_finger_on);
		fingerUpColor = getResources().getColor(R.color.newclasses_gesture_finger_up);
		rightColor = getResources().getColor(R.color.newclasses_gesture_right);
		for (int i = 0; i < points.length; i++) {
			points[i] = new GestureLockView(context, noFingerColor, noFingerColor, fingerOnColor, fingerUpColor,
					rightColor);
			addView(points[i]);
		}
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
		setWillNotDraw(false);
	}

	public void setOnGestureListener(OnGestureListener listener) {
		this.listener = listener;
	}

	/** Colours the last gesture as accepted (right) or refused. */
	public void showResult(boolean right) {
		for (int index : chosen) {
			points[index].setStatus(right ? GestureLockView.Mode.STATUS_RIGHT : GestureLockView.Mode.STATUS_FINGER_UP);
		}
		linePaint.setColor(right ? rightColor : fingerUpColor);
		invalidate();
	}

	/** Clears the pad for a new gesture. */
	public void reset() {
		chosen.clear();
		for (GestureLockView point : points) {
			point.setStatus(GestureLockView.Mode.STATUS_NO_FINGER);
			point.setArrowAngle(-1);
		}
		linePaint.setColor(fingerOnColor);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// The pad is a square on the smaller side; with an unspecified height the width alone sets
		// its size.
		int size = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? width : Math.min(width, height);
		cellSize = size / COUNT;
		// Points take 3/5 of a cell: a 300 px square gives cells of 100 and points of 60.
		int pointSize = cellSize * 3 / 5;
		int spec = MeasureSpec.makeMeasureSpec(pointSize, MeasureSpec.EXACTLY);
		for (View point : points) {
			point.measure(spec, spec);
		}
		// The line thickens with the pad but never drops below 2 px: cells of 100 give 100 / 30 =
		// 3.
		linePaint.setStrokeWidth(Math.max(2, cellSize / 30));
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < points.length; i++) {
			View point = points[i];
			int left = (i % COUNT) * cellSize + (cellSize - point.getMeasuredWidth()) / 2;
			int top = (i / COUNT) * cellSize + (cellSize - point.getMeasuredHeight()) / 2;
			point.layout(left, top, left + point.getMeasuredWidth(), top + point.getMeasuredHeight());
		}
	}

	private float centerX(int index) {
		return (index % COUNT) * cellSize + cellSize / 2f;
	}

	private float centerY(int index) {
		return (index / COUNT) * cellSize + cellSize / 2f;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touchX = event.getX();
		touchY = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A new touch clears the last gesture, so a result shown by showResult stays until
				// then.
				reset();
				tracking = true;
				pass();
				break;
			case MotionEvent.ACTION_MOVE:
				if (tracking) {
					pass();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (tracking) {
					tracking = false;
					// The last finger position is tested once more. With tracking now off, the
					// redraw drops the line that ran to the finger.
					pass();
					invalidate();
					// A touch that joined no point reports nothing.
					if (!chosen.isEmpty() && listener != null) {
						StringBuilder code = new StringBuilder();
						for (int index : chosen) {
							code.append(index);
						}
						listener.onGestureFinished(code.toString());
					}
				}
				break;
			default:
				break;
		}
		return true;
	}

	/** Joins the point under the finger, if it is a new one. */
	private void pass() {
		// The hit radius, 3/10 of a cell, is half of a point's 3/5 width, so a hit always falls
		// inside the drawn point: cells of 100 give a radius of 30.
		float radius = cellSize * 3 / 10f;
		for (int i = 0; i < points.length; i++) {
			if (chosen.contains(i)) {
				continue;
			}
			float dx = touchX - centerX(i);
			float dy = touchY - centerY(i);
			if (dx * dx + dy * dy <= radius * radius) {
				if (!chosen.isEmpty()) {
					// atan2 gives 0 degrees toward the right and -90 upward, so adding 90 gives 0
					// up, 90 right, 180 down and 270 left. Joining 0 then 1 sets point 0's arrow
					// to 90; joining 4 then 1 sets point 4's arrow to 0.
					int last = chosen.get(chosen.size() - 1);
					// The arrow points up at angle 0 and turns clockwise.
					int angle = (int) Math.toDegrees(Math.atan2(centerY(i) - centerY(last), centerX(i) - centerX(last))) + 90;
					points[last].setArrowAngle(angle);
					points[last].invalidate();
				}
				chosen.add(i);
				points[i].setStatus(GestureLockView.Mode.STATUS_FINGER_ON);
				// At most one point is joined per touch event: the first new one found in index
				// order.
				break;
			}
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Lines join consecutive points of the gesture, in the colour that reset or showResult
		// last set.
		for (int i = 1; i < chosen.size(); i++) {
			canvas.drawLine(centerX(chosen.get(i - 1)), centerY(chosen.get(i - 1)), centerX(chosen.get(i)),
					centerY(chosen.get(i)), linePaint);
		}
		// The line from the last point to the finger is drawn only while the finger is down.
		if (tracking && !chosen.isEmpty()) {
			int last = chosen.get(chosen.size() - 1);
			canvas.drawLine(centerX(last), centerY(last), touchX, touchY, linePaint);
		}
	}
}
