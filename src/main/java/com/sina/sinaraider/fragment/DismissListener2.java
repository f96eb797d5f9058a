package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

class DismissListener2 implements android.content.DialogInterface.OnClickListener {
    final PhoneBindFragment owner;

    DismissListener2(PhoneBindFragment phonebindfragment) {
    	super();
        owner = phonebindfragment;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
