/*
 * Shows HomePopupDialog on the home fragment at most once: the debugMode flag is checked first and
 * set afterwards.
 */
package com.sina.sinaraider.fragment;

class  ShowDialogTask implements Runnable
{

    final RaidersHomeFragment fragment;

    ShowDialogTask(RaidersHomeFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        if (!fragment.debugMode)
        {
            HomePopupDialog dialog = new HomePopupDialog();
            if (fragment.getActivity() != null && !fragment.getActivity().isFinishing())
            {
                dialog.show(fragment.getFragmentManager(), fragment, "", fragment.getActivity());
            }
            // The flag is set even when the activity was finishing and nothing was shown, so this
            // task never tries the dialog again for this fragment.
            fragment.debugMode = true;
        }
    }

}
