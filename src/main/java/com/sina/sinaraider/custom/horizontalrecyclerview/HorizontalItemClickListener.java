package com.sina.sinaraider.custom.horizontalrecyclerview;

import android.view.View;

/**
 * Told when an item of a HorizontalRecyclerView is clicked, with its adapter position.
 */
public interface HorizontalItemClickListener {
    /**
     * position is the clicked holder's position at the moment of the click.
     */
    void onItemClick(View view, int position);
}
