// Part of the db4o store stand-in: an untyped predicate written as satisfies(Object).
package com.sina.engine.base.db4o;

import com.db4o.query.Predicate;

public abstract class CustomSerachTemplate extends Predicate<Object> {

    private static final long serialVersionUID = 1L;

    public abstract boolean satisfies(Object candidate);

    @Override
    public boolean match(Object candidate) {
        return satisfies(candidate);
    }
}
