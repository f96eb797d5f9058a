/*
 * Stand-in for the support library's DialogFragment (android.support.v4.app), written for this
 * app. show(manager, tag) adds the fragment without a container; its Dialog is made before
 * onCreateView (so getDialog() works there), takes the fragment's view as content, shows while the
 * fragment is started and goes with its view. dismiss() removes the fragment.
 */
package android.support.v4.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

public class DialogFragment extends Fragment implements DialogInterface.OnDismissListener {

    public static final int STYLE_NORMAL = 0;
    public static final int STYLE_NO_TITLE = 1;

    private int mStyle = STYLE_NORMAL;
    private int mTheme = 0;
    private Dialog mDialog;
    private boolean mDismissed = true;

    public void setStyle(int style, int theme) {
        mStyle = style;
        if (theme != 0) {
            mTheme = theme;
        }
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public void show(FragmentManager manager, String tag) {
        mDismissed = false;
        manager.beginTransaction().add(this, tag).commit();
    }

    public void dismiss() {
        if (mDismissed) {
            return;
        }
        mDismissed = true;
        if (mDialog != null) {
            mDialog.dismiss();
        }
        if (mFragmentManager != null) {
            mFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The dialog went away by itself (back key, touch outside): the fragment goes with it.
        if (dialog == mDialog) {
            dismiss();
        }
    }

    @Override
    LayoutInflater getLayoutInflaterForView() {
        // The dialog is always a plain Dialog here; the library's DialogFragment gets it from
        // onCreateDialog, which subclasses can override.
        mDialog = new Dialog(getActivity(), mTheme);
        if (mStyle == STYLE_NO_TITLE) {
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        return LayoutInflater.from(mDialog.getContext());
    }

    @Override
    void performActivityCreated() {
        View view = getView();
        if (view != null) {
            if (view.getParent() != null) {
                throw new IllegalStateException("DialogFragment can not be attached to a container view");
            }
            mDialog.setContentView(view);
        }
        mDialog.setOwnerActivity(getActivity());
        mDialog.setOnDismissListener(this);
        super.performActivityCreated();
    }

    @Override
    void performStart() {
        super.performStart();
        mDialog.show();
    }

    @Override
    void performStop() {
        super.performStop();
        mDialog.hide();
    }

    @Override
    void performDestroyView() {
        super.performDestroyView();
        Dialog dialog = mDialog;
        mDialog = null;
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
    }
}
