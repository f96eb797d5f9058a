/*
 * Selects stored raider models whose absId equals the captured uid, ignoring case; null models and
 * null absIds are rejected, and a null uid matches nothing.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.RaiderModel;

class VideoAbsIdMatcher extends Predicate<RaiderModel> {
    final VideoListFragment fragment;
    final String uid;

    VideoAbsIdMatcher(VideoListFragment f, String uid)
    {
        this.fragment = f;
        this.uid = uid;
    }
    @Override
    public boolean match(final RaiderModel raiderModel)
    {
        return raiderModel != null && raiderModel.getAbsId() != null && raiderModel.getAbsId().equalsIgnoreCase(uid);
    }
}
