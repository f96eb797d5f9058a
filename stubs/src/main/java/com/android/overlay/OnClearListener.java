// Stand-in for the overlay framework: a manager registered with RunningEnvironment that
// implements this is asked to clear its cached data by RunningEnvironment.requestToClear().
package com.android.overlay;

public interface OnClearListener {
    void onClear();
}
