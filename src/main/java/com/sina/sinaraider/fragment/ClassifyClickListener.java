/*
 * Opens the content list for one raider category when its view is tapped, packing the category
 * model, the game id and titles from the owning SingleGameFragment into the intent.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.view.View;

import com.sina.sinaraider.activity.RaiderClassfyContentListActivity;
import com.sina.sinaraider.returnmodel.RaiderClassifyModel;

class ClassifyClickListener implements View.OnClickListener {

    final SingleGameFragment.ClassAdapter owner;
    final RaiderClassifyModel classifyModel;

    ClassifyClickListener(SingleGameFragment.ClassAdapter owner,
                          RaiderClassifyModel classifyModel) {
        this.owner = owner;
        this.classifyModel = classifyModel;
    }

    @Override
    public void onClick(View v) {
        final Intent intent = new Intent();
        intent.putExtra("classfy_model", classifyModel);
        intent.putExtra("classfy_gameid", owner.fragment.gameId);
        // The game title extra is added only once the fragment has a game model, because reading
        // the title from a null model would throw.
        if (owner.fragment.gameModel != null) {
            intent.putExtra("qa_gametitle", owner.fragment.gameModel.getAbstitle());
        }
        intent.putExtra("classfy_title", classifyModel.getAbstitle());
        intent.setClass(owner.fragment.getActivity(),
                RaiderClassfyContentListActivity.class);
        owner.fragment.startActivity(intent);
    }

}
