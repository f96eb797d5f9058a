package com.sina.sinaraider.fragment;

/**
 * Base of the pages shown on the home screen.
 */
public abstract class HomeFragmentBase extends BaseFragment {
}
