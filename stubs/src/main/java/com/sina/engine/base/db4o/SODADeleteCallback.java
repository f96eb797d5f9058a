// Part of the db4o store stand-in: constrains the query whose matches delete() removes.
package com.sina.engine.base.db4o;

import com.db4o.query.Query;

public interface SODADeleteCallback<T> {
    void onConstrain(Query query);
}
