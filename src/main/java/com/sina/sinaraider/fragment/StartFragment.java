package com.sina.sinaraider.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the start screens shown while the app starts: each names its layout in getLayoutId().
 * onCreateView inflates that layout; a subclass that sets up its own rootView calls it and uses
 * its own view instead.
 */
public abstract class StartFragment extends BaseFragment {

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When needCreateView() is false, the kept rootView is returned instead of a new inflate.
        if (!needCreateView()) {
            return rootView;
        }
        // The inflated view is not stored in rootView; a subclass keeps it if it needs it.
        return inflater.inflate(getLayoutId(), container, false);
    }
}
