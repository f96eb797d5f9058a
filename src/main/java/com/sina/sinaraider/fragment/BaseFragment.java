package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Base of the app's fragments. It keeps the root view a fragment inflates, so that when the
 * fragment's view is made again (a page that was detached and comes back) the same view, with
 * its state, is returned instead of a new one.
 */
public class BaseFragment extends Fragment {

    /** The root view inflated by onCreateView, kept for the next onCreateView. */
    protected View rootView;

    /** True while no root view has been inflated yet, so onCreateView has to inflate one. */
    protected boolean needCreateView() {
        // Nothing here clears rootView, so once a view is kept this stays false.
        return rootView == null;
    }

    /** The activity the fragment is attached to, or null when it is not attached. */
    public FragmentActivity getHostActivity() {
        // Null before the fragment is attached and after it is detached.
        return getActivity();
    }

    /** Called by the host activity from its own onNewIntent with the new intent. */
    public void onNewIntent(Intent intent) {
    }
}
