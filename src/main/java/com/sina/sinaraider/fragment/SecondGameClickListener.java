/*
 * Opens the right-hand item of a two-item video row by passing its type, id, title, image and web
 * URL to the owning SingleGameFragment's openItem.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

class SecondGameClickListener implements View.OnClickListener {

    final SingleGameFragment.RaiderVideoAdapter owner;
    final SingleGameFragment.RaiderVideoPair itemHolder;

    SecondGameClickListener(SingleGameFragment.RaiderVideoAdapter owner,
                            SingleGameFragment.RaiderVideoPair itemHolder) {
        this.owner = owner;
        this.itemHolder = itemHolder;
    }

    @Override
    public void onClick(View v) {
        // A row may have no right item, as in an odd-length list, and a tap is then ignored.
        if (itemHolder.getRight() != null) {
            owner.fragment.openItem(itemHolder.getRight()
                            .getType(), itemHolder.getRight().getAbsId(),
                    itemHolder.getRight().getAbstitle(),
                    itemHolder.getRight().getAbsImage(),
                    itemHolder.getRight().getWebUrl());
        }
    }

}
