/*
 * Item click handler for the horizontal category list. It builds an intent for
 * RaiderClassfyContentListActivity that carries the clicked RaiderClassifyModel, the fragment's
 * gameId, the category title and, when available, the game title. The fragment then starts that
 * activity.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.view.View;

import com.sina.sinaraider.activity.RaiderClassfyContentListActivity;
import com.sina.sinaraider.custom.horizontalrecyclerview.HorizontalItemClickListener;
import com.sina.sinaraider.returnmodel.RaiderClassifyModel;

class SingleGameClassifyItemClickListener implements HorizontalItemClickListener {
    final SingleGameFragment2.RaiderClassAdapter holder;

    SingleGameClassifyItemClickListener(SingleGameFragment2.RaiderClassAdapter adapter) {
        holder = adapter;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The cast assumes the adapter's items hold RaiderClassifyModel entries.
        RaiderClassifyModel model = (RaiderClassifyModel) holder.items.get(position);
        Intent intent = new Intent();
        intent.putExtra("classfy_model", model);
        intent.putExtra("classfy_gameid", holder.fragment.gameId);
        // While gameModel is null the qa_gametitle extra is left out, so the receiving screen gets
        // no game title.
        if (holder.fragment.gameModel != null) {
            intent.putExtra("qa_gametitle", holder.fragment.gameModel.getAbstitle());
        }
        intent.putExtra("classfy_title", model.getAbstitle());
        intent.setClass(holder.fragment.getActivity(), RaiderClassfyContentListActivity.class);
        holder.fragment.startActivity(intent);
    }
}
