/*
 * Dialog button handler that closes the dialog and opens GestureSettingsActivity, passing the
 * initialTab value given at construction under the "to" extra.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.sina.sinaraider.activity.GestureSettingsActivity;

class GestureSettingsDialogListener implements DialogInterface.OnClickListener {

    final UserFragment fragment;
    final int initialTab;

    GestureSettingsDialogListener(UserFragment fragment, int initialTab) {
        this.fragment = fragment;
        this.initialTab = initialTab;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before the activity starts, so it is already closed when the
        // user comes back.
        dialog.dismiss();

        Intent intent = new Intent(
                fragment.getActivity(),
                GestureSettingsActivity.class);

        intent.putExtra("to", this.initialTab);
        fragment.getActivity().startActivity(intent);
    }

}
