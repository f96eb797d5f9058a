/*
 * Stand-in for the support library's FragmentTransaction (android.support.v4.app), written for this
 * app. It records add, replace, remove, hide and show, and carries them out in order on its
 * FragmentManager at commit.
 */
package android.support.v4.app;

import java.util.ArrayList;

public class FragmentTransaction {

    private static final int OP_ADD = 1;
    private static final int OP_REPLACE = 2;
    private static final int OP_REMOVE = 3;
    private static final int OP_HIDE = 4;
    private static final int OP_SHOW = 5;
    private static final int OP_DETACH = 6;
    private static final int OP_ATTACH = 7;

    private static final class Op {
        final int cmd;
        final Fragment fragment;
        final int containerId;
        final String tag;

        Op(int cmd, Fragment fragment, int containerId, String tag) {
            this.cmd = cmd;
            this.fragment = fragment;
            this.containerId = containerId;
            this.tag = tag;
        }
    }

    private final FragmentManager mManager;
    private final ArrayList<Op> mOps = new ArrayList<Op>();
    private boolean mCommitted;

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    private FragmentTransaction op(int cmd, Fragment fragment, int containerId, String tag) {
        if (fragment == null) {
            throw new NullPointerException("fragment");
        }
        mOps.add(new Op(cmd, fragment, containerId, tag));
        return this;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        return op(OP_ADD, fragment, containerViewId, null);
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        return op(OP_ADD, fragment, containerViewId, tag);
    }

    /** A fragment without a container view. */
    public FragmentTransaction add(Fragment fragment, String tag) {
        return op(OP_ADD, fragment, 0, tag);
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        return op(OP_REPLACE, fragment, containerViewId, null);
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        return op(OP_REPLACE, fragment, containerViewId, tag);
    }

    public FragmentTransaction remove(Fragment fragment) {
        return op(OP_REMOVE, fragment, 0, null);
    }

    public FragmentTransaction hide(Fragment fragment) {
        return op(OP_HIDE, fragment, 0, null);
    }

    public FragmentTransaction show(Fragment fragment) {
        return op(OP_SHOW, fragment, 0, null);
    }

    /**
     * Package-private here, unlike the library's detach and attach, which are public, so app code
     * outside this package cannot call them.
     */
    FragmentTransaction detach(Fragment fragment) {
        return op(OP_DETACH, fragment, 0, null);
    }

    FragmentTransaction attach(Fragment fragment) {
        return op(OP_ATTACH, fragment, 0, null);
    }

    /**
     * Unlike the library, whose commit only schedules the transaction to run later on the main
     * thread, this stub carries out every recorded op at once, in order, before commit returns.
     */
    public int commit() {
        if (mCommitted) {
            throw new IllegalStateException("commit already called");
        }
        mCommitted = true;
        for (Op op : mOps) {
            switch (op.cmd) {
                case OP_ADD:
                    mManager.addFragment(op.fragment, op.containerId, op.tag);
                    break;
                case OP_REPLACE:
                    mManager.replaceFragment(op.fragment, op.containerId, op.tag);
                    break;
                case OP_REMOVE:
                    mManager.removeFragment(op.fragment);
                    break;
                case OP_HIDE:
                    mManager.hideFragment(op.fragment);
                    break;
                case OP_SHOW:
                    mManager.showFragment(op.fragment);
                    break;
                case OP_DETACH:
                    mManager.detachFragment(op.fragment);
                    break;
                case OP_ATTACH:
                    mManager.attachFragment(op.fragment);
                    break;
                default:
                    break;
            }
        }
        return -1;
    }

    /** The stand-in keeps no saved state, so this is the same as commit. */
    public int commitAllowingStateLoss() {
        return commit();
    }
}
