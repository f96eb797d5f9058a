// Part of the db4o store stand-in: an update key; the store asks it for the predicate that
// finds the stored copy of the object being saved.
package com.sina.engine.base.db4o;

import com.db4o.query.Predicate;

public interface IdentifyQuery<T> {

    void setIdentify(String identify);

    @SuppressWarnings("rawtypes")
    Predicate getQueryPredicate();
}
