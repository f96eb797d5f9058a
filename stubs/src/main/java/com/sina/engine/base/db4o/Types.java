// Part of the db4o store stand-in: finds the type argument a caller's callback or predicate
// class gives to a generic stand-in type (e.g. QAModel in "new Predicate<QAModel>() {...}").
package com.sina.engine.base.db4o;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

public final class Types {

    private Types() {
    }

    /** The class bound to the first type parameter of generic for cls, Object when not known. */
    public static Class<?> argument(Class<?> cls, Class<?> generic) {
        Type found = find(cls, generic, new HashMap<TypeVariable<?>, Type>());
        if (found instanceof Class) {
            return (Class<?>) found;
        }
        if (found instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) found).getRawType();
        }
        return Object.class;
    }

    private static Type find(Class<?> cls, Class<?> generic, Map<TypeVariable<?>, Type> bound) {
        if (cls == null || cls == Object.class) {
            return null;
        }
        Type[] supers = new Type[cls.getGenericInterfaces().length + 1];
        supers[0] = cls.getGenericSuperclass();
        System.arraycopy(cls.getGenericInterfaces(), 0, supers, 1, supers.length - 1);
        for (Type sup : supers) {
            if (sup == null) {
                continue;
            }
            Class<?> raw;
            Map<TypeVariable<?>, Type> next = new HashMap<TypeVariable<?>, Type>();
            if (sup instanceof ParameterizedType) {
                ParameterizedType pt = (ParameterizedType) sup;
                raw = (Class<?>) pt.getRawType();
                TypeVariable<?>[] vars = raw.getTypeParameters();
                Type[] args = pt.getActualTypeArguments();
                for (int i = 0; i < vars.length; i++) {
                    Type a = args[i];
                    next.put(vars[i], a instanceof TypeVariable && bound.containsKey(a) ? bound.get(a) : a);
                }
            } else {
                raw = (Class<?>) sup;
            }
            if (raw == generic) {
                TypeVariable<?>[] vars = raw.getTypeParameters();
                return vars.length == 0 ? null : next.get(vars[0]);
            }
            Type deeper = find(raw, generic, next);
            if (deeper != null) {
                return deeper;
            }
        }
        return null;
    }
}
