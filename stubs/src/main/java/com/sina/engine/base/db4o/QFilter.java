// Part of the db4o store stand-in: an untyped predicate written as accept(Object); it is
// offered every object of the class the call names (or every stored object in a query).
package com.sina.engine.base.db4o;

import com.db4o.query.Predicate;

public abstract class QFilter extends Predicate<Object> {

    private static final long serialVersionUID = 1L;

    public abstract boolean accept(Object candidate);

    @Override
    public boolean match(Object candidate) {
        return accept(candidate);
    }
}
