/*
 * Keeps every stored classify-content model that has a non-null absId, so a db4o native query
 * built on it returns all such records whatever their id.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.RaiderClassifyContentModel;

class ClassifyContentValidMatcher extends Predicate<RaiderClassifyContentModel> {

    final RaiderClassifyContentFragment fragment;

    ClassifyContentValidMatcher(RaiderClassifyContentFragment raiderClassifyContentFragment) {
        this.fragment = raiderClassifyContentFragment;
    }

    @Override
    public boolean match(RaiderClassifyContentModel contentModel) {
        // An empty absId still passes, since only null is tested.
        return contentModel != null && contentModel.getAbsId() != null;
    }
}
