// Stand-in for db4o's SODA query: descend to a field by name and constrain it to a value;
// an object matches when every constrained field equals its value.
package com.db4o.query;

public interface Query {

    /** The node for the named field (fields of fields by descending again). */
    Query descend(String fieldName);

    /** Requires this node's value to equal the given value. */
    Query constrain(Object value);
}
