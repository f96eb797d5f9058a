// Part of the db4o store stand-in: says whether a stored object is the one replace() replaces.
package com.sina.engine.base.db4o;

public interface ReplaceCallback<T> {
    boolean replace(T existingObject);
}
