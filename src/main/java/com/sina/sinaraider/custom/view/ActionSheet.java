/*
 * Builds and runs a bottom sheet of buttons as a fragment that places its own view. Builder.show()
 * copies the collected options into a new sheet and calls show(manager), which adds the fragment
 * with no container; onCreateView builds the view in createView, adds it to the activity's
 * android.R.id.content itself and reports onMenuToggle(true), and onDestroyView takes it off and
 * reports onMenuToggle(false). Buttons are told apart by id: cancel is 100, item i is 101 + i, the
 * dimmed background is 10, and onClick maps an id back to an item index.
 */
package com.sina.sinaraider.custom.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sina.sinaraider.support.R;

/**
 * A sheet of buttons that rises from the bottom of the screen over a dimmed background: one button
 * per item and, unless left out, a cancel button below them. It is a fragment added by tag
 * (Constants.FRAGMENT_TAG) whose view is laid over the activity's content. Made with
 * createBuilder(...).show(); the sheet shown last is kept in current. Its look comes from the
 * theme's actionSheetStyle where set.
 */
public class ActionSheet extends Fragment implements View.OnClickListener {

    public static final class Constants {
        public static final String FRAGMENT_TAG = "actionSheet";

        private Constants() {
        }
    }

    /** Told of a click on an item (by its index) and of the sheet showing or going. */
    public interface ActionSheetListener {
        void onItemClick(ActionSheet actionSheet, int index);

        void onMenuToggle(ActionSheet actionSheet, boolean shown);
    }

    /** The sheet shown last. */
    public static ActionSheet current;

    /**
     * Item buttons take the ids above this one (101, 102, ...), so neither they nor the background
     * id 10 collide with the cancel button.
     */
    private static final int CANCEL_BUTTON_ID = 100;
    private static final int BACKGROUND_ID = 10;

    private FragmentManager manager;
    private String cancelTitle;
    /**
     * Starts empty, so a sheet built without setOtherButtonTitles shows no item buttons, only the
     * cancel button when it is on.
     */
    private String[] titles = new String[0];
    private boolean cancelableOnTouchOutside;
    private boolean showCancel = true;
    private boolean dismissOnClick = true;
    private ActionSheetListener listener;
    private boolean showing;
    private View sheetView;
    private ViewGroup decorView;

    public static Builder createBuilder(Context context, FragmentManager manager) {
        return new Builder(context, manager);
    }

    public boolean isShowing() {
        return showing;
    }

    public void show(FragmentManager manager) {
        if (showing) {
            return;
        }
        // Set before the commit, which runs later, so a second call made before the fragment
        // appears is still ignored.
        showing = true;
        // Replaced on each show and not cleared by dismiss() or onDestroyView.
        current = this;
        this.manager = manager;
        // Container id 0 means the FragmentManager puts the returned view nowhere; onCreateView
        // attaches it to the content view instead.
        manager.beginTransaction().add(0, this, Constants.FRAGMENT_TAG).commit();
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        // Uses the manager stored by show(); a sheet never shown has returned above, as showing is
        // still false.
        manager.beginTransaction().remove(this).commit();
    }

