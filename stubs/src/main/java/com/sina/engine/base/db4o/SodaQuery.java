// Part of the db4o store stand-in: the SODA query the callers constrain. An object matches
// when it is of the query's class and every constrained field path equals its value; an
// object without such a field does not match.
package com.sina.engine.base.db4o;

import com.db4o.query.Query;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

final class SodaQuery implements Query {

    private final Class<?> extent;
    private final List<String> path;
    private final List<Object[]> constraints;

    SodaQuery(Class<?> extent) {
        this(extent, new ArrayList<String>(), new ArrayList<Object[]>());
    }

    private SodaQuery(Class<?> extent, List<String> path, List<Object[]> constraints) {
        this.extent = extent;
        this.path = path;
        this.constraints = constraints;
    }

    @Override
    public Query descend(String fieldName) {
        List<String> p = new ArrayList<String>(path);
        p.add(fieldName);
        return new SodaQuery(extent, p, constraints);
    }

    /**
     * A Class given to the root query is compared here as a value; db4o takes it as the query's
     * extent.
     */
    @Override
    public Query constrain(Object value) {
        constraints.add(new Object[]{path, value});
        return this;
    }

    @SuppressWarnings("unchecked")
    boolean matches(Object o) {
        if (!extent.isInstance(o)) {
            return false;
        }
        for (Object[] c : constraints) {
            Object v = o;
            for (String name : (List<String>) c[0]) {
                Field f = v == null ? null : field(v.getClass(), name);
                if (f == null) {
                    return false;
                }
                try {
                    v = f.get(v);
                } catch (IllegalAccessException e) {
                    return false;
                }
            }
            if (!Objects.equals(v, c[1])) {
                return false;
            }
        }
        return true;
    }

    private static Field field(Class<?> cls, String name) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }
}
