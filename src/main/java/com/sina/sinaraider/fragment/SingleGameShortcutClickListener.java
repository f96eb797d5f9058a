/*
 * Item click handler for the horizontal shortcut list. It opens the clicked
 * SingleGameShortcutItemModel through the fragment's openShortcut and then logs a shortcut click
 * event carrying the item's title.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.constant.StatConstants;
import com.sina.sinaraider.custom.horizontalrecyclerview.HorizontalItemClickListener;
import com.sina.sinaraider.returnmodel.SingleGameShortcutItemModel;
import com.sina.sinaraider.analytics.StatisticsAgent;

import java.util.HashMap;
import java.util.Map;

class SingleGameShortcutClickListener implements HorizontalItemClickListener {
    final SingleGameFragment2.ShortcutAdapter holder;

    SingleGameShortcutClickListener(SingleGameFragment2.ShortcutAdapter adapter) {
        holder = adapter;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The cast assumes the adapter's items are SingleGameShortcutItemModel instances.
        SingleGameShortcutItemModel model = (SingleGameShortcutItemModel) holder.items.get(position);
        holder.fragment.openShortcut(model.getType(), model.getAbsId(), model.getAbstitle(), model.getAbsImage(), model.getWebUrl());
        Map<String, String> properties = new HashMap<String, String>();
        properties.put(StatConstants.KEY_TITLE, model.getAbstitle());
        // Sent after openShortcut returns, with an empty label and the title stored under
        // KEY_TITLE.
        StatisticsAgent.onEvent(holder.fragment.getActivity(), StatConstants.EVENT_SHORTCUT_CLICK, "", properties);
    }
}