    /** Back closes the sheet; true when the key was used. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Fragments get no key events themselves, so this runs only where the host forwards its
        // key presses; other keys, or a closed sheet, return false for the host to handle.
        if (keyCode == KeyEvent.KEYCODE_BACK && showing) {
            dismiss();
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity activity = getActivity();
        decorView = (ViewGroup) activity.findViewById(android.R.id.content);
        sheetView = createView(activity);
        // Added as the last child, so the sheet and its dim layer draw over all of the content.
        decorView.addView(sheetView);
        if (listener != null) {
            listener.onMenuToggle(this, true);
        }
        return sheetView;
    }

    @Override
    public void onDestroyView() {
        if (decorView != null && sheetView != null) {
            decorView.removeView(sheetView);
        }
        // Cleared however the view goes, not only through dismiss(), so isShowing() matches the
        // screen.
        showing = false;
        if (listener != null) {
            listener.onMenuToggle(this, false);
        }
        super.onDestroyView();
    }

    private View createView(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Reads the attributes through the theme's actionSheetStyle; each one left unset falls
        // back to the default given below, and the drawables to null.
        TypedArray a = context.obtainStyledAttributes(null, R.styleable.ActionSheet, R.attr.actionSheetStyle, 0);
        Drawable background = a.getDrawable(R.styleable.ActionSheet_actionSheetBackground);
        Drawable cancelBackground = a.getDrawable(R.styleable.ActionSheet_cancelButtonBackground);
        Drawable otherBackground = a.getDrawable(R.styleable.ActionSheet_otherButtonSingleBackground);
        int cancelTextColor = a.getColor(R.styleable.ActionSheet_cancelButtonTextColor, 0xFF2E8BE6);
        int otherTextColor = a.getColor(R.styleable.ActionSheet_otherButtonTextColor, 0xFF333333);
        // Dimensions come back in pixels and the defaults scale by density: at density 2, padding
        // is 20px, spacing 2px, the cancel margin 20px and text 32px.
        int padding = (int) a.getDimension(R.styleable.ActionSheet_actionSheetPadding, 10 * density);
        int spacing = (int) a.getDimension(R.styleable.ActionSheet_otherButtonSpacing, 1 * density);
        int cancelMarginTop = (int) a.getDimension(R.styleable.ActionSheet_cancelButtonMarginTop, 10 * density);
        float textSize = a.getDimension(R.styleable.ActionSheet_actionSheetTextSize, 16 * density);
        a.recycle();

        FrameLayout root = new FrameLayout(context);
        View dim = new View(context);
        dim.setId(BACKGROUND_ID);
        dim.setBackgroundColor(Color.argb(0x88, 0, 0, 0));
        dim.setOnClickListener(this);
        root.addView(dim, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setPadding(padding, padding, padding, padding);
        // The panel takes its own taps, so a tap on its padding or between buttons does not fall
        // through to the dim view and close the sheet.
        panel.setClickable(true);
        if (background != null) {
            panel.setBackground(background);
        }
        for (int i = 0; i < titles.length; i++) {
            // Each item gets its own copy of the themed drawable via newDrawable(), since a
            // Drawable keeps state for the one view showing it; with no theme drawable each gets a
            // new white one.
            Button button = createButton(context, titles[i], otherTextColor, textSize,
                    otherBackground != null ? otherBackground.getConstantState().newDrawable() : plainBackground());
            button.setId(CANCEL_BUTTON_ID + i + 1);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Spacing goes only between items; the first item sits right at the panel's top
            // padding.
            params.topMargin = i > 0 ? spacing : 0;
            panel.addView(button, params);
        }
        if (showCancel) {
            Button cancel = createButton(context, cancelTitle, cancelTextColor, textSize,
                    cancelBackground != null ? cancelBackground : plainBackground());
            cancel.setId(CANCEL_BUTTON_ID);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = cancelMarginTop;
            panel.addView(cancel, params);
        }
        // Gravity.BOTTOM pins the panel to the bottom of the full-screen frame, its height
        // following its buttons.
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return root;
    }

    private Button createButton(Context context, String title, int textColor, float textSize, Drawable background) {
        Button button = new Button(context);
        button.setText(title);
        button.setTextColor(textColor);
        // Pixel unit, because textSize came from getDimension, which already returns pixels.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        button.setBackground(background);
        button.setOnClickListener(this);
        return button;
    }

    private static Drawable plainBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0xFFFFFFFF);
        drawable.setCornerRadius(8);
        return drawable;
    }

    @Override
    public void onClick(View v) {
        // Example: with titles A, B, C, a click on B has id 102 and reaches the listener as index
        // 102 - 100 - 1 = 1.
        int id = v.getId();
        if (id == BACKGROUND_ID) {
            // Background taps close the sheet only after setCancelableOnTouchOutside(true);
            // otherwise they are swallowed.
            if (cancelableOnTouchOutside) {
                dismiss();
            }
            return;
        }
        if (id == CANCEL_BUTTON_ID) {
            dismiss();
            return;
        }
        // The listener hears of the click before the sheet closes; with dismissOnClick false the
        // sheet stays up.
        if (listener != null) {
            listener.onItemClick(this, id - CANCEL_BUTTON_ID - 1);
        }
        if (dismissOnClick) {
            dismiss();
        }
    }

    /** Collects the sheet's titles and behaviour; show() adds it. */
    public static class Builder {
        private final Context context;
        private final FragmentManager manager;
        private String cancelTitle;
        private String[] titles = new String[0];
        private boolean cancelableOnTouchOutside;
        private boolean showCancel = true;
        private boolean dismissOnClick = true;
        private ActionSheetListener listener;

        Builder(Context context, FragmentManager manager) {
            this.context = context;
            this.manager = manager;
        }

        public Builder setCancelButtonTitle(String title) {
            cancelTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            this.titles = titles;
            return this;
        }

        /** Whether a tap on the dimmed background closes the sheet. */
        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            cancelableOnTouchOutside = cancelable;
            return this;
        }

        /** False leaves the cancel button out. */
        public Builder setShowCancel(boolean show) {
            showCancel = show;
            return this;
        }

        /** Whether a click on an item also closes the sheet. */
        public Builder setDismissOnClick(boolean dismiss) {
            dismissOnClick = dismiss;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        public ActionSheet show() {
            ActionSheet sheet = new ActionSheet();
            // With no cancel title set, the cancel button reads the dialog_cancel string resource.
            sheet.cancelTitle = cancelTitle != null ? cancelTitle : context.getString(R.string.dialog_cancel);
            sheet.titles = titles;
            sheet.cancelableOnTouchOutside = cancelableOnTouchOutside;
            sheet.showCancel = showCancel;
            sheet.dismissOnClick = dismissOnClick;
            sheet.listener = listener;
            // Shows through the manager given to createBuilder and returns the sheet so the caller
            // can dismiss it later.
            sheet.show(manager);
            return sheet;
        }
    }
}
