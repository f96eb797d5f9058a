package com.sina.sinaraider.fragment;

import android.view.KeyEvent;
import android.view.View;

/**
 * Base of the editor pages. The host activity hands its back key to the page: while
 * isBackHandled() the page's onKeyDown decides; otherwise the activity leaves with exitPage() when
 * the page has extra data, or with finishActivity().
 */
public abstract class BaseViewFragment extends BaseFragment {

    /** The layout the page inflates as its root view. */
    protected abstract int getLayoutId();

    /** Looks up and wires the views of a newly inflated root view. */
    protected abstract void initView(View view);

    /** True while the page itself handles the back key (for example, to close a picker). */
    public abstract boolean isBackHandled();

    /**
     * The host asks this only while isBackHandled() is true. It follows the usual key-event
     * convention, where returning true means the key was consumed.
     */
    public abstract boolean onKeyDown(int keyCode, KeyEvent event);

    /** Data the page has for the activity, or null. */
    public abstract Object getExtraData();

    /** Leaves the page for the main screen. */
    public abstract void exitPage();

    /** Finishes the host activity. */
    public abstract void finishActivity();
}
