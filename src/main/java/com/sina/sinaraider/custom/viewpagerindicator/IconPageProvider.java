package com.sina.sinaraider.custom.viewpagerindicator;

/**
 * A pager adapter that gives each page an icon for an IconPageIndicator: a drawable whose
 * selected state marks the current page.
 */
public interface IconPageProvider {
    /**
     * index runs from 0 to the adapter's count minus one, and each rebuild asks once per page.
     */
    int getIconResId(int index);
}
