/*
 * Puts a letter bar over the right edge of a list and moves the list to the section of the letter
 * under the finger. After inflation the bar is inserted as child 1; the bar's touch handling calls
 * onLetterTouched, which asks the section indexer for a position, adds the ListView's header
 * count, selects that row and then tells the listener. The list is looked up as child 0, unwrapped
 * from a pull-to-refresh view when needed, so the declared list must come first.
 */
package com.sina.sinaraider.custom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sina.sinaraider.support.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list with a letter bar along its right edge. Its first child is the list (a ListView or a
 * pull-to-refresh wrapper of one); its second child, added here, is the bar (a LetterItem).
 * Touching a letter moves the list to that letter's section, found through the section indexer,
 * and tells the listener.
 */
public class LetterFilterListView extends FrameLayout {

    public interface LetterFilterListener {
        void onLetterSelected(String letter);
    }

    /**
     * Null until setAdapter; while it is null a touched letter still reaches the listener, but the
     * list does not move.
     */
    private SectionIndexer sectionIndexer;
    private LetterFilterListener listener;
    private final LetterItem letterItem;

    public LetterFilterListView(Context context) {
        this(context, null);
    }

    public LetterFilterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The bar is built from this view's own attributes, so its letter sizes and colours can be
        // set on this view in a layout.
        letterItem = new LetterItem(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after inflation so the declared list is already child 0 when the bar goes in at
        // index 1.
        addLetterItem();
    }

    private void addLetterItem() {
        // With nothing declared, a blank placeholder takes index 0 so the bar can still go in at
        // index 1; findList then finds no list.
        if (getChildCount() == 0) {
            addView(new View(getContext()), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // 28 dp wide: at density 2.0 that is 56 px, right-aligned and full height over the list.
        int width = (int) (28 * getResources().getDisplayMetrics().density);
        addView(letterItem, 1, new LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
    }

    /** The indexer that maps a letter (as a char code) to the list position of its section. */
    public void setAdapter(SectionIndexer indexer) {
        sectionIndexer = indexer;
    }

    public void setLetterFilterListener(LetterFilterListener listener) {
        this.listener = listener;
    }

    /** Whether the touched letter is highlighted in the bar. */
    public void setIndexEnabled(boolean enabled) {
        letterItem.highlight = enabled;
        letterItem.invalidate();
    }

    void onLetterTouched(char letter) {
        if (sectionIndexer != null) {
            // The letter's char code is passed as the section index, so the indexer must number
            // its sections by char code, for example 'A' as 65.
            int position = sectionIndexer.getPositionForSection(letter);
            AbsListView list = findList();
            if (list != null) {
                // On a ListView, setSelection counts header views, so a section at adapter
                // position 10 under 2 headers is row 12.
                int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
                list.setSelection(position + headers);
            }
        }
        // The listener hears every touched letter, with or without an indexer or a list.
        if (listener != null) {
            listener.onLetterSelected(String.valueOf(letter));
        }
    }

    private AbsListView findList() {
        View first = getChildAt(0);
        // A pull-to-refresh wrapper is unwrapped to the list it holds.
        if (first instanceof PullToRefreshBase) {
            first = ((PullToRefreshBase<?>) first).getRefreshableView();
        }
        return first instanceof AbsListView ? (AbsListView) first : null;
    }

    /** The letter bar: draws the letters top to bottom and reports the one under the finger. */
    public class LetterItem extends View {
        private final List<Character> letters = new ArrayList<Character>();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float letterSize;
        private final float letterSelectSize;
        private final int letterColor;
        private final int letterSelectColor;
        /**
         * Package-visible so setIndexEnabled can switch it; when false every letter is drawn
         * alike.
         */
        boolean highlight = true;
        /**
         * -1 means no letter is under the finger.
         */
        private int selected = -1;

        LetterItem(Context context, AttributeSet attrs) {
            super(context);
            // Scaled density makes the default sizes, 11 sp and 13 sp, follow the user's font
            // scale.
            float density = getResources().getDisplayMetrics().scaledDensity;
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LetterFilterBar);
            letterSize = a.getDimension(R.styleable.LetterFilterBar_letterSize, 11 * density);
            letterSelectSize = a.getDimension(R.styleable.LetterFilterBar_letterSelectSize, 13 * density);
            letterColor = a.getColor(R.styleable.LetterFilterBar_letterColor, 0xFF666666);
            letterSelectColor = a.getColor(R.styleable.LetterFilterBar_letterSelectColor, 0xFF2E8BE6);
            a.recycle();
            paint.setTextAlign(Paint.Align.CENTER);
        }

        public void setLetters(List<Character> letters) {
            // The letters are copied, so later changes to the caller's list do not reach the bar;
            // null leaves it empty, and the old selection is dropped.
            this.letters.clear();
            if (letters != null) {
                this.letters.addAll(letters);
            }
            selected = -1;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (letters.isEmpty()) {
                return;
            }
            // Each letter gets an equal cell: a 520 px bar with 26 letters gives 20 px cells, so
            // letter 3 is centred at 70 px.
            float cell = (float) getHeight() / letters.size();
            for (int i = 0; i < letters.size(); i++) {
                boolean on = highlight && i == selected;
                paint.setTextSize(on ? letterSelectSize : letterSize);
                paint.setColor(on ? letterSelectColor : letterColor);
                // Subtracting half of descent plus ascent centres the glyph on the cell's middle
                // rather than setting its baseline there.
                float y = cell * i + cell / 2 - (paint.descent() + paint.ascent()) / 2;
                canvas.drawText(String.valueOf(letters.get(i)), getWidth() / 2f, y, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (letters.isEmpty()) {
                return false;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    // Maps the finger to a cell: y 250 on a 520 px bar with 26 letters gives 250 /
                    // 520 * 26 = 12.5, so index 12; the clamp keeps a finger dragged above or
                    // below the bar on the first or last letter.
                    int index = (int) (event.getY() / getHeight() * letters.size());
                    index = Math.max(0, Math.min(index, letters.size() - 1));
                    // Only a change of letter moves the list and calls the listener, so moving
                    // within one cell does nothing.
                    if (index != selected) {
                        selected = index;
                        invalidate();
                        onLetterTouched(letters.get(index));
                    }
                    // Consuming the down event keeps the following moves coming to this bar.
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Lifting the finger clears the highlight; the list stays where it was moved.
                    selected = -1;
                    invalidate();
                    return true;
            }
            return false;
        }
    }
}
