// Part of the db4o store stand-in: before saveOrUpdate stores an object it calls this once
// for every stored object of the named class, with the helper, so the caller may delete it.
package com.sina.engine.base.db4o;

public interface IDb4oCurdCallback {
    void call(Db4oHelper helper, Object returnData);
}
