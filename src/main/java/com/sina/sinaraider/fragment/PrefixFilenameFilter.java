/*
 * File name filter for the database size count. A name passes when it contains the prefix anywhere
 * in it, not only at the start.
 */
package com.sina.sinaraider.fragment;

import java.io.File;
import java.io.FilenameFilter;

class PrefixFilenameFilter implements FilenameFilter {
    final SettingFragment owner;
    final String prefix;

    PrefixFilenameFilter(SettingFragment fragment, String prefix) {
        this.owner = fragment;
        this.prefix = prefix;
    }

    @Override
    public boolean accept(File dir, String name) {
        // Null or empty names are rejected. An empty prefix would match every other name.
        return (name != null && name.length() > 0 && name.contains(prefix));
    }
}
