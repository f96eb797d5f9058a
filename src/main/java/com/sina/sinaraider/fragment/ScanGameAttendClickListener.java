/*
 * Click handler for a game row. When the row's model reports getAttentioned() as false, it shows
 * the fragment's waitDialog and then calls attentGame with that model.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

class ScanGameAttendClickListener implements View.OnClickListener {
    final RaidersHomeGameModel model;
    final ScanGameFragment.GameAdapter holder;

    ScanGameAttendClickListener(ScanGameFragment.GameAdapter holder, RaidersHomeGameModel model) {
        this.holder = holder;
        this.model = model;
    }

    @Override
    public void onClick(View paramView) {
        // A null model, or one whose getAttentioned() is true, turns the click into a no-op and no
        // dialog is shown.
        if ((this.model != null) && (!this.model.getAttentioned())) {
            this.holder.fragment.waitDialog.show();
            this.holder.fragment.attentGame(this.model);
        }
    }
}
