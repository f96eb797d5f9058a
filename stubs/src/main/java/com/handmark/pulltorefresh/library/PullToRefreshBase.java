/*
 * Stand-in for the Android-PullToRefresh library (com.handmark.pulltorefresh.library), outside code
 * that no registry serves in a form this app calls. Only the members the app calls: a vertical
 * layout that wraps the real scrolling view (getRefreshableView()), shows a header while the user
 * pulls past the top (or a footer past the end, where the mode allows it), starts a refresh when the
 * pull is released far enough or on setRefreshing(), tells the listener, and ends it on
 * onRefreshComplete(). The mode comes from setMode() or the layout's ptrMode (R.styleable.PullToRefresh).
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which pulls start a refresh; also which end the current refresh runs from. */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING
    }

    /** Told when a refresh starts: pulled down from the start, or up from the end. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Told on every state change, with the end the pull or refresh runs from. */
    public interface OnPullEventListener<V extends View> {
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }

    /** A pull is damped by this factor: the header moves half as far as the finger. */
    private static final float FRICTION = 2.0f;

    final T refreshableView;
    final LoadingLayout headerLayout;
    LoadingLayout footerLayout;
    private Mode mode = Mode.PULL_FROM_START;
    private Mode currentMode = Mode.PULL_FROM_START;
    private State state = State.RESET;
    private OnRefreshListener2<T> refreshListener;
    private OnPullEventListener<T> pullEventListener;
    private final int touchSlop;
    private final int refreshDistance;
    private float initialY;
    private boolean beingDragged;
    private boolean touchEnabled = true;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A fixed 64 dp pull arms the refresh; the library compares the pull with the header's own
        // height.
        refreshDistance = (int) (64 * context.getResources().getDisplayMetrics().density);
        headerLayout = new LoadingLayout(context, true);
        headerLayout.setVisibility(GONE);
        addView(headerLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        footerLayout = createFooterLayout(context);
        // the layout's ptrMode; manualOnly has no Mode here and keeps the default
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        int ptrMode = a.getInteger(R.styleable.PullToRefresh_ptrMode, mode.ordinal());
        a.recycle();
        if (ptrMode < Mode.values().length) {
            setMode(Mode.values()[ptrMode]);
        }
    }

    /** Makes the wrapped scrolling view. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the wrapped view shows its very start, so a further pull down is a refresh. */
    protected abstract boolean isReadyForPullStart();

    /** True when the wrapped view shows its very end, so a further pull up is a refresh. */
    protected abstract boolean isReadyForPullEnd();

    /** The footer shown for a refresh from the end; by default one below the wrapped view. */
    LoadingLayout createFooterLayout(Context context) {
        LoadingLayout footer = new LoadingLayout(context, false);
        footer.setVisibility(GONE);
        addView(footer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return footer;
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        if (mode != this.mode) {
            this.mode = mode;
            currentMode = mode == Mode.BOTH ? Mode.PULL_FROM_START : mode;
        }
    }

    public Mode getMode() {
        return mode;
    }

    /** The end the running (or last) refresh came from. */
    public Mode getCurrentMode() {
        return currentMode;
    }

    public State getState() {
        return state;
    }

    public boolean isRefreshing() {
        return state == State.REFRESHING || state == State.MANUAL_REFRESHING;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        refreshListener = listener;
    }

    public void setOnPullEventListener(OnPullEventListener<T> listener) {
        pullEventListener = listener;
    }

    /**
     * The texts of the loading layout the current (or last) refresh uses: the header for pulls
     * from the start, the footer for pulls from the end.
     */
    public ILoadingLayout getLoadingLayoutProxy() {
        return new ILoadingLayout() {
            private ILoadingLayout current() {
                return currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
            }

            @Override
            public void setPullLabel(CharSequence label) {
                current().setPullLabel(label);
            }

            @Override
            public void setReleaseLabel(CharSequence label) {
                current().setReleaseLabel(label);
            }

            @Override
            public void setRefreshingLabel(CharSequence label) {
                current().setRefreshingLabel(label);
            }

            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                current().setLastUpdatedLabel(label);
            }
        };
    }

    /** Whether touches may pull the view at all. */
    public void setTouchEnable(boolean enable) {
        touchEnabled = enable;
    }

    /** Starts a refresh as if pulled from the start (or from the end where only that is allowed). */
    public void setRefreshing() {
        setRefreshing(true);
    }

    /** The argument only said whether to scroll the header into view; it always shows here. */
    public void setRefreshing(boolean doScroll) {
        if (!isRefreshing()) {
            currentMode = mode == Mode.BOTH ? Mode.PULL_FROM_START : mode;
            setState(State.MANUAL_REFRESHING);
        }
    }

    /** Ends the running refresh and hides its header or footer. */
    public void onRefreshComplete() {
        if (isRefreshing()) {
            setState(State.RESET);
        }
    }

    /** Starts a refresh from the end, as reaching the end of a list does where the mode allows. */
    void startRefreshFromEnd() {
        if (!isRefreshing() && mode.permitsPullFromEnd()) {
            currentMode = Mode.PULL_FROM_END;
            setState(State.REFRESHING);
        }
    }

    final void setState(State newState) {
        state = newState;
        LoadingLayout layout = currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
        switch (newState) {
            case RESET:
                setPullHeight(headerLayout, 0);
                setPullHeight(footerLayout, 0);
                headerLayout.reset();
                footerLayout.reset();
                headerLayout.setVisibility(GONE);
                hideFooter();
                break;
            case PULL_TO_REFRESH:
                layout.setVisibility(VISIBLE);
                layout.pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                layout.setVisibility(VISIBLE);
                layout.releaseToRefresh();
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                setPullHeight(layout, 0);
                layout.setVisibility(VISIBLE);
                layout.refreshing();
                break;
        }
        if (pullEventListener != null) {
            pullEventListener.onPullEvent(this, newState, currentMode);
        }
        // The listener is told at once; the library tells it only after the header has scrolled
        // into place.
        if (isRefreshing() && refreshListener != null) {
            if (currentMode == Mode.PULL_FROM_START) {
                refreshListener.onPullDownToRefresh(this);
            } else if (currentMode == Mode.PULL_FROM_END) {
                refreshListener.onPullUpToRefresh(this);
            }
        }
    }

    /** Hides the footer when no refresh from the end runs. */
    void hideFooter() {
        footerLayout.setVisibility(GONE);
    }

    /** While pulling, the layout grows with the pull; 0 gives it back its own height. */
    private void setPullHeight(LoadingLayout layout, int height) {
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        if (params == null) {
            return;
        }
        int wanted = height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT;
        if (params.height != wanted) {
            params.height = wanted;
            layout.setLayoutParams(params);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Touches reach the list during a refresh; the library by default swallows moves then, so
        // the list cannot scroll.
        if (!touchEnabled || mode == Mode.DISABLED || isRefreshing()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || mode == Mode.DISABLED || isRefreshing()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    checkStartDrag(event.getY());
                }
                if (beingDragged) {
                    pullEvent(event.getY());
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    // Only a lift starts the refresh here; the library refreshes on a cancel too,
                    // but only when a refresh listener is set.
                    if (state == State.RELEASE_TO_REFRESH && event.getActionMasked() == MotionEvent.ACTION_UP) {
                        setState(State.REFRESHING);
                    } else {
                        setState(State.RESET);
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    /** A move past the touch slop at a ready end, in a direction the mode allows, starts a pull. */
    private void checkStartDrag(float y) {
        float diff = y - initialY;
        // Only vertical travel counts here; the library also requires the move to be more vertical
        // than horizontal.
        if (diff > touchSlop && mode.permitsPullFromStart() && isReadyForPullStart()) {
            currentMode = Mode.PULL_FROM_START;
            beingDragged = true;
        } else if (-diff > touchSlop && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
            currentMode = Mode.PULL_FROM_END;
            beingDragged = true;
        }
    }

    private void pullEvent(float y) {
        int distance = Math.round(Math.abs(y - initialY) / FRICTION);
        LoadingLayout layout = currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
        // The header grows in place without animation; the library scrolls the whole layout and
        // animates it back on release.
        setPullHeight(layout, Math.max(distance, 1));
        State wanted = distance >= refreshDistance ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
        if (wanted != state) {
            setState(wanted);
        }
    }
}
