// Stand-in for db4o's ObjectContainer: here only the type of the open store that
// Db4oHelper hands to an IDb4oCallback; the app calls none of its members.
package com.db4o;

public interface ObjectContainer {
}
