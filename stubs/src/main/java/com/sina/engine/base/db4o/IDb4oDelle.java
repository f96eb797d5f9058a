// Part of the db4o store stand-in: matches a stored object against the object being saved
// (in a query there is none, and object is null).
package com.sina.engine.base.db4o;

public interface IDb4oDelle {
    boolean match(Object stored, Object object);
}
