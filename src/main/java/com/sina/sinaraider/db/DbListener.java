package com.sina.sinaraider.db;

/**
 * A UI listener (RunningEnvironment.addUIListener) told when a round of clearing the caches and
 * stores has ended, so it can measure what is left.
 */
public interface DbListener {

    /**
     * Takes no result; the listener measures what is left itself.
     */
    void onCacheTaskEnd();
}
