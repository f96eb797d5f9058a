/*
 * Builds a dialog from the version_update_dialog layout with the Dialog style: a title, an
 * optional version line prefixed with "V", an optional message, up to two buttons and a close
 * image. AlertDialogBuilder collects strings and listeners through chained setters; create()
 * inflates the layout, fills or hides each part and returns the dialog unshown. Button and close
 * clicks go to PositiveClickListener, NegativeClickListener and CloseClickListener objects, each
 * given the builder and the dialog.
 */
package com.sina.sinaraider.custom.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.sinaraider.support.R;

/**
 * Its one constructor passes a theme through; the builder below always gives R.style.Dialog.
 */
public class CustomAlertDialog extends Dialog {

    public CustomAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Each setter stores one value and returns the builder; nothing is read until create(), so
     * setter order does not matter.
     */
    public static class AlertDialogBuilder {
        private View contentView;
        private String message;
        private String title;
        private String version;
        private String positiveText;

        /**
         * These two listeners have package access, unlike the other fields, so classes in this
         * package can read them from the builder.
         */
        DialogInterface.OnClickListener positiveListener;
        DialogInterface.OnClickListener negativeListener;
        private String negativeText;
        private Context context;

        public AlertDialogBuilder(Context context) {
            this.context = context;
        }

        public AlertDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public AlertDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public AlertDialogBuilder setVersion(String version) {
            this.version = version;
            return this;
        }

        public AlertDialogBuilder setPositiveButton(String value, DialogInterface.OnClickListener listener) {
            this.positiveText = value;
            positiveListener = listener;
            return this;
        }

        public AlertDialogBuilder setNegativeButton(String value, DialogInterface.OnClickListener listener) {
            this.negativeText = value;
            this.negativeListener = listener;
            return this;
        }

        public CustomAlertDialog create() {
            LayoutInflater inflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            CustomAlertDialog dialog = new CustomAlertDialog(context,R.style.Dialog);
            View parentView = inflater.inflate(R.layout.version_update_dialog, null);
            // The inflated layout is added at full width and its own height.
            dialog.addContentView(parentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ((TextView) parentView.findViewById(R.id.tv_dialog_title)).setText(title);
            // A null text hides the confirm button; a text with a null listener shows it with no
            // click listener set here, so setPositiveButton("OK", null) gives a visible "OK"
            // button that this builder leaves unhooked.
            if (positiveText != null) {
                ((Button) parentView.findViewById(R.id.btn_dialog_confirm)).setText(positiveText);
                if (positiveListener != null) {
                    ((Button) parentView.findViewById(R.id.btn_dialog_confirm))
                            .setOnClickListener(new PositiveClickListener(this, dialog));
                }
            } else {
                parentView.findViewById(R.id.btn_dialog_confirm).setVisibility(View.GONE);
            }
            // Same rule for cancel: no text hides it, a text without a listener leaves it
            // unhooked.
            if (negativeText != null) {
                ((Button) parentView.findViewById(R.id.btn_dialog_cancel)).setText(negativeText);
                if (negativeListener != null) {
                    ((Button) parentView.findViewById(R.id.btn_dialog_cancel))
                            .setOnClickListener(new NegativeClickListener(this,dialog));
                }
            } else {
                parentView.findViewById(R.id.btn_dialog_cancel).setVisibility(View.GONE);
            }

            TextView newVersionView = ((TextView) parentView.findViewById(R.id.updatetip_new_version));
            // Example: setVersion("2.1") shows "V2.1"; without a version the line is gone.
            if (version != null) {
                newVersionView.setText("V" + version);
            } else {
                newVersionView.setVisibility(View.GONE);
            }

            /**
             * 如果有消息需要显示，则显示消息栏。
             * 否则如果视图contentView非空，则用它替换消息栏的内容。
             */
            if (message != null) {
                ((TextView) parentView.findViewById(R.id.tv_dialog_text)).setText(message);
            } else if (contentView != null) {
                //if no message set
                //add the contentView to the dialog body
                ((LinearLayout) parentView.findViewById(R.id.tv_dialog_text)).removeAllViews();
                ((LinearLayout) parentView.findViewById(R.id.tv_dialog_text)).addView(contentView,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            ((ImageView) parentView.findViewById(R.id.img_close)).setOnClickListener(new
                                                                               CloseClickListener
                                                                               (this,dialog));
            // create() ends without show(); the caller shows the returned dialog.
            dialog.setContentView(parentView);
            return dialog;
        }
    }
}
