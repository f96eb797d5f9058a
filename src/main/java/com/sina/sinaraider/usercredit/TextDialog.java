package com.sina.sinaraider.usercredit;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sina.sinaraider.support.R;

/**
 * A box with a text, scrolled when long, and an OK button that closes it: notes and information
 * for the user to read.
 */
public class TextDialog extends Dialog {

    private final TextView contentView;

    public TextDialog(Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.text_dialog);
        // The view is looked up once here, so setContent can be called before or after show().
        contentView = (TextView) findViewById(R.id.tv_dialog_message);
        // The OK button only closes the dialog; the text stays set, so the same dialog can be
        // shown again.
        findViewById(R.id.btn_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setContent(String content) {
        contentView.setText(content);
    }
}
