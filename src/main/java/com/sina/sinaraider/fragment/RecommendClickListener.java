/*
 * Opens a recommended item in SingleGameFragment when tapped, passing the model's type, id, title,
 * image and web URL to openItem.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.constant.StatConstants;
import com.sina.sinaraider.returnmodel.SingleGameRecommendModel;

import java.util.HashMap;
import java.util.Map;

class RecommendClickListener implements View.OnClickListener {

    final SingleGameFragment.RecommendAdapter owner;
    /**
     * The model is fixed at construction, so each recommended view needs its own listener
     * instance.
     */
    final SingleGameRecommendModel model;

    RecommendClickListener(SingleGameFragment.RecommendAdapter owner,
                           SingleGameRecommendModel model) {
        this.owner = owner;
        this.model = model;

    }

    @Override
    public void onClick(View v) {
        owner.fragment.openItem(model.getType(), model.getAbsId(),
                model.getAbstitle(), model.getAbsImage(),
                model.getWebUrl());

        Map<String, String> map = new HashMap<String, String>();
        map.put(StatConstants.KEY_TITLE,
                model.getAbstitle());
    }
}
