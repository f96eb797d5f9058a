// Part of the db4o store stand-in: receives the query and what it found (the objects of the
// callback's type argument) before query() returns them.
package com.sina.engine.base.db4o;

import com.db4o.query.Query;

import java.util.List;

public interface SODAQueryCallback<T> {
    void onQuery(Query query, List<T> queryResult);
}
