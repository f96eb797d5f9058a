/*
 * Serves as a db4o native-query predicate over stored raider items, testing each candidate's absId
 * against the id captured at construction.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.RaiderItemModel;

/**
 * Finds the item whose absId equals the captured id.
 */
class RaiderItemIdMatcher extends Predicate<RaiderItemModel> {

    final RaiderClassifyContentFragment fragment;
    /**
     * This id is passed as the argument of a case-sensitive equals, so a null value matches no
     * item.
     */
    final String raiderId;

    RaiderItemIdMatcher(RaiderClassifyContentFragment raiderClassifyContentFragment, String raiderNewsId) {
        this.fragment = raiderClassifyContentFragment;
        this.raiderId = raiderNewsId;
    }

    @Override
    public boolean match(RaiderItemModel itemModel) {
        return itemModel != null && itemModel.getAbsId().equals(raiderId);
    }
}
