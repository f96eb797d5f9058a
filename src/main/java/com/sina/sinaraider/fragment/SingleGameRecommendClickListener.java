/*
 * Click handler for a recommended entry that passes the model's type, id, title, image and web url
 * to the fragment's openShortcut.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.constant.StatConstants;
import com.sina.sinaraider.returnmodel.SingleGameRecommendModel;

import java.util.HashMap;
import java.util.Map;

class SingleGameRecommendClickListener implements View.OnClickListener {
    final SingleGameFragment2.RecommendAdapter holder;
    final SingleGameRecommendModel model;
    /**
     * Each handler is bound to one model, so a click always opens the entry it was built with.
     */
    SingleGameRecommendClickListener(SingleGameFragment2.RecommendAdapter adapter, SingleGameRecommendModel model) {
        holder = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        holder.fragment.openShortcut(model.getType(), model.getAbsId(), model.getAbstitle(), model.getAbsImage(), model.getWebUrl());

        Map<String, String> properties = new HashMap<String, String>();
        properties.put(StatConstants.KEY_TITLE, model.getAbstitle());
    }
}
