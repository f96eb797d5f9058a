// Stand-in for db4o's native-query Predicate: the caller's match() picks the stored objects.
// The objects it applies to are those of its type argument (e.g. Predicate<QAModel>), or of
// the class given to the constructor; a predicate on Object applies to every object.
package com.db4o.query;

import com.sina.engine.base.db4o.Types;

import java.io.Serializable;

public abstract class Predicate<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Class<?> extent;
    private transient volatile Class<?> resolved;

    public Predicate() {
        this.extent = null;
    }

    public Predicate(Class<? extends T> extent) {
        this.extent = extent;
    }

    public abstract boolean match(T candidate);

    /** The class of the objects this predicate applies to. */
    public Class<?> extent() {
        Class<?> c = extent != null ? extent : resolved;
        if (c == null) {
            c = resolved = Types.argument(getClass(), Predicate.class);
        }
        return c;
    }
}
