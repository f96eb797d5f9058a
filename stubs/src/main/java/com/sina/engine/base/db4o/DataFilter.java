// Part of the db4o store stand-in: a query predicate written as accept().
package com.sina.engine.base.db4o;

import com.db4o.query.Predicate;

public abstract class DataFilter<T> extends Predicate<T> {

    private static final long serialVersionUID = 1L;

    public abstract boolean accept(T candidate);

    @Override
    public boolean match(T candidate) {
        return accept(candidate);
    }
}
