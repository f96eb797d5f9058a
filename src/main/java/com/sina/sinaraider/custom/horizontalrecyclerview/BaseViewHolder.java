package com.sina.sinaraider.custom.horizontalrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A view holder whose item view reports clicks, with the item's position, to its listener.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Null until setOnItemClickListener; onClick checks it before use.
     */
    private HorizontalItemClickListener itemClickListener;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void setOnItemClickListener(HorizontalItemClickListener listener) {
        itemClickListener = listener;
        // The holder itself is the view's click listener only while a listener is set; passing
        // null removes it.
        itemView.setOnClickListener(listener != null ? this : null);
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // The position is read at click time, so it follows the holder as it is rebound.
            itemClickListener.onItemClick(v, getPosition());
        }
    }
}
