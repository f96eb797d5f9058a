/*
 * Stand-in for Fresco (com.facebook.*), outside code that no registry serves in a form this app
 * calls: a supplier of one value, as DiskCacheConfig hands out its folder.
 */
package com.facebook.common.internal;

public interface Supplier<T> {
    T get();
}
