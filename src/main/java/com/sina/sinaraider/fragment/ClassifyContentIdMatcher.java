/*
 * Selects stored classify-content models whose absId exactly equals the captured id, for use as a
 * db4o native-query predicate tested against each stored candidate.
 */
package com.sina.sinaraider.fragment;

import android.text.TextUtils;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.RaiderClassifyContentModel;

class ClassifyContentIdMatcher extends Predicate<RaiderClassifyContentModel> {

    final RaiderClassifyContentFragment fragment;
    final String id;

    ClassifyContentIdMatcher(RaiderClassifyContentFragment raiderClassifyContentFragment, String id) {
        this.fragment = raiderClassifyContentFragment;
        this.id = id;
    }

    @Override
    public boolean match(RaiderClassifyContentModel contentModel) {
        // A null candidate or an empty absId fails before equals runs, so an empty captured id
        // never matches; case must agree exactly.
        return contentModel != null && !TextUtils.isEmpty(contentModel.getAbsId()) && contentModel.getAbsId().equals(id);
    }
}
