/*
 * Stand-in for the Android-PullToRefresh library (com.handmark.pulltorefresh.library), outside code
 * that no registry serves in a form this app calls: the texts of a pull header or footer.
 */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

    void setPullLabel(CharSequence label);

    void setReleaseLabel(CharSequence label);

    void setRefreshingLabel(CharSequence label);

    void setLastUpdatedLabel(CharSequence label);
}
