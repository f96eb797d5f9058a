/*
 * Keeps every stored raider model that has a non-null absId, so a query built on it returns all
 * records that carry an id; an empty absId still passes.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.RaiderModel;

class VideoValidMatcher extends Predicate<RaiderModel> {

    final VideoListFragment fragment;

    VideoValidMatcher(VideoListFragment videoListFragment) {
        this.fragment = videoListFragment;
    }

    @Override
    public boolean match(RaiderModel raiderModel) {
        return raiderModel != null && raiderModel.getAbsId() != null;
    }
}
