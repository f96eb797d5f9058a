/*
 * Runnable that hides RaidersHomeFragment's letter-selection view by setting it to GONE, so the
 * view also stops taking layout space.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

class  HideViewTask implements Runnable
{

    final RaidersHomeFragment fragment;

    HideViewTask(RaidersHomeFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        fragment.selectLetterView.setVisibility(View.GONE);
    }

}
