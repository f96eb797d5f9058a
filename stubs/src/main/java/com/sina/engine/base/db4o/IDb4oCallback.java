// Part of the db4o store stand-in: saveOrUpdate first offers the open store to onQuery (true
// means the callback did the work itself); otherwise it hands the stored objects of the named
// class to onStored and stores the new object when that returns true.
package com.sina.engine.base.db4o;

import com.db4o.ObjectContainer;
import com.db4o.ObjectSet;

public interface IDb4oCallback {

    boolean onStored(ObjectSet<Object> set);

    boolean onQuery(ObjectContainer container);
}
