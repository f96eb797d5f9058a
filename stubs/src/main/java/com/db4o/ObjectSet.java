// Stand-in for db4o's ObjectSet: the objects a store query found, as a list.
package com.db4o;

import java.util.List;

public interface ObjectSet<T> extends List<T> {
}
