/*
 * Opens the content list for a tapped raider category. The chosen category model, the game id and
 * both titles are handed to RaiderClassfyContentListActivity through intent extras.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sina.sinaraider.activity.RaiderClassfyContentListActivity;
import com.sina.sinaraider.returnmodel.RaiderClassifyModel;

/**
 * 分类点击事件
 *
 */
class  ClassifyItemClickListener implements AdapterView.OnItemClickListener
{

    final MashUpFragment fragment;

    ClassifyItemClickListener(MashUpFragment fragment)
    {
        this.fragment = fragment;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The list is indexed by the row id, not the position. The size test keeps the get in
        // range: with three categories, an id of 3 opens nothing.
        if (fragment.mashUpModel.getRaidersClassList() != null && fragment.mashUpModel.getRaidersClassList().size() > id)
        {
            RaiderClassifyModel model = fragment.mashUpModel.getRaidersClassList().get((int) id);
            // A null entry in the category list is skipped without any message.
            if (model != null)
            {
                Intent classfiIntent = new Intent();
                classfiIntent.putExtra("classfy_model", model);
                classfiIntent.putExtra("classfy_gameid", fragment.gameId);
                if (fragment.mashUpModel != null){
                    classfiIntent.putExtra("qa_gametitle",fragment.mashUpModel.getAbstitle());
                }
                classfiIntent.putExtra("classfy_title", model.getAbstitle());
                classfiIntent.setClass(fragment.getActivity(), RaiderClassfyContentListActivity.class);
                fragment.startActivity(classfiIntent);
            }
        }
    }

}
