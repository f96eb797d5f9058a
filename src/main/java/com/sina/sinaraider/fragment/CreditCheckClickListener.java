/*
 * On click, opens an AttentionActionDialog for the host activity and gives it a
 * CreditCheckCallback, which, when run, opens this item id through the fragment and records the
 * attend event.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.usercredit.AttentionActionDialog;

class CreditCheckClickListener implements View.OnClickListener
{
    final RaiderBriefFragment fragment;
    final String              itemId;

    CreditCheckClickListener(final RaiderBriefFragment fragment, final String itemId)
    {
        this.fragment = fragment;
        this.itemId = itemId;
    }

    @Override
    public void onClick(View v)
    {
        new AttentionActionDialog(fragment.getActivity(), new CreditCheckCallback(this));
    }
}
