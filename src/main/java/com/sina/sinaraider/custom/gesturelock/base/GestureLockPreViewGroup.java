/*
 * Draws a fixed 3 x 3 grid of preview points sized to the square it is given, and fills each point
 * whose digit appears in the code passed to setCode.
 */
package com.sina.sinaraider.custom.gesturelock.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.sina.sinaraider.support.R;

/**
 * A small 3 x 3 picture of a gesture: the points of the code given (numbers 0 to 8, as
 * GestureLockViewGroup reports them) are filled, the others are rings.
 */
public class GestureLockPreViewGroup extends ViewGroup {

	private static final int COUNT = 3;

	private final GestureLockPreView[] points = new GestureLockPreView[COUNT * COUNT];
	private int cellSize;

	public GestureLockPreViewGroup(Context context) {
		this(context, null);
	}

	public GestureLockPreViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		int noFingerColor = getResources().getColor(R.color.newclasses_gesture_no_finger);
		int fingerOnColor = getResources().getColor(R.color.newclasses_gesture_finger_on);
		for (int i = 0; i < points.length; i++) {
			points[i] = new GestureLockPreView(context, noFingerColor, fingerOnColor);
			addView(points[i]);
		}
	}

	/** Shows the code's points filled; null or empty shows none. */
	public void setCode(String code) {
		for (int i = 0; i < points.length; i++) {
			// Character.forDigit(i, 10) gives '0' to '8'. A point is filled when its digit appears
			// anywhere in the code, so order and repeats are lost ("0125" and "5210" look the
			// same), and other characters change nothing.
			boolean on = code != null && code.indexOf(Character.forDigit(i, 10)) >= 0;
			points[i].setStatus(on ? GestureLockPreView.Mode.STATUS_FINGER_ON : GestureLockPreView.Mode.STATUS_NO_FINGER);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// The grid is a square on the smaller side; with an unspecified height only the width
		// counts, e.g. a width of 300 gives cells of 100 px.
		int size = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? width : Math.min(width, height);
		cellSize = size / COUNT;
		int spec = MeasureSpec.makeMeasureSpec(cellSize * 2 / 3, MeasureSpec.EXACTLY);
		for (View point : points) {
			point.measure(spec, spec);
		}
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < points.length; i++) {
			View point = points[i];
			// Each point is centred in its cell: a 300 px square gives 66 px points (100 * 2 / 3),
			// and point 4 sits at left 100 + (100 - 66) / 2 = 117.
			int left = (i % COUNT) * cellSize + (cellSize - point.getMeasuredWidth()) / 2;
			int top = (i / COUNT) * cellSize + (cellSize - point.getMeasuredHeight()) / 2;
			point.layout(left, top, left + point.getMeasuredWidth(), top + point.getMeasuredHeight());
		}
	}
}
