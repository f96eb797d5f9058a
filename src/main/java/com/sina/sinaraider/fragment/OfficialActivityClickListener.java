/*
 * Opens the official activity behind a tapped view: the view id is turned into a list index
 * through the adapter's realPosition, and the item's fields go to SingleGameFragment's openItem.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.returnmodel.RaiderOfficialActivityModel;

class OfficialActivityClickListener implements View.OnClickListener {

    final SingleGameFragment.ActivityFocusAdapter holder;

    OfficialActivityClickListener(SingleGameFragment.ActivityFocusAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int pos = holder.realPosition(v.getId());

        // Negative or past-the-end positions are ignored, so get is only called with a valid
        // index.
        if (pos < 0 || pos >= holder.activities.size()) {
            return;
        }

        RaiderOfficialActivityModel item = (RaiderOfficialActivityModel) holder.activities
                .get(pos);

        // Null entries in the list are skipped rather than opened.
        if (item != null) {
            holder.fragment.openItem(item.getType(),
                    item.getAbsId(), item.getAbstitle(),
                    item.getAbsImage(), item.getWebUrl());
        }
    }

}
