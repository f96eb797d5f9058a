/*
 * Opens the left-hand item of a two-item video row by passing its type, id, title, image and web
 * URL to the owning SingleGameFragment's openItem.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

class FirstGameClickListener implements View.OnClickListener {

    final SingleGameFragment.RaiderVideoAdapter owner;
    final SingleGameFragment.RaiderVideoPair itemHolder;

    FirstGameClickListener(SingleGameFragment.RaiderVideoAdapter owner,
                           SingleGameFragment.RaiderVideoPair itemHolder) {
        this.owner = owner;
        this.itemHolder = itemHolder;
    }

    @Override
    public void onClick(View v) {
        // A row may have no left item, and a tap on it is then ignored.
        if (itemHolder.getLeft() != null) {
            owner.fragment.openItem(itemHolder.getLeft().getType(),
                    itemHolder.getLeft().getAbsId(),
                    itemHolder.getLeft().getAbstitle(), itemHolder
                            .getLeft().getAbsImage(), itemHolder
                            .getLeft().getWebUrl());
        }
    }

}
