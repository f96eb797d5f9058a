package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.RaiderItemModel;

/**
 * Finds the read record for readId by comparing it with the item's absId.
 */
class ReadRecordMatcher extends Predicate<RaiderItemModel> {

    final MarkReadRunnable owner;
    final String readId;

    ReadRecordMatcher(MarkReadRunnable markRead, String readId) {
        this.owner = markRead;
        this.readId = readId;
    }

    private static final long serialVersionUID = 1L;

    @Override
    public boolean match(RaiderItemModel itemModel) {
        return itemModel != null && itemModel.getAbsId().equals(readId);
    }
}
