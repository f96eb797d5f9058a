/*
 * Stand-in for the support library's RecyclerView (android.support.v7.widget), written for this
 * app. The view lays one item view per adapter position out in a scrolling column,
 * or a row when its LinearLayoutManager is horizontal, and binds them again, reusing holders of
 * the same view type, when the adapter says its data changed.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

/**
 * Unlike the support library's RecyclerView, which extends ViewGroup and creates holders only for
 * the positions in view, this stub extends FrameLayout and creates and binds a holder for every
 * adapter position inside an inner ScrollView or HorizontalScrollView.
 */
public class RecyclerView extends FrameLayout {

    public abstract static class ViewHolder {
        public final View itemView;
        int mItemViewType;
        int mPosition = -1;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getPosition() {
            return mPosition;
        }
    }

    /** Chooses the direction items are laid out in; see LinearLayoutManager. */
    public abstract static class LayoutManager {
        abstract boolean isHorizontal();
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final ArrayList<RecyclerView> mObservers = new ArrayList<RecyclerView>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView view : new ArrayList<RecyclerView>(mObservers)) {
                view.bindItems();
            }
        }
    }

    private Adapter mAdapter;
    private LayoutManager mLayoutManager;
    private final ArrayList<ViewHolder> mHolders = new ArrayList<ViewHolder>();
    private FrameLayout mScroller;
    private LinearLayout mItems;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Builds a vertical column before any LayoutManager is set; the library's view lays out
        // nothing without one.
        buildScroller(false);
    }

    private void buildScroller(boolean horizontal) {
        if (mScroller != null) {
            mScroller.removeAllViews();
            removeView(mScroller);
        }
        mScroller = horizontal ? new HorizontalScrollView(getContext()) : new ScrollView(getContext());
        mScroller.setHorizontalScrollBarEnabled(false);
        mScroller.setVerticalScrollBarEnabled(false);
        if (mItems == null) {
            mItems = new LinearLayout(getContext());
        }
        mItems.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        mScroller.addView(mItems, new FrameLayout.LayoutParams(
                horizontal ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                horizontal ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mScroller, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setLayoutManager(LayoutManager layout) {
        mLayoutManager = layout;
        buildScroller(layout != null && layout.isHorizontal());
    }

    public LayoutManager getLayoutManager() {
        return mLayoutManager;
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.mObservers.remove(this);
        }
        mAdapter = adapter;
        mHolders.clear();
        mItems.removeAllViews();
        if (adapter != null) {
            adapter.mObservers.add(this);
            bindItems();
        }
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public ViewHolder findViewHolderForPosition(int position) {
        return position >= 0 && position < mHolders.size() ? mHolders.get(position) : null;
    }

    /**
     * Scrolls the inner scroll view in a posted runnable; the library's view hands the request to
     * its LayoutManager instead.
     */
    public void scrollToPosition(final int position) {
        post(new Runnable() {
            @Override
            public void run() {
                if (position < 0 || position >= mItems.getChildCount()) {
                    return;
                }
                View item = mItems.getChildAt(position);
                mScroller.scrollTo(item.getLeft(), item.getTop());
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void bindItems() {
        int count = mAdapter.getItemCount();
        for (int position = 0; position < count; position++) {
            int type = mAdapter.getItemViewType(position);
            ViewHolder holder = position < mHolders.size() ? mHolders.get(position) : null;
            if (holder == null || holder.mItemViewType != type) {
                ViewHolder made = mAdapter.onCreateViewHolder(mItems, type);
                made.mItemViewType = type;
                if (made.itemView.getParent() != null) {
                    throw new IllegalStateException("The item view of a new ViewHolder has a parent");
                }
                if (holder != null) {
                    mItems.removeViewAt(position);
                    mHolders.set(position, made);
                } else {
                    mHolders.add(made);
                }
                mItems.addView(made.itemView, position);
                holder = made;
            }
            holder.mPosition = position;
            mAdapter.onBindViewHolder(holder, position);
        }
        while (mHolders.size() > count) {
            mHolders.remove(mHolders.size() - 1).mPosition = -1;
            mItems.removeViewAt(mItems.getChildCount() - 1);
        }
    }
}
