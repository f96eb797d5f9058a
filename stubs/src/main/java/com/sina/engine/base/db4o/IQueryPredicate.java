// Part of the db4o store stand-in: a query predicate written as hasMatched().
package com.sina.engine.base.db4o;

import com.db4o.query.Predicate;

public abstract class IQueryPredicate<T> extends Predicate<T> {

    private static final long serialVersionUID = 1L;

    public abstract boolean hasMatched(T candidate);

    @Override
    public boolean match(T candidate) {
        return hasMatched(candidate);
    }
}
