/*
 * Handles a tap on a search row's invite button. It shows the fragment's loading dialog and sends
 * an invite for that row's user to the host's question id. InviteResultCallback hides the dialog
 * and updates the row when the reply arrives.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.request.process.InviteProcess;
import com.sina.sinaraider.returnmodel.SearchUserItemModel;

class InviteClickListener implements View.OnClickListener {

    final SearchUserFragment2.SearchUserAdapter adapter;

    final SearchUserItemModel model;

    /**
     * The holder is kept so the reply can restyle the invite button of this row.
     */
    final SearchUserFragment2.ViewHolder holder;

    InviteClickListener(SearchUserFragment2.SearchUserAdapter adapter, SearchUserItemModel model,
            SearchUserFragment2.ViewHolder holder) {
        this.adapter = adapter;
        this.model = model;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.showLoading();
        InviteProcess.invite(
                model.getGuid(),
                adapter.fragment.host.getQuestionId(),
                1,
                new InviteResultCallback(this));

    }

}
