/*
 * Handles taps on the horizontal shortcut strip: opens the tapped shortcut through
 * SingleGameFragment's openItem, then logs a shortcut-click statistics event that carries the
 * item's title.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.analytics.StatisticsAgent;
import com.sina.sinaraider.constant.StatConstants;
import com.sina.sinaraider.custom.horizontalrecyclerview.HorizontalItemClickListener;
import com.sina.sinaraider.returnmodel.SingleGameShortcutItemModel;

import java.util.HashMap;
import java.util.Map;

class ShortcutItemClickListener implements HorizontalItemClickListener {

    final SingleGameFragment.ShortcutAdapter holder;

    ShortcutItemClickListener(SingleGameFragment.ShortcutAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onItemClick(View view, final int position) {
        // The position from the horizontal list indexes shortcuts directly, so the strip and the
        // list must hold the same items in the same order.
        SingleGameShortcutItemModel item = (SingleGameShortcutItemModel) holder.shortcuts
                .get(position);

        holder.fragment.openItem(item.getType(),
                item.getAbsId(), item.getAbstitle(),
                item.getAbsImage(), item.getWebUrl());

        // 统计快捷入口的点击
        Map<String, String> map = new HashMap<String, String>();
        map.put(StatConstants.KEY_TITLE, item.getAbstitle());
        // The event is sent with an empty label string, and the title travels only in the map.
        StatisticsAgent.onEvent(holder.fragment.getActivity(),
                StatConstants.EVENT_SHORTCUT_CLICK,
                "", map);
    }
}
