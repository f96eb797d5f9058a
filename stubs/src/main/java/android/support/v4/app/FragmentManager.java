/*
 * Stand-in for the support library's FragmentManager (android.support.v4.app), written for this
 * app. One manager belongs to a FragmentActivity, or to a fragment as
 * its child manager. It keeps the fragments added to it and moves each through its lifecycle
 * (attach, create, create view, view created, activity created, start, resume and back down) as
 * its host moves; a fragment's view goes into the container view with the fragment's container
 * id, looked up in the activity or, for a child manager, in the parent fragment's view.
 * Transactions run at commit.
 */
package android.support.v4.app;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentManager {

    final FragmentActivity mActivity;
    final Fragment mParent;
    int mState = Fragment.INITIALIZING;
    /** fragments known to this manager: added ones and detached ones */
    final ArrayList<Fragment> mActive = new ArrayList<Fragment>();

    FragmentManager(FragmentActivity activity, Fragment parent) {
        mActivity = activity;
        mParent = parent;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public Fragment findFragmentByTag(String tag) {
        if (tag == null) {
            return null;
        }
        for (int i = mActive.size() - 1; i >= 0; i--) {
            Fragment f = mActive.get(i);
            if (tag.equals(f.mTag)) {
                return f;
            }
        }
        return null;
    }

    // ---- operations of a committed transaction ----

    void addFragment(Fragment f, int containerId, String tag) {
        if (f.mAdded) {
            throw new IllegalStateException("Fragment already added: " + f);
        }
        if (f.mFragmentManager != null && f.mFragmentManager != this) {
            throw new IllegalStateException("Fragment belongs to another FragmentManager: " + f);
        }
        f.mContainerId = containerId;
        if (tag != null) {
            f.mTag = tag;
        }
        f.mAdded = true;
        f.mRemoving = false;
        f.mDetached = false;
        if (!mActive.contains(f)) {
            mActive.add(f);
        }
        moveToState(f, mState);
    }

    void removeFragment(Fragment f) {
        if (!mActive.contains(f)) {
            return;
        }
        f.mRemoving = true;
        moveToState(f, Fragment.INITIALIZING);
        if (mActive.remove(f)) {
            // never got past INITIALIZING
            f.mAdded = false;
            f.mRemoving = false;
        }
    }

    void replaceFragment(Fragment f, int containerId, String tag) {
        for (Fragment old : new ArrayList<Fragment>(mActive)) {
            if (old != f && old.mAdded && old.mContainerId == containerId) {
                removeFragment(old);
            }
        }
        if (!f.mAdded) {
            addFragment(f, containerId, tag);
        }
    }

    void hideFragment(Fragment f) {
        if (!f.mHidden) {
            f.mHidden = true;
            if (f.mView != null) {
                f.mView.setVisibility(View.GONE);
            }
            f.onHiddenChanged(true);
        }
    }

    void showFragment(Fragment f) {
        if (f.mHidden) {
            f.mHidden = false;
            if (f.mView != null) {
                f.mView.setVisibility(View.VISIBLE);
            }
            f.onHiddenChanged(false);
        }
    }

    void detachFragment(Fragment f) {
        if (!f.mDetached) {
            f.mDetached = true;
            if (f.mState > Fragment.CREATED) {
                moveToState(f, Fragment.CREATED);
            }
        }
    }

    void attachFragment(Fragment f) {
        if (f.mDetached) {
            f.mDetached = false;
            moveToState(f, mState);
        }
    }

    // ---- the host's lifecycle ----

    /** Moves this manager, and every fragment it holds, to the host's new state. */
    void dispatchState(int state) {
        mState = state;
        for (Fragment f : new ArrayList<Fragment>(mActive)) {
            if (f.mAdded) {
                moveToState(f, state);
            }
        }
    }

    private ViewGroup findContainer(Fragment f) {
        if (f.mContainerId == 0) {
            return null;
        }
        View found;
        if (mParent != null) {
            found = mParent.mView != null ? mParent.mView.findViewById(f.mContainerId) : null;
        } else {
            found = mActivity.findViewById(f.mContainerId);
        }
        if (!(found instanceof ViewGroup)) {
            throw new IllegalArgumentException("No view found for id 0x"
                    + Integer.toHexString(f.mContainerId) + " for fragment " + f);
        }
        return (ViewGroup) found;
    }

    void moveToState(Fragment f, int newState) {
        // mUserVisibleHint is never read here, so a fragment whose hint was set to false still
        // starts and resumes with its host; the support library holds such a fragment back from
        // starting until its hint becomes true.
        if (f.mDetached && newState > Fragment.CREATED) {
            newState = Fragment.CREATED;
        }
        while (f.mState < newState) {
            switch (f.mState) {
                case Fragment.INITIALIZING:
                    f.mActivity = mActivity;
                    f.mFragmentManager = this;
                    f.mParentFragment = mParent;
                    f.onAttach(mActivity);
                    if (mParent == null) {
                        mActivity.onAttachFragment(f);
                    }
                    f.performCreate();
                    f.mState = Fragment.CREATED;
                    break;
                case Fragment.CREATED:
                    ViewGroup container = findContainer(f);
                    f.mContainer = container;
                    f.mView = f.performCreateView(container);
                    if (f.mView != null) {
                        if (container != null) {
                            container.addView(f.mView);
                        }
                        if (f.mHidden) {
                            f.mView.setVisibility(View.GONE);
                        }
                        // The Bundle is always null in this stub, where the support library passes
                        // the fragment's saved state.
                        f.onViewCreated(f.mView, null);
                    }
                    f.performActivityCreated();
                    f.mState = Fragment.ACTIVITY_CREATED;
                    break;
                case Fragment.ACTIVITY_CREATED:
                    f.performStart();
                    f.mState = Fragment.STARTED;
                    break;
                case Fragment.STARTED:
                    f.performResume();
                    f.mState = Fragment.RESUMED;
                    break;
                default:
                    return;
            }
        }
        while (f.mState > newState) {
            switch (f.mState) {
                case Fragment.RESUMED:
                    f.performPause();
                    f.mState = Fragment.STARTED;
                    break;
                case Fragment.STARTED:
                    f.performStop();
                    f.mState = Fragment.ACTIVITY_CREATED;
                    break;
                case Fragment.ACTIVITY_CREATED:
                    f.performDestroyView();
                    if (f.mView != null && f.mContainer != null && f.mView.getParent() == f.mContainer) {
                        f.mContainer.removeView(f.mView);
                    }
                    f.mView = null;
                    f.mContainer = null;
                    f.mState = Fragment.CREATED;
                    break;
                case Fragment.CREATED:
                    f.performDestroy();
                    f.onDetach();
                    // Gone from this manager: the fragment is as new and can be added again.
                    mActive.remove(f);
                    f.mState = Fragment.INITIALIZING;
                    f.mActivity = null;
                    f.mParentFragment = null;
                    f.mFragmentManager = null;
                    f.mAdded = false;
                    f.mDetached = false;
                    f.mHidden = false;
                    f.mRemoving = false;
                    f.mTag = null;
                    f.mContainerId = 0;
                    break;
                default:
                    return;
            }
        }
    }
}
