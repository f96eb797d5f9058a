package com.sina.sinaraider.activity;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.sina.sinaraider.support.R;

/**
 * A small modal "please wait" box: a spinner and a line of text, shown while a request runs.
 */
public class LoadingDialog extends Dialog {

    private final TextView messageView;

    public LoadingDialog(Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.wait_dialog);
        messageView = (TextView) findViewById(R.id.wait_dialog_title);
        // A touch outside the box leaves it open; dismiss, or back while it stays cancelable,
        // closes it.
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setMessage(int resId) {
        messageView.setText(resId);
    }
}
