/*
 * Comparator passed to the video-list database query. It reports every pair of RaiderModel objects
 * as equal, so it imposes no order based on their content.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.returnmodel.RaiderModel;

import java.util.Comparator;

class  RaiderModelComparator implements Comparator<RaiderModel>
{

    final VideoListFragment fragment;

    RaiderModelComparator(VideoListFragment fragment)
    {
        this.fragment = fragment;
    }

    // 不改变顺序
    public int compareModels(RaiderModel m1, RaiderModel m2)
    {
        return 0;
    }


    @Override
    public int compare(RaiderModel x0, RaiderModel x1)
    {
        return compareModels(x0, x1);
    }
}
